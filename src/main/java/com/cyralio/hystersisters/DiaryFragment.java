/*
 * Hosts the diary tab, whose only behaviour is the edit button that starts another screen.
 */
package com.cyralio.hystersisters;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Diary tab; its edit button opens SymptomsListScreen for today.
 */
public class DiaryFragment extends Fragment {
	
	Button edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the view.
		View view = inflater.inflate(R.layout.fragment_diary, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		
		// The button is looked up here because getView only returns the view after onCreateView.
		edit = (Button) getView().findViewById(R.id.edit_calendar);
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(),SymptomsListScreen.class);
				// The day being recorded is today, in the form DiaryReports queries with.
				i.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				startActivity(i);
				
			}
		});
	}	
}
