package com.cyralio.hystersisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals(0, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(true);
		community.findViewById(R.id.webview_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Refresh polls the page's progress until it is loaded, which the host's WebView never is.
		assertTrue(community.findViewById(R.id.webview_refresh).hasOnClickListeners());
		assertTrue(community.findViewById(R.id.webview_forward).hasOnClickListeners());
		community.findViewById(R.id.webview_stop).performClick();
		assertEquals(View.VISIBLE, community.findViewById(R.id.webview_refresh).getVisibility());
		assertEquals(View.INVISIBLE, community.findViewById(R.id.webview_progress_bar).getVisibility());
	}

	@Test
	public void plainScreensOpenWithTheirLayouts() {
		Activity signUp = Robolectric.buildActivity(SignUpScreen.class).setup().get();
		assertEquals(0, Phone.menu(signUp).size());
		Robolectric.buildActivity(About_Us.class).setup();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomWebViewUnused.class)
				.putExtra("url", "http://www.community.example/");
		CustomWebViewUnused page = Robolectric.buildActivity(CustomWebViewUnused.class, intent).setup().get();
		assertEquals("http://www.community.example/", shadowOf(page.mWebView).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.category).getVisibility());
		assertTrue(page.findViewById(R.id.custom_webview_layout).isShown());
	}
}
