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
 * What does not decode as an image throws, so that showHtml falls back to its icon.
 */
public class AsyncImageLoader {

	public Drawable loadImageFromUrl(String url) throws IOException {
		InputStream is = new URL(url).openStream();
		try {
			Drawable drawable = Drawable.createFromStream(is, "src");
			if (drawable == null)
				throw new IOException("not an image: " + url);
			return drawable;
		} finally {
			is.close();
		}
	}

	public Bitmap loadBitmapFromUrl(String url) {
		try {
			InputStream is = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap == null)
					throw new IOException("not an image: " + url);
				return bitmap;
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
