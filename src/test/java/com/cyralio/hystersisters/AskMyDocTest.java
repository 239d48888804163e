/*
 * Robolectric tests for the Ask My Doc tab of Home, checking the list it shows against DataSource
 * directly. setUp opens Home with a saved date, selects tab 2 and takes the fragment's list. The
 * helpers build row views from the adapter and read a category header only where the row shows
 * one. The tests cover one-time seeding, adding with validation, editing from a row or its icon,
 * and deleting only after confirmation.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AskDocItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: questions for the doctor. */
@RunWith(RobolectricTestRunner.class)
public class AskMyDocTest {

	Home home;
	DataSource data;
	Fragment askMyDoc;
	ListView list;

	@Before
	public void setUp() {
		home = Phone.home("2026-03-05");
		data = new DataSource(home);
		askMyDoc = Phone.tab(home, 2);
		list = (ListView) askMyDoc.getView().findViewById(R.id.todo_list_view);
	}

	View row(int position) {
		// Builds a new row view with no recycled view, so each call shows the adapter's current
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	String header(int position) {
		View row = row(position);
		// Returns null for a row whose header is hidden, so a test can tell a row that continues a
		// group from one that starts it.
		if (row.findViewById(R.id.category_layout).getVisibility() != View.VISIBLE)
			return null;
		return ((TextView) row.findViewById(R.id.category_item)).getText().toString();
	}

	@Test
	public void defaultQuestionsAreSeededOnceAndGroupedWithAHeaderEach() {
		// 31 seeded rows, with groups starting at 0, 14 and 27: 14 Pre-Op, 13 Post-Op and 4
		// Menopause, so row 30 is the last Menopause question.
		assertEquals(31, list.getAdapter().getCount());
		assertEquals("Pre-Op", header(0));
		assertEquals(null, header(1));
		assertEquals("Post-Op", header(14));
		assertEquals("Menopause", header(27));
		assertEquals("How long will I be on HRT?", ((TextView) row(30).findViewById(R.id.textview_item)).getText().toString());

		// Shown again, nothing is seeded a second time.
		Phone.tab(home, 0);
		Phone.tab(home, 2);
		// Switching away and back builds the fragment again; the stored count stays 31, which
		// shows that seeding happens only once.
		assertEquals(31, data.getAskDocListCount());
	}

	@Test
	public void addRefusesAnEmptyQuestionThenSavesItUnderItsGroup() {
		askMyDoc.getView().findViewById(R.id.add_to_do_button).performClick();
		Activity editor = Phone.next(home);
		editor.findViewById(R.id.save).performClick();
		// Saving an empty question shows the alert and stores nothing.
		assertEquals("Please provide required info", Phone.latestAlertMessage());
		assertEquals(31, data.getAskDocListCount());

		((Spinner) editor.findViewById(R.id.ask_doc_category_spinner)).setSelection(3);
		((EditText) editor.findViewById(R.id.ask_doc_question)).setText("Can I travel by plane?");
		editor.findViewById(R.id.save).performClick();
		// Back on Home the list is rebuilt; the new question is appended at row 31 and starts its
		// own Other group.
		Phone.back(home);

		assertEquals(32, list.getAdapter().getCount());
		assertEquals("Other", header(31));
		assertEquals("Can I travel by plane?", ((TextView) row(31).findViewById(R.id.textview_item)).getText().toString());
	}

	@Test
	public void rowAndDetailsIconOpenTheQuestionForEditing() {
		// Row 1 is the second Pre-Op question, so it has no header.
		list.performItemClick(row(1), 1, 1);
		Activity editor = Phone.next(home);
		EditText question = (EditText) editor.findViewById(R.id.ask_doc_question);
		assertEquals("May I keep my ovaries?", question.getText().toString());
		question.setText("May I keep one ovary?");
		editor.findViewById(R.id.save).performClick();
		Phone.back(home);
		assertEquals("May I keep one ovary?", ((TextView) row(1).findViewById(R.id.textview_item)).getText().toString());

		// Row 15 is the second Post-Op row; its icon must open the editor with the spinner set to
		// that category.
		row(15).findViewById(R.id.li_image).performClick();
		editor = Phone.next(home);
		assertTrue(editor instanceof AddAskDocItem);
		assertEquals("How long will I be sore and swollen?",
				((EditText) editor.findViewById(R.id.ask_doc_question)).getText().toString());
		assertEquals("Post-Op", ((Spinner) editor.findViewById(R.id.ask_doc_category_spinner)).getSelectedItem());
	}

	@Test
	public void longPressDeletesOnlyAfterConfirm() {
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		Phone.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(31, data.getAskDocListCount());

		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		// Only the positive button deletes; row 0 goes away and the former row 1 becomes first,
		// both in storage and in the list.
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(30, data.getAskDocListCount());
		ArrayList<AskDocItem> items = data.getAskDocItems();
		assertEquals("May I keep my ovaries?", items.get(0).getQuestion());
		assertEquals(30, list.getAdapter().getCount());
	}
}
