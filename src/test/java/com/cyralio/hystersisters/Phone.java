package com.cyralio.hystersisters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.cyralio.hystersisters.helper.ImageDownloaderCache;
import com.cyralio.hystersisters.webtasks.plumbing.WebTasksQueue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import api.ApiStub;

/**
 * The host's part of a run, as a phone would do it: the API stand-in, building the activity that
 * the current one starts, and idling the main looper while background work finishes.
 */
public class Phone {

	/** Starts stubs/api once per JVM, points the app at it, and clears singletons of a past run. */
	public static void start() {
		try {
			if (System.getProperty("hs.api.base.url") == null) {
				System.setProperty("hs.api.base.url", ApiStub.start(0, new File("stubs/api/data")).baseUrl());
			}
			clear(WebTasksQueue.class, "sharedWebTasksQueue");
			clear(ImageDownloaderCache.class, "sharedImageDownloaderCache");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void clear(Class<?> type, String field) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting on the main looper");
			SystemClock.sleep(20);
		}
	}

	/** Waits for the activity to start another, then builds that one as the system would. */
	public static Activity next(Activity from) {
		final Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return open(started[0]);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
