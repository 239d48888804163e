/*
 * Settings screen that keeps the user's hysterectomy date, email and two alert toggles in the
 * private "hs" preferences file, which SplashScreen also reads for hs_date. It binds a
 * ScheduleClient in onCreate and unbinds it in onStop. Enabling in-app alerts saves the flag and
 * queues an AlertsWebTask. When that task completes, handleCompletedWebTask replaces every stored
 * alert with those dated after now and schedules an 08:00 alarm for each. The email toggle saves
 * the address and flag and queues a SettingsWebTask, and the date picker reports back through
 * onDateSet, which stores the date as yyyy-MM-dd.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AlertMessage;
import com.cyralio.hystersisters.webtasks.AlertsWebTask;
import com.cyralio.hystersisters.webtasks.SettingsWebTask;
import com.cyralio.hystersisters.webtasks.plumbing.IWebTaskDelegate;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;
import com.cyralio.hystersisters.webtasks.plumbing.WebTasksQueue;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Settings extends Activity implements 
	DatePickerDialog.OnDateSetListener, IWebTaskDelegate {
	
	CheckBox inAppAlertsCheckBox;
	CheckBox emailAlertsCheckBox;
	EditText hsDateEditText;
	EditText emailEditText;
	String hsDate;
	String email;
	/**
	 * The -1 values mean no date has been picked in this session; month uses Calendar's zero-based
	 * numbering.
	 */
	int year=-1;
	int month=-1;
	int date=-1;
	Boolean inAppAlerts;
	Boolean emailAlerts;
	/**
	 * Must stay bound while alerts are scheduled, because setFutureNotification goes through it.
	 */
	private ScheduleClient scheduleClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Customize the ActionBar
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setDisplayShowHomeEnabled(false);
		// The leading 0xff alpha byte makes the bar colour fully opaque.
		ab.setBackgroundDrawable(new ColorDrawable(0xffa694b5));
		
		scheduleClient = new ScheduleClient(this);	        	     
		scheduleClient.doBindService();
		
		this.inAppAlertsCheckBox = (CheckBox) findViewById(R.id.in_app_alerts_checkbox);
		this.emailAlertsCheckBox = (CheckBox) findViewById(R.id.email_alerts_checkbox);
		this.hsDateEditText = (EditText) findViewById(R.id.date_edit_text);
		this.emailEditText = (EditText) findViewById(R.id.email_address_holder);
		
		
		SharedPreferences settings = getSharedPreferences("hs", Context.MODE_PRIVATE);
		if(settings.contains("hs_date")){
		     String dt = settings.getString("hs_date", null);
		     // Parses the yyyy-MM-dd form written by onDateSet and shows it in the device's
		     // default date style.
		     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		     Calendar baseCalender = Calendar.getInstance();
		     
		     try {
				// If parsing fails, the calendar keeps the current time, so today's date is
				// displayed instead.
				baseCalender.setTime(sdf.parse(dt));
		     } 
		     catch (ParseException e) {
				e.printStackTrace();			
		     }
		     
		     DateFormat df = DateFormat.getDateInstance();	
		     String output = df.format(baseCalender.getTime());		     
		     hsDateEditText.setText(output);			
		}
		
		if (settings.contains("email")){
			String email = settings.getString("email", null);
			 emailEditText.setText(email);
		}
		
		// Both toggles read false when their key has never been written.
		this.inAppAlerts = settings.getBoolean("in_app_alerts", false);
		inAppAlertsCheckBox.setChecked(inAppAlerts);
		
		this.emailAlerts = settings.getBoolean("email_alerts", false);
		emailAlertsCheckBox.setChecked(emailAlerts);
		
		// Listeners are attached only after the restored states are applied, so restoring does not
		// trigger saves or web requests.
		this.inAppAlertsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
 
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Settings.this.setAlertNotification(isChecked);
					Settings.this.mAlertsWebTask = new AlertsWebTask();
					Settings.this.mAlertsWebTask.setDelegate(Settings.this);
					
					// The shared queue runs the task; its result returns through
					// handleCompletedWebTask via the delegate set above.
					WebTasksQueue.getSharedWebTasksQueue().addTask(Settings.this.mAlertsWebTask);
				}
				else {
					Settings.this.setAlertNotification(isChecked);
				}
			}			
		});
		
		this.emailAlertsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
								
				SharedPreferences settings = getSharedPreferences("hs",Context.MODE_PRIVATE);
				// The email field is read and saved when either state is toggled; dt is null if no
				// date has been stored yet.
				String email = emailEditText.getEditableText().toString();
				String dt = settings.getString("hs_date", null);
				
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putBoolean("email_alerts", isChecked);
			    editor.putString("email", email);
			    editor.commit();
				
				// Its completion also reaches handleCompletedWebTask, which only acts on
				// AlertsWebTask results.
				SettingsWebTask mSettingsWebTask = new SettingsWebTask(email, dt, isChecked);
				mSettingsWebTask.setDelegate(Settings.this);
				 
				WebTasksQueue.getSharedWebTasksQueue().addTask(mSettingsWebTask);
							
			}
										
		});
		
	}

	

	/**
	 * Month arrives zero-based: month 2 shows as "Mar", and the stored string writes it as 03.
	 */
	public void onDateSet(DatePicker view, int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.date = day;
		String monthString = "";		
		switch(month){
			case Calendar.JANUARY:
				monthString = "Jan";
				break;
			
			case Calendar.FEBRUARY:
				monthString = "Feb";
				break;
	
			case Calendar.MARCH:
				monthString = "Mar";
				break;
				
			case Calendar.APRIL:
				monthString = "Apr";
				break;				
			
			case Calendar.MAY:				
				monthString = "May";
				break;
				
			case Calendar.JUNE:				
				monthString = "Jun";
				break;
			
			case Calendar.JULY:
				monthString = "Jul";
				break;
			
			case Calendar.AUGUST:
				monthString = "Aug";
				break;
			
			case Calendar.SEPTEMBER:
				monthString = "Sep";
				break;
			
			case Calendar.OCTOBER:
				monthString = "Oct";
				break;
			
			case Calendar.NOVEMBER:
				monthString = "Nov";
				break;
			
			case Calendar.DECEMBER:
				monthString = "Dec";
				break;
				
			
		}
		
		hsDateEditText.setText(monthString + " " + day + " , " + year);	
		if (this.year<0 || this.month<0 || this.date<0)
			return;
		
		Calendar c = Calendar.getInstance();		
		// Only the date fields are set; the time of day stays the current one but is not part of
		// the yyyy-MM-dd string.
		c.set(year, month, date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
		String formatedDate = sdf.format(c.getTime());
		
		SharedPreferences settings = getSharedPreferences("hs",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("hs_date", formatedDate);
	    editor.commit();
	}
	
	

	/**
	 * Casts its host activity to Settings as the date listener, so it only works when shown from
	 * this activity.
	 */
	public static class DatePickerFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), (Settings) getActivity(), year,month, day);
		}

	}
		
	public void setAlertNotification(boolean notify){
		SharedPreferences settings = getSharedPreferences("hs",Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("in_app_alerts", notify);
	    editor.commit();
	}
	
	/**
	 * Schedules the alarm for 08:00:00 local time on the given day (month zero-based);
	 * milliseconds keep their current value. The id lets NotifyService look up the same alert
	 * later.
	 */
	public void setFutureNotification(int day, int month, int year, int id){
		
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);				
		c.set(Calendar.HOUR_OF_DAY, 8);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		
		scheduleClient.setAlarmForNotification(c,id);		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected void onStop() {
	    if(scheduleClient != null)
	    	scheduleClient.doUnbindService();	       
	    
	    super.onStop();
	}

	public void handleCompletedWebTask(WebTask webTask) {	
		
		if (webTask instanceof AlertsWebTask) {
			ArrayList<AlertMessage> results = ((AlertsWebTask) webTask).getResults();
			
			SharedPreferences settings = getSharedPreferences("hs", Context.MODE_PRIVATE);
			DataSource mDataSource = new DataSource(this);
			
			//First Delete All
			mDataSource.DeleteAllAlerts();
			
			 if(settings.contains("hs_date")){
			     String dt = settings.getString("hs_date", null);
			     SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			     Calendar baseCalender = Calendar.getInstance();
			     
			     for(int i=0; i<results.size(); i++){
				     try {
						// The calendar is reset from hs_date on each pass because add() below
						// changes it; a relative date of 30 lands 30 days after the stored date.
						// On a parse error, the previous calendar value is kept.
						baseCalender.setTime(sdf.parse(dt));
				     } 
				     catch (ParseException e) {
						e.printStackTrace();
						Alerts.showAlert("Error", "" + e.toString(), this);
				     }
				     
				     baseCalender.add(Calendar.DATE, results.get(i).getRelative_date());
				     
				     //If occurrence date is in past, then it is irrelevant for us
				     if (!baseCalender.after(Calendar.getInstance()))
				    	continue;
				    				     
				     //If occurrence date is in future, add it to alerts.
				     //Insert to DB                              
	                 AlertMessage temp = results.get(i);
	                 			                      
	                 // Month stays zero-based here because setFutureNotification passes it
	                 // straight back to Calendar.set.
	                 int month = baseCalender.get(Calendar.MONTH);
	                 int date = baseCalender.get(Calendar.DATE);
	                 int year = baseCalender.get(Calendar.YEAR);
	                 
	                 String occurrenceDate = sdf.format(baseCalender.getTime());	                 
	                 // Single quotes are stripped from the message before it is stored.
	                 String message = temp.getMessage().replace("'", "");                               
	                 
	                  mDataSource.InsertAlert(temp.getTitle(),message,temp.getAlertID(), occurrenceDate);
	                 	                  
	                  //Let's set alarm
	                  setFutureNotification(date,month,year, temp.getAlertID());

			     }

		     }else{
				 // Unchecking the box runs its listener, which saves in_app_alerts as false.
				 Alerts.showAlert("Error", "Please set Hysterectomy Date first", this);
				 this.inAppAlertsCheckBox.setChecked(false);
			 }
			
			
		}
		
		
		return;
	}
	
	/**
	 * Holds the most recently queued alerts task.
	 */
	AlertsWebTask mAlertsWebTask;
	
	/**
	 * Shows the picker under the tag "datePicker"; the chosen date comes back through onDateSet.
	 */
	public  void showDatePickerDialog(View v) {
	    DialogFragment newFragment = new DatePickerFragment();
	    newFragment.show(getFragmentManager(), "datePicker");
	}
	
}
