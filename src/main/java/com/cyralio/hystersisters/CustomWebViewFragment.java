/*
 * Shows a web page in a WebView, with an optional header row for a category and title and a
 * toolbar of back, forward, refresh and stop buttons over a progress bar. onCreateView inflates
 * the layout, then onActivityCreated reads the page from the arguments, fills the header, loads
 * the page and finally calls setupListenersAndLoaders to wire the toolbar. Page-load progress is
 * polled by a background thread from showProgress, which never touches views itself: every view
 * change goes through mHandler. mProgressThread works as a shared token, and replacing it or
 * setting it to null ends the running poll loop.
 */
package com.cyralio.hystersisters;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralio.hystersisters.helper.Alerts;
import com.cyralio.hystersisters.helper.DataSource;

public class CustomWebViewFragment extends Fragment {
	
	private static final String LOG_TAG = "WebViewFragment";

	
	WebView mWebView;
	
    /**
     * The four message codes are distinct values, so handleMessage can tell them apart by
     * msg.what.
     */
    private int RESET_COUPON_CODE = 102;
	private int SHOW_PROGRESS_BAR = 101;
	private int HIDE_PROGRESS_BAR = 100;
	private int CHECK_BACK_AND_FORWARD = 103;
	
	/**
	 * Written by runnables posted to mHandler and read by the poll thread's loop condition, hence
	 * volatile.
	 */
	private volatile int mProgressStatus = 0;
	/**
	 * The poll loop runs only while this field holds that loop's own thread, so the stop button,
	 * onDestroyView and a later showProgress each end it by overwriting it.
	 */
	private volatile Thread mProgressThread = null;
	
	private boolean isCouponsWebView = false;
	
	private ImageView mBack = null;
	private ImageView mForward = null;
	private ImageView mRefresh = null;
	private ImageView mStop = null;
	
	private ProgressBar mProgressBar = null;
	
	String url,category,title;
	TextView mCategory,mTitle;
	ImageView mAddToDoItem;
	
	RelativeLayout mCheckpointLayout;
	RelativeLayout mToolbarLayout;
	
