/*
 * Shows a fixed forum URL in an embedded WebView with a toolbar for back, forward, refresh, stop
 * and a progress bar. A main-thread Handler turns message codes into progress-bar and button
 * updates. showProgress starts a background thread that reads the WebView's progress through that
 * handler until it reaches 100, and then swaps stop back to refresh. The volatile mProgressThread
 * marks the single live poller: any thread that finds itself replaced stops.
 * setupListenersAndLoaders must run before showProgress, because it looks up the progress bar and
 * the buttons.
 */
package com.cyralio.hystersisters;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class CommunityFragment extends Fragment {
	
	private WebView mWebView;
	private static final String LOG_TAG = "WebView";
	
	private int RESET_COUPON_CODE = 102;
	private int SHOW_PROGRESS_BAR = 101;
	private int HIDE_PROGRESS_BAR = 100;
	private int CHECK_BACK_AND_FORWARD = 103;
	
	private ImageView mBack = null;
	private ImageView mForward = null;
	private ImageView mRefresh = null;
	private ImageView mStop = null;
	private RelativeLayout mToolbarLayout = null;
	private ProgressBar mProgressBar = null;
	
	/**
	 * Written on the main thread by the posted reader and read by the polling thread, which is why
	 * it is volatile.
	 */
	private volatile int mProgressStatus = 0;
	/**
	 * Identity of the live poller; setting it to null or starting a new poller ends the old one at
	 * its next loop check.
	 */
	private volatile Thread mProgressThread = null;
	private boolean isCouponsWebView = false;
	
	/**
	 * Created without a Looper, so it runs on the thread that built the fragment, the main thread;
	 * every view change from the poller goes through it.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == SHOW_PROGRESS_BAR) {
				mProgressBar.setVisibility(View.VISIBLE);
				
			}
			else if(msg.what == HIDE_PROGRESS_BAR) { 
				mProgressBar.setVisibility(View.INVISIBLE); 
				
			}
			else if(msg.what == CHECK_BACK_AND_FORWARD)	checkBackAndForwardButton();
			
			super.handleMessage(msg);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflate the layout for this fragment
	        View view = inflater.inflate(R.layout.fragment_community, container, false);
	        return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String url = "http://www.community-forum.example/vb2/";

		mWebView = (WebView) getView().findViewById(R.id.webview_holder);
		
		mToolbarLayout = (RelativeLayout)getView().findViewById(R.id.coupons_bar);
		mToolbarLayout.setVisibility(View.VISIBLE);

		WebSettings webSettings = mWebView.getSettings();
		// Passwords and form data are not stored, JavaScript runs, and pinch zoom is allowed.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		
		mWebView.loadUrl(url);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(isCouponsWebView) showProgress();
				view.loadUrl(url);
				return true;
			}
		});
		setupListenersAndLoaders(null);
	}

	public void reload() {
		mWebView.reload();
	}

	public void setupListenersAndLoaders(String couponCode){


		mRefresh = (ImageView) mToolbarLayout.findViewById(R.id.webview_refresh);
		mStop = (ImageView) mToolbarLayout.findViewById(R.id.webview_stop);
		mBack = (ImageView) mToolbarLayout.findViewById(R.id.webview_back);
		mForward = (ImageView) mToolbarLayout.findViewById(R.id.webview_forward);
		mProgressBar = (ProgressBar)mToolbarLayout.findViewById(R.id.webview_progress_bar);
		
		mRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Swaps refresh for stop while the page loads; the poller swaps them back once
				// progress reaches 100.
				mRefresh.setVisibility(View.GONE);
				mStop.setVisibility(View.VISIBLE);
				mWebView.freeMemory();
				
				showProgress();

				reload();
			}
		});
		
		mStop.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				mStop.setVisibility(View.GONE);
				mRefresh.setVisibility(View.VISIBLE);
				
				// Clearing the thread makes the poller leave its loop and skip its finishing step,
				// so the bar is hidden here directly.
				mWebView.stopLoading();
				mProgressThread = null;
				mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});

		mForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goForward();
			}
		});
		
		checkBackAndForwardButton();
	}

	/**
	 * Only the icons change; the buttons stay clickable, and goBack and goForward check history
	 * themselves.
	 */
	public void checkBackAndForwardButton(){
		if(mWebView.canGoBack())
			mBack.setImageResource(R.drawable.webview_toolbar_btn_back);
		else
			mBack.setImageResource(R.drawable.webview_toolbar_btn_back_disabled);

		if(mWebView.canGoForward())
			mForward.setImageResource(R.drawable.webview_toolbar_btn_forward);
		else
			mForward.setImageResource(R.drawable.webview_toolbar_btn_forward_disabled);
	}

	/**
	 * Polls getProgress from a background thread until it reaches 100, then restores the refresh
	 * button and updates back and forward. The wait is 300 ms before polling starts. Stop, a newer
	 * refresh or the view's end ends the polling.
	 */
	public void showProgress(){
		// Resetting to 0 stops a new poll from ending at once on a 100 left over from the last
		// load.
		mProgressStatus = 0;

		// Start lengthy operation in a background thread
		mProgressThread = new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(SHOW_PROGRESS_BAR);


				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The WebView is read on its own thread, through the handler, every 100 ms.
				while(mProgressStatus < 100 && mProgressThread == Thread.currentThread()){
					// Update the progress bar
					mHandler.post(new Runnable() {
						public void run() {
							mProgressStatus = mWebView.getProgress();
							mProgressBar.setProgress(mProgressStatus);

						}
					});
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A replaced poller returns here so that it does not flip the stop and refresh
				// buttons after a newer poller has taken over.
				if(mProgressThread != Thread.currentThread()) return;

				mHandler.post(new Runnable() {
					public void run() {
						mStop.setVisibility(View.GONE);
						mRefresh.setVisibility(View.VISIBLE);
					}
				});

				mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
				mHandler.sendEmptyMessage(CHECK_BACK_AND_FORWARD);
			} 
		});
		mProgressThread.start();
		
		checkBackAndForwardButton();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mProgressThread = null;
	}
	
	/**
	 * Hides the bar only; a running poller keeps going.
	 */
	public void stopProgress(){
		mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
	}

	public void goBack(){
		if(mWebView.canGoBack()) {
			mWebView.goBack();
			checkBackAndForwardButton();
		}
	}

	public void goForward(){
		if(mWebView.canGoForward()) {
			mWebView.goForward();
			checkBackAndForwardButton();
		}
	}

	final class DemoJavaScriptInterface {

		@SuppressWarnings("unused")
		public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			Log.d(LOG_TAG, message);
			result.confirm();
			return true;
		}
	}

}
