/*
 * Posts a single status-bar notification for a stored alert each time it is started with the
 * notify flag set, then stops itself. onStartCommand reads the alert id from the intent into a
 * field. showNotification uses that id to load the alert's title and message from DataSource.
 * createNotification builds a big-text notification whose tap opens SplashScreen with Home as its
 * parent on the back stack. A binder also hands in-process clients the service instance itself.
 */
package com.cyralio.hystersisters;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AlertMessage;

import java.util.ArrayList;

public class NotifyService extends Service {

    private NotificationManager mNM;

    /**
     * Boolean extra that must be true for a start to post anything; INTENT_NOTIFY_ID names the int
     * extra holding the alert id.
     */
    public static final String INTENT_NOTIFY = "com.cyralio.hystersisters.INTENT_NOTIFY";
    public static final String INTENT_NOTIFY_ID = "id";
  
    

    @Override
    public void onCreate() {
        Log.i("NotifyService", "onCreate()");
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);

        // A null intent comes when the system recreates this sticky service; that case and a
        // missing or false flag only log.
        if (intent != null && intent.getBooleanExtra(INTENT_NOTIFY, false)){
        	// Falls back to -1 when the id extra is absent; this must be stored before
        	// showNotification runs, because that method reads the field.
        	alert_id = intent.getIntExtra(INTENT_NOTIFY_ID, -1);
            showNotification();
            
        } else {         	
        	 Log.i("LocalService", "failed start id " + startId + ": " + intent + " ");
        }

        return START_STICKY; // run until explicitly stopped.
    }

    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final IBinder mBinder = new ServiceBinder();

    public void pushBigTextNotification() {

    }

   
    /**
     * State shared by onStartCommand and showNotification; it holds the id from the most recent
     * notify start.
     */
    int alert_id = -1;
     
    private void showNotification() {
    	    	 
        String title = "Alarm";
        String msg = "Notification";
        
        DataSource mDataSource = new DataSource(this);
        ArrayList<AlertMessage>mAlertMessages = mDataSource.getAlertsById(alert_id);
        
        // With no stored match, the default "Alarm"/"Notification" texts are posted; with several,
        // only the first row is used.
        if (mAlertMessages.size()==0 ){
        	Log.i("LocalService", "could not find respective alert message : " + alert_id + "");        	
        }
        else{  
        	title = mAlertMessages.get(0).getTitle();
        	msg = mAlertMessages.get(0).getMessage();
        }
         
        // The alert id doubles as the notification id, so a repeat for the same alert replaces the
        // earlier notification.
        this.createNotification(title,msg,alert_id);
        
        stopSelf();
    }
    
    
    
    
    
    public void createNotification(String title, String msg, int NOTI_ID) {
    	
    	// Prepare intent which is triggered if the
		// notification is selected
		Intent resultIntent = new Intent(this, SplashScreen.class);		
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		
		// Adds the back stack for the Intent (but not the Intent itself)
		stackBuilder.addParentStack(Home.class);

		// Adds the Intent that starts the Activity to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Request code 0 is the same for every call, so all notifications share one PendingIntent
		// that FLAG_UPDATE_CURRENT refreshes in place.
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
				
		NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(this)
			.setContentTitle(title)
			.setContentText("" + msg)
			.setSmallIcon(R.drawable.app_icon)
			.setDefaults(Notification.DEFAULT_ALL)
			.setOnlyAlertOnce(true);
		 
		mBuilder.setContentIntent(resultPendingIntent);
		// BigTextStyle lets the full message show when the notification is expanded; the builder's
		// content text is the collapsed line.
		Notification notification = new NotificationCompat.BigTextStyle(mBuilder)
            .bigText("" + msg).build();
       
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTI_ID, notification);
    }

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class ServiceBinder extends Binder {
        /**
         * Returns the enclosing service so a bound client can call its methods directly.
         */
        NotifyService getService() {
            return NotifyService.this;
        }
    }
}
