/*
 * Singleton image loader whose display call hands the URL, view and Context straight to
 * LoadPicture.GlideCache. It also carries a download helper and an AsyncTask: getBitmapForUrl
 * decodes a bitmap over HTTP, and the task stores it in the shared LruCache and as a JPEG under
 * Command.IMAGE_DIR, named by the URL's last path segment. The task sets the bitmap, or the
 * dl1x_101 placeholder on failure, only when the view's tag still equals its URL.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader3 {
	protected static ImageLoader3 mImageLoad = null;
	
	/**
	 * Locks on the application Context while creating the instance, so concurrent first calls get
	 * the same loader.
	 */
	public static ImageLoader3 getImageLoader() {
		Context context = AppcationUtils.getInstance().getContext();
		synchronized (context) {
			if (mImageLoad == null) {
				mImageLoad = new ImageLoader3();
			}
		}
		return mImageLoad;
	}
	
	private ImageLoader3() {
	}
	
	public void showImageView(ImageView imageView, String mUrl,Context mContext) {
		LoadPicture.GlideCache(mContext, mUrl, imageView);
	}
	
	/**
	 * Returns null if decoding fails or an IOException is thrown, and the finally block closes the
	 * buffered stream.
	 */
	public Bitmap getBitmapForUrl(String url){
		URL mURL = null;
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			mURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) mURL.openConnection();
			if (conn.getInputStream() == null) {
				return null;
			}
			is = new BufferedInputStream(conn.getInputStream());
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				return bitmap;
			}else {
				conn.disconnect();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private class ImageLoaderAsyncTask extends AsyncTask<String, MyDialog, Bitmap> {
		private ImageView imageView;
		private String mUrl;
		ImageLoaderAsyncTask(ImageView imageView, String mUrl,Context mContext) {
			this.imageView = imageView;
			this.mUrl = mUrl;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bm = null;
			String mUrl2 = params[0];
			Bitmap bitmapForUrl = getBitmapForUrl(mUrl2);
			if (bitmapForUrl != null) {
				LruCache.getLruCache().addBitmapToCache(mUrl2, bitmapForUrl);
				bm = bitmapForUrl;
				OutputStream os = null;
				try {
					Bitmap.CompressFormat mFormat=Bitmap.CompressFormat.JPEG;
					// A URL ending in "/img/b.png" is saved as "b.png", still encoded as JPEG at
					// quality 100 whatever the name says.
					String substring = mUrl2.substring(mUrl2.lastIndexOf("/")+1, mUrl2.length());
					File imageFile = new File(Command.IMAGE_DIR+substring);
					imageFile.createNewFile();
					os = new FileOutputStream(imageFile);
					bm.compress(mFormat, 100, os);
					os.flush();
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// The tag check keeps a view that was rebound to a different URL from showing this
			// older result.
			if (imageView.getTag().equals(this.mUrl)) {
				if (result == null) {
					imageView.setImageResource(R.drawable.dl1x_101);
				} else {
					imageView.setImageBitmap(result);
				}
			}
		}
	}
	
}
