package com.lorleto.warriorsoulcrono.dialogs;

import android.os.Bundle;
import android.support.v4.a.m;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.lorleto.warriorsoulcrono.Principal;
import com.lorleto.warriorsoulcrono.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.a.c;

/**
 * Minutes 0-99 and seconds 0-59. Both ranges start at 0, so each wheel index equals its value.
 * RestDialog reuses everything but onClick.
 */
public class TimeDialog extends m implements View.OnClickListener {
	protected WheelView minutesWheel;
	protected WheelView secondsWheel;
	
	protected void setupWheelAdapters() {	
		c minutesAdapter = new c(j(), 0, 99);
		c secondsAdapter = new c(j(), 0, 59);
		minutesWheel.setViewAdapter(minutesAdapter);
		secondsWheel.setViewAdapter(secondsAdapter);
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_time, container);
		// Remove title bar
        b().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}
	
	/**
	 * Splits total seconds for the wheels: 150 -> 2 min, 30 s.
	 */
	protected void setTimeValue(int cuantosSegundos) {
		int minutes = cuantosSegundos / 60; 
		int seconds = cuantosSegundos % 60;
		minutesWheel.setCurrentItem(minutes);
		secondsWheel.setCurrentItem(seconds);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		minutesWheel = (WheelView) view.findViewById(R.id.kkTimeMinutes);
		secondsWheel = (WheelView) view.findViewById(R.id.kkTimeSeconds);
		setupWheelAdapters();
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(this);
		// The "time" key is read for both round time and rest.
		setTimeValue(i().getInt("time"));
	}

	@Override
	public void onClick(View v) {
		// Sent as {minutes, seconds}. Principal converts them to total seconds.
		int[] time = { minutesWheel.getCurrentItem(), secondsWheel.getCurrentItem() };
		((Principal)j()).updateSetting(2, time);
		a();
	}

}
