/*
 * Lets the user pick a duration with a minutes wheel (0 to 99) and a seconds wheel (0 to 59),
 * preset from a total in seconds under the "time" argument. onViewCreated finds the wheels,
 * installs the adapters and wires OK before presetting, so the wheels exist when setTimeValue uses
 * them. OK sends the pair to Principal as setting type 2, and RestDialog overrides only that step.
 */
package com.lorleto.warriorsoulcrono.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lorleto.warriorsoulcrono.Principal;
import com.lorleto.warriorsoulcrono.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimeDialog extends DialogFragment implements View.OnClickListener {
	protected WheelView minutesWheel;
	protected WheelView secondsWheel;
	
	protected void setupWheelAdapters() {	
		NumericWheelAdapter minutesAdapter = new NumericWheelAdapter(getActivity(), 0, 99);
		NumericWheelAdapter secondsAdapter = new NumericWheelAdapter(getActivity(), 0, 59);
		minutesWheel.setViewAdapter(minutesAdapter);
		secondsWheel.setViewAdapter(secondsAdapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_time, container);
		// Remove title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	/**
	 * Splits the total for the two wheels, so 150 seconds sets minutes to 2 and seconds to 30.
	 * Both adapters start at 0, so each index equals its value.
	 */
	protected void setTimeValue(int cuantosSegundos) {
		int minutes = cuantosSegundos / 60; 
		int seconds = cuantosSegundos % 60;
		minutesWheel.setCurrentItem(minutes);
		secondsWheel.setCurrentItem(seconds);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		minutesWheel = (WheelView) view.findViewById(R.id.kkTimeMinutes);
		secondsWheel = (WheelView) view.findViewById(R.id.kkTimeSeconds);
		setupWheelAdapters();
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		setTimeValue(getArguments().getInt("time"));
	}

	@Override
	public void onClick(View v) {
		// Principal turns this pair back into seconds as minutes × 60 + seconds.
		int[] time = { minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem() };
		((Principal)getActivity()).updateSetting(2, time);
		dismiss();
	}

}
