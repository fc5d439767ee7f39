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
 * Picks 1 to 12 rounds. The wheel index is the round count minus one.
 */
public class RoundsDialog extends m {
	WheelView roundsWheel;
	private int initialIndex;

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_rounds, container);
		// Remove title bar
        b().requestWindowFeature(Window.FEATURE_NO_TITLE);
		return view;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		roundsWheel = (WheelView) view.findViewById(R.id.kkRound);
		// The range starts at 1, so index 0 is one round. RoundsOkListener adds one back.
		c minutesAdapter = new c(j(), 1, 12);
		roundsWheel.setViewAdapter(minutesAdapter);
		// La lógica para los botones
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new RoundsOkListener(this));
		// Reads the "rounds" argument set by Principal, e.g. 3 rounds -> index 2.
		initialIndex = i().getInt("rounds") - 1;
		roundsWheel.setCurrentItem(initialIndex);
	}
}
