/*
 * Applies the platform fade transition; call it right after startActivity or finish.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.app.Activity;

/**
 * 界面切换动画
 */
public class Anim {

	/** 进入新界面 */
	public static void in(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
