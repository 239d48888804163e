/*
 * Builds the main screen: it reads the saved surgery date into a base calendar, sets up five
 * action-bar tabs, and queues two web tasks whose results return through handleCompletedWebTask.
 * The base calendar is read before the tasks are queued, so every checkpoint from the first task
 * can be dated against it before the list adapter is set. Results from the home task become
 * placeholder images that are filled in when their downloads arrive. Row clicks and image clicks
 * both go through openPage. Choosing a tab swaps a fragment into the tab container and hides the
 * home view, or shows the home view again for the first tab.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralio.hystersisters.adapters.CheckPointArrayAdapter;
import com.cyralio.hystersisters.helper.ImageDownloaderCache;
import com.cyralio.hystersisters.model.CheckPoint;
import com.cyralio.hystersisters.model.ImageItem;
import com.cyralio.hystersisters.webtasks.CheckPointsWebTask;
import com.cyralio.hystersisters.webtasks.HomeWebTask;
import com.cyralio.hystersisters.webtasks.plumbing.IWebTaskDelegate;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;
import com.cyralio.hystersisters.webtasks.plumbing.WebTasksQueue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Main screen. Its first tab shows the home-page items and the checkpoint timeline, dated from
 * the surgery date; the other tabs hold the To Do, Ask My Doc, Diary and Community fragments, and
 * the menu opens Settings, Diary Reports and About Us.
 */
public class Home extends Activity implements ActionBar.TabListener, IWebTaskDelegate {

	/**
	 * Holds both the checkpoint list and the home items; it is hidden whenever another tab's
	 * fragment is shown.
	 */
	View mHomeTab;
	ListView mCheckPointsListView;
	LinearLayout mHomeItemsLayout;
	/**
	 * Replaced by the task's results, and the row click listener indexes this field by position,
	 * so it must stay the same list the adapter was given.
	 */
	ArrayList<CheckPoint> mCheckPoints = new ArrayList<CheckPoint>();
	/**
	 * Starts at the current time; a saved hs_date overwrites it with that date at midnight. It is
	 * shared by setCheckPointDate and the adapter.
	 */
	Calendar baseCalender = Calendar.getInstance();

	/**
	 * The order matters: onTabSelected maps positions 1 to 4 to fragments and position 0 to the
	 * home view.
	 */
	String[] tabs = {"Home", "To Do", "Ask My Doc", "Diary", "Community"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		mHomeTab = findViewById(R.id.home_tab);
		mCheckPointsListView = (ListView) findViewById(R.id.checkpoints_list_view);
		mHomeItemsLayout = (LinearLayout) findViewById(R.id.home_items_layout);

		// Checkpoints are dated from hs_date; if it can't be read, today stands in.
		SharedPreferences settings = getSharedPreferences("hs", Context.MODE_PRIVATE);
		if (settings.contains("hs_date")) {
			try {
				// For example, "2026-03-05" sets the base to March 5, 2026, at 00:00 in the
				// default time zone.
				baseCalender.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(settings.getString("hs_date", null)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		ActionBar ab = getActionBar();
		ab.setBackgroundDrawable(new ColorDrawable(0xffa694b5));
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (int i = 0; i < tabs.length; i++) {
			// The first tab added becomes the selected one, so onTabSelected runs for position 0
			// and the home view stays visible.
			ab.addTab(ab.newTab().setText(tabs[i]).setTabListener(this));
		}

		mCheckPointsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
				// The position maps straight into mCheckPoints because the adapter shows that same
				// list.
				CheckPoint checkPoint = mCheckPoints.get(pos);
				openPage(checkPoint.getContentUrl(), checkPoint.getCategory(), checkPoint.getTitle());
			}
		});

		CheckPointsWebTask mCheckPointsWebTask = new CheckPointsWebTask();
		mCheckPointsWebTask.setDelegate(this);
		// The queue runs the task, and its completion comes back to handleCompletedWebTask through
		// the delegate.
		WebTasksQueue.getSharedWebTasksQueue().addTask(mCheckPointsWebTask);

		HomeWebTask mHomeWebTask = new HomeWebTask();
		mHomeWebTask.setDelegate(this);
		WebTasksQueue.getSharedWebTasksQueue().addTask(mHomeWebTask);
	}

