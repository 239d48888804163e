package com.cyralio.hystersisters.model;

/**
 * One to-do row: check is its stored status, 0 for open and above 0 for done.
 */
public class ToDoItem {

	int _id;
	/**
	 * No setters: values stay as constructed unless code in this package writes the fields.
	 */
	int check;
	String title;
	String description;

	public ToDoItem(int _id, int check, String title, String description) {
		this._id = _id;
		this.check = check;
		this.title = title;
		this.description = description;
	}

	public int get_id() {
		return _id;
	}

	public int getCheck() {
		return check;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
