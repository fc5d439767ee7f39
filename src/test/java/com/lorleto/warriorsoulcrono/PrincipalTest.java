package com.lorleto.warriorsoulcrono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;

public class PrincipalTest extends AppTest {

	@Test
	public void opensWithSavedSettings() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rounds", 3)
				.putInt("time", 150).putInt("rest", 45).putInt("warning", 10).commit();
		launch();
		assertEquals("3", text(R.id.tvRounds));
		assertEquals("02:30", text(R.id.tvTime));
		assertEquals("00:45", text(R.id.tvRest));
		assertEquals("10", text(R.id.tvWarning));
		assertTrue(activity.bound);
		assertEquals(Color.WHITE, backgroundColour());
		assertEquals(app.getResources().getColor(R.color.rojo), barColour());
		assertTrue(shown(R.id.imgFullLogo));
		assertFalse(shown(R.id.tvCountDown));
	}
}
