/*
 * Holds an optional preview ImageView and loads a local image file into it with Glide whenever
 * setImagePath is called. With a null preview the path is ignored.
 */
package com.quareto.sociax.t4.android.temp;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 选中的本地图片：给了预览控件时显示在其中
 */
public class SelectImageListener {
	private final Activity activity;
	private final ImageView preview;

	public SelectImageListener(Activity activity, ImageView preview) {
		this.activity = activity;
		this.preview = preview;
	}

	public void setImagePath(String imagePath) {
		if (preview != null) {
			Glide.with(activity).load(new File(imagePath)).into(preview);
		}
	}
}
