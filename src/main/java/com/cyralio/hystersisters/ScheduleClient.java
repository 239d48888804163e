/*
 * Call doBindService before any alarm request. setAlarmForNotification needs mBoundService, which
 * is set only when onServiceConnected arrives after the bind.
 */
package com.cyralio.hystersisters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meltanix.service.ScheduleService;

import java.util.Calendar;

/**
 * Binds ScheduleService for an activity and passes alarm requests on to it.
 */
public class ScheduleClient {

	private ScheduleService mBoundService;
	private Context mContext;
	private boolean mIsBound;

	public ScheduleClient(Context context) {
		mContext = context;
	}

	public void doBindService() {
		mContext.bindService(new Intent(mContext, ScheduleService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Set when the bind is requested rather than when the connection arrives; doUnbindService
		// checks it so that only one unbind is made.
		mIsBound = true;
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			mBoundService = ((ScheduleService.ServiceBinder) service).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			// Cleared when the connection to the service is lost, so alarm requests need a new
			// connection.
			mBoundService = null;
		}
	};

	public void setAlarmForNotification(Calendar c, int id) {
		mBoundService.setAlarm(c, id);
	}

	public void doUnbindService() {
		if (mIsBound) {
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	}
}
