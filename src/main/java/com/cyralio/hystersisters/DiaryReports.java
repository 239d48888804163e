/*
 * Lets the user pick a start date and an end date, then emails the symptom events between them as
 * plain text. Each date picker dialog reports back through its own listener, which updates the
 * field text and the day/month/year ints, then tries to enable the submit button. On submit, the
 * ints become "yyyy-MM-dd" strings for the DataSource query, and the results are grouped under
 * date headings and passed to a share chooser. The six ints survive recreation through an int
 * array in the saved state.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.Symptom;

import java.util.ArrayList;
import java.util.Calendar;

public class DiaryReports extends Activity {

	EditText mStartDate, mEndDate;
	Button mSubmitButton;
	DatePickerDialog.OnDateSetListener mStartDateListener, mEndDateListener;
	/**
	 * Dialog tags; DatePickerFragment also compares against endDate to find its listener after
	 * recreation.
	 */
	final String stDate = "startDatePicker";
	final String endDate = "endDatePicker";
	
	/**
	 * -1 means not picked yet. Months hold the picker's zero-based value.
	 */
	int startDay=-1, startMonth=-1, startYear=-1;
	int endDay=-1, endMonth=-1, endYear=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_reports);
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle("Diary Reports");
		ab.setDisplayShowHomeEnabled(false);
		ab.setBackgroundDrawable(new ColorDrawable(0xffa694b5));
		mStartDate = (EditText) findViewById(R.id.start_date_edit_text);

		mEndDate = (EditText) findViewById(R.id.end_date_edit_text);
		mSubmitButton = (Button) findViewById(R.id.email_button);
		
		// Stays disabled until checkAndActivateButton finds both fields filled.
		mSubmitButton.setEnabled(false);
		if (savedInstanceState != null) {
			int[] dates = savedInstanceState.getIntArray("dates");
			// Read in the same order that onSaveInstanceState writes: start day, month, year, then
			// end day, month, year.
			startDay = dates[0]; startMonth = dates[1]; startYear = dates[2];
			endDay = dates[3]; endMonth = dates[4]; endYear = dates[5];
		}

		mStartDateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String showDateString = getDisplayDateText(monthOfYear, dayOfMonth, year);
				mStartDate.setText(showDateString);
				startDay=dayOfMonth;
				startYear=year;
				startMonth=monthOfYear;
				
				checkAndActivateButton();
			}
		};
		
		mEndDateListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				String showDateString = getDisplayDateText(monthOfYear, dayOfMonth, year);
				mEndDate.setText(showDateString);
				endDay=dayOfMonth;
				endYear=year;
				endMonth=monthOfYear;
				checkAndActivateButton();
				
			}
		};
		
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getDetails();
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The order must match the restore in onCreate.
		outState.putIntArray("dates", new int[] { startDay, startMonth, startYear, endDay, endMonth, endYear });
	}
	
	public void getDetails(){
		// The +1 turns the picker's zero-based month into a calendar month, so picker month 2 and
		// day 5 give a string ending in "-03-05".
		String startDate=getDateInFormat(startMonth+1, startDay, startYear);
		String endDate=getDateInFormat(endMonth+1, endDay, endYear);
		DataSource mDataSource=new DataSource(this); 
		ArrayList<Symptom> mSymptoms=mDataSource.getSymptomEventsBetween(startDate, endDate);
		
		
		String subject="My Diary Report from Hyster Sisters ";
		String body="Diary Report between "+ startDate +" and "+ endDate + " \n \n";

		for(int i=0;i<mSymptoms.size();i++){
			Symptom temp=mSymptoms.get(i);
			// The heading stays empty when the entry shares the previous entry's date. Same-date
			// entries are only grouped when the query returns them next to each other.
			String date="";
			if(i==0)
				date="\n"+temp.getOccurrenceDate()+"\n";

			// Start a new date heading whenever the date changes from the previous entry
			if(i>0 && !(temp.getOccurrenceDate().equalsIgnoreCase(mSymptoms.get(i-1).getOccurrenceDate())))
						date="\n"+temp.getOccurrenceDate()+"\n";
			
			String inline= date + temp.getSymptomName() + " - " +temp.getStrengthString() + "\n";
			body+=inline;
		}
		
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
		// The chooser has an empty title, and the user picks the sending app.
		startActivity(Intent.createChooser(intent, ""));
		
	}
	
	
	/**
	 * Pads month and day below 10 with a leading zero: month 3, day 5 gives "-03-05" after the
	 * year.
	 */
	public String getDateInFormat(int month, int day, int year) {
		String monthString = (month < 10) ? "0" + month : month + "";
		String dayString = (day < 10) ? "0" + day : day + "";
		String eventDate = year + "-" + monthString + "-" + dayString;
		return eventDate;
	}	
	
	public void showDatePickerDialog(View v) {
		DialogFragment newFragment = new DatePickerFragment(mStartDateListener);
		newFragment.show(getFragmentManager(),stDate);
	}
	
	public void showDatePickerDialogEndDate(View v) {
		DialogFragment newFragment = new DatePickerFragment(mEndDateListener);
		newFragment.show(getFragmentManager(),endDate);
	}
	
	/**
	 * Static, with an empty constructor, so the system can recreate it. A recreated instance has
	 * no listener until onCreateDialog looks one up.
	 */
	public static class DatePickerFragment extends DialogFragment{
		DatePickerDialog.OnDateSetListener mDateSetListener;
		
		public DatePickerFragment(DatePickerDialog.OnDateSetListener dateSetListener) {
			this.mDateSetListener = dateSetListener;
		}
		
		public DatePickerFragment() {
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState){
			// A picker that the system recreated takes its screen's listener, by its tag.
			if (mDateSetListener == null) {
				DiaryReports reports = (DiaryReports) getActivity();
				mDateSetListener = reports.endDate.equals(getTag()) ? reports.mEndDateListener : reports.mStartDateListener;
			}
			// Always opens on today's date, not on a date picked earlier.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DATE);
			
			DatePickerDialog d = new DatePickerDialog(getActivity(),
					mDateSetListener,year,month,day);
			return d;
		}
	}
	
	public void checkAndActivateButton() {
		
		// toString never returns null, so the length checks decide. Any picked date gives at least
		// "Jan 1 , " plus the year, while an empty field fails. Once enabled, the button is never
		// disabled again here.
		if(mStartDate.getEditableText().toString() != null 
				&& mStartDate.getEditableText().toString().length() > 5 
				&& mEndDate.getEditableText().toString() != null 
				&& mEndDate.getEditableText().toString().length() > 5 ) {
			
			mSubmitButton.setBackgroundResource(R.drawable.button_email_enabled);
			mSubmitButton.setEnabled(true);
		}
	}
	
	public String getDisplayDateText(int month, int day, int year) {
		
		String monthString = "";
		// Takes Calendar's zero-based months. A value outside 0–11 leaves monthString empty.
		switch (month) {
		case Calendar.JANUARY: monthString = "Jan";
			break;
		case Calendar.FEBRUARY: monthString = "Feb";
			break;
		case Calendar.MARCH: monthString = "Mar";
			break;
		case Calendar.APRIL: monthString = "Apr";
			break;
		case Calendar.MAY: monthString = "May";
			break;
		case Calendar.JUNE: monthString = "Jun";
			break;
		case Calendar.JULY: monthString = "Jul";
			break;
		case Calendar.AUGUST: monthString = "Aug";
			break;
		case Calendar.SEPTEMBER: monthString = "Sep";
			break;
		case Calendar.OCTOBER: monthString = "Oct";
			break;
		case Calendar.NOVEMBER: monthString = "Nov";
			break;
		case Calendar.DECEMBER: monthString = "Dec";
			break;
		}
		// For month 0, day 5 and year y this gives "Jan 5 , y".
		return monthString + " " + day + " , " + year;
	}
		
}
