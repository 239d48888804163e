/*
 * Drives the to-do tab of Home, with a fixed surgery date, against items saved through DataSource.
 * It covers adding and editing through the editor screen, filtering by open and done, and deleting
 * on a confirmed long press. It also covers opening link items as web pages, paging between items,
 * and rebuilding the page and editor on rotation. row() builds a detached view to click into,
 * while shown() waits for the row the list actually drew, so check-box state can be read after the
 * list refreshes.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.ToDoItem;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the to-do list. */
@RunWith(RobolectricTestRunner.class)
public class ToDoTest {

	Home home;
	DataSource data;

	@Before
	public void setUp() {
		home = Phone.home("2026-03-05");
		data = new DataSource(home);
	}

	ListView list(Fragment toDo) {
		return (ListView) toDo.getView().findViewById(R.id.todo_list_view);
	}

	View row(ListView list, int position) {
		// The row is built with no recycled view, and the tests click into it to open or delete
		// the item.
		return list.getAdapter().getView(position, null, list);
	}

	void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void addRefusesEmptyThenSavesAndEditsTheItem() {
		Fragment toDo = Phone.tab(home, 1);
		toDo.getView().findViewById(R.id.add_to_do_button).performClick();
		Activity editor = Phone.next(home);
		// A new item has no place in the list to page from.
		Menu paging = Phone.menu(editor);
		paging.performIdentifierAction(R.id.menu_previous, 0);
		paging.performIdentifierAction(R.id.menu_next, 0);

		editor.findViewById(R.id.save).performClick();
		// Saving with both fields empty shows a dialog and stores nothing.
		assertEquals("Please provide required info", Phone.latestAlertMessage());
		assertEquals(0, data.getAllToDoItems().size());

		type(editor, R.id.todo_item_title, "Buy a pillow");
		type(editor, R.id.todo_item_description, "For the car ride home");
		editor.findViewById(R.id.save).performClick();
		assertEquals("Buy a pillow", data.getAllToDoItems().get(0).getTitle());

		// Pausing and resuming Home, as on return from the editor, has the tab reload its list so
		// the new item appears.
		Phone.back(home);
		ListView list = list(toDo);
		assertEquals(1, list.getAdapter().getCount());
		row(list, 0).findViewById(R.id.li_image).performClick();
		editor = Phone.next(home);
		assertEquals("For the car ride home", ((TextView) editor.findViewById(R.id.todo_item_description)).getText().toString());
		type(editor, R.id.todo_item_title, "Buy two pillows");
		editor.findViewById(R.id.save).performClick();
		// Saving an opened item updates it in place, so there is still one item.
		assertEquals(1, data.getAllToDoItems().size());
		assertEquals("Buy two pillows", data.getAllToDoItems().get(0).getTitle());
	}

	/** The check box of a row as the list shows it. */
	CheckBox shown(ListView list, int position) {
		// getChildAt counts only drawn rows, so this waits until the list has laid out at least
		// position + 1 of them.
		Phone.idleUntil(() -> list.getChildCount() > position);
		return (CheckBox) list.getChildAt(position).findViewById(R.id.checkbox_item);
	}

