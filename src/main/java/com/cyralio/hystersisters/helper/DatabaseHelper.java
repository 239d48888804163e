package com.cyralio.hystersisters.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_PATH = "";
	private static final String DATABASE_NAME = "HysterSisters.db";
	/**
	 * onCreate runs only when the file is first created, and onUpgrade does nothing, so a changed
	 * CREATE statement never reaches a file that already exists.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_TODO = "todolist";
	private static final String TABLE_ASK_DOC = "ask_Doc_List";
	
	Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// "if not exists" lets these statements run against a file where some of the tables are
		// already present without failing.
		db.execSQL("CREATE TABLE if not exists "+ TABLE_TODO + " " + "(key_id integer primary key autoincrement, title TEXT" + ", description TEXT"
						+ ", status integer not null" + ");");

		// key_id has no autoincrement here, but as an INTEGER PRIMARY KEY SQLite still assigns a
		// value when an insert leaves it out.
		db.execSQL("CREATE TABLE if not exists " + TABLE_ASK_DOC + " " + "(key_id integer primary key not null"
						+ ", category TEXT" + ", question TEXT" + ", listOrder integer not null"+ " );");
		db.execSQL("CREATE TABLE if not exists "+ "symptoms" + " " + "(key_id integer primary key autoincrement, title TEXT" + ", strength integer not null" 
				+ ", occurrence_date Date" + ");");

		db.execSQL("CREATE TABLE if not exists "+ "alerts" + " " + "(key_id integer primary key autoincrement, title TEXT" + ", message TEXT" 
				+ ", alert_id integer not null" +  ", occurrence_date Date" + ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing on upgrade

	}

	/**
	 * Ordered by status ascending; DataSource reads the columns by position, so this column list
	 * must keep its order.
	 */
	public Cursor getAllToDoList() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT key_id, title, description, status FROM todolist ORDER BY status", null);
		return cursor;
	}
	
	public long getAskDocListCount(){
		SQLiteDatabase db = getReadableDatabase();	
		return DatabaseUtils.queryNumEntries(db, TABLE_ASK_DOC);
	}

	/**
	 * String.valueOf turns a null argument into the text "null", so a null title or description
	 * matches only rows holding that literal text, not SQL NULL.
	 */
	public Cursor getToDoItems(String title, String description) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"SELECT key_id, title, description, status FROM todolist where title=? and description=?",
				new String[] { String.valueOf(title), String.valueOf(description) });
		return cursor;
	}

	public void updateToDoItem(int key_id, String title, String description,
			int status) {
		// status and key_id are joined into the SQL as numbers, while title and description are
		// bound to the two placeholders.
		String sql = "UPDATE todolist SET title = ?, description = ?, status = " + status
				+ " WHERE key_id=" + key_id;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new Object[] { title, description });

	}

	public void insertToDoItem(int key_id, String title, String description, int status) {
		// A positive key first deletes any row with that key, so the insert acts as a replace
		// instead of failing on the primary key; otherwise SQLite picks the key.
		if (key_id > 0) {
			deleteToDoItem(key_id);
			String sql = "INSERT INTO todolist (key_id, title, description, status) VALUES (" + key_id + ",?,?,"+status+");";
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[] { title, description });
		} else {
			String sql = "INSERT INTO todolist (title, description,status) VALUES (?,?,"+ status +");";
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[] { title, description });
		}
	}

	public void deleteToDoItem(int key_id) {
		String sql = "DELETE FROM todolist WHERE key_id = " + key_id + ";";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}

	public Cursor getAllAskDocListItems() {
		SQLiteDatabase db = getReadableDatabase();
		// Sorted by category descending only; DataSource.getAskDocItems regroups these rows into
		// its own category order.
		Cursor cursor = db.rawQuery(
				"SELECT key_id, category, question, listOrder FROM ask_Doc_List ORDER BY category DESC", null);
		return cursor;
	}

	public void updateAskDocItem(int key_id, String category, String question,
			int listOrder) {
		// listOrder is placed in quotes, but the column's integer affinity stores the numeric
		// string as an integer.
		String sql = "UPDATE ask_Doc_List SET category = ?, question = ?, listOrder = '" + listOrder
				+ "' WHERE key_id=" + key_id;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new Object[] { category, question });
	}

	public void insertAskDocItem(int key_id, String category, String question,
			int listOrder) {

		// Same replace-by-key pattern as insertToDoItem: a positive key deletes then reinserts,
		// and otherwise the key is left to SQLite.
		if (key_id > 0) {
			deleteAskDocItem(key_id);
			String sql = "INSERT INTO ask_Doc_List (key_id, category, question, listOrder) VALUES ("
					+ key_id
					+ ",?,?,"
					+ listOrder
					+ ");";
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[] { category, question });

		} else {
			String sql = "INSERT INTO ask_Doc_List (category, question, listOrder) VALUES (?,?,"
					+ listOrder + ");";
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, new Object[] { category, question });
		}
	}

	public void deleteAskDocItem(int key_id) {
		String sql = "DELETE FROM ask_Doc_List WHERE key_id = " + key_id + ";";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}
	
	public Cursor getAllSymptoms() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT key_id, title, strength, occurrence_date FROM symptoms ORDER BY occurrence_date", null);
		return cursor;
	}
	
	public Cursor getSymtomsBetween(String startDate, String endDate) {
		SQLiteDatabase db = getReadableDatabase();
		// BETWEEN includes both bounds; the square brackets only quote the column name.
		Cursor cursor = db.rawQuery("SELECT key_id, title, strength, occurrence_date FROM symptoms where [occurrence_date] between "
		+"? and ? ORDER BY occurrence_date",
				new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		return cursor;
	}

	public void insertSymptomItem(String title, int strength, String occurrence) {
		// key_id is left out so SQLite assigns the next autoincrement value.
		String sql = "insert into symptoms (title, strength, occurrence_date) values (?," + strength
						+ ",?)";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new Object[] { title, occurrence });
		
	}

	public void updateSymptomItem(int key_id, String title, int strength,
			String occurrence_date) {
		String sql = "UPDATE symptoms SET title = ?, strength = " + strength +", occurrence_date = ?"
				+ " WHERE key_id=" + key_id;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new Object[] { title, occurrence_date });
		
	}

	public void deleteSymptomItem(int key_id) {
		String sql = "DELETE FROM symptoms WHERE key_id = " + key_id + ";";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}
	
	public void insertAlert(String title, String message, int alertID, String date){
		String sql = "Insert into alerts (title, message, alert_id, occurrence_date) values (?,?," + alertID + ",?);";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, new Object[] { title, message, date });
	}
	

	
	public Cursor getAlertByDate(String startDate, String endDate) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT key_id, title, message, alert_id, occurrence_date FROM alerts where [occurrence_date] between ? and ? ORDER BY occurrence_date",
				new String[] { String.valueOf(startDate), String.valueOf(endDate) });
		return cursor;
	}
	
	public Cursor getAlertById(int alert_id) {
		SQLiteDatabase db = getReadableDatabase();
		// alert_id is an int joined into the statement text, so no bind argument is passed.
		Cursor cursor = db.rawQuery("SELECT key_id, title, message, alert_id, occurrence_date FROM alerts where alert_id = " + alert_id + " ORDER BY occurrence_date", null);
		return cursor;
	}
	
	public Cursor getAllAlerts() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT key_id, title, message, alert_id, occurrence_date FROM alerts ORDER BY occurrence_date", null);
		return cursor;
	}
	
	public void deleteAlert(int alertID) {
		// Matches on alert_id, so it removes every row with that id rather than one row by key_id.
		String sql = "DELETE FROM alerts WHERE alert_id = " + alertID + ";";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}
	
	public void deleteAllAlerts() {
		String sql = "DELETE FROM alerts;";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
	}
	
	public long getAlertsCount(){
		SQLiteDatabase db = getReadableDatabase();	
		// queryNumEntries counts every row of the table.
		return DatabaseUtils.queryNumEntries(db, "alerts");
	}

	
}
