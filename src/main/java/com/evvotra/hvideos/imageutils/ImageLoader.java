/*
 * DisplayImage answers from the in-memory cache at once; otherwise it shows the placeholder and
 * queues a download on a three-thread pool shared by every ImageLoader. A finished bitmap is
 * cached, then posted to the main thread, where it is set only if the view still wants that URL.
 */
package com.evvotra.hvideos.imageutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.evvotra.hvideos.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows a placeholder, then the image at the URL, downloaded in the background and kept in memory. */
public class ImageLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bitmaps are keyed by URL; nothing here removes them, so they stay while the loader lives.
	 */
	private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The URL each view should show now: a recycled row drops the image of its earlier item.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler;

	public ImageLoader(Context context) {
		// Tied to the main looper so posted work runs on the UI thread, where views may be
		// touched.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check so any older pending download for this view sees the
		// mismatch.
		imageViews.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(R.drawable.placeholder);
		executor.execute(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream gives null for data it cannot decode; then nothing is cached
					// and the placeholder stays.
					if (loaded == null)
						return;
					cache.put(url, loaded);
					handler.post(new Runnable() {
						public void run() {
							// Example: a row asks for A, is recycled and asks for B; when A
							// arrives the map holds B, so A is cached but not shown.
							if (url.equals(imageViews.get(imageView)))
								imageView.setImageBitmap(loaded);
						}
					});
				} catch (Exception e) {
					// A bad URL or network failure is only logged; the view keeps its placeholder.
					e.printStackTrace();
				}
			}
		});
	}
}
