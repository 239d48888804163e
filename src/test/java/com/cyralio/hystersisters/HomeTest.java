package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralio.hystersisters.helper.DataSource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3, 4, 5 and 13: the checkpoint timeline, the home-page items, Home's tabs and menu, and the
 * web page screen they open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	Home home;
	ListView list;

	@Before
	public void setUp() {
		// The surgery was three weeks ago: checkpoints up to day 7 have passed, days 28 and 42 are ahead.
		home = Phone.home(Phone.day(-21));
		list = (ListView) home.findViewById(R.id.checkpoints_list_view);
		// The adapter is set only after the checkpoints arrive, so the main looper is idled until
		// it exists; Phone.idleUntil gives up after ten seconds.
		Phone.idleUntil(() -> list.getAdapter() != null);
	}

	View row(int position) {
		// Building the row with no recycled view makes it reflect the item's current state, not
		// what the list last drew.
		return list.getAdapter().getView(position, null, list);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	int divider(View row) {
		// The resource id the divider drawable was made from tells the solid line from the dotted
		// one.
		return shadowOf(((ImageView) row.findViewById(R.id.divider_line)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void timelineIsDatedFromTheSurgeryDateAndOpensArticles() {
		assertEquals(6, list.getAdapter().getCount());
		Calendar c = Calendar.getInstance();
		// Row 4 is the day-28 checkpoint. 21 days back plus 28 puts it seven days from today, so
		// its date parts come from that day and its divider is dotted, while row 3, already
		// passed, is solid.
		c.add(Calendar.DATE, -21 + 28);
		View ahead = row(4);
		assertEquals("Book your post-op checkup", text(ahead, R.id.title));
		assertEquals(String.valueOf(c.get(Calendar.DATE)), text(ahead, R.id.day));
		// The month is the Locale.US abbreviation of that day, such as "Mar".
		assertEquals(new SimpleDateFormat("MMM", Locale.US).format(c.getTime()), text(ahead, R.id.month));
		assertEquals(String.valueOf(c.get(Calendar.YEAR)), text(ahead, R.id.year));
		assertEquals(R.drawable.dotted_line, divider(ahead));
		assertEquals(R.drawable.solid_line, divider(row(3)));

		// An abstract shows as text; a thumbnail shows as an image instead.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.abstract_value).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.checkpoint_image).getVisibility());
		assertEquals(View.GONE, row(2).findViewById(R.id.abstract_value).getVisibility());
		assertEquals(View.VISIBLE, row(2).findViewById(R.id.checkpoint_image).getVisibility());

		// Position and id are both 3, matching the row clicked.
		list.performItemClick(row(3), 3, 3);
		Activity page = Phone.next(home);
		assertTrue(page instanceof CustomWebView);
		assertEquals("http://www.community.example/articles/first-week",
				shadowOf(((CustomWebView) page).mWebView).getLastLoadedUrl());
	}

	@Test
	public void articlePageShowsItsHeaderClosesAVideoOnBackFirstAndGoesUp() {
		list.performItemClick(row(2), 2, 2);
		CustomWebView page = (CustomWebView) Phone.next(home);
		assertEquals("Surgery Day", ((TextView) page.findViewById(R.id.category)).getText().toString());
		assertEquals("The day of your surgery", ((TextView) page.findViewById(R.id.title)).getText().toString());

		// A one-element array lets the lambda record that the video view was hidden.
		final boolean[] hidden = {false};
		shadowOf(page.mWebView).getWebChromeClient().onShowCustomView(new FrameLayout(page), () -> hidden[0] = true);
		assertTrue(page.mWebView.inCustomView());
		// While a custom view is showing, back closes it and is consumed, so the activity keeps
		// running; only the up item then finishes it.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(hidden[0]);
		assertFalse(page.mWebView.inCustomView());
		assertFalse(page.isFinishing());

		shadowOf(page).clickMenuItem(android.R.id.home);
		assertTrue(page.isFinishing());
	}

	@Test
	public void toDoCheckpointIsAddedToTheToDoListOnce() {
		View toDo = row(1);
		assertEquals(View.VISIBLE, toDo.findViewById(R.id.to_do_icon).getVisibility());
		// INVISIBLE rather than GONE keeps the icon's space on rows that cannot be added.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.to_do_icon).getVisibility());

		toDo.findViewById(R.id.to_do_icon).performClick();
		// A fresh DataSource reads what the click stored, and the to-do's description is the
		// checkpoint's article link.
		assertEquals(1, new DataSource(home).getAllToDoItems().size());
		assertEquals("http://www.community.example/articles/hospital-bag",
				new DataSource(home).getAllToDoItems().get(0).getDescription());
		// Shown again, the row's icon is dimmed and no longer adds.
		assertFalse(row(1).findViewById(R.id.to_do_icon).isEnabled());
	}

	@Test
	public void homePageItemsShowTheirImagesAndOpenTheirLinks() {
		final ViewGroup items = (ViewGroup) home.findViewById(R.id.home_items_layout);
		Phone.idleUntil(() -> items.getChildCount() == 2);
		final ImageView first = (ImageView) items.getChildAt(0);
		assertTrue(((String) first.getTag()).endsWith("images/banner_community.png"));
		// Waits until the downloaded image has replaced the placeholder drawable.
		Phone.idleUntil(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);

		first.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CustomWebView.class.getName(), started.getComponent().getClassName());
		assertEquals("http://www.community.example/vb2/", started.getStringExtra("url"));
	}

	@Test
	public void tabsShowTheirFragmentsAndTheMenuOpensScreens() {
		assertEquals(5, home.getActionBar().getTabCount());
		assertTrue(Phone.tab(home, 1) instanceof ToDoFragment);
		assertTrue(Phone.tab(home, 2) instanceof AskMyDocFragment);
		assertTrue(Phone.tab(home, 3) instanceof DiaryFragment);
		assertTrue(Phone.tab(home, 4) instanceof CommunityFragment);
		// Tab 0 is Home itself: it puts no fragment in the tab container and shows the home_tab
		// view instead.
		assertEquals(null, Phone.tab(home, 0));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_tab).getVisibility());

		int[] menu = {R.id.menu_settings, R.id.menu_diary_reports, R.id.menu_about_us};
		Class<?>[] screens = {Settings.class, DiaryReports.class, About_Us.class};
		// menu and screens are paired by index, and each click is followed by Phone.next, which
		// builds the started screen before the next click.
		for (int i = 0; i < menu.length; i++) {
			shadowOf(home).clickMenuItem(menu[i]);
			assertEquals(screens[i], Phone.next(home).getClass());
		}
	}
}
