/*
 * Keeps one process-wide instance that reads and writes typed values in the private preferences
 * file named by C.PREFERENCES_HS. A caller must hand it a Context through setGuiContext before any
 * read or write, because every typed getter and setter opens the same file through that context on
 * each call. The getters catch any exception and return a fixed default (0, null or false). The
 * setters catch any exception and drop the write, so a missing context shows up as default values
 * rather than a crash.
 */
package com.cyralio.hystersisters.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyralio.hystersisters.constants.C;

public class ClientConfigMgr 
{
	/** Private class variables */
	private static final String DEBUG_TAG = "ClientConfigMgr";
	/**
	 * Created lazily by getSharedClientConfigMgr and kept for the life of the process.
	 */
	private static ClientConfigMgr sharedClientConfigMgr = null;
	private Context guiContext = null;
	
	public static final String ALERTS_BADGECOUNT = "alersbadgecount";
	public static final String APP_LAUNCH_COUNT = "applaunchcount";

	
	/**
	 * Get the singleton instance of ClientConfigManager
	 * @return ClientConfigMgr - Singleton instance of ClientConfigMgr
	 */
	public static synchronized ClientConfigMgr getSharedClientConfigMgr() 
	{
        // The method is synchronized, so two threads calling it for the first time together still
        // get one instance.
        if(sharedClientConfigMgr == null)
        {
        	sharedClientConfigMgr= new ClientConfigMgr();
        }
        
        return sharedClientConfigMgr;
    }
	
	/* DO NOT instantiate me */
	private ClientConfigMgr(){}
	
	// Getters & Setters
	//----------------------------------------------------------
	public Context getGuiContext() {
		return guiContext;
	}

	public void setGuiContext(Context guiContext) {
		this.guiContext = guiContext;
	}
	
	/**
	 * Unlike the typed accessors, this call has no try block, so it throws if setGuiContext has
	 * not been called yet.
	 */
	public SharedPreferences getSharedPreferences() {	
		return guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE);
	}

	
	
	public long getLongValue(String key) 
	{
		// Stays 0 when the key is absent or the lookup throws, so a stored 0 and a missing key
		// read the same.
		long value = 0;
		try 
		{
			value = this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).getLong(key, 0);
			
		} catch (Exception e) 
		{
		}
		return value;
	}

	public void setLongValue(String key, long value) 
	{
		try 
		{
			SharedPreferences.Editor editor= this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).edit();
			editor.putLong(key, value);
	        // commit writes to storage synchronously before returning, so a read straight after
	        // sees the new value.
	        editor.commit();
		} catch (Exception e) 
		{
		}
	}
	
	public void setIntValue(String key, int value) {
		
		try {
			
			SharedPreferences.Editor editor= this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).edit();
			editor.putInt(key, value);
	        editor.commit();
			
		} catch (Exception e) {
		}
	}
	
	public int getIntValue(String key) {
		
		int value =0;
		
		try {
		
			value =this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).getInt(key, 0);
			
		} catch (Exception e) {
		}
		
		return value;
	}
	
	/**
	 * Removes the key whatever type it was stored under, not only string values.
	 */
	public void removeStringKey(String key) {
		
		try {
			
			SharedPreferences.Editor editor= this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).edit();
			editor.remove(key);
	        editor.commit();
			
		} catch (Exception e) {
		}
	}
	
	public void setStringValue(String key, String value) {
		
		try {
			
			SharedPreferences.Editor editor= this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
	        editor.commit();
			
		} catch (Exception e) {
		}
	}
	
	public String getStringValue(String key) {
		
		String value = null;
		
		try {
			
			// Null comes back for an absent key, which callers can tell apart from any stored
			// string.
			value =this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).getString(key, null);
			
		} catch (Exception e) {
		}
		
		return value;
	}
	
	public void setBooleanValue(String key, boolean value) {
		
		try {
			
			SharedPreferences.Editor editor= this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, value);
	        editor.commit();
			
		} catch (Exception e) {
		}
	}
	
	public boolean getBooleanValue(String key) {
		
		boolean value = false;
		
		try {
		
			// A key stored under another type makes getBoolean throw ClassCastException, which the
			// catch turns into false.
			value =this.guiContext.getSharedPreferences(C.PREFERENCES_HS, Context.MODE_PRIVATE).getBoolean(key, false);
			
		} catch (Exception e) {
		}
		
		return value;
	}
	
	public static final String DEALS_FEATURED_TIME =	"dealsfeaturedtime";
	public static final String DEALS_NEW_TIME = 		"dealsnewtime";
	public static final String DEALS_ALL_TIME = 		"dealsalltime";
	public static final String APP_CLOSING_TIME = "appclosingtime";
	
}
