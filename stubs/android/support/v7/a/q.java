// Stand-in for the support library's action-bar activity, kept under the name that the app
// imports (no registry serves it so): only what Principal calls, handed on to the framework.
package android.support.v7.a;

import android.app.Activity;
import android.app.FragmentManager;

public class q extends Activity {

	/** The action bar of the framework theme. */
	public a g() {
		return new a(getActionBar());
	}

	/** The fragment manager that the dialogs are shown with. */
	public FragmentManager f() {
		return getFragmentManager();
	}
}
