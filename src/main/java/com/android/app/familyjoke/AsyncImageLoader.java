package com.android.app.familyjoke;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images over the network for BaseActivity.showHtml, which calls it off the main thread.
 */
public class AsyncImageLoader {

	public Drawable loadImageFromUrl(String url) throws IOException {
		InputStream is = new URL(url).openStream();
		try {
			return Drawable.createFromStream(is, "src");
		} finally {
			is.close();
		}
	}

	public Bitmap loadBitmapFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Drawable bitMapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
