/*
 * Lets the user pick the number of rounds, from 1 to 12, on a wheel. The wheel starts at the value
 * passed under the "rounds" argument, and RoundsOkListener reads the wheel back and reports it.
 */
package com.lorleto.warriorsoulcrono.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lorleto.warriorsoulcrono.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class RoundsDialog extends DialogFragment {
	WheelView roundsWheel;
	private int initialIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_rounds, container);
		// Remove title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		roundsWheel = (WheelView) view.findViewById(R.id.kkRound);
		NumericWheelAdapter roundsAdapter = new NumericWheelAdapter(getActivity(), 1, 12);
		roundsWheel.setViewAdapter(roundsAdapter);
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new RoundsOkListener(this));
		// The wheel's item index is zero-based while the adapter starts at 1, so 3 rounds selects
		// index 2. RoundsOkListener adds the 1 back.
		initialIndex = getArguments().getInt("rounds") - 1;
		roundsWheel.setCurrentItem(initialIndex);
	}
}
