/*
 * Loads an image into an ImageView from a local path, from a copy saved under the external-storage
 * folder "meilin", or by downloading url + path. HTTP paths go straight to Universal Image Loader.
 * Other paths are decoded with the caller's inSampleSize; on failure a placeholder is set, and
 * setImage tries the saved copy before starting loadImageTask. The task saves the download as a
 * JPEG named by the path's last segment, then getimage decodes that file with a sample size fitted
 * to about 320x480.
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.image.ImageOptions;

public class ImageUtils {
	public static String Spath = Environment.getExternalStorageDirectory()+"/meilin";

	/**
	 * @param url 图片服务器
	 * @param path 图片路径
	 * @param imageView
	 * @param num 图片的缩放倍数
	 * @param id 默认图标
	 * @param imageOptions xUtils
	 */
	public static void setImages(String url, String path, ImageView imageView, int num,int id,ImageOptions imageOptions) {
		if (path.contains("http://")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageView);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = num;
			// With an empty url or path nothing is set on the view, not even the placeholder.
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
				Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
				if (decodeFile != null) {
					imageView.setImageBitmap(decodeFile);
				} else {
					imageView.setImageResource(id);
					setImage(url, path, imageView, num, id);
				}
			}
		}
	}

	private static void setImage(String url, String path, ImageView imageView, int num,int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
			File file = new File(Spath);
			// When the folder is missing it is created, and since no saved copy can exist yet, the
			// download starts without trying the file.
			if (!file.exists()) {
				file.mkdirs();
				imageView.setImageResource(id);
				loadImageTask loadImageTask = new loadImageTask(url, path, imageView, options);
				loadImageTask.execute();
			} else {
				Bitmap decodeFile = BitmapFactory.decodeFile(Spath+"/"+path.substring(path.lastIndexOf("/")+1, path.length()), options);
				if (decodeFile != null) {
					imageView.setImageBitmap(decodeFile);
				} else {
					imageView.setImageResource(id);
					loadImageTask loadImageTask = new loadImageTask(url, path, imageView, options);
					loadImageTask.execute();
				}
			}
		} else {
			imageView.setImageResource(id);
		}
	}

	private static void getimage(String srcPath, ImageView image) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 只读边,不读内容
		BitmapFactory.decodeFile(srcPath, newOpts);

		// 计算图片缩放比
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 480f;
		float ww = 320f;
		int be = 1;
		// A 1280x720 image gives be = 1280/320 = 4, and a 720x1280 image gives be =
		// (int)(1280/480) = 2. Square images and images within the bounds keep 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置采样率

		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		image.setImageBitmap(bitmap);

	}

	/**
	 * The constructor and doInBackground fill these fields, and onPostExecute reads them on the UI
	 * thread.
	 */
	private static class loadImageTask extends AsyncTask<Void, Void, Void> {
		String url;
		String path;
		Bitmap bitmap;
		ImageView imageView;
		BitmapFactory.Options options;

		public loadImageTask(String url, String path, ImageView imageView, BitmapFactory.Options options) {
			this.url = url;
			this.path = path;
			this.imageView = imageView;
			this.options = options;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File mediaStorageDir = new File(Spath);
				if (!mediaStorageDir.exists()) {
					mediaStorageDir.mkdirs();
				}
				// The server base and the relative path are joined directly, with no separator
				// added between them.
				URL ulr = new URL(url + path);
				HttpURLConnection connection = (HttpURLConnection) ulr.openConnection();
				InputStream inputStream = null;
				try {
					inputStream = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					connection.disconnect();
				}
				Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;
				File file = new File(Spath, path.substring(path.lastIndexOf("/")+1, path.length()));
				file.createNewFile();
				FileOutputStream outputStream = new FileOutputStream(file);
				try {
					// A failed compress clears bitmap, as does an IOException, so onPostExecute
					// reads the file back only after a successful write.
					if (bitmap != null && !bitmap.compress(mFormat, 100, outputStream)) {
						bitmap = null;
					}
				} finally {
					outputStream.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				bitmap = null;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (bitmap != null) {
				getimage(Spath+"/"+path.substring(path.lastIndexOf("/")+1, path.length()), imageView);
			}
			super.onPostExecute(result);
		}
	}
}
