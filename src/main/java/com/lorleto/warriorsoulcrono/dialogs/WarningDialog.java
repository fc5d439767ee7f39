/*
 * Lets the user pick the warning time in seconds, from 0 to 59, on one wheel preset from the
 * "warning" argument. WarningOkListener reports the chosen value back.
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

public class WarningDialog extends DialogFragment {
	WheelView warningWheel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_warning, container);
		// Remove title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		warningWheel = (WheelView) view.findViewById(R.id.kkWarning);
		// This range keeps the warning under one minute.
		NumericWheelAdapter warningAdapter = new NumericWheelAdapter(getActivity(), 0, 59);
		warningWheel.setViewAdapter(warningAdapter);
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new WarningOkListener(this));
		// The adapter starts at 0, so the wheel index equals the seconds value and needs no
		// offset, unlike the rounds wheel.
		warningWheel.setCurrentItem(getArguments().getInt("warning"));
	}
}
