/*
 * Shows a page from the intent extras in an HTML5WebView that is built in code, with its layout
 * used as the whole screen. Link taps load in the same view, except URLs containing
 * "android_asset/webkit", which are dropped. The web view's state is written out on save, and
 * loading stops when the activity stops. The inner chrome client logs JavaScript alerts and plays
 * a focused VideoView full screen, restoring the content view when the video ends or fails.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.cyralio.hystersisters.helper.HTML5WebView;

public class CustomWebViewUnused extends Activity {
	
	private static final String LOG_TAG = "WebView";
	private LinearLayout mContentView;
	private FrameLayout mCustomViewContainer;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;		
	private VideoView mVideoView;
	
	HTML5WebView mWebView;
	
    private int RESET_COUPON_CODE = 102;
	private int SHOW_PROGRESS_BAR = 101;
	private int HIDE_PROGRESS_BAR = 100;
	private int CHECK_BACK_AND_FORWARD = 103;
	
	private int mProgressStatus = 0;
	
	private boolean isCouponsWebView = false;
	String title = null;
	String category = null;
	String url = null;
	
	@Override
	public void onCreate(Bundle icicle) {		
		
		super.onCreate(icicle);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		// ARGB colour with full alpha.
		ab.setBackgroundDrawable(new ColorDrawable(0xffa694b5));	
		
		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry extras, with String values under "url", "category" and
		// "title".
		url = (String) bundle.getSerializable("url");
		category = (String) bundle.getSerializable("category");
		title = (String) bundle.getSerializable("title");
		
		mWebView = new HTML5WebView(this);
		
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("CustomWebView", url);
				// Returning true without loading a matching URL means a tap on it does nothing.
				if(!url.contains("android_asset/webkit")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		
		setContentView(mWebView.getLayout());
		
	}

	public void reload() {
		mWebView.reload();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the web view's state into the same outgoing bundle.
		mWebView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		mWebView.stopLoading();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a custom view is showing, Back closes it instead of leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.inCustomView()) {
			mWebView.hideCustomView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_view, menu);
		return true;
	}
	
	/**
	 * Handles full-screen video by swapping the activity's content between the video container and
	 * mContentView. It is also the video's completion and error listener.
	 */
	private class MyChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
		
	    FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
	            new FrameLayout.LayoutParams(
	                    ViewGroup.LayoutParams.WRAP_CONTENT,
	                    ViewGroup.LayoutParams.WRAP_CONTENT,
	                    Gravity.CENTER);

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Alerts are logged and confirmed at once, so no dialog appears and the page's script
			// carries on.
			Log.d(LOG_TAG, message);
			result.confirm();
			return true;
		}			
		
	    @Override
	    public void onShowCustomView(View view, CustomViewCallback callback) {
	    	// Only a FrameLayout whose focused child is a VideoView is played. Any other view
	    	// keeps its callback stored but is not shown.
	    	if ( view instanceof FrameLayout ){
	    		mCustomViewContainer = (FrameLayout) view;
	    		mCustomViewCallback = callback;
	    		mContentView = (LinearLayout) findViewById(R.id.custom_webview_layout);

	    		if (mCustomViewContainer.getFocusedChild() instanceof VideoView)  {
	    			mVideoView = (VideoView) mCustomViewContainer.getFocusedChild();
	    			mContentView.setVisibility(View.GONE);
	    			mCustomViewContainer.setVisibility(View.VISIBLE);
	    			// The video container replaces the whole content until onCompletion or onError
	    			// sets mContentView back.
	    			setContentView(mCustomViewContainer);
	    			mVideoView.setOnCompletionListener(this);
	    			mVideoView.setOnErrorListener(this);
	    			mVideoView.start();
	    		}
	    	}
	    	
		}

	    @Override
	    public void onHideCustomView() {

	    	// Returns at once when no video is playing, so a second call does nothing.
	    	if (mVideoView == null) {
	    		return;
	    	}

	    	// Hide the custom view.
	    	mVideoView.setVisibility(View.GONE);

	    	// Remove the custom view from its container.
	    	mCustomViewContainer.removeView(mVideoView);
	    	mVideoView = null;
	    	mCustomViewContainer.setVisibility(View.GONE);
	    	// Tells the WebView that its custom view has closed.
	    	mCustomViewCallback.onCustomViewHidden();

	    	// Show the content view.
	    	mContentView.setVisibility(View.VISIBLE);
	    }

	    @Override
		public void onCompletion(MediaPlayer mp) {
			mp.stop();
			mCustomViewContainer.setVisibility(View.GONE);
			onHideCustomView();
			setContentView(mContentView);		
		}

		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			setContentView(mContentView);
			// Returning true marks the error as handled, so MediaPlayer does not then call
			// onCompletion.
			return true;
		}
	}
	
}
