package com.meltanix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.meltanix.service.task.AlarmTask;

import java.util.Calendar;

/**
 * Bound service that sets the alarms the app asks for; each alarm starts NotifyService when due.
 */
public class ScheduleService extends Service {

	private final IBinder mBinder = new ServiceBinder();

	/**
	 * Gives clients in this process the service itself.
	 */
	public class ServiceBinder extends Binder {
		/**
		 * ScheduleClient casts the binder to this class, which works only within the same process.
		 */
		public ScheduleService getService() {
			return ScheduleService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void setAlarm(Calendar c, int id) {
		// run() is called directly, so the alarm is set on the caller's thread.
		new AlarmTask(this, c, id).run();
	}
}
