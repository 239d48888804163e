/*
 * Robolectric tests for the community web tab and three simple screens, each starting from a fresh
 * Phone.start() set up before every test. The refresh test swaps in the LoadingWebView shadow so
 * that WebView progress is a value the test sets and each read is counted. It then runs the same
 * refresh-and-stop sequence twice, once on the community tab and once on a to-do item opened as a
 * web page.
 */
package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyralio.hystersisters.helper.DataSource;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 12 and 14: the community tab, and the plain screens. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	@Before
	public void setUp() {
		Phone.start();
	}

	@Test
	public void communityTabShowsTheForumWithItsToolbar() {
		View community = Phone.tab(Phone.home("2026-03-05"), 4).getView();
		WebView web = (WebView) community.findViewById(R.id.webview_holder);
		assertEquals("http://www.community-forum.example/vb2/", shadowOf(web).getLastLoadedUrl());

		community.findViewById(R.id.webview_back).performClick();
		// The shadow's canGoBack starts false, so the first click must not call goBack; after
		// setCanGoBack(true) the same click gives exactly one call.
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(true);
		community.findViewById(R.id.webview_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Refresh polls the page's progress until it is loaded, which the host's WebView never is.
		assertTrue(community.findViewById(R.id.webview_refresh).hasOnClickListeners());
		assertTrue(community.findViewById(R.id.webview_forward).hasOnClickListeners());
		// Stop with no load running must still leave refresh showing and the progress bar hidden.
		community.findViewById(R.id.webview_stop).performClick();
		assertEquals(View.VISIBLE, community.findViewById(R.id.webview_refresh).getVisibility());
		assertEquals(View.INVISIBLE, community.findViewById(R.id.webview_progress_bar).getVisibility());
	}

	@Test
	public void plainScreensOpenWithTheirLayouts() {
		Activity signUp = Robolectric.buildActivity(SignUpScreen.class).setup().get();
		// The sign-up screen must add no options-menu items.
		assertEquals(0, Phone.menu(signUp).size());
		Robolectric.buildActivity(About_Us.class).setup();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebViewUnused.class)
				.putExtra("url", "http://www.community.example/");
		// The "url" extra is what the page loads into mWebView.
		CustomWebViewUnused page = Robolectric.buildActivity(CustomWebViewUnused.class, intent).setup().get();
		assertEquals("http://www.community.example/", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.category).getVisibility());
		assertTrue(page.findViewById(R.id.custom_webview_layout).isShown());
	}

	/**
	 * The host's WebView with a page load that the test moves on. Like a phone's, it refuses to be
	 * read off its own thread.
	 */
	@Implements(WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		/**
		 * Volatile so that a value written by the test thread is seen by whichever thread calls
		 * getProgress.
		 */
		static volatile int progress;
		/**
		 * Counts only reads made on the main looper, so a count that stays flat shows that polling
		 * has ended.
		 */
		static final AtomicInteger reads = new AtomicInteger();

		@Implementation
		protected int getProgress() {
			// Polling that reads the WebView from a worker thread fails here instead of passing by
			// accident.
			if (Looper.myLooper() != Looper.getMainLooper())
				throw new IllegalStateException("WebView read off its thread");
			reads.incrementAndGet();
			return progress;
		}
	}

	@Test
	@Config(shadows = LoadingWebView.class)
	public void refreshShowsProgressUntilLoadedAndStopEndsTheWatch() throws Exception {
		Home home = Phone.home("2026-03-05");
		refreshThenStop(Phone.tab(home, 4).getView());

		DataSource data = new DataSource(home);
		// The item's URL is what the AddToDoItem web page is expected to show, and the item is
		// found by the id the database gave it.
		data.InsertToDoItem(0, "Read", "http://www.community.example/articles/first-week", 0);
		Intent page = new Intent(home, AddToDoItem.class).putExtra("type", AddToDoItem.TYPE_WEB_VIEW)
				.putExtra("tab", 2).putExtra("id", data.getAllToDoItems().get(0).get_id());
		refreshThenStop(Phone.open(page).getWindow().getDecorView());
	}

	void refreshThenStop(View screen) throws Exception {
		View refresh = screen.findViewById(R.id.webview_refresh), stop = screen.findViewById(R.id.webview_stop);
		ProgressBar bar = (ProgressBar) screen.findViewById(R.id.webview_progress_bar);
		// At 40 the load is partway done, so refresh should start a watch that shows the bar and
		// the stop button.
		LoadingWebView.progress = 40;
		refresh.performClick();
		Phone.idleUntil(() -> bar.getProgress() == 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, stop.getVisibility());
		// 100 counts as loaded, so the watch should end by itself and restore refresh.
		LoadingWebView.progress = 100;
		Phone.idleUntil(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, stop.getVisibility());
		assertEquals(View.INVISIBLE, bar.getVisibility());

		// A progress of 0 never reaches done, so only the stop click can end this watch.
		LoadingWebView.progress = 0;
		refresh.performClick();
		// The sleeps let any timer still running post more polls before the read count is taken
		// and checked.
		Thread.sleep(500);
		stop.performClick();
		Thread.sleep(500);
		Phone.idleUntil(() -> true);
		int reads = LoadingWebView.reads.get();
		Thread.sleep(500);
		Phone.idleUntil(() -> true);
		// An equal count after another half second and another idle means stop ended all polling.
		assertEquals(reads, LoadingWebView.reads.get());
	}
}