	@Test
	public void checkingMovesItemsBetweenOpenAndDone() {
		// Items are listed in insertion order, so Walk is row 0 whenever it is shown.
		data.InsertToDoItem(0, "Walk", "Ten minutes", 0);
		data.InsertToDoItem(0, "Rest", "After lunch", 0);
		Fragment toDo = Phone.tab(home, 1);
		ListView list = list(toDo);
		assertEquals(2, list.getAdapter().getCount());

		// Checking Walk marks it done: the open view then holds only Rest and the done view only
		// Walk.
		shown(list, 0).performClick();
		toDo.getView().findViewById(R.id.open_buttons).performClick();
		assertEquals(1, list.getAdapter().getCount());
		toDo.getView().findViewById(R.id.done_button).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Walk", shown(list, 0).getText().toString());
		assertTrue(shown(list, 0).isChecked());
		toDo.getView().findViewById(R.id.all_button).performClick();
		assertEquals(2, list.getAdapter().getCount());

		// Back in the done view, unchecking Walk returns it to open, so the open view again holds
		// both items.
		toDo.getView().findViewById(R.id.done_button).performClick();
		shown(list, 0).performClick();
		Phone.idleUntil(() -> true);
		assertFalse(shown(list, 0).isChecked());
		toDo.getView().findViewById(R.id.open_buttons).performClick();
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void longPressDeletesOnlyAfterConfirm() {
		data.InsertToDoItem(0, "Walk", "Ten minutes", 0);
		ListView list = list(Phone.tab(home, 1));
		View details = row(list, 0).findViewById(R.id.li_image);

		// A long press asks for confirmation, and the negative button leaves the item in place.
		details.performLongClick();
		Phone.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, data.getAllToDoItems().size());

		details.performLongClick();
		Phone.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, data.getAllToDoItems().size());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void linkItemsOpenAsPagesAndPagingStopsAtTheEnds() {
		data.InsertToDoItem(0, "Walk", "Ten minutes", 0);
		// A description that is a URL makes the item open as a web page rather than in the editor.
		data.InsertToDoItem(0, "Read", "http://www.community.example/articles/first-week", 0);
		data.InsertToDoItem(0, "Rest", "After lunch", 0);
		Fragment toDo = Phone.tab(home, 1);
		// The all view is selected so that rows 0 to 2 are Walk, Read and Rest.
		toDo.getView().findViewById(R.id.all_button).performClick();
		ListView list = list(toDo);

		row(list, 1).findViewById(R.id.li_image).performClick();
		Activity pager = Phone.next(home);
		WebView page = (WebView) pager.findViewById(R.id.webview_holder);
		assertEquals("http://www.community.example/articles/first-week", shadowOf(page).getLastLoadedUrl());
		assertEquals("Read", ((TextView) pager.findViewById(R.id.title)).getText().toString());
		// Saying the page has history lets the back button's goBack call be counted once.
		shadowOf(page).setCanGoBack(true);
		pager.findViewById(R.id.webview_back).performClick();
		assertEquals(1, shadowOf(page).getGoBackInvocations());

		Menu menu = Phone.menu(pager);
		menu.performIdentifierAction(R.id.menu_next, 0);
		assertEquals("Rest", title(pager));
		// At the last item next leaves the title as it is, and at the first item previous does the
		// same.
		menu.performIdentifierAction(R.id.menu_next, 0);
		assertEquals("Rest", title(pager));
		menu.performIdentifierAction(R.id.menu_previous, 0);
		// Two steps back from Rest go through Read to Walk.
		menu.performIdentifierAction(R.id.menu_previous, 0);
		assertEquals("Walk", title(pager));
		menu.performIdentifierAction(R.id.menu_previous, 0);
		assertEquals("Walk", title(pager));
	}

	String title(Activity pager) {
		// The chosen item's page is swapped in on the main looper, so the looper is idled before
		// the title is read.
		Phone.idleUntil(() -> true);
		return ((TextView) pager.findViewById(R.id.todo_item_title)).getText().toString();
	}

	@Test
	public void pageAndEditorComeBackWhenThePhoneTurns() {
		data.InsertToDoItem(0, "Read", "http://www.community.example/articles/first-week", 0);
		data.InsertToDoItem(0, "Walk", "Ten minutes", 0);
		ListView list = list(Phone.tab(home, 1));

		row(list, 0).findViewById(R.id.li_image).performClick();
		// The page is rotated at once, to check that it comes back with its title and URL.
		Activity pager = turn(Phone.next(home));
		assertEquals("Read", ((TextView) pager.findViewById(R.id.title)).getText().toString());
		WebView page = (WebView) pager.findViewById(R.id.webview_holder);
		assertEquals("http://www.community.example/articles/first-week", shadowOf(page).getLastLoadedUrl());

		row(list, 1).findViewById(R.id.li_image).performClick();
		Activity editor = turn(Phone.next(home));
		assertEquals("Walk", title(editor));
	}

	/** Turns the phone, and checks that the rebuilt screen shows one page. */
	Activity turn(Activity activity) {
		// Rotation is simulated by recreating through the controller Phone kept when it built the
		// activity.
		activity = Phone.controllers.get(activity).recreate().get();
		Phone.idleUntil(() -> true);
		// A single child in fragment_holder shows the page was restored once, not added again on
		// top of the restored one.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_holder)).getChildCount());
		return activity;
	}
}
