/*
 * Fetches alerts with a GET to alerts.php through the inherited executeRequestForUrl, then turns
 * each object of the returned JSON array into an AlertMessage appended to results. Call run before
 * getResults; on a JSON error the error flag and the inherited errorMessage are set.
 */
package com.cyralio.hystersisters.webtasks;

import com.cyralio.hystersisters.model.AlertMessage;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertsWebTask extends WebTask {

	String urlString = "alerts.php";
	
	/**
	 * The Keys.
	 */
	String KEY_STATUS = "status", KEY_ERROR_MESSAGE = "errorMessage";
	/**
	 * Error flag.
	 */
	boolean error = false;
	
	ArrayList<AlertMessage> results = new ArrayList<AlertMessage>();
	
	public AlertsWebTask() {
		super.setWebTaskMethod(METHOD_GET);
	}
	
	@Override
	public void run() {		
		String responseString = executeRequestForUrl(urlString);
		
		try	{
			// A response that is not a JSON array sets the error, and results stay empty or partly
			// filled.
			JSONArray jsonArray = new JSONArray(responseString);
			for(int i = 0; i<jsonArray.length(); i++) {
					
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				parseMessage(jsonObj);
			}
						
		}
		catch (JSONException e) {
			e.printStackTrace();
			error = true;
			errorMessage = e.getMessage();
		}
	}
	
	/**
	 * Missing keys get defaults: id and relative_date fall back to 1, message and title to null.
	 */
	public void parseMessage(JSONObject alertObj) {
		
			AlertMessage mAlert = new AlertMessage();
			
			mAlert.setMessage(alertObj.optString("message", null));
			mAlert.setAlertID(alertObj.optInt("id", 1));
			mAlert.setRelative_date(alertObj.optInt("relative_date", 1));
			mAlert.setTitle(alertObj.optString("title", null));
			
			results.add(mAlert);
		}
	
	/**
	 * Returns the list run fills rather than a copy, and run never clears it, so a second run
	 * appends to it.
	 */
	public ArrayList<AlertMessage> getResults() {		
		return results!=null?results:new ArrayList<AlertMessage>();
	}
	
	
}
