/*
 * A plain holder filled through setters. It has getters only for image_url and link_url, which
 * Home uses for the picture and for the page a click opens.
 */
package com.cyralio.hystersisters.model;

/**
 * One home-page item filled from the homepage response: an image and the link it opens.
 */
public class ImageItem {

	int id;
	/**
	 * Stored as given; nothing in this class sorts by it.
	 */
	int sortorder;
	String image_url;
	String image_urlhd;
	String iphoneimage_url;
	String iphoneimage_urlhd;
	String link_url;
	String message;
	String type;
	String location;

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setImage_urlhd(String image_urlhd) {
		this.image_urlhd = image_urlhd;
	}

	public void setIphoneimage_url(String iphoneimage_url) {
		this.iphoneimage_url = iphoneimage_url;
	}

	public void setIphoneimage_urlhd(String iphoneimage_urlhd) {
		this.iphoneimage_urlhd = iphoneimage_urlhd;
	}

	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSortorder(int sortorder) {
		this.sortorder = sortorder;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
