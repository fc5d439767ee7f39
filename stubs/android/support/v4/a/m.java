// Stand-in for the support library's dialog fragment, kept under the name that the app imports
// (no registry serves it so): only what the dialogs call, handed on to the framework's.
package android.support.v4.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("deprecation")
public class m extends DialogFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	/** Create-view callback. */
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		a(view, savedInstanceState);
	}

	/** View-created callback. */
	public void a(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public Dialog b() {
		return getDialog();
	}

	public void g(Bundle arguments) {
		setArguments(arguments);
	}

	public Bundle i() {
		return getArguments();
	}

	public Activity j() {
		return getActivity();
	}

	/** Dismisses the dialog. */
	public void a() {
		dismiss();
	}

	/** Shows the dialog under the given tag. */
	public void a(FragmentManager manager, String tag) {
		show(manager, tag);
	}
}
