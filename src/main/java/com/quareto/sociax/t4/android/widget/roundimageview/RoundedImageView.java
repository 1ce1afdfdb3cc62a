/*
 * Behaves exactly like ImageView and adds no drawing or attributes of its own.
 */
package com.quareto.sociax.t4.android.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 列表中的头像、封面图；圆形、圆角由加载图片时的 Glide 变换完成
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
