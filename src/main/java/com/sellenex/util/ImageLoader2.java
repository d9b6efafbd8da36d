/*
 * Shows a remote image in an ImageView by checking three sources in order: the shared in-memory
 * LruCache, then a file under Command.IMAGE_DIR named by the URL's last path segment, then a
 * network download on an AsyncTask. A download is stored in the memory cache and written to that
 * file as JPEG, so later calls find it in one of the first two sources. When the view carries a
 * tag_first tag, only the left half of the bitmap is shown, while the cache keeps the full image.
 * The task compares the view's tag with its URL before setting the result, so a view reused for
 * another URL keeps its newer image.
 */
package com.sellenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.view.MyDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader2 {
	protected static ImageLoader2 mImageLoad = null;
	
	/**
	 * Creates the single instance on first use while locking on the application Context from
	 * AppcationUtils, so every caller shares one loader.
	 */
	public static ImageLoader2 getImageLoader() {
		Context context = AppcationUtils.getInstance().getContext();
		synchronized (context) {
			if (mImageLoad == null) {
				mImageLoad = new ImageLoader2();
			}
		}
		return mImageLoad;
	}
	
	private ImageLoader2() {
	}
	
	public void showImageView(ImageView imageView, String url,Context mContext) {
		Bitmap bitmap = LruCache.getLruCache().getBitmapFromCache(url);
		if (bitmap == null) {
			// For a URL ending in "/pics/a.jpg" the file name is "a.jpg"; the download task uses
			// the same rule to name the file it writes, so the two must stay in step.
			String substring = url.substring(url.lastIndexOf("/")+1, url.length());
			Bitmap bitmap2 = BitmapFactory.decodeFile(Command.IMAGE_DIR+substring);
			if (bitmap2!=null) {
				LruCache.getLruCache().addBitmapToCache(url, bitmap2);
				String imageFirst = (String) imageView.getTag(R.id.tag_first);
				if (imageFirst != null) {
					int w = bitmap2.getWidth();
					int h = bitmap2.getHeight();
					// Crops to the left half: a 400x300 bitmap becomes 200x300, starting at x=0.
					bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, w/2, h);
				}
				imageView.setImageBitmap(bitmap2);
			}else {
				new ImageLoaderAsyncTask(imageView, url,mContext).execute(url);
			}
		} else {
			String imageFirst = (String) imageView.getTag(R.id.tag_first);
			if (imageFirst != null) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w/2, h);
			}
			imageView.setImageBitmap(bitmap);
		}
		
	}
	
	/**
	 * Runs on the calling thread, here from doInBackground. Returns null when the stream cannot be
	 * decoded or an IOException occurs, and the finally block closes the buffered stream on every
	 * path.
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
			// Views marked with tag_first are matched by that tag's value and other views by their
			// plain tag. On a match, a null result shows the dl1x_101 placeholder instead.
			String imageFirst = (String) imageView.getTag(R.id.tag_first);
			if (imageFirst != null) {
				Log.d("TAG", imageFirst);
				Bitmap bitmap = null;
				if (result != null) {
					int w = result.getWidth();
					int h = result.getHeight();
					bitmap = Bitmap.createBitmap(result, 0, 0, w/2, h);
				}
				if (imageFirst.equals(this.mUrl)) {
					if (bitmap == null) {
						imageView.setImageResource(R.drawable.dl1x_101);
					} else {
						imageView.setImageBitmap(bitmap);
					}
				}
			} else {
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
	
}
