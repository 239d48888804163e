/*
 * Runs the launch path from a fresh sandbox. Without a saved surgery date, the splash opens the
 * date screen, whose save stores the date as yyyy-MM-dd and opens Home. With a date saved, a touch
 * sends the splash straight to Home.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: the launch, and the first-run surgery date. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	SharedPreferences prefs;

	@Before
	public void setUp() {
		Phone.start();
		prefs = Phone.prefs();
	}

	@Test
	public void firstRunAsksForTheSurgeryDateThenOpensHome() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Activity dateScreen = Phone.next(splash);
		assertTrue(dateScreen instanceof HysterectomyDateScreen);

		((DatePicker) dateScreen.findViewById(R.id.hs_date_picker)).updateDate(2026, 2, 5);
		dateScreen.findViewById(R.id.save).performClick();

		// The picker counts months from zero, so 2 in updateDate is stored as March.
		assertEquals("2026-03-05", prefs.getString("hs_date", null));
		assertTrue(Phone.next(dateScreen) instanceof Home);
	}

	@Test
	public void savedDateOpensHomeAtOnceOnATouch() {
		prefs.edit().putString("hs_date", "2026-03-05").commit();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		long touched = System.currentTimeMillis();
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));

		assertTrue(Phone.next(splash) instanceof Home);
		// The wait without a touch is about 1.5 seconds.
		assertTrue(System.currentTimeMillis() - touched < 1000);
	}
}
