/*
 * Applies timer updates sent by the service to Principal's views. message.what picks the update
 * and arg1 carries its number. Principal wraps this handler in the Messenger it attaches to the
 * service.
 */
package com.lorleto.warriorsoulcrono;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public class CronoHandler extends Handler {
	final Principal activity;
	
	public CronoHandler(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1: // Tiempo restante en segundos
			// arg1 is the remaining time in seconds, so 75 shows as 01:15.
			int segundos = message.arg1;
			activity.countDownText.setText(TimeFormat.formatSeconds(segundos));
			break;
		case 2: // Número de round
			activity.stateText.setText(activity.getResources().getString(R.string.round) + " " + message.arg1);
			break;
		case 3: // Descanso
			activity.stateText.setText(activity.getResources().getString(R.string.rest));
			break;
		case 4: // Fin
			activity.stateText.setVisibility(View.INVISIBLE);
			activity.countDownText.setVisibility(View.INVISIBLE);
			activity.endText.setVisibility(View.VISIBLE);
			break;
		default:
			super.handleMessage(message);
		}

	}

}
