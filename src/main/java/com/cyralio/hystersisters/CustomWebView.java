/*
 * Activity that shows a URL passed in the intent extras in an HTML5WebView, optionally with a
 * home-as-up button. Link taps load in place, except URLs containing "android_asset/webkit", which
 * are dropped. The first loaded resource whose URL contains "oadest" is reloaded as the page, once
 * only. The back key first closes the WebView's custom view. MyChromeClient shows video in a
 * full-screen container and returns to the content layout when playback ends or fails.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.cyralio.hystersisters.helper.HTML5WebView;

public class CustomWebView extends Activity {

	private static final String LOG_TAG = "WebView";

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
	boolean firstReferal = false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setBackgroundDrawable(new ColorDrawable(0xffa694b5));
		
		final Bundle bundle = getIntent().getExtras();
        // Extras are read as Serializable and cast to String; the home flag uses the key
        // "diplayHome".
        url = (String) bundle.getSerializable("url");
        category = (String) bundle.getSerializable("category");
        title = (String) bundle.getSerializable("title");
        String displayHome = (String) bundle.getSerializable("diplayHome");
        
    	// The match ignores case, so "TRUE" also enables home-as-up; null or any other value hides
    	// the home icon.
    	if (displayHome != null && displayHome.length() > 0 && displayHome.equalsIgnoreCase("true")) {
        	ab.setHomeButtonEnabled(true);
        	ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        } else { ab.setDisplayShowHomeEnabled(false); }
        // Both strings must be longer than two characters: "abc" with "xyz" uses the
        // three-argument constructor, but "ab" falls back to the plain one.
        if (category != null && title != null && category.length() > 2 && title.length() > 2) {
        	mWebView = new HTML5WebView(this,category,title);
        } else mWebView = new HTML5WebView(this);
		
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("CustomWebView",url);
				// True is always returned, so a URL containing "android_asset/webkit" is not
				// loaded at all, while any other URL is loaded in this view.
				if (!url.contains("android_asset/webkit")) view.loadUrl(url);
				return true;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
			Log.i("CustomWebView",url);
			// follow the first redirect-style resource only once
			if (url.contains("oadest") && !firstReferal) {
				firstReferal = true;
				view.loadUrl(Uri.parse(url).toString());
				Log.i("RESLOAD", Uri.parse(url).toString());
				}
			}
		});
		
		// Uses the layout that HTML5WebView builds around the web view, not the bare view.
		setContentView(mWebView.getLayout());
		setProgressBarIndeterminateVisibility(true);
		setProgressBarVisibility(true);
		
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
	    super.onConfigurationChanged( newConfig );
	}
	
	public void reload() {
		mWebView.reload();
	}
	
    /**
     * Home finishes the activity; true is returned for every item, so no other handler sees the
     * event.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        int itemId = item.getItemId();

        switch (itemId) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back-forward state in the outgoing bundle.
        mWebView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a custom view is showing, Back closes it and consumes the key; otherwise the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.inCustomView()) {
        	mWebView.hideCustomView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * Shared between onShowCustomView and onHideCustomView, so that the view hidden for video can
	 * be restored later.
	 */
	private LinearLayout mContentView;
    private FrameLayout mCustomViewContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private VideoView mVideoView;
	
	private class MyChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener 
	{ 
		FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER); 
		
		
		@Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            Log.d(LOG_TAG, message);
            result.confirm();
            return true;
        }
        
		/**
		 * Acts only when the view is a FrameLayout whose focused child is a VideoView. It hides
		 * the content layout, makes the container the content view, listens for completion and
		 * errors, and starts playback.
		 */
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) 
		{ 
			if (view instanceof FrameLayout) 
			{ 
				mCustomViewContainer = (FrameLayout) view;
				mCustomViewCallback = callback;
				mContentView = (LinearLayout) findViewById(R.id.custom_webview_layout);
				
				if (mCustomViewContainer.getFocusedChild() instanceof VideoView) {
					mVideoView = (VideoView) mCustomViewContainer.getFocusedChild(); 
					mContentView.setVisibility(View.GONE);
					mCustomViewContainer.setVisibility(View.VISIBLE);
					setContentView(mCustomViewContainer);
					
					mVideoView.setOnCompletionListener(this); 
					mVideoView.setOnErrorListener(this); 
					mVideoView.start();
					
				} 
			} 
		}
		
		/**
		 * Returns early when no video is showing. Otherwise it removes the video, hides the
		 * container, tells the WebView through the saved callback, and shows the content again.
		 */
		public void onHideCustomView() 
		{ 
			if (mVideoView == null) return; 
			
			mVideoView.setVisibility(View.GONE); 
			mCustomViewContainer.removeView(mVideoView); 
			mVideoView = null; 
			mCustomViewContainer.setVisibility(View.GONE); 
			mCustomViewCallback.onCustomViewHidden(); 
			mContentView.setVisibility(View.VISIBLE); 
			
		}
		
		public void onCompletion(MediaPlayer mp) 
		{ 
			mp.stop();
			mCustomViewContainer.setVisibility(View.GONE);
			this.onHideCustomView();
			setContentView(mContentView);
			
		} 
		
		/**
		 * Returning true marks the error as handled, so MediaPlayer does not also call
		 * onCompletion.
		 */
		public boolean onError(MediaPlayer player, int arg1, int arg2) 
		{ 
			setContentView(mContentView);
			return true; 
			
		} 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_view, menu);
		
		
		return true;
	}

}
