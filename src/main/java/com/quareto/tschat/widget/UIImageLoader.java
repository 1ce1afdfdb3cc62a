/*
 * Process-wide singleton that loads image URLs into ImageViews through Glide with the application
 * context, caching both the source and the transformed images on disk.
 */
package com.quareto.tschat.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 网络图片加载
 */
public class UIImageLoader {
	private static UIImageLoader instance;
	private final Context context;

	private UIImageLoader(Context context) {
		// Only the application context is kept, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized UIImageLoader getInstance(Context context) {
		// A new instance is created only when the application context differs from the stored one.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new UIImageLoader(context);
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView) {
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
	}
}
