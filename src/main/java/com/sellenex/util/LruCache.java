/*
 * Shares one in-memory bitmap cache, keyed by string and sized to a fifth of the maximum heap,
 * with each entry weighed by its byte count.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.Bitmap;

public class LruCache {
	private static LruCache mLruCache;
	private android.util.LruCache<String, Bitmap> bitmapLruCache;

	public static LruCache getLruCache() {
		Context context = AppcationUtils.getInstance().getContext();
		synchronized (context) {
			if (mLruCache == null) {
				mLruCache = new LruCache();
			}
		}
		return mLruCache;
	}
	
	private LruCache() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// With a 256 MB heap limit the budget is about 51 MB. android.util.LruCache evicts the
		// least recently used entries beyond that.
		int cacheSize = maxMemory / 5;
		bitmapLruCache = new android.util.LruCache<String, Bitmap>(cacheSize){
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void addBitmapToCache(String key, Bitmap value){
		// An existing entry is kept rather than replaced.
		if (getBitmapFromCache(key) == null){
			bitmapLruCache.put(key, value);
		}
	}
	
	public Bitmap getBitmapFromCache(String key){
		return bitmapLruCache.get(key);
	}
}
