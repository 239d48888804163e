package com.meltanix.service.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyralio.hystersisters.NotifyService;

import java.util.Calendar;

/**
 * Runnable that schedules one wake-up alarm which starts NotifyService at the given calendar time.
 */
public class AlarmTask implements Runnable {
	private final Calendar date;
	private final AlarmManager am;
	private final Context context;
	private final int id;

	public AlarmTask(Context context, Calendar date, int id) {
		this.context = context;
		this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.date = date;
		this.id=id;
	}

	@Override
	public void run() {
		// Request to start our service when the alarm date is upon us
		// We don't start an activity as we just want to pop up a notification into the system bar not a full activity
		Intent intent = new Intent(context, NotifyService.class);
		intent.putExtra(NotifyService.INTENT_NOTIFY, true);
		intent.putExtra(NotifyService.INTENT_NOTIFY_ID, id);
		// The id is the request code, so each id gets its own PendingIntent; reusing an id with
		// the same intent replaces the earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, 0);
		// RTC_WAKEUP uses wall-clock time and wakes the device if asleep.
		am.set(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(), pendingIntent);
		Log.i("AlarmTask", "set alarm for : " + date.getTime());
	}
	
}
