/*
 * Links Principal to the bound timer service. On connection it stores the service, marks the
 * activity bound and registers the activity's messenger for updates. If a countdown is running or
 * paused, it restores the running screen.
 */
package com.lorleto.warriorsoulcrono;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorleto.warriorsoulcrono.service.ServiceBinder;

class PrincipalConnection implements ServiceConnection {
	final Principal activity;

	PrincipalConnection(Principal activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		ServiceBinder binder = (ServiceBinder) service;
		activity.service = binder.getService();
		activity.bound = true;
		activity.service.attachClient(activity.messenger);
		if (activity.service.isRunning() || activity.service.isPaused()) {
			activity.showRunningState();
		}
		// A paused timer keeps the running layout, but the button shows Start so the next press
		// resumes.
		if (activity.service.isPaused())
			activity.startButton.setText(activity.getResources().getString(
					R.string.start));
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// do nothing
	}

}
