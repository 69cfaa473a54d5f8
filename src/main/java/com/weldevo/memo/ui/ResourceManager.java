package com.weldevo.memo.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pl.weldevo.memo.R;

/**
 * Cached images
 */
public class ResourceManager {
	private static ResourceManager instance = new ResourceManager();
	
	// Cached images
	private Bitmap lock;
	
	private ResourceManager() {
	}
	
	public static ResourceManager instance() {
		return instance;
	}
	
	/**
	 * Initiates cached images
	 * @param res
	 */
	public void initialize(Resources res) {
		lock = BitmapFactory.decodeResource(res, R.drawable.lock);
	}
	
	/**
	 * @return Bitmap with image of lock 
	 */
	public Bitmap getLockImage() {
		return lock;
	}
}
