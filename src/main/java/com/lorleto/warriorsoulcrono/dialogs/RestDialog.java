/*
 * Reuses the minutes-and-seconds dialog for the rest period. It reports the chosen pair to
 * Principal as setting type 3 instead of 2.
 */
package com.lorleto.warriorsoulcrono.dialogs;

import android.view.View;

import com.lorleto.warriorsoulcrono.Principal;

public class RestDialog extends TimeDialog {

	@Override
	public void onClick(View v) {
		int[] rest = { minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem() };
		((Principal)getActivity()).updateSetting(3, rest);
		dismiss();
	}
}
