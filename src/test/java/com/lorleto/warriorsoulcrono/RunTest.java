/*
 * Tests of a workout run, driven by tapping Start, Pause and Reset and advancing the main looper
 * clock. A run alternates rounds and rests of the saved lengths, with no rest after the last
 * round, and then the service stops itself. The countdown shows remaining whole seconds cut down
 * from milliseconds, so a 3 s round shows 00:02 on its first tick and 00:00 one tick before it
 * ends. Sounds mark the round start, the warning and the round end, and music, when enabled, plays
 * a per-round track. Because the service outlives the activity, a relaunch during a run shows the
 * run's current state.
 */
package com.lorleto.warriorsoulcrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RunTest extends AppTest {

	@Test
	public void startRefusesMissingTimeOrRest() {
		// A time of 0 is refused with the time toast.
		save(1, 0, 0, 0);
		launch();
		tap(R.id.btnStart);
		assertEquals(app.getString(R.string.toast_time), ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
		// With two rounds and a rest of 0, the rest toast refuses the start and the service stays
		// idle.
		save(2, 30, 0, 0);
		launch();
		tap(R.id.btnStart);
		assertEquals(app.getString(R.string.toast_rest), ShadowToast.getTextOfLatestToast());
		assertFalse(service.isRunning());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(shown(R.id.imgFullLogo));
	}

	@Test
	public void startRunsTheServiceAndShowsTheRunningLook() {
		save(2, 90, 30, 10);
		launch();
		tap(R.id.btnStart);
		assertTrue(service.isRunning());
		// Whole seconds are cut down from the tick's milliseconds.
		assertEquals("01:29", text(R.id.tvCountDown));
		assertEquals("Round 1", text(R.id.tvState));
		assertEquals("Pause", text(R.id.btnStart));
		assertTrue(shown(R.id.imgWhiteCircle));
		assertTrue(shown(R.id.tvCountDown));
		assertFalse(shown(R.id.imgFullLogo));
	}

	@Test
	public void runCountsRoundsAndRestsToTheEnd() {
		// Trace: 3 s rounds, 2 s rest and a 1 s warning; the warning plays when 00:01 shows, and
		// the round end sounds on the third second, switching to a rest that shows 00:01.
		save(2, 3, 2, 1);
		launch();
		tap(R.id.btnStart);
		assertTrue(sounds().wasResourcePlayed(R.raw.round_start));
		assertEquals("00:02", text(R.id.tvCountDown));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_warning));
		seconds(1);
		assertEquals("00:01", text(R.id.tvCountDown));
		assertTrue(sounds().wasResourcePlayed(R.raw.round_warning));
		seconds(1);
		assertEquals("00:00", text(R.id.tvCountDown));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_end));
		// Clearing here keeps round 1's start sound from counting as round 2's.
		sounds().clearPlayed();
		seconds(1);
		assertTrue(sounds().wasResourcePlayed(R.raw.round_end));
		assertEquals("Rest", text(R.id.tvState));
		assertEquals("00:01", text(R.id.tvCountDown));
		seconds(1);
		assertEquals("00:00", text(R.id.tvCountDown));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_start));
		seconds(1);
		assertEquals("Round 2", text(R.id.tvState));
		assertEquals("00:02", text(R.id.tvCountDown));
		assertTrue(sounds().wasResourcePlayed(R.raw.round_start));
		// Round 2 has no rest after it: two seconds in it is still counting, and the third ends
		// the run and stops the service.
		seconds(2);
		assertFalse(shown(R.id.tvEnd));
		assertFalse(shadowOf(service).isStoppedBySelf());
		seconds(1);
		assertTrue(shown(R.id.tvEnd));
		assertFalse(shown(R.id.tvCountDown));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void musicPlaysEachRoundsTrackAndReusesThemAfterFive() {
		// Music is off unless this preference is set.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_music", true).commit();
		save(6, 1, 1, 0);
		launch();
		tap(R.id.btnStart);
		// Tracks exist for five rounds; the sixth round starts over at round one's track.
		int[] tracks = { R.raw.round_one, R.raw.round_two, R.raw.round_three, R.raw.round_four,
				R.raw.round_five, R.raw.round_one };
		for (int round = 0; round < 6; round++) {
			assertEquals("Round " + (round + 1), text(R.id.tvState));
			assertTrue(music().isPlaying());
			assertEquals(track(tracks[round]), shadowOf(music()).getDataSource());
			seconds(1);
			// Music stops when the round ends, so it is silent during each rest.
			assertFalse(music().isPlaying());
			seconds(1);
		}
	}

	@Test
	public void soundsAndMusicOffPlayNothing() {
		// Sounds are on by default, so only they are turned off here; music stays at its default
		// of off.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_sounds", false).commit();
		save(2, 2, 1, 1);
		launch();
		tap(R.id.btnStart);
		// 2 + 1 + 2 s is the whole run, and one more second lets the end show.
		seconds(6);
		assertTrue(shown(R.id.tvEnd));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_start));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_warning));
		assertFalse(sounds().wasResourcePlayed(R.raw.round_end));
		assertFalse(music().isPlaying());
	}

	@Test
	public void pauseHoldsTheRoundAndStartResumesIt() {
		// After 1 s of a 5 s round, the pause holds 00:03 through 10 s, and after resuming the
		// round still needs 3 s before the rest.
		save(2, 5, 2, 0);
		launch();
		tap(R.id.btnStart);
		seconds(1);
		tap(R.id.btnStart);
		assertTrue(service.isPaused());
		assertEquals("Start", text(R.id.btnStart));
		assertEquals("00:03", text(R.id.tvCountDown));
		seconds(10);
		assertEquals("00:03", text(R.id.tvCountDown));
		assertEquals("Round 1", text(R.id.tvState));
		tap(R.id.btnStart);
		assertEquals("Pause", text(R.id.btnStart));
		seconds(2);
		assertEquals("Round 1", text(R.id.tvState));
		seconds(1);
		assertEquals("Rest", text(R.id.tvState));
	}

	@Test
	public void pauseHoldsTheRestAndStartResumesIt() {
		// With 1 s rounds the rest starts at 1 s, and after another second it shows 00:02; the
		// pause keeps that remaining time.
		save(2, 1, 4, 0);
		launch();
		tap(R.id.btnStart);
		seconds(2);
		assertEquals("Rest", text(R.id.tvState));
		assertEquals("00:02", text(R.id.tvCountDown));
		tap(R.id.btnStart);
		seconds(10);
		assertEquals("Rest", text(R.id.tvState));
		assertEquals("00:02", text(R.id.tvCountDown));
		tap(R.id.btnStart);
		seconds(1);
		assertEquals("Rest", text(R.id.tvState));
		seconds(1);
		assertEquals("Round 2", text(R.id.tvState));
		seconds(1);
		assertTrue(shown(R.id.tvEnd));
	}

	@Test
	public void resetReturnsToIdleAndStopsTheService() {
		// Four seconds into 3 s rounds puts the run in its rest before the reset.
		save(2, 3, 4, 0);
		launch();
		tap(R.id.btnStart);
		seconds(4);
		assertEquals("Rest", text(R.id.tvState));
		tap(R.id.btnReset);
		assertTrue(shown(R.id.imgFullLogo));
		assertFalse(shown(R.id.imgWhiteCircle));
		assertFalse(shown(R.id.tvCountDown));
		assertEquals("Start", text(R.id.btnStart));
		assertFalse(service.isRunning());
		assertTrue(shadowOf(service).isStoppedBySelf());
		seconds(5);
		// After the reset no tick writes to the countdown, so it stays empty while time passes.
		assertEquals("", text(R.id.tvCountDown));
		// The next run starts in a round, and a pause in it resumes the round, not the old rest.
		tap(R.id.btnStart);
		tap(R.id.btnStart);
		tap(R.id.btnStart);
		assertEquals("Round 1", text(R.id.tvState));
		seconds(2);
		assertEquals("Rest", text(R.id.tvState));
	}

	@Test
	public void backgroundRunUpdatesTheNotificationAndComesBack() {
		save(2, 5, 4, 0);
		launch();
		tap(R.id.btnStart);
		// Stopping the activity during a run puts the service in the foreground with notification
		// 1, whose tap reopens Principal.
		controller.pause().stop();
		Notification foreground = shadowOf(service).getLastForegroundNotification();
		assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
		assertEquals(Principal.class.getName(),
				shadowOf(foreground.contentIntent).getSavedIntent().getComponent().getClassName());
		seconds(1);
		// While backgrounded, the notification shows the state and countdown as "state - mm:ss".
		assertEquals("Round 1 - 00:03", notificationText());
		seconds(5);
		assertEquals("Rest - 00:03", notificationText());
		// Relaunching binds to the same service, so the screen shows the rest in progress rather
		// than the idle look.
		launch();
		assertTrue(shown(R.id.imgWhiteCircle));
		assertEquals("Rest", text(R.id.tvState));
		assertEquals("00:03", text(R.id.tvCountDown));
		assertEquals("Pause", text(R.id.btnStart));
		tap(R.id.btnStart);
		controller.pause().stop();
		// A paused run shows the paused text in place of the countdown.
		assertEquals(app.getString(R.string.paused), notificationText());
		launch();
		assertEquals("Start", text(R.id.btnStart));
		assertEquals("Rest", text(R.id.tvState));
	}
}
