/*
 * Abstract base for the Robolectric tests, standing in for the device around the app. The first
 * launch builds one CronoService and registers its binder, so every later Principal, including
 * relaunches, binds to that same running instance. Helpers then click views, forward
 * started-service intents to the service and advance the main looper clock so timers fire. Other
 * helpers read back what the user would see or hear: texts, visibility, colours, the notification
 * and the service's private sound fields. launch must run before any other helper, since activity,
 * service and the controllers stay null until then.
 */
package com.lorleto.warriorsoulcrono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.lorleto.warriorsoulcrono.service.CronoService;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Plays the phone's part: binds and starts CronoService, launches Principal as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built only on the first launch and kept for the whole test, so relaunching the activity
	 * finds the run still going.
	 */
	ServiceController<CronoService> serviceController;
	CronoService service;
	ActivityController<Principal> controller;
	Principal activity;

	Principal launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	Principal launch(Intent intent) {
		// Robolectric's MediaPlayer needs media info for each data source; every source here
		// reports 60000 ms of length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		if (serviceController == null) {
			serviceController = Robolectric.buildService(CronoService.class).create();
			service = serviceController.get();
			// onBind(null) gives the binder that any later bindService to CronoService receives,
			// so bound activities talk to this instance.
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName(app, CronoService.class), service.onBind(null));
		}
		// setup drives the activity through create, start and resume, so its binding and first
		// draw are done on return.
		controller = Robolectric.buildActivity(Principal.class, intent).setup();
		activity = controller.get();
		// Robolectric lists bindService's intent among the started ones: only startService's count.
		shadowOf(app).clearStartedServices();
		return activity;
	}

	/** Hands the intents that the app started on to the service, as the phone would. */
	void deliverStarts() {
		Intent intent;
		// Drains the queue, sending each intent to onStartCommand with flags 0 and start id 1.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			serviceController.withIntent(intent).startCommand(0, 1);
	}

	/**
	 * Durations are whole seconds, so time 150 shows as 02:30; commit writes at once, so the next
	 * launch reads them.
	 */
	void save(int rounds, int time, int rest, int warning) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rounds", rounds)
				.putInt("time", time).putInt("rest", rest).putInt("warning", warning).commit();
	}

	/**
	 * The start intent is delivered before idling, so a tap on Start has the service running by
	 * the time the test asserts.
	 */
	void tap(int id) {
		activity.findViewById(id).performClick();
		deliverStarts();
		idle();
	}

	void seconds(int count) {
		// Moves the looper's clock forward, running every posted tick that falls due within the
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(count));
	}

	ShadowSoundPool sounds() {
		// Reads the service's private fields by name, so renaming them there breaks these helpers.
		return shadowOf((SoundPool) ReflectionHelpers.getField(service, "soundPool"));
	}

	MediaPlayer music() {
		return ReflectionHelpers.getField(service, "mediaPlayer");
	}

	Object track(int resId) {
		// A fresh player for the resource gives a data source that compares equal to the one the
		// service loaded.
		return shadowOf(MediaPlayer.create(app, resId)).getDataSource();
	}

	String notificationText() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the one the service uses as its foreground notification, as RunTest
		// checks.
		return shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	String text(int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	int barColour() {
		Object container = activity.findViewById(R.id.action_bar_container);
		// The bar colour is read from the container's private background field, which must hold a
		// ColorDrawable.
		return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
	}

	int backgroundColour() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The first child of the content view is the inflated layout root, whose background the
		// theme sets.
		return ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
	}
}