	/**
	 * A Handler built with no Looper uses the Looper of the thread that constructs the fragment,
	 * so these view changes run there rather than on the poll thread.
	 */
	private final Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
	    	if ( msg.what == SHOW_PROGRESS_BAR ){
	    		mProgressBar.setVisibility(View.VISIBLE);
	    	} else if ( msg.what == HIDE_PROGRESS_BAR ){
				mProgressBar.setVisibility(View.INVISIBLE);
	    	} else if ( msg.what == CHECK_BACK_AND_FORWARD ){
	    		checkBackAndForwardButton();
	    	}
	        super.handleMessage(msg);
	    }
	};
	
	
	/**
	 * The page is kept in the fragment's arguments too, so a fragment that the system recreates
	 * through the empty constructor has it.
	 */
	public CustomWebViewFragment(String url,String category,String title) {
		// These fields are overwritten from the arguments in onActivityCreated, so the Bundle is
		// what the rest of the code reads.
		this.url = url;
		this.category = category;
		this.title = title;
		Bundle args = new Bundle();
		args.putStringArray("page", new String[] { url, category, title });
		setArguments(args);
	}
	
	public CustomWebViewFragment() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		// Requires the "page" array from the three-argument constructor, holding url, category and
		// title in that order.
		String[] page = getArguments().getStringArray("page");
		url = page[0];
		category = page[1];
		title = page[2];
		
		mCheckpointLayout = (RelativeLayout) getView().findViewById(R.id.checkpoint_item_layout);
		
		// Both strings must be non-null and longer than 2 characters. For example, category "To
		// Do" (5) with title "Ab" (2) hides the header.
		if ( ( category != null && title != null ) && 
				( category.length() > 2 && title.length() > 2 ) ){
			mCategory = (TextView) getView().findViewById(R.id.category);
			mTitle = (TextView) getView().findViewById(R.id.title);
			mAddToDoItem = (ImageView) getView().findViewById(R.id.add_to_todo);
			
			mCategory.setText(category);
			mTitle.setText(title);
			
			// The comparison ignores case, so "to do" also shows the add button.
			if ( category.equalsIgnoreCase("To Do")){
				mAddToDoItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DataSource mDataSource = new DataSource(getActivity());	
						mDataSource.InsertToDoItem(0, title, category, 0);
						Alerts.showAlert("Success", "Successfully added to To Do list", getActivity());
					}
				});
			} else {
				mAddToDoItem.setVisibility(View.GONE);
			}
			
			mCheckpointLayout.setVisibility(View.VISIBLE);
		} else {
			mCheckpointLayout.setVisibility(View.GONE);
		}
		
		mWebView = (WebView) getView().findViewById(R.id.webview_holder);
		mToolbarLayout = (RelativeLayout) getView().findViewById(R.id.coupons_bar);
		// The toolbar is always made visible here; its buttons are set up at the end.
		mToolbarLayout.setVisibility(View.VISIBLE);
		
		WebSettings webSettings = mWebView.getSettings();
		
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSupportZoom(true);
		
		mWebView.loadUrl(url);		
		mWebView.setWebViewClient(new WebViewClient() {
			
			// Loading the URL here and returning true keeps tapped links inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ( isCouponsWebView ){
					showProgress();
				}
				view.loadUrl(url);
				return true;
			}

		});	
		setupListenersAndLoaders(null);
		
	}
	
	public void reload() {
		mWebView.reload();
	}
	
	/**
	 * Called at the end of onActivityCreated, since it reads mToolbarLayout and mWebView; the
	 * couponCode argument is not used.
	 */
	public void setupListenersAndLoaders(String couponCode) {

		// The buttons and progress bar are looked up inside mToolbarLayout, so they must be
		// children of coupons_bar.
		mRefresh = (ImageView) mToolbarLayout.findViewById(R.id.webview_refresh);
		mStop = (ImageView) mToolbarLayout.findViewById(R.id.webview_stop);
		mBack = (ImageView) mToolbarLayout.findViewById(R.id.webview_back);
		mForward = (ImageView) mToolbarLayout.findViewById(R.id.webview_forward);
		
		mProgressBar = (ProgressBar) mToolbarLayout.findViewById(R.id.webview_progress_bar);
		
		// Swaps to the stop icon and starts polling before the reload. The poll thread swaps the
		// icons back once progress reaches 100.
		mRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mRefresh.setVisibility(View.GONE);
				mStop.setVisibility(View.VISIBLE);
				mWebView.freeMemory();
				showProgress();
				reload();
			}
		});
		
		mStop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mStop.setVisibility(View.GONE);
				mRefresh.setVisibility(View.VISIBLE);
				mWebView.stopLoading();
				// Clearing the token ends the poll loop. The thread then returns early without
				// hiding the bar, which is why the hide message is sent here.
				mProgressThread = null;
				mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);						
			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		mForward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goForward();
			}
		});						
		
		checkBackAndForwardButton();		
	}	
	
	/**
	 * Only the icons change. goBack and goForward check the history again themselves, so a tap on
	 * a greyed button does nothing.
	 */
	public void checkBackAndForwardButton(){
		
		if ( mWebView.canGoBack() ) {
			mBack.setImageResource(R.drawable.webview_toolbar_btn_back);
		} else {
			mBack.setImageResource(R.drawable.webview_toolbar_btn_back_disabled);
		}
		
		if ( mWebView.canGoForward() ){
			mForward.setImageResource(R.drawable.webview_toolbar_btn_forward);
		} else {
			mForward.setImageResource(R.drawable.webview_toolbar_btn_forward_disabled);
		}				
	}
	
	// Show Page Load Progress
	public void showProgress(){
		// Each call starts a new polling thread, which ends the one before.
		mProgressStatus = 0;
		// Status is reset to 0 first, so the loop runs even if an earlier load had reached 100.
		mProgressThread = new Thread(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(SHOW_PROGRESS_BAR); 
				try {
					// The first read of progress comes 300 ms after the bar is shown. If the
					// WebView still reports 100 at that point, the loop ends after one round.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Reads the WebView on its own thread, through the handler, every 100 ms until
				// progress reaches 100, stop is tapped or the view ends.
				while (mProgressStatus < 100 && mProgressThread == Thread.currentThread()) {
					// Each round posts a read rather than waiting for it, so the loop may take one
					// more 100 ms round after progress reaches 100.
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
				// A thread replaced by a newer one returns without hiding the bar that the newer
				// thread is showing.
				if (mProgressThread != Thread.currentThread()) {
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						mStop.setVisibility(View.GONE);
						mRefresh.setVisibility(View.VISIBLE);								
					}
				});
				// These two messages are handled in the order they are sent: the bar is hidden,
				// then the buttons are checked.
				mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
				mHandler.sendEmptyMessage(CHECK_BACK_AND_FORWARD);
			}
			
		});
		mProgressThread.start();
		
		checkBackAndForwardButton();
	}
	
	/**
	 * Only hides the bar; the poll thread keeps running.
	 */
	public void stopProgress(){
		mHandler.sendEmptyMessage(HIDE_PROGRESS_BAR);
	}
	
	public void goBack(){
		if ( mWebView.canGoBack() ) {
			mWebView.goBack();
			checkBackAndForwardButton();
		}		
	}
	
	public void goForward(){
		if ( mWebView.canGoForward() ){
			mWebView.goForward();
			checkBackAndForwardButton();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.web_view, container, false);
		return view;
	}	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The poll loop sees the cleared token at its next check, within about 100 ms, and exits.
		mProgressThread = null;
	}
}
