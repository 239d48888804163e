package com.cyralio.hystersisters.model;

/**
 * One checkpoint article of the timeline. Its date is the surgery date plus relativeDate days;
 * whoever fills the list sets day, month and year from that date, and the dotted line for a
 * checkpoint still ahead of today.
 */
public class CheckPoint {

	int id;
	/**
	 * Days from the surgery date; negative values fall before it.
	 */
	int relativeDate;
	String abstractValue;
	String category;
	String title;
	String thumbnailUrl;
	String contentUrl;
	/**
	 * day, month_date and year stay null until the date is set by whoever fills the list.
	 */
	String day;
	/**
	 * Short month name such as "Mar".
	 */
	String month_date;
	String year;
	/**
	 * True when the checkpoint's date lies after the moment it was computed, so it is not updated
	 * as time passes.
	 */
	boolean displayDottedLine;

	public void setId(int id) {
		this.id = id;
	}

	public int getRelativeDate() {
		return relativeDate;
	}
	public void setRelativeDate(int relativeDate) {
		this.relativeDate = relativeDate;
	}

	public String getAbstractValue() {
		return abstractValue;
	}
	public void setAbstractValue(String abstractValue) {
		this.abstractValue = abstractValue;
	}

	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}

	public String getMonth_date() {
		return month_date;
	}
	public void setMonth_date(String month_date) {
		this.month_date = month_date;
	}

	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}

	public boolean shouldDisplayDottedLine() {
		return displayDottedLine;
	}
	public void setDisplayDottedLine(boolean displayDottedLine) {
		this.displayDottedLine = displayDottedLine;
	}
}
