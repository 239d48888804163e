package com.cyralio.hystersisters.constants;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

/**
 * Holds the one cookie store shared by every request, so cookies set by the API persist.
 */
public class CookieStoreManager {

	private static CookieStoreManager sharedCookieStoreManager = null;

	/**
	 * One store per process; cookies stay until someone clears this store.
	 */
	private CookieStore mCookieStore = new BasicCookieStore();

	/**
	 * Synchronized so two threads calling at once cannot create two stores.
	 */
	public static synchronized CookieStoreManager getInstance() {
		if (sharedCookieStoreManager == null) {
			sharedCookieStoreManager = new CookieStoreManager();
		}
		return sharedCookieStoreManager;
	}

	/* DO NOT instantiate me */
	private CookieStoreManager() {}

	public CookieStore getCookieStore() {
		return mCookieStore;
	}
}
