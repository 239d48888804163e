/*
 * Holds one alert as plain fields with a getter and setter each; nothing is checked, so unset
 * strings stay null and unset ints stay 0.
 */
package com.cyralio.hystersisters.model;

public class AlertMessage {
	
	int alertID;
	int keyID;
	String occurrenceDate;
	String message;
	/**
	 * AlertsWebTask fills this from "relative_date", using 1 when the key is absent.
	 */
	int relative_date;
	String title;

	public int getKeyID() {
		return keyID;
	}
	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	//getters	
	public String getOccurrenceDate() {
		return occurrenceDate;
	}
	public void setOccurrenceDate(String occurrenceDate) {
		this.occurrenceDate = occurrenceDate;
	}

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public int getAlertID() {
		return alertID;
	}
	public void setAlertID(int id) {
		this.alertID = id;
	}

	public int getRelative_date() {
		return relative_date;
	}
	public void setRelative_date(int relative_date) {
		this.relative_date = relative_date;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
