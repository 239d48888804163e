package com.cyralio.hystersisters.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyralio.hystersisters.model.AlertMessage;
import com.cyralio.hystersisters.model.AskDocItem;
import com.cyralio.hystersisters.model.Symptom;
import com.cyralio.hystersisters.model.ToDoItem;

import java.util.ArrayList;

public class DataSource {
	
	private SQLiteDatabase database;
	private DatabaseHelper _dbHelper;
	
	/**
	 * Only builds the helper; the database file itself is opened, or created, by the helper on the
	 * first read or write.
	 */
	public DataSource (Context context){
		this._dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Opens the database for writing; the read and write methods below go through _dbHelper, which
	 * opens the database on demand.
	 */
	public void open() throws SQLException {
	    database = _dbHelper.getWritableDatabase();
	 }
	
	/**
	 * Closes the helper's database; a later read or write through _dbHelper opens it again.
	 */
	public void close() {
	    _dbHelper.close();
	 }
	
	public long getAskDocListCount(){
		return _dbHelper.getAskDocListCount();
	}

	/**
	 * Rows arrive ordered by status ascending, so open items (status 0 or below) come before
	 * checked ones; for example, statuses 1, 0, 2 come back as 0, 1, 2.
	 */
	public ArrayList<ToDoItem> getAllToDoItems() {
		Cursor cursor = _dbHelper.getAllToDoList();
		ArrayList<ToDoItem> mToDoItems = new ArrayList<ToDoItem>();
		
		while(cursor.moveToNext()){
			// Indexes follow the SELECT order key_id, title, description, status, so status is
			// index 3 even though it is read second here.
			int _id = cursor.getInt(0);
			int check = cursor.getInt(3);
			String title = cursor.getString(1);
			String description = cursor.getString(2);
			
			ToDoItem temp = new ToDoItem(_id, check, title, description);
			mToDoItems.add(temp);
		}
		cursor.close();

		return mToDoItems;
	}
	
	public ArrayList<ToDoItem> getAllToDoItemsChecked() {
		Cursor cursor = _dbHelper.getAllToDoList();
		ArrayList<ToDoItem> mToDoItems = new ArrayList<ToDoItem>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			int check = cursor.getInt(3);
			String title = cursor.getString(1);
			String description = cursor.getString(2);

			// Any positive status counts as checked; 0 and negative values are left out.
			if(check > 0){
				ToDoItem temp = new ToDoItem(_id, check, title, description);
				mToDoItems.add(temp);
			}
		}
		
		cursor.close();
		
		return mToDoItems;
	}
	
	/**
	 * Scans every to-do row and returns the first whose key_id matches, closing the cursor before
	 * the early return; null when none matches.
	 */
	public ToDoItem getToDoItem(int id) {
		Cursor cursor = _dbHelper.getAllToDoList();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			
			if(_id == id){
				int check = cursor.getInt(3);
				String title = cursor.getString(1);
				String description = cursor.getString(2);
				
				ToDoItem temp = new ToDoItem(_id, check, title, description);
				cursor.close();
				return temp;
			}
		}
		cursor.close();

