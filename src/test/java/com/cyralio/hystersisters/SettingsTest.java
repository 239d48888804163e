package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AlertMessage;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 10 and 11: settings, and the notification an alarm brings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	Home home;

	@Before
	public void setUp() {
		// Of the stand-in's alerts (days -7, 3, 30 and 60), those of days 30 and 60 are ahead.
		home = Phone.home(Phone.day(-21));
	}

	Activity openSettings() {
		shadowOf(home).clickMenuItem(R.id.menu_settings);
		// Phone.next waits for the started intent and builds Settings from it.
		return Phone.next(home);
	}

	List<ScheduledAlarm> alarms() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	static String fetch(String path) {
		try (InputStream in = new URL(Phone.stub.baseUrl() + path).openStream()) {
			// The \A delimiter matches only at the start of input, so the single token is the
			// whole response body.
			return new Scanner(in).useDelimiter("\\A").next();
		} catch (Exception e) {
			// Any failure, including an empty response that leaves no token, gives null, so a
			// polling caller simply tries again.
			return null;
		}
	}

	@Test
	public void surgeryDateIsShownAndChangedThroughThePicker() {
		Activity settings = openSettings();
		EditText date = (EditText) settings.findViewById(R.id.date_edit_text);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -21);
		// The field shows the date in the default format of the host's locale.
		assertEquals(java.text.DateFormat.getDateInstance().format(c.getTime()), date.getText().toString());

		date.performClick();
		Phone.idleUntil(() -> true);
		// Turning the phone rebuilds the screen, and the picker with it.
		settings = Phone.controllers.get(settings).recreate().get();
		// After recreation the newest dialog is the rebuilt picker, and its month 2 is March
		// because the picker counts from zero.
		Phone.idleUntil(() -> true);
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2026, 2, 5);
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		// The field and the stored pref hold the same date in two different formats.
		assertEquals("Mar 5 , 2026", ((EditText) settings.findViewById(R.id.date_edit_text)).getText().toString());
		assertEquals("2026-03-05", Phone.prefs().getString("hs_date", null));
	}

	@Test
	public void emailAlertsPostTheAddressAndKeepIt() {
		Activity settings = openSettings();
		((EditText) settings.findViewById(R.id.email_address_holder)).setText("jane@example.org");
		((CheckBox) settings.findViewById(R.id.email_alerts_checkbox)).performClick();

		// The body must match exactly, key order included, and its date is the surgery date as
		// yyyy-MM-dd.
		final String expected = "{\"email\":\"jane@example.org\",\"email_notifications_enabled\":true,\"hysterectomy_date\":\"" + Phone.day(-21) + "\"}";
		Phone.idleUntil(() -> expected.equals(fetch("settings.php")));
		assertTrue(Phone.prefs().getBoolean("email_alerts", false));

		settings.finish();
		// The first screen has finished, so the reopened one must read the address and the box
		// back from storage.
		Activity again = openSettings();
		assertEquals("jane@example.org", ((EditText) again.findViewById(R.id.email_address_holder)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.email_alerts_checkbox)).isChecked());
	}

	@Test
	public void inAppAlertsStoreTheAlertsAheadAndSetAnAlarmAtEightForEach() {
		Activity settings = openSettings();
		((CheckBox) settings.findViewById(R.id.in_app_alerts_checkbox)).performClick();
		// The alerts of days 30 and 60 fall 9 and 39 days from today (30-21, 60-21), while days -7
		// and 3 have passed, so exactly two alarms are set.
		Phone.idleUntil(() -> alarms().size() == 2);

		ArrayList<AlertMessage> stored = new DataSource(home).getAlerts();
		assertEquals(2, stored.size());
		// The first stored alert is the day-30 one, with id 13.
		assertEquals(13, stored.get(0).getAlertID());
		assertEquals(Phone.day(9), stored.get(0).getOccurrenceDate());
		assertEquals(Phone.day(39), stored.get(1).getOccurrenceDate());

		Calendar first = Calendar.getInstance();
		first.setTimeInMillis(alarms().get(0).getTriggerAtMs());
		assertEquals(Phone.day(9), new SimpleDateFormat("yyyy-MM-dd").format(first.getTime()));
		// Each alarm is set for 08:00 local time on its alert's day.
		assertEquals(8, first.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, first.get(Calendar.MINUTE));
		assertTrue(Phone.prefs().getBoolean("in_app_alerts", false));

		// The alarm goes off: the host starts the service its intent names.
		Intent fired = shadowOf(alarms().get(0).operation).getSavedIntent();
		Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
		// The notification is posted under the alert's id, 13, which also picks its title and
		// text.
		Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(13);
		assertEquals("One month after surgery", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Time to book your checkup.", shown.extras.getString(Notification.EXTRA_TEXT));
		Intent[] tap = shadowOf(shown.contentIntent).getSavedIntents();
		// The last saved intent is the one the tap brings to front, and it relaunches through the
		// splash.
		assertEquals(SplashScreen.class.getName(), tap[tap.length - 1].getComponent().getClassName());
	}

	@Test
	public void notificationOfAnUnknownAlertIsGeneric() {
		// 99 matches no stored alert, so the wording is generic while the notification id still
		// comes from the extra.
		Intent intent = new Intent(home, NotifyService.class).putExtra(NotifyService.INTENT_NOTIFY, true).putExtra("id", 99);
		Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
		Notification shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(99);
		assertEquals("Alarm", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Notification", shown.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void inAppAlertsWithoutASurgeryDateAreRefused() {
		Phone.prefs().edit().remove("hs_date").commit();
		Activity settings = openSettings();
		CheckBox inApp = (CheckBox) settings.findViewById(R.id.in_app_alerts_checkbox);
		inApp.performClick();
		// The box unchecks itself once the refusal is handled, so the test waits for that.
		Phone.idleUntil(() -> !inApp.isChecked());

		assertEquals("Please set Hysterectomy Date first", Phone.latestAlertMessage());
		// Passing true as the default means this holds only if false was actually written.
		assertFalse(Phone.prefs().getBoolean("in_app_alerts", true));
		assertEquals(0, alarms().size());
	}
}
