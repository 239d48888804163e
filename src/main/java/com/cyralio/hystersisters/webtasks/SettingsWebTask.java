package com.cyralio.hystersisters.webtasks;

import com.cyralio.hystersisters.webtasks.plumbing.WebTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts the user's email, date and notification flag to settings.php as a JSON body.
 */
public class SettingsWebTask extends WebTask {

	String urlString = "settings.php";
	/**
	 * The Keys.
	 */
	String KEY_STATUS = "status", KEY_ERROR_MESSAGE = "errorMessage";
	/**
	 * Error flag.
	 */
	boolean error = false;
	/**
	 * String.valueOf turns a null email or date into the text "null" before quoting.
	 */
	String email, hs_date;
	boolean notification;

	public SettingsWebTask(String email, String date_hs,
			boolean email_notifications_enabled) {
		super.setWebTaskMethod(METHOD_POST);
		this.email = email;
		this.hs_date = date_hs;
		this.notification = email_notifications_enabled;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The param list stays empty, since the data goes in the JSON body set in run.
		super.setParams(params);
	}

	@Override
	public void run() {
		// string values are JSON-escaped so quotes in them can't break the body
		String postParams = "{\"email\":" + JSONObject.quote(String.valueOf(email)) + ",\"email_notifications_enabled\":" + notification
				+ ",\"hysterectomy_date\":" + JSONObject.quote(String.valueOf(hs_date))
				+ "}";
		// This must come before executeRequestForUrl, so the request is sent with this body.
		setPostParamsString(postParams);
		// The response is never parsed, so errors reported by the server are not seen.
		executeRequestForUrl(urlString);
	}
}