		return null;
	}
	
	/**
	 * Returns true only when at least one row has exactly this title and description and is still
	 * open (status 0 or below). A matching checked row alone gives false, and the list is built
	 * only to count the matches.
	 */
	public boolean getToDoItem(String mTitle, String mDescription) {
		boolean isEqual  = false;
		Cursor cursor = _dbHelper.getToDoItems(mTitle, mDescription);
		ArrayList<ToDoItem> mToDoItems = new ArrayList<ToDoItem>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			int check = cursor.getInt(3);
			String title = cursor.getString(1);
			String description = cursor.getString(2);
			
			if(check <= 0){
				ToDoItem temp = new ToDoItem(_id, check, title, description);
				mToDoItems.add(temp);
			}
		}
		
		cursor.close();
		
		if(mToDoItems.size() > 0){
			isEqual = true;
		}
		
		return isEqual;
	}
	
	public ArrayList<ToDoItem> getAllToDoItemsOpen() {
		Cursor cursor = _dbHelper.getAllToDoList();
		ArrayList<ToDoItem> mToDoItems = new ArrayList<ToDoItem>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			int check = cursor.getInt(3);
			String title = cursor.getString(1);
			String description = cursor.getString(2);
			
			if(check <= 0){
				ToDoItem temp = new ToDoItem(_id, check, title, description);
				mToDoItems.add(temp);
			}
		}
		
		cursor.close();
		
		return mToDoItems;
	}
	
	
	/**
	 * Items are first read in the cursor's category-descending order and then regrouped into the
	 * fixed sequence below.
	 */
	public ArrayList<AskDocItem> getAskDocItems(){
		Cursor cursor = _dbHelper.getAllAskDocListItems();
		ArrayList<AskDocItem> mAskDocItems = new ArrayList<AskDocItem>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String category = cursor.getString(1);
			String question = cursor.getString(2);
			
			AskDocItem temp = new AskDocItem(_id, question, category);
			mAskDocItems.add(temp);
		}
		
		cursor.close();
		
		//Sort the source list items by category to order 
		String[] mList = {"Pre-Op", "Post-Op", "Menopause", "Other"};
		ArrayList<AskDocItem> customSortedArray = new ArrayList<AskDocItem>();
		    
		// The outer loop runs over the fixed categories and the inner loop over all items, so
		// order within a category stays the cursor order. Matching ignores case, and an item whose
		// category is null or not one of the four is dropped. Example: categories Other, post-op,
		// Misc, Pre-Op yield Pre-Op, post-op, Other, and Misc is not returned.
		for(int i = 0; i < mList.length; i++) {
			String cat = mList[i];
			
			for(int j = 0; j < mAskDocItems.size(); j++){
				if(cat.equalsIgnoreCase(mAskDocItems.get(j).getCategory())){
					customSortedArray.add(mAskDocItems.get(j));
				}
			}
		}

		return customSortedArray;
	}
	
	/**
	 * Linear scan like getToDoItem(int); returns null when no row has this key_id.
	 */
	public AskDocItem getAskDocItem(int id) {
		Cursor cursor = _dbHelper.getAllAskDocListItems();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			
			if(_id == id){
				String category = cursor.getString(1);
				String question = cursor.getString(2);
				
				AskDocItem temp = new AskDocItem(_id, question, category);
				cursor.close();
				return temp;
			}
		}
		
		cursor.close();

		return null;
	}
	
	/**
	 * A positive _id replaces any row with that key; 0 or less lets the table assign the key, as
	 * handled in DatabaseHelper.insertToDoItem.
	 */
	public void InsertToDoItem(int _id, String title, String description, int check){
		_dbHelper.insertToDoItem(_id, title, description, check);
	}
	
	public void UpdateToDoItem(int _id, String title, String description, int check){
		_dbHelper.updateToDoItem(_id, title, description, check);
	}
	
	public void InsertAskMyDocItem(int _id, String category, String question, int listOrder){
		_dbHelper.insertAskDocItem(_id, category, question, listOrder);	
	}
	
	public void UpdateAskMyDocItem(int _id, String category, String question, int listOrder){
		_dbHelper.updateAskDocItem(_id, category, question, listOrder);	
	}
	
	public void DeleteAskDocItem(int key_id){
		_dbHelper.deleteAskDocItem(key_id);	
	}
	
	public void DeleteToDoItem(int key_id){
		_dbHelper.deleteToDoItem(key_id);	
	}
	
	/**
	 * No key is passed, so each symptom gets a newly assigned key_id.
	 */
	public void InsertSymptom(String title, int strength, String occurrence){
		_dbHelper.insertSymptomItem(title, strength, occurrence);
	}
	
	public void UpdateSymptom(int key_id, String title, int strength, String occurrence){
		_dbHelper.updateSymptomItem(key_id, title, strength, occurrence);
	
	}
	
	public void DeleteSymptom(int key_id){
		_dbHelper.deleteSymptomItem(key_id);
	}
	
	public ArrayList<Symptom> getSymptomEvents(){
		Cursor cursor = _dbHelper.getAllSymptoms();
		ArrayList<Symptom>mSymptomEvents = new ArrayList<Symptom>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String title = cursor.getString(1);
			int strength = cursor.getInt(2);
			String occurrence_date = cursor.getString(3);
			
			Symptom temp = new Symptom (_id, title, strength, occurrence_date);
			mSymptomEvents.add(temp);
		}
		cursor.close();
		
		return mSymptomEvents;
	}
	
	/**
	 * Both bounds are inclusive and are compared against the stored values, so the date strings
	 * must use the same format as the stored occurrence dates.
	 */
	public ArrayList<Symptom> getSymptomEventsBetween(String startDate, String endDate){
		Cursor cursor = _dbHelper.getSymtomsBetween(startDate, endDate);
		ArrayList<Symptom>mSymptomEvents = new ArrayList<Symptom>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String title = cursor.getString(1);
			int strength = cursor.getInt(2);
			String occurrence_date = cursor.getString(3);
			
			Symptom temp = new Symptom (_id, title, strength, occurrence_date);
			mSymptomEvents.add(temp);
		}
		
		cursor.close();
		
		return mSymptomEvents;
	}
	
	public void InsertAlert(String title , String message, int alertID , String occurrence){
		_dbHelper.insertAlert(title, message, alertID, occurrence);
	}
	
	public void UpdateAlert(int key_id, String title, String message, int alertID, String occurrence){
		
	}
	/**
	 * Deletes by the alert_id column, not key_id, so every row sharing that alert id is removed.
	 */
	public void DeleteAlert(int alertID){
		_dbHelper.deleteAlert(alertID);
	}
	
	public void DeleteAllAlerts(){
		_dbHelper.deleteAllAlerts();
	}
	
	public ArrayList<AlertMessage> getAlerts(){
		Cursor cursor = _dbHelper.getAllAlerts();
		ArrayList<AlertMessage>mAlerts = new ArrayList<AlertMessage>();
		
		// Column 3 is alert_id and column 0 is the row key; both are kept on each AlertMessage.
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String title = cursor.getString(1);
			String message = cursor.getString(2);
			int alertID = cursor.getInt(3);
			String occurrenceDate = cursor.getString(4);
			
			AlertMessage mAlertMessage = new AlertMessage();
			mAlertMessage.setAlertID(alertID);
			mAlertMessage.setKeyID(_id);
			mAlertMessage.setTitle(title);
			mAlertMessage.setMessage(message);
			mAlertMessage.setOccurrenceDate(occurrenceDate);
			mAlerts.add(mAlertMessage);
		}
		
		cursor.close();
		
		return mAlerts;
	}
	
	public ArrayList<AlertMessage> getAlertsEventsBetween(String startDate, String endDate){
		Cursor cursor = _dbHelper.getAlertByDate(startDate, endDate);
		ArrayList<AlertMessage>mAlerts= new ArrayList<AlertMessage>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String title = cursor.getString(1);
			String message = cursor.getString(2);
			int alertID = cursor.getInt(3);
			String occurrenceDate = cursor.getString(4);
			
			AlertMessage mAlertMessage = new AlertMessage();
			mAlertMessage.setAlertID(alertID);
			mAlertMessage.setKeyID(_id);
			mAlertMessage.setTitle(title);
			mAlertMessage.setMessage(message);
			mAlertMessage.setOccurrenceDate(occurrenceDate);
			mAlerts.add(mAlertMessage);
		}
		
		cursor.close();
		
		return mAlerts;
	}
	
	/**
	 * Can return several messages, since alert_id is not unique in the alerts table; they come
	 * back ordered by occurrence date.
	 */
	public ArrayList<AlertMessage> getAlertsById(int alertID){
		Cursor cursor = _dbHelper.getAlertById(alertID);
		ArrayList<AlertMessage>mAlerts= new ArrayList<AlertMessage>();
		
		while(cursor.moveToNext()){
			int _id = cursor.getInt(0);
			String title = cursor.getString(1);
			String message = cursor.getString(2);
			int mAlertId = cursor.getInt(3);
			String occurrenceDate = cursor.getString(4);
			
			AlertMessage mAlertMessage = new AlertMessage();
			mAlertMessage.setAlertID(mAlertId);
			mAlertMessage.setKeyID(_id);
			mAlertMessage.setTitle(title);
			mAlertMessage.setMessage(message);
			mAlertMessage.setOccurrenceDate(occurrenceDate);
			mAlerts.add(mAlertMessage);
		}
		
		cursor.close();
		
		return mAlerts;
	}
	
	/**
	 * Counts every row in the alerts table.
	 */
	public long getAlertsCount(){
		return _dbHelper.getAlertsCount();
	}
}
