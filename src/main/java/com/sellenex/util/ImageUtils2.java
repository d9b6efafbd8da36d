/*
 * Shows an image from a full URL. It first tries a saved copy under the external-storage folder
 * "meilin", named by the URL's last path segment and decoded with the caller's inSampleSize. On a
 * miss it sets the placeholder and starts loadImageTask, which downloads and decodes the image,
 * writes it to that file as JPEG at quality 100, and then reads the file back into the view.
 */
package com.sellenex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils2 {
	private static String Spath = Environment.getExternalStorageDirectory()+"/meilin";

	public static void setImages(String url, ImageView imageView, int num,int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;
		// An empty URL leaves the view untouched, without even the placeholder.
		if (!TextUtils.isEmpty(url)) {
			// For a URL ending in "/goods/c.jpg" the file checked is Spath + "/c.jpg".
			Bitmap decodeFile = BitmapFactory.decodeFile(Spath+"/"+url.substring(url.lastIndexOf("/")+1, url.length()), options);
			if (decodeFile != null) {
				imageView.setImageBitmap(decodeFile);
			} else {
				imageView.setImageResource(id);
				loadImageTask loadImageTask = new loadImageTask(url, imageView, options);
				loadImageTask.execute();
			}
		}
	}

	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		String url;
		Bitmap bitmap;
		ImageView imageView;
		BitmapFactory.Options options;

		public loadImageTask(String url, ImageView imageView, BitmapFactory.Options options) {
			this.url = url;
			this.imageView = imageView;
			this.options = options;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File mediaStorageDir = new File(Spath);
				// The folder is created before the file stream is opened because FileOutputStream
				// does not create missing parent directories.
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}
				URL ulr = new URL(url);
				HttpURLConnection connection = (HttpURLConnection) ulr.openConnection();
				try {
					bitmap = BitmapFactory.decodeStream(connection.getInputStream());
				} finally {
					connection.disconnect();
				}
				Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
				File file = new File(Spath+"/"+url.substring(url.lastIndexOf("/")+1, url.length()));
				// Opening the stream creates or truncates the file even when decoding failed. In
				// that case the file stays empty and the read-back in onPostExecute yields null.
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					if (bitmap != null) {
						bitmap.compress(mFormat, 100, outputStream);
					}
				} finally {
					outputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The saved file is read back at full size. If nothing was saved, decodeFile returns
			// null and the placeholder stays.
			Bitmap saved = BitmapFactory.decodeFile(Spath+"/"+url.substring(url.lastIndexOf("/")+1, url.length()));
			if (saved != null) {
				imageView.setImageBitmap(saved);
			}
			super.onPostExecute(result);
		}
	}

}
