package com.cyralio.hystersisters.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Fetches images off the main thread and keeps each fetched image in memory by its url. The url
 * is the view's tag, so a view given another url meanwhile is left alone.
 */
public class ImageDownloader {

	private Context mContext;
	/**
	 * Every fetched bitmap stays until this downloader is dropped; nothing is evicted.
	 */
	private final HashMap<String, Bitmap> mCache = new HashMap<String, Bitmap>();

	public ImageDownloader(Context context) {
		this.mContext = context;
	}

	public void download(final String url, final ImageView view) {
		// The tag is set before any return, so a pending fetch for an earlier url no longer
		// matches this view.
		view.setTag(url);
		Bitmap cached;
		// Locked because download threads write to the map.
		synchronized (mCache) {
			cached = mCache.get(url);
		}
		if (cached != null) {
			show(cached, view);
			return;
		}

		// One thread per cache miss; two requests for the same url before the first finishes fetch
		// it twice.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On a failed or undecodable fetch the view keeps its current image and nothing is
				// cached, so the next call tries again.
				if (bitmap == null)
					return;

				synchronized (mCache) {
					mCache.put(url, bitmap);
				}
				final Bitmap fetched = bitmap;
				// Posted so the view is only touched on its UI thread.
				view.post(new Runnable() {
					public void run() {
						// Skipped when the view has been given another url meanwhile.
						if (url.equals(view.getTag())) {
							show(fetched, view);
						}
					}
				});
			}
		}.start();
	}

	private void show(Bitmap bitmap, ImageView view) {
		view.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
	}
}
