package com.cyralio.hystersisters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.os.Looper;
import android.os.SystemClock;

import com.cyralio.hystersisters.helper.ImageDownloaderCache;
import com.cyralio.hystersisters.webtasks.plumbing.WebTasksQueue;

import com.meltanix.service.ScheduleService;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import api.ApiStub;

/**
 * The host's part of a run, as a phone would do it: the API stand-in, building the activity that
 * the current one starts, and idling the main looper while background work finishes.
 */
public class Phone {

	public static ApiStub stub;

	/**
	 * Starts stubs/api once per sandbox, points the app at it before the web tasks first read the
	 * setting, and clears the singletons a past run left.
	 */
	public static void start() {
		try {
			// The stub is static, so only the first call starts the server and sets the property.
			if (stub == null) {
				stub = ApiStub.start(0, new File("stubs/api/data"));
				System.setProperty("hs.api.base.url", stub.baseUrl());
			}
			// A bound service is the host's to hand over: Settings binds ScheduleService.
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(RuntimeEnvironment.getApplication(), ScheduleService.class),
					Robolectric.buildService(ScheduleService.class).create().get().onBind(null));
			// Controllers from a past test would keep its activities reachable.
			controllers.clear();
			// Nulling these static fields drops state left by a past test.
			clear(WebTasksQueue.class, "sharedWebTasksQueue");
			clear(ImageDownloaderCache.class, "sharedImageDownloaderCache");
		} catch (Exception e) {
			// Reflection and startup errors are wrapped so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	private static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		// The receiver is null because the fields are static.
		f.set(null, null);
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("hs", Context.MODE_PRIVATE);
	}

	/** yyyy-MM-dd of today plus this many days. */
	public static String day(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		// This is the same yyyy-MM-dd form the app stores under "hs_date".
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Opens the app with this surgery date saved: the splash, touched, then Home. */
	public static Home home(String hsDate) {
		start();
		prefs().edit().putString("hs_date", hsDate).commit();
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The touch skips the splash wait, so Home starts at once.
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return (Home) next(splash);
	}

	/** Selects a tab of Home and returns the fragment it shows, if any. */
	public static Fragment tab(Home home, int position) {
		home.getActionBar().setSelectedNavigationItem(position);
		// An always-true condition idles the looper once, so the tab's fragment transaction runs.
		idleUntil(() -> true);
		return home.getFragmentManager().findFragmentById(R.id.tab_container);
	}

	public static String latestAlertMessage() {
		// String.valueOf turns a null message into "null" instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		// This is the wall clock, not the looper's, because background threads run in real time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// This runs what is queued on the main looper, including results that background work
			// posts back.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The timeout is checked after the condition, so a condition met on the last pass
			// still returns.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting on the main looper");
			// A short real pause lets background threads move on between idles.
			SystemClock.sleep(20);
		}
	}

	/** Waits for the activity to start another, then builds that one as the system would. */
	public static Activity next(Activity from) {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so the lambda keeps it as soon as
		// it is read.
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	/**
	 * Keyed by activity so back() and the tests' recreate() can find its controller.
	 */
	static Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name a component, and its class is loaded by name.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start and resume, as the system would.
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The user comes back to this activity from the one it opened. */
	public static void back(Activity activity) {
		// Pausing then resuming is what the activity sees when the one it opened closes.
		controllers.get(activity).pause().resume();
		idleUntil(() -> true);
	}

	/** The options menu as the system builds it for the activity. */
	public static Menu menu(Activity activity) {
		// PopupMenu provides a real Menu for the activity to inflate into.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Presses a button of the latest dialog. */
	public static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idleUntil(() -> true);
	}
}
