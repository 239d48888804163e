/*
 * Fetches checkpoint articles with a GET to checkpoint_articles.php, parses the reply as a JSON
 * array and builds one CheckPoint per element in results. run must finish before getResults is
 * read; parse failures set the error flag and the inherited errorMessage instead of throwing.
 */
package com.cyralio.hystersisters.webtasks;

import com.cyralio.hystersisters.model.CheckPoint;
import com.cyralio.hystersisters.webtasks.plumbing.WebTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPointsWebTask extends WebTask {

	String urlString = "checkpoint_articles.php";
	
	/**
	 * The Keys.
	 */
	String KEY_STATUS = "status", KEY_ERROR_MESSAGE = "errorMessage";
	/**
	 * Error flag.
	 */
	boolean error = false;
	
	ArrayList<CheckPoint> results = new ArrayList<CheckPoint>();
	
	public CheckPointsWebTask() {
		super.setWebTaskMethod(METHOD_GET);
	}
	
	@Override
	public void run() {		
		String responseString = executeRequestForUrl(urlString);
		
		try	{
			// A parse error sets the error, so callers can tell a failure from an empty list.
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
	 * Reads fixed keys; the content link comes from "contenturl" while the thumbnail uses
	 * "thumbnail_url". Absent strings become null, and an absent id or relative_date becomes 1.
	 */
	public void parseMessage(JSONObject checkPointObj) {
		
		CheckPoint mCheckPoint = new CheckPoint();
		
		mCheckPoint.setAbstractValue(checkPointObj.optString("abstract", null));
		mCheckPoint.setCategory(checkPointObj.optString("category", null));
		mCheckPoint.setId(checkPointObj.optInt("id", 1));
		mCheckPoint.setRelativeDate(checkPointObj.optInt("relative_date", 1));
		mCheckPoint.setTitle(checkPointObj.optString("title", null));
		mCheckPoint.setThumbnailUrl(checkPointObj.optString("thumbnail_url", null));
		mCheckPoint.setContentUrl(checkPointObj.optString("contenturl", null));
		
		results.add(mCheckPoint);
	}
	
	/**
	 * Hands back the live list that run appends to, so results from repeated runs accumulate.
	 */
	public ArrayList<CheckPoint> getResults() {		
		return results!=null?results:new ArrayList<CheckPoint>();
	}
	
	
}
