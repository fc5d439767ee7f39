/*
 * Tests of the settings screen, opened through Principal's options menu. openSettings builds
 * SettingsActivity from the intent Principal started and stops Principal as it would be once
 * covered. Choosing a theme finishes Principal and starts it again, and chooseTheme launches that
 * restart intent so the new look can be read. The other tests check that the service picks up
 * changes to sound, music and volume in the middle of a run. They also check that the volume
 * dialog saves only on OK and that the stream volume set at launch is undone when the service is
 * destroyed.
 */
package com.lorleto.warriorsoulcrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {
	SettingsActivity settings;

	/** Opens the settings screen from the main screen's menu; the main screen is left. */
	void openSettings() {
		// A RoboMenu lets the test build the options menu and select from it without an action
		// bar.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and stopping Principal matches the phone's lifecycle once settings covers it.
		controller.pause().stop();
		settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		idle();
	}

	void clickPreference(String key) {
		PreferenceScreen screen = settings.getPreferenceScreen();
		// Preferences are clicked by list position, which matches their index only while all of
		// them sit at the top level of the screen.
		for (int position = 0; position < screen.getPreferenceCount(); position++)
			if (key.equals(screen.getPreference(position).getKey()))
				settings.getListView().performItemClick(null, position, position);
		idle();
	}

	void chooseTheme(int index) {
		clickPreference("pref_theme");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
		// A new theme finishes Principal and starts a fresh one so the new layout and bar colour
		// apply.
		assertTrue(activity.isFinishing());
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(Principal.class.getName(), restart.getComponent().getClassName());
		launch(restart);
	}

	boolean keepsScreenOn() {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void menuOpensTheSettings() {
		launch();
		openSettings();
		for (String key : new String[] { "pref_theme", "pref_keep_screen_on", "pref_music", "pref_sounds", "pref_volume" })
			assertNotNull(key, settings.findPreference(key));
		// Exactly five rows means the screen holds just these preferences, with no categories or
		// extra items.
		assertEquals(5, settings.getListView().getAdapter().getCount());
	}

	@Test
	public void themeSwapsTheLayoutAndBar() {
		launch();
		openSettings();
		chooseTheme(1);
		// Theme 1 gives a dark background and the gris bar; theme 0 gives white with rojo.
		assertEquals(Color.parseColor("#212121"), backgroundColour());
		assertEquals(app.getResources().getColor(R.color.gris), barColour());
		openSettings();
		chooseTheme(0);
		assertEquals(Color.WHITE, backgroundColour());
		assertEquals(app.getResources().getColor(R.color.rojo), barColour());
	}

	@Test
	public void keepScreenOnFollowsTheSwitch() {
		launch();
		assertFalse(keepsScreenOn());
		openSettings();
		// Each click toggles the switch: first on, then back off.
		clickPreference("pref_keep_screen_on");
		assertTrue(keepsScreenOn());
		// The flag survives a relaunch, so it is applied from the saved preference.
		launch();
		assertTrue(keepsScreenOn());
		openSettings();
		clickPreference("pref_keep_screen_on");
		assertFalse(keepsScreenOn());
	}

	SeekBar openVolume() {
		clickPreference("pref_volume");
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.skbVolume);
	}

	/** Drags the bar to the target with the arrow keys, as a user's moves do. */
	void slide(SeekBar bar, int target) {
		// The direction is chosen once and each key press moves the bar one step until it lands
		// exactly on the target.
		int keyCode = target > bar.getProgress() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		while (bar.getProgress() != target)
			bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void serviceTakesSoundsAndMusicChangesMidRun() {
		// Two 2 s rounds with a 2 s rest put round 2 under way after 5 s.
		save(2, 2, 2, 0);
		launch();
		tap(R.id.btnStart);
		openSettings();
		// These clicks turn sounds off and music on, the reverse of their defaults, while the
		// service is running.
		clickPreference("pref_sounds");
		clickPreference("pref_music");
		sounds().clearPlayed();
		seconds(5);
		assertTrue(notificationText().startsWith("Round 2"));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_end));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_start));
		assertTrue(music().isPlaying());
		assertEquals(track(R.raw.round_two), shadowOf(music()).getDataSource());
	}

	@Test
	public void volumeDialogSavesOnOkKeepsOnCancelAndSetsTheStream() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The stream is set to 10 before launch so the test can check it is restored later.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		save(1, 60, 0, 0);
		launch();
		// The default volume setting of 50 percent sets the stream to half its maximum at launch.
		assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(R.id.btnStart);
		openSettings();
		SeekBar bar = openVolume();
		assertEquals(50, bar.getProgress());
		slide(bar, 80);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(80, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_volume", 0));
		// The setting is a percentage: 80 sets the stream to max times 0.8, cut down to a whole
		// step.
		assertEquals((int) (max * 0.8f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		bar = openVolume();
		assertEquals(80, bar.getProgress());
		slide(bar, 20);
		// Cancel drops the slide to 20, so both the saved value and the reopened bar stay at 80.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(80, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_volume", 0));
		assertEquals(80, openVolume().getProgress());
		serviceController.destroy();
		// Destroying the service puts back the stream volume of 10 from before the launch.
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
