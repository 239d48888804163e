package com.cyralio.hystersisters.constants;

/**
 * Holds the fixed link addresses, preference file and key names, and logging switches used across
 * the app.
 */
public class C {

	// URLs
	public static final String URL_HS = "http://www.community.example/";
	public static final String URL_STORE = "http://www.community.example/store";
	public static final String URL_BLOG = "http://www.community.example/blog";
	public static final String URL_HS_COMMUNITY = "http://www.community.example/vb2/";
	public static final String URL_VIDEOS = "http://www.community.example/vb2/vbtube.php";
	public static final String URL_ARTICLES = "http://www.community.example/vb2/view.php?pg=m_articles";
	public static final String URL_DOC_LIST = "http://www.community.example/vb2/doc_list.php";
	public static final String URL_JOIN_COMMUNITY = "http://www.community.example/vb2/register.php";
	
	/**
	 * Preference key names; a changed string no longer finds values already stored under the old
	 * key.
	 */
	public static final String PREFERENCE_DATE = "date";
	public static final String HS_DATE = "hs_date";
		
	// shared preference 
	public static final String  PREFERENCES_HS= "hs";
	public static final String  PREFERENCES_EMAIL= "email";
	public static final String  PREFERENCES_EMAIL_ALERTS= "email_alerts";
	public static final String  PREFERENCES_IN_APP_ALERTS= "in_app_alerts";
	
	public static final int ALPHA_FOR_DISABLED = 66;
	
	/** Log verbose messages only if this flag is true **/
	public static final boolean LOGV = false;
	
	/** Log warning messages only if this flag is true **/
	public static final boolean LOGW = false;	

	/** Log error messages only if this flag is true **/
	public static final boolean LOGE = false;

	
}