	/**
	 * Opens the page in CustomWebView, with home-as-up that closes it.
	 */
	void openPage(String url, String category, String title) {
		Intent intent = new Intent(this, CustomWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("category", category);
		intent.putExtra("title", title);
		// The receiving screen must read this exact key, "diplayHome", with the string value
		// "true".
		intent.putExtra("diplayHome", "true");
		startActivity(intent);
	}

	/**
	 * The checkpoint's date is the surgery date plus its relative date; one still ahead of now
	 * gets the dotted line, one already passed the solid line.
	 */
	void setCheckPointDate(CheckPoint checkPoint) {
		// Cloned so that adding days leaves the shared base unchanged. For example, with a base of
		// 2026-03-05 and relativeDate 10, the checkpoint gets day "15", month "Mar" and year
		// "2026".
		Calendar c = (Calendar) baseCalender.clone();
		c.add(Calendar.DATE, checkPoint.getRelativeDate());
		checkPoint.setDay(String.valueOf(c.get(Calendar.DATE)));
		// Locale.US keeps the month abbreviation in English whatever the device locale is.
		checkPoint.setMonth_date(new SimpleDateFormat("MMM", Locale.US).format(c.getTime()));
		checkPoint.setYear(String.valueOf(c.get(Calendar.YEAR)));
		// The base is at midnight, so a checkpoint dated today is not after now and gets the solid
		// line.
		checkPoint.setDisplayDottedLine(c.after(Calendar.getInstance()));
	}

	public void handleCompletedWebTask(WebTask webTask) {
		// Both queued tasks report to this one delegate method, so the branch picks the handling
		// by task type.
		if (webTask instanceof CheckPointsWebTask) {
			mCheckPoints = ((CheckPointsWebTask) webTask).getResults();
			for (int i = 0; i < mCheckPoints.size(); i++) {
				setCheckPointDate(mCheckPoints.get(i));
			}
			// The dates have already been set on every checkpoint, so the adapter receives a
			// complete list.
			mCheckPointsListView.setAdapter(new CheckPointArrayAdapter(this, R.layout.comments_listview_row, mCheckPoints, baseCalender));
		} else if (webTask instanceof HomeWebTask) {
			ArrayList<ImageItem> items = ((HomeWebTask) webTask).getResults();
			for (int i = 0; i < items.size(); i++) {
				final ImageItem item = items.get(i);
				ImageView imageView = new ImageView(this);
				// The placeholder shows until the download completes; views are only appended here
				// and never removed.
				imageView.setImageResource(R.drawable.image_placeholder);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Category and title are null, so the page opens without those extras
						// having values.
						openPage(item.getLink_url(), null, null);
					}
				});
				mHomeItemsLayout.addView(imageView);
				ImageDownloaderCache.getSharedImageDownloaderCache().getImageDownloader().download(item.getImage_url(), imageView);
			}
		}
	}

	/**
	 * The first tab is the timeline in this activity's own layout; the others replace the
	 * fragment in the tab container, in the transaction the action bar commits.
	 */
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		int position = tab.getPosition();
		Fragment fragment = null;
		if (position == 1) {
			fragment = new ToDoFragment();
		} else if (position == 2) {
			fragment = new AskMyDocFragment();
		} else if (position == 3) {
			fragment = new DiaryFragment();
		} else if (position == 4) {
			fragment = new CommunityFragment();
		}

		// Only position 0 leaves fragment null, which shows the home view.
		mHomeTab.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
		Fragment current = getFragmentManager().findFragmentById(R.id.tab_container);
		if (fragment != null) {
			ft.replace(R.id.tab_container, fragment);
		} else if (current != null) {
			ft.remove(current);
		}
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_settings) {
			startActivity(new Intent(this, Settings.class));
		} else if (itemId == R.id.menu_diary_reports) {
			startActivity(new Intent(this, DiaryReports.class));
		} else if (itemId == R.id.menu_about_us) {
			startActivity(new Intent(this, About_Us.class));
		} else {
			// Items not handled here go to the default handling; the handled ones return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
