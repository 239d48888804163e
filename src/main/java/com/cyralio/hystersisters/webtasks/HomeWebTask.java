/*
 * Loads home page items with a GET to homepage.php, parses the reply as a JSON array and turns
 * each object into an ImageItem held in results. run does the request and parsing, and getResults
 * then returns the list; JSON errors set the error flag and the inherited errorMessage.
 */
package com.cyralio.hystersisters.webtasks;

import com.cyralio.hystersisters.model.ImageItem;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebTask extends WebTask {

	String urlString = "homepage.php";

	/**
	 * The Keys.
	 */
	String KEY_STATUS = "status", KEY_ERROR_MESSAGE = "errorMessage";
	/**
	 * Error flag.
	 */
	boolean error = false;

	ArrayList<ImageItem> results = new ArrayList<ImageItem>();

	public HomeWebTask() {
		super.setWebTaskMethod(METHOD_GET);
	}

	@Override
	public void run() {
		String responseString = executeRequestForUrl(urlString);

		try {
			// A malformed response leaves results empty or partial, and sets the error.
			JSONArray jsonArray = new JSONArray(responseString);
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				parseMessage(jsonObj);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			error = true;
			errorMessage = e.getMessage();
		}
	}

	/**
	 * Copies ten fields by name; absent strings become null, an absent id becomes 1 and an absent
	 * sortorder 0. Items are kept in reply order, not sorted by sortorder.
	 */
	public void parseMessage(JSONObject item) {

		ImageItem mItem = new ImageItem();

		mItem.setId(item.optInt("id", 1));
		mItem.setImage_url(item.optString("image_url", null));
		mItem.setImage_urlhd(item.optString("image_urlhd", null));
		mItem.setIphoneimage_url(item.optString("iphoneimage_url", null));
		mItem.setIphoneimage_urlhd(item.optString("iphoneimage_urlhd", null));
		mItem.setLink_url(item.optString("link_url", null));
		mItem.setMessage(item.optString("message", null));
		mItem.setSortorder(item.optInt("sortorder", 0));
		mItem.setType(item.optString("type", null));
		mItem.setLocation(item.optString("location", null));

		results.add(mItem);
	}

	/**
	 * Returns the same list run appends to, so it is empty before run.
	 */
	public ArrayList<ImageItem> getResults() {
		return results != null ? results : new ArrayList<ImageItem>();
	}

}
