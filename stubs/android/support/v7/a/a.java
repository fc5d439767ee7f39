// Stand-in for the support library's action bar, kept under the name that the app imports:
// it hands on to the framework's ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a {
	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Sets the bar's background. */
	public void a(Drawable background) {
		actionBar.setBackgroundDrawable(background);
	}
}
