/*
 * Handles OK in WarningDialog. It sends the wheel index, which equals the warning seconds, to
 * Principal as setting type 4, then closes the dialog.
 */
package com.lorleto.warriorsoulcrono.dialogs;

import android.view.View;

import com.lorleto.warriorsoulcrono.Principal;

class WarningOkListener implements View.OnClickListener {
	final WarningDialog warningDialog;

	WarningOkListener(WarningDialog warningDialog) {
		this.warningDialog = warningDialog;
	}

	@Override
	public void onClick(View v) {
		int[] time = { warningDialog.warningWheel.getCurrentItem() };
		Principal activity = (Principal) warningDialog.getActivity();
		activity.updateSetting(4, time);
		warningDialog.dismiss();
	}
}
