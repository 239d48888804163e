/*
 * Base for background HTTP jobs: a subclass's run supplies a path, and executeRequestForUrl picks
 * getMethod, postMethod or putMethod from the method code. Each of those joins the path to
 * API_BASE_URL and returns the response body as a string. Failures are not thrown; they are stored
 * in errorMessage for the caller to read after the call returns. POST bodies come from
 * postParamsString and PUT bodies from params, and both requests route cookies through the
 * CookieStoreManager store. The method code must be set with setWebTaskMethod before
 * executeRequestForUrl runs, and completion is reported to a weakly held IWebTaskDelegate.
 */
package com.cyralio.hystersisters.webtasks.plumbing;

import com.cyralio.hystersisters.constants.CookieStoreManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public abstract class WebTask implements Runnable {

    protected static final String DEBUG_TAG = "WebTask";    
    /**
     * Fixed at false, so the static block takes the system-property branch and the connection
     * setup in executeRequestForUrl does not run.
     */
    private static boolean DEV_MODE=false;
    /**
     * Static, so it is shared by every task; it is created lazily in executeRequestForUrl, and
     * only while DEV_MODE is true.
     */
    private static ClientConnectionManager mClientConnectionManager=null;
    private static HttpParams mHttpParams = null;
    protected static final String API_BASE_URL_DEVELOPMENT="http://api.example/";
    protected static final String API_BASE_URL_PRODUCTION="http://api.example/";
	/**
	 * Assigned exactly once in the static block below; every request URL begins with it.
	 */
	protected static final String API_BASE_URL;
	/**
	 * Holds one of the METHOD_ codes; it stays 0 until set, and executeRequestForUrl treats 0 as
	 * an unknown method.
	 */
	private int WebTaskMethod=0;

	
	/**
	 * Runs once at class load, before any task can build a URL, which lets API_BASE_URL stay
	 * final.
	 */
	static
	{
		if(DEV_MODE)
			{
				API_BASE_URL=API_BASE_URL_DEVELOPMENT;
			}
		else
			{
				// The system property hs.api.base.url points the app at another server.
				API_BASE_URL=System.getProperty("hs.api.base.url", API_BASE_URL_PRODUCTION);
			}
	}

    public int getWebTaskMethod() {
		return WebTaskMethod;
	}

	public void setWebTaskMethod(int webTaskMethod) {
		WebTaskMethod = webTaskMethod;
	}
	

	
	/**
	 * Form fields for PUT only; putMethod encodes them as a UTF-8 URL-encoded body, while GET and
	 * POST ignore them.
	 */
	List<NameValuePair>  	params;
	
	/**
	 * postMethod and putMethod replace this store and the context below with the
	 * CookieStoreManager store each time they run.
	 */
	CookieStore cookieStore = new BasicCookieStore();
	HttpContext localContext = new BasicHttpContext();
    
    

	
    /**
     * JSON text sent as the POST body; it defaults to empty, so a task whose body was never set
     * sends a zero-length body.
     */
    protected String postParamsString="";
    

    /**
     * Each failing step writes its message here instead of throwing; callers check it after the
     * request methods return.
     */
    public String errorMessage = null;
    
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	
	/**
	 * Codes for setWebTaskMethod; DELETE is accepted by executeRequestForUrl but sends no request.
	 */
	public final static int METHOD_GET=1;
	public final static int METHOD_POST=2;
	public final static int METHOD_PUT=3;
	public final static int METHOD_DELETE=4;
    
    
    public IWebTaskDelegate getDelegate() {
        // Returns null both when no delegate was set and when the weakly held one has been
        // garbage-collected.
        return (delegate == null ? null : delegate.get());
    }

    public void setDelegate(IWebTaskDelegate delegate) {
        // A weak reference does not keep the delegate alive, so the caller must hold its own
        // strong reference for the delegate to be notified.
        this.delegate = new WeakReference<IWebTaskDelegate>(delegate);
    }

    public WeakReference<IWebTaskDelegate> delegate = null;
    /**
     * Subclasses supply the task's work here; executeRequestForUrl is the helper that performs the
     * HTTP call.
     */
    public abstract void run();
  

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}
    
    /*
     * Executes the request for the current WebTask method and returns a
     * String representing the response body.
     */
    protected String executeRequestForUrl(String urlString) {
        String responseString;
        
        responseString=null;
        
        // Builds one static params object and one thread-safe manager, capped at 30 connections in
        // total and 30 per route, and only while either is still null.
        if(DEV_MODE)
        {
        	if(mClientConnectionManager==null || mHttpParams==null)
	        {
	            mHttpParams = new BasicHttpParams();
	            // Increase max Total connection to 30
	            ConnManagerParams.setMaxTotalConnections(mHttpParams, 30);
	            // Increase default max Total connection per host to 30
	            ConnPerRouteBean connPerRoute = new ConnPerRouteBean(30);
	            ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, connPerRoute);
	            // Disable Expect: 100-continue.
	            mHttpParams.setParameter("http.protocol.expect-continue", false);
	            SchemeRegistry schemeRegistry = new SchemeRegistry();
	            schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
	            schemeRegistry.register(new Scheme("https", new FakeSocketFactory(), 443));
	
	            mClientConnectionManager = new ThreadSafeClientConnManager(mHttpParams, schemeRegistry);    
	        }
        }
        
        // Dispatch on WebTaskMethod: 2 calls postMethod; 4 returns the literal "unhandled method"
        // without sending anything; 0 or any other value leaves the result null and records
        // "unknown method".
        if(WebTaskMethod == METHOD_GET)
        	{
        		responseString=getMethod(urlString);
        	}
        else
        if(WebTaskMethod == METHOD_POST)
        	{
        		responseString=postMethod(urlString);
        	}
        else
            if(WebTaskMethod == METHOD_PUT)
        	{
        		responseString=putMethod(urlString);
        	}
        else
            if(WebTaskMethod == METHOD_DELETE)
        	{
            	responseString="unhandled method";
        	}
        else
        {
        	errorMessage = "unknown method";
        }
        
        return responseString;
    }
    
    /**
     * Sends a GET to API_BASE_URL followed directly by urlString, with no separator added.
     * BasicResponseHandler throws on a status of 300 or more, so such a reply ends up in
     * errorMessage and the empty string set at the start is returned.
     */
    public String getMethod(String urlString)
    {

        HttpClient httpclient;
        ResponseHandler<String> handler;
        StringBuilder requestURLString;
        HttpGet request;
        String responseString="";
        
        // A fresh client per call uses its own empty cookie store, so GET requests neither send
        // nor keep CookieStoreManager cookies.
        httpclient = new DefaultHttpClient();
        handler = new BasicResponseHandler();
        requestURLString = new StringBuilder(API_BASE_URL);
        requestURLString.append(urlString);
        
        request = new HttpGet(requestURLString.toString());
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
    	try {
			// Execute the request
			responseString = httpclient.execute(request, handler);
		} catch (ClientProtocolException e) {
			errorMessage = e.getMessage();
		} catch (IOException e) {
			errorMessage = e.getMessage();
		} catch (Exception e) {
			errorMessage = e.getMessage();
		}
		
		// Runs only if no message is already recorded: a null or empty body is then reported with
		// the path, e.g. urlString "deals" gives "Request failed: deals".
		if(errorMessage==null)
			{
				if(responseString==null || responseString.equals(""))
				{
					errorMessage = "Request failed: " + urlString;
				}
				
			}
        return responseString;
    }
        

    /**
     * Sends params by PUT as a UTF-8 form body, with cookies going through the CookieStoreManager
     * store. Unlike getMethod, a status of 300 or more does not throw here.
     */
    public String putMethod(String urlString)
    {

        HttpClient httpclient;
        StringBuilder requestURLString;
        String responseString="";
        
        httpclient = new DefaultHttpClient();

        requestURLString = new StringBuilder(API_BASE_URL);
        requestURLString.append(urlString);
        
        HttpPut httpPUT = new HttpPut(requestURLString.toString());
        
        
		CookieStoreManager csm = CookieStoreManager.getInstance();
		this.cookieStore = csm.getCookieStore();

        // A new context per call binds the cookie store for this request: HttpClient sends cookies
        // from it and stores any Set-Cookie replies back into it.
        this.localContext = new BasicHttpContext();
        this.localContext.setAttribute(ClientContext.COOKIE_STORE, this.cookieStore);       
        
        try {
			// If building the entity fails, the message is recorded and the PUT is still sent
			// without a body.
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, HTTP.UTF_8);

	        httpPUT.setEntity(ent);
		} catch (UnsupportedEncodingException e2) {
			errorMessage = e2.getMessage();
		} catch (ParseException e2) {
			errorMessage = e2.getMessage();
		} catch (IOException e2) {
			errorMessage = e2.getMessage();
		}
        
        
        HttpResponse responsePOST = null;
    	try {
			// Execute the request
    		responsePOST = httpclient.execute(httpPUT, localContext);
    		// As for a GET, a status of 300 or more is an error.
    		if (responsePOST.getStatusLine().getStatusCode() >= 300)
    			errorMessage = responsePOST.getStatusLine().getReasonPhrase();
    		// For example, a 404 reply records its reason phrase in errorMessage, yet any body is
    		// still read and returned.
    		HttpEntity resEntity = responsePOST.getEntity();  
            if (resEntity != null)
            	{    
            		// EntityUtils.toString decodes with the entity's declared charset, or
            		// ISO-8859-1 when the reply declares none.
            		responseString = EntityUtils.toString(resEntity);
            	}
            // Prints the name of each cookie now held in the store to standard output; the values
            // are not printed.
            List <Cookie> cookies = cookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++)
            	{
            		System.out.println("Local cookie: " + cookies.get(i).getName());
            	}
		} catch (ClientProtocolException e) {
			errorMessage = e.getMessage();
		} catch (IOException e) {
			errorMessage = e.getMessage();
		}
		
        return responseString;
    }    

    /**
     * Follows the same flow as putMethod, but the body is postParamsString sent as UTF-8 text with
     * a JSON content type, and params are ignored.
     */
    public String postMethod(String urlString)
    {

        HttpClient httpclient;
        StringBuilder requestURLString;
        String responseString="";
        
        httpclient = new DefaultHttpClient();
        
		CookieStoreManager csm = CookieStoreManager.getInstance();
		cookieStore = csm.getCookieStore();
       localContext = new BasicHttpContext();
       localContext.setAttribute(ClientContext.COOKIE_STORE, this.cookieStore);       
        requestURLString = new StringBuilder(API_BASE_URL);
        requestURLString.append(urlString);
        
        HttpPost httpPOST = new HttpPost(requestURLString.toString());
        httpPOST.addHeader("Content-Type", "application/json; charset=UTF-8");
        StringEntity stringEntity = null;
		try {
	        // Wraps postParamsString as UTF-8 bytes, so an empty string yields a zero-length
	        // request body.
	        stringEntity = new StringEntity(postParamsString, HTTP.UTF_8);

	        httpPOST.setEntity(stringEntity);

		} catch (UnsupportedEncodingException e2) {
			errorMessage = e2.getMessage();
		} catch (ParseException e2) {
			errorMessage = e2.getMessage();
		} catch (IOException e2) {
			errorMessage = e2.getMessage();
		}
        

        
        HttpResponse responsePOST = null;
    	try {
			// Execute the request
    		responsePOST = httpclient.execute(httpPOST, this.localContext);
    		// As for a GET, a status of 300 or more is an error.
    		if (responsePOST.getStatusLine().getStatusCode() >= 300)
    			errorMessage = responsePOST.getStatusLine().getReasonPhrase();
    		HttpEntity resEntity = responsePOST.getEntity();  
            if (resEntity != null)
            	{    
            		responseString = EntityUtils.toString(resEntity);
            	}
            List <Cookie> cookies = cookieStore.getCookies();
            for (int i = 0; i < cookies.size(); i++)
            	{
            		System.out.println("Local cookie: " + cookies.get(i).getName());
            	}
            
		} catch (ClientProtocolException e) {
			errorMessage = e.getMessage();
		} catch (IOException e) {
			errorMessage = e.getMessage();
		}

        return responseString;
    }   
    
    /**
     * Must be called before postMethod runs, because the body is read when the request is built.
     */
    public void setPostParamsString( String postParamsString)
    {
    	this.postParamsString=postParamsString;
    }
    
    public String getPostParamsString( )
    {
    	return this.postParamsString;
    }
}
