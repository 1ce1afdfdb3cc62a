/*
 * Glide transform that fixes the base class's corner value at 4, so callers pass only a Context.
 */
package com.quareto.sociax.t4.component;

import android.content.Context;

/**
 * Glide 加载图片时切成 4dp 的圆角
 */
public class GlideRoundTransform extends com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform {

	public GlideRoundTransform(Context context) {
		super(context, 4);
	}
}
