package com.quareto.sociax.t4.component;

import android.content.Context;

/**
 * Glide 加载图片时裁成圆形
 */
public class GlideCircleTransform extends com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform {

	public GlideCircleTransform(Context context) {
		super(context);
	}
}
