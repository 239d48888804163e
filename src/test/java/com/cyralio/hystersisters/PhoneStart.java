package com.cyralio.hystersisters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, not a test (mvn test does not pick it up): it opens the
 * launcher activity with the API stand-in, follows each screen that opens, prints its activity
 * and visible text, and writes a PNG of it under target/screens/. Given -Dhs.date=yyyy-MM-dd it
 * enters that surgery date on the first-run screen and goes on to Home.
 *
 *   mvn -q test -Dtest=PhoneStart -Dsurefire.failIfNoSpecifiedTests=false -Dhs.date=2026-11-20
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

	int screens = 0;

	@Test
	public void start() throws Exception {
		Phone.start();
		// The host's clock starts in 1970; a phone's shows today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
		show(activity);
		activity = Phone.next(activity);
		show(activity);

		String date = System.getProperty("hs.date");
		// The run stops after the first two screens unless a date is given and the first-run
		// screen opened.
		if (date == null || !(activity instanceof HysterectomyDateScreen))
			return;
		// The date must be yyyy-MM-dd. DatePicker months count from zero, hence the minus one
		// below.
		String[] ymd = date.split("-");
		((DatePicker) activity.findViewById(R.id.hs_date_picker)).updateDate(
				Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		activity.findViewById(R.id.save).performClick();
		final Activity home = Phone.next(activity);
		final ListView checkpoints = (ListView) home.findViewById(R.id.checkpoints_list_view);
		final ViewGroup items = (ViewGroup) home.findViewById(R.id.home_items_layout);
		// Waiting until the last home item has its tag means all the items are in place.
		Phone.idleUntil(() -> checkpoints.getAdapter() != null && items.getChildCount() > 0
				&& items.getChildAt(items.getChildCount() - 1).getTag() != null);
		// Images arrive off the main thread; give them a moment to be drawn.
		Thread.sleep(500);
		// This runs what the images posted to the main looper.
		Phone.idleUntil(() -> true);
		show(home);
	}

	void show(Activity activity) throws Exception {
		// Pending layout and posted work finish before the views are read.
		Phone.idleUntil(() -> true);
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("== " + activity.getClass().getSimpleName() + " ==" + text);

		new File("target/screens").mkdirs();
		// The root must be laid out, because createBitmap throws on a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The counter numbers the files in the order the screens opened.
		String name = "target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png";
		FileOutputStream out = new FileOutputStream(name);
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (" + name + ")");
	}

	void collect(View view, StringBuilder text) {
		// Hidden views and all their children add no text.
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text.append("\n   ").append(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), text);
		}
	}
}
