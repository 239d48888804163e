/*
 * Robolectric tests for the diary tab's day editor and for the Diary Reports screen. The first
 * test steps a symptom through repeated taps, adds notes, then reopens the same day and checks
 * what was kept. The report tests insert symptom rows straight into DataSource, pick a date range
 * through the date dialogs and check the text of the share intent, including when the activity is
 * recreated while a dialog is open.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.Symptom;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 8 and 9: the symptom diary and its report. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

	Home home;
	DataSource data;

	@Before
	public void setUp() {
		home = Phone.home("2026-03-05");
		data = new DataSource(home);
	}

	Activity openToday() {
		// The edit_calendar button on the diary tab opens the entry screen for the day.
		Phone.tab(home, 3).getView().findViewById(R.id.edit_calendar).performClick();
		return Phone.next(home);
	}

	String strength(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.strength_textview)).getText().toString();
	}

	ArrayList<Symptom> stored() {
		// The same Phone.day(0) is used as both bounds, so only that day's rows come back.
		return data.getSymptomEventsBetween(Phone.day(0), Phone.day(0));
	}

	@Test
	public void tapsStepASymptomAndNotesAreKeptForToday() {
		Activity diary = openToday();
		ListView list = (ListView) diary.findViewById(R.id.symptoms_list_view);
		// 24 symptoms by default; a saved note raises the count to 25 when the day is reopened.
		assertEquals(24, list.getAdapter().getCount());
		assertEquals("Anxiety", ((Symptom) list.getAdapter().getItem(0)).getSymptomName());

		// Each tap moves strength 1 Low, 2 Medium, 3 High, and the fourth tap clears the row, so
		// the stored count goes 1, 1, 1, 0.
		String[] steps = {"Low", "Medium", "High", ""};
		for (int i = 0; i < steps.length; i++) {
			list.performItemClick(null, 0, 0);
			assertEquals(steps[i], strength(list, 0));
			assertEquals(i < 3 ? 1 : 0, stored().size());
			if (i < 3)
				assertEquals(i + 1, stored().get(0).getStrength());
		}
		// Two taps leave Fever, row 7, at Medium, stored as 2.
		list.performItemClick(null, 7, 7);
		list.performItemClick(null, 7, 7);

		Phone.menu(diary).performIdentifierAction(R.id.menu_add_item, 0);
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		// OK with an empty note stores nothing; only Fever remains.
		assertEquals(1, stored().size());
		Phone.menu(diary).performIdentifierAction(R.id.menu_add_item, 0);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.add_note_edit_text)).setText("Slept well");
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		// A non-empty note is stored as a second row for the day.
		assertEquals(2, stored().size());

		Activity again = Phone.open(diary.getIntent());
		list = (ListView) again.findViewById(R.id.symptoms_list_view);
		// Reopening the same intent rebuilds the list from storage, and the note is appended at
		// row 24, after the 24 symptoms.
		assertEquals(25, list.getAdapter().getCount());
		assertEquals("Fever", ((Symptom) list.getAdapter().getItem(7)).getSymptomName());
		assertEquals("Medium", strength(list, 7));
		assertEquals("Slept well", ((Symptom) list.getAdapter().getItem(24)).getSymptomName());
	}

	void pickDate(Activity reports, int field, int year, int month, int day) {
		reports.findViewById(field).performClick();
		// Lets the date dialog appear before the latest dialog is read.
		Phone.idleUntil(() -> true);
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(year, month, day);
		Phone.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void reportSendsTheSymptomsBetweenTheDatesGroupedByDate() {
		// Rows fall on the 5th, 7th, 5th and 9th; a range from the 5th to the 7th keeps the first
		// three and groups Anxiety and Fever under the 5th in the order they were inserted.
		data.InsertSymptom("Anxiety", 1, "2026-03-05");
		data.InsertSymptom("Nausea", 2, "2026-03-07");
		data.InsertSymptom("Fever", 3, "2026-03-05");
		data.InsertSymptom("Insomnia", 1, "2026-03-09");
		shadowOf(home).clickMenuItem(R.id.menu_diary_reports);
		Activity reports = Phone.next(home);
		View email = reports.findViewById(R.id.email_button);
		// Email stays disabled until both dates are picked.
		assertFalse(email.isEnabled());

		pickDate(reports, R.id.start_date_edit_text, 2026, 2, 5);
		// The field shows "Mar 5 , 2026", with a space before the comma, while the report text
		// uses yyyy-MM-dd.
		assertEquals("Mar 5 , 2026", ((TextView) reports.findViewById(R.id.start_date_edit_text)).getText().toString());
		assertFalse(email.isEnabled());
		pickDate(reports, R.id.end_date_edit_text, 2026, 2, 7);
		assertTrue(email.isEnabled());

		email.performClick();
		Intent chooser = shadowOf(reports).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// A header line comes first, then each date block starts with a blank line and lists "name
		// - level", with 1 shown as Low, 2 as Medium and 3 as High.
		assertEquals("Diary Report between 2026-03-05 and 2026-03-07 \n \n"
				+ "\n2026-03-05\nAnxiety - Low\nFever - High\n"
				+ "\n2026-03-07\nNausea - Medium\n", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reportDatesOutlastTurningThePhone() {
		data.InsertSymptom("Nausea", 2, "2026-03-07");
		shadowOf(home).clickMenuItem(R.id.menu_diary_reports);
		Activity reports = Phone.next(home);
		pickDate(reports, R.id.start_date_edit_text, 2026, 2, 5);

		reports.findViewById(R.id.end_date_edit_text).performClick();
		Phone.idleUntil(() -> true);
		// The activity is recreated while the end-date dialog is open; the start date and the
		// dialog must both survive for the next steps.
		reports = Phone.controllers.get(reports).recreate().get();
		Phone.idleUntil(() -> true);
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2026, 2, 7);
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Mar 7 , 2026", ((TextView) reports.findViewById(R.id.end_date_edit_text)).getText().toString());

		reports.findViewById(R.id.email_button).performClick();
		Intent send = shadowOf(reports).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Only Nausea on the 7th falls inside the range.
		assertEquals("Diary Report between 2026-03-05 and 2026-03-07 \n \n\n2026-03-07\nNausea - Medium\n",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
