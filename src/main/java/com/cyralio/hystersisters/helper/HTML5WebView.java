package com.cyralio.hystersisters.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralio.hystersisters.R;

/**
 * WebView that builds its own screen: an optional category and title above the page, and a
 * holder in which a full-screen custom view, such as HTML5 video, replaces the page until hidden.
 */
public class HTML5WebView extends WebView {

	private LinearLayout mLayout;
	private FrameLayout mCustomViewContainer;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	public HTML5WebView(Context context) {
		this(context, null, null);
	}

	/**
	 * A null category or title hides the header.
	 */
	public HTML5WebView(Context context, String category, String title) {
		super(context);
		// Inflated with no parent: callers must place getLayout() on screen, not the WebView
		// itself.
		mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.html5_webview, null);
		mCustomViewContainer = (FrameLayout) mLayout.findViewById(R.id.fullscreen_custom_content);

		TextView mCategory = (TextView) mLayout.findViewById(R.id.category);
		TextView mTitle = (TextView) mLayout.findViewById(R.id.title);
		if (category != null && title != null) {
			mCategory.setText(category);
			mTitle.setText(title);
		} else {
			mCategory.setVisibility(View.GONE);
			mTitle.setVisibility(View.GONE);
		}

		// Gives the WebView an id so it can be found in the layout by webview_holder.
		setId(R.id.webview_holder);
		// Height 0 with weight 1 makes the page fill what the header leaves.
		mLayout.addView(this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		setWebChromeClient(new MyWebChromeClient());
	}

	public LinearLayout getLayout() {
		return mLayout;
	}

	/**
	 * True while a custom view covers the page.
	 */
	public boolean inCustomView() {
		return mCustomView != null;
	}

	public void hideCustomView() {
		// With nothing shown this does nothing, so a repeated hide is harmless.
		if (mCustomView == null)
			return;

		mCustomViewContainer.removeView(mCustomView);
		mCustomViewContainer.setVisibility(View.GONE);
		// Cleared before the callback, so inCustomView is already false when the page is told.
		mCustomView = null;
		mCustomViewCallback.onCustomViewHidden();
		setVisibility(View.VISIBLE);
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one custom view at a time; a second one is refused at once.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			mCustomView = view;
			mCustomViewCallback = callback;
			// The page is hidden while the custom view shows; hideCustomView makes it visible
			// again.
			setVisibility(View.GONE);
			mCustomViewContainer.addView(view);
			mCustomViewContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			hideCustomView();
		}
	}
}
