package com.lorleto.warriorsoulcrono.dialogs;

import android.os.Bundle;
import android.support.v4.a.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lorleto.warriorsoulcrono.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;

/**
 * Warning seconds 0-59. The range starts at 0, so the wheel index equals the value.
 */
public class WarningDialog extends m {
	WheelView warningWheel;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_warning, container);
		// Remove title bar
        b().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		warningWheel = (WheelView) view.findViewById(R.id.kkWarning);
		c warningAdapter = new c(j(), 0, 59);
		warningWheel.setViewAdapter(warningAdapter);
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new WarningOkListener(this));
		// The "warning" argument from Principal is used directly as the index.
		warningWheel.setCurrentItem(i().getInt("warning"));
	}
}
