/*
 * Lets the user write a question for a doctor under one of four fixed categories, either as a new
 * entry or by editing a stored one. onCreate reads the intent's type, and for TYPE_RETRIEVE loads
 * the item by id into the spinner and text box. The save listener later uses the same type and id
 * to choose between insert and update. Skip closes the screen without saving.
 */
package com.cyralio.hystersisters;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;
import com.cyralio.hystersisters.model.AskDocItem;

import java.util.ArrayList;

public class AddAskDocItem extends Activity {

	public static int TYPE_NEW = 1;
	public static int TYPE_RETRIEVE = 2;
	
	Spinner mCategory;
	EditText mQuestion;
	Button save, skip;
	DataSource mDataSource;
	ArrayList<String> listItems=new ArrayList<String>();
	
	/**
	 * Both stay -1 until onCreate reads the intent; the save listener reads them later.
	 */
	int id = -1;
	int type = -1;
	AskDocItem mTemp=null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_ask_doc_item);
		
		mCategory = (Spinner)findViewById(R.id.ask_doc_category_spinner);
		mQuestion = (EditText) findViewById(R.id.ask_doc_question);
		save = (Button)findViewById(R.id.save);
		skip = (Button)findViewById(R.id.skip);
		mDataSource = new DataSource(this);
		
		// The setSelection indices below rely on this order, with Pre-Op at 0 through Other at 3.
		listItems.add("Pre-Op");
		listItems.add("Post-Op");
		listItems.add("Menopause");
		listItems.add("Other");
	   ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,listItems);
	   mCategory.setAdapter(dataAdapter);
		
		Bundle b = getIntent().getExtras();
		type = b.getInt("type");
		if(type == TYPE_RETRIEVE){
			id = b.getInt("id");
			mTemp = mDataSource.getAskDocItem(id);
			// Matching ignores case; any other stored category leaves the spinner on its first
			// entry.
			if(mTemp.getCategory().equalsIgnoreCase("Pre-Op")){
				mCategory.setSelection(0);
			}else if(mTemp.getCategory().equalsIgnoreCase("Post-Op")){
				mCategory.setSelection(1);
			}else if(mTemp.getCategory().equalsIgnoreCase("Menopause")){
				mCategory.setSelection(2);
			}else if(mTemp.getCategory().equalsIgnoreCase("Other")){
				mCategory.setSelection(3);
			}
			mQuestion.setText(mTemp.getQuestion());
		}
		
		save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mQuestion.getText().toString().length()>0){
					// Order is the current item count plus one, e.g. 3 items give 4; it is also
					// passed on update.
					int listOrder = (int) (mDataSource.getAskDocListCount() + 1);
					if(type == TYPE_NEW){
						mDataSource.InsertAskMyDocItem(0, (String)mCategory.getSelectedItem(), mQuestion.getText().toString(), listOrder);
						Alerts.showAlert("Success","Successfully added your To Do item",AddAskDocItem.this);
					}else if(type == TYPE_RETRIEVE){
						mDataSource.UpdateAskMyDocItem(id,(String)mCategory.getSelectedItem(), mQuestion.getText().toString(), listOrder);
						Alerts.showAlert("Success","Successfully added your To Do item",AddAskDocItem.this);
					}else{
						Alerts.showAlert("Sorry","Something went wrong. ",AddAskDocItem.this);
					}
				}else{
					// An empty question saves nothing and only shows this prompt.
					Alerts.showAlert("","Please provide required info",AddAskDocItem.this);
				}
			}
			
		});	
		
		skip.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}

}
