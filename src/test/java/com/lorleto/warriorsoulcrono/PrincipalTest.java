/*
 * Tests of the main screen's four setting boxes, each of which opens a dialog fragment of number
 * wheels. pick clicks a box, records where the wheels opened, sets new indexes and presses OK; the
 * recorded indexes show how a saved value maps to wheel positions. Rounds sit at index count minus
 * 1, while warning seconds and the minute and second wheels use the value itself as the index.
 * Each change shows on screen at once but reaches the preferences only when the activity stops,
 * which is why several tests stop the controller before reading them back.
 */
package com.lorleto.warriorsoulcrono;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;

import org.junit.Test;

import kankan.wheel.widget.WheelView;

public class PrincipalTest extends AppTest {

	/**
	 * Taps a box, turns its dialog's wheels to the given indexes and taps OK. Returns the
	 * wheels' indexes as the dialog opened.
	 */
	int[] pick(int box, String tag, int[] wheels, int... indexes) {
		activity.findViewById(box).performClick();
		idle();
		// Each dialog is looked up by its fragment tag, so the tag strings must match the ones
		// Principal uses.
		Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		int[] opened = new int[wheels.length];
		for (int i = 0; i < wheels.length; i++) {
			WheelView wheel = dialog.findViewById(wheels[i]);
			opened[i] = wheel.getCurrentItem();
			wheel.setCurrentItem(indexes[i]);
		}
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
		// OK must dismiss the fragment, or the next pick would find a stale dialog under the same
		// tag.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
		return opened;
	}

	@Test
	public void opensWithSavedSettings() {
		save(3, 150, 45, 10);
		launch();
		assertEquals("3", text(R.id.tvRounds));
		assertEquals("02:30", text(R.id.tvTime));
		assertEquals("00:45", text(R.id.tvRest));
		assertEquals("10", text(R.id.tvWarning));
		// Being bound after launch shows that the registered binder reached the activity.
		assertTrue(activity.bound);
		assertEquals(Color.WHITE, backgroundColour());
		assertEquals(app.getResources().getColor(R.color.rojo), barColour());
		assertTrue(shown(R.id.imgFullLogo));
		assertFalse(shown(R.id.tvCountDown));
	}

	@Test
	public void roundsDialogPicksTheCount() {
		save(3, 0, 0, 0);
		launch();
		// Three rounds open at index 2, so index 4 means five rounds.
		assertArrayEquals(new int[] { 2 }, pick(R.id.layout_round, "dialog rounds", new int[] { R.id.kkRound }, 4));
		assertEquals("5", text(R.id.tvRounds));
	}

	@Test
	public void timeDialogPicksMinutesAndSeconds() {
		save(1, 150, 0, 0);
		launch();
		// 150 s opens as 2 min and 30 s; picking 1 and 5 gives 65 s, shown unpadded as 1:05.
		assertArrayEquals(new int[] { 2, 30 }, pick(R.id.layout_time, "dialog time",
				new int[] { R.id.kkTimeMinutes, R.id.kkTimeSeconds }, 1, 5));
		assertEquals("1:05", text(R.id.tvTime));
		controller.pause().stop();
		// The pick is written to preferences only by the time the activity has stopped.
		assertEquals(65, PreferenceManager.getDefaultSharedPreferences(app).getInt("time", 0));
	}

	@Test
	public void restDialogSetsOnlyTheRest() {
		save(2, 150, 45, 0);
		launch();
		// The rest dialog reuses the time dialog's wheel ids; the picked 60 s leaves the saved
		// time of 150 s alone.
		assertArrayEquals(new int[] { 0, 45 }, pick(R.id.layout_rest, "dialog rest",
				new int[] { R.id.kkTimeMinutes, R.id.kkTimeSeconds }, 1, 0));
		assertEquals("1:00", text(R.id.tvRest));
		assertEquals("02:30", text(R.id.tvTime));
		controller.pause().stop();
		assertEquals(60, PreferenceManager.getDefaultSharedPreferences(app).getInt("rest", 0));
		assertEquals(150, PreferenceManager.getDefaultSharedPreferences(app).getInt("time", 0));
	}

	@Test
	public void warningDialogPicksSeconds() {
		save(1, 0, 0, 10);
		launch();
		// The warning wheel's index equals its seconds, so 10 opens at 10 and 59 shows as 59.
		assertArrayEquals(new int[] { 10 }, pick(R.id.layout_warning, "dialog warning", new int[] { R.id.kkWarning }, 59));
		assertEquals("59", text(R.id.tvWarning));
	}

	@Test
	public void chosenSettingsShowOnTheNextLaunch() {
		// With nothing saved, the screen shows one round and zero time.
		launch();
		assertEquals("1", text(R.id.tvRounds));
		assertEquals("00:00", text(R.id.tvTime));
		pick(R.id.layout_round, "dialog rounds", new int[] { R.id.kkRound }, 3);
		pick(R.id.layout_time, "dialog time", new int[] { R.id.kkTimeMinutes, R.id.kkTimeSeconds }, 3, 0);
		pick(R.id.layout_rest, "dialog rest", new int[] { R.id.kkTimeMinutes, R.id.kkTimeSeconds }, 0, 30);
		pick(R.id.layout_warning, "dialog warning", new int[] { R.id.kkWarning }, 15);
		// Destroying and relaunching proves the picks persisted: round index 3 becomes 4 rounds,
		// and 3 min 0 s becomes 03:00.
		controller.pause().stop().destroy();
		launch();
		assertEquals("4", text(R.id.tvRounds));
		assertEquals("03:00", text(R.id.tvTime));
		assertEquals("00:30", text(R.id.tvRest));
		assertEquals("15", text(R.id.tvWarning));
	}
}
