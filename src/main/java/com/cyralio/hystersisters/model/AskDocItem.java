package com.cyralio.hystersisters.model;

/**
 * One question for the doctor; displayCategory marks the first item of a category run, which
 * shows the category header.
 */
public class AskDocItem {

	int _id;
	String question;
	String category;
	/**
	 * False unless the list builder sets it; only the first item of each category gets true.
	 */
	boolean displayCategory = false;

	public AskDocItem(int _id, String question, String category) {
		this._id = _id;
		this.question = question;
		this.category = category;
	}

	public int get_id() {
		return _id;
	}

	public String getQuestion() {
		return question;
	}

	public String getCategory() {
		return category;
	}

	public boolean isDisplayCategory() {
		return displayCategory;
	}

	public void setDisplayCategory(boolean displayCategory) {
		this.displayCategory = displayCategory;
	}
}
