/*
 * Handles the OK button of RoundsDialog. It converts the wheel index back to a round count, hands
 * it to Principal as setting type 1 and closes the dialog.
 */
package com.lorleto.warriorsoulcrono.dialogs;

import android.view.View;

import com.lorleto.warriorsoulcrono.Principal;

class RoundsOkListener implements View.OnClickListener {
	final RoundsDialog dialog;
	
	RoundsOkListener(RoundsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int[] rounds = { dialog.roundsWheel.getCurrentItem() + 1 };
		Principal activity = (Principal) dialog.getActivity();
		activity.updateSetting(1, rounds);
		dialog.dismiss();
	}
}
