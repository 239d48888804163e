/*
 * Holds one process-wide instance that builds a single ImageDownloader, inside its private
 * constructor, from the Context held by ClientConfigMgr, and hands it out through
 * getImageDownloader. The Context is read only once, when the instance is first created, so a
 * context set later on ClientConfigMgr does not reach this downloader.
 */
package com.cyralio.hystersisters.helper;

public class ImageDownloaderCache {

	private static ImageDownloaderCache sharedImageDownloaderCache = null;
	
	private ImageDownloader mImageDownloader = null;
	
	
	
	// Getters & Setters	
	//-----------------------------------------------------------------------------------------------------------//
	public static synchronized ImageDownloaderCache getSharedImageDownloaderCache() 
	{
        if(sharedImageDownloaderCache == null)
        {
        	sharedImageDownloaderCache= new ImageDownloaderCache();
        }
        
        return sharedImageDownloaderCache;
    }
	
	/* DO NOT instantiate me */
	private ImageDownloaderCache(){
		
		if (mImageDownloader == null) {
			mImageDownloader = new ImageDownloader(ClientConfigMgr.getSharedClientConfigMgr().getGuiContext());
		}
		
	};

	
	public ImageDownloader getImageDownloader() {
		
		return mImageDownloader;
				
		
	}

}
