/*
 * Saves the date chosen in the picker as text, then opens Home and finishes itself so that Back
 * does not return to this screen.
 */
package com.cyralio.hystersisters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * First-run screen: the user picks the surgery date, which is saved as hs_date (yyyy-MM-dd) in
 * the "hs" preferences, and Home opens.
 */
public class HysterectomyDateScreen extends Activity {

	DatePicker mDatePicker;
	Button save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hysterectomy_date);
		getActionBar().setBackgroundDrawable(new ColorDrawable(0xffa694b5));

		mDatePicker = (DatePicker) findViewById(R.id.hs_date_picker);
		save = (Button) findViewById(R.id.save);

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// DatePicker months are zero-based like Calendar's, so they pass straight through;
				// picking March gives 2, which is stored as "-03-". The time of day is kept, but
				// the format drops it.
				c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				SharedPreferences settings = getSharedPreferences("hs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("hs_date", sdf.format(c.getTime()));
				// commit writes synchronously, so the date is saved before Home's onCreate reads
				// it.
				editor.commit();

				startActivity(new Intent(HysterectomyDateScreen.this, Home.class));
				finish();
			}
		});
	}
}
