/*
 * Forwarding helpers; each method delegates unchanged to the same-named method of the thinksnsbase
 * UnitSociax.
 */
package com.quareto.sociax.unit;

import android.content.Context;
import android.view.View;

import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

/**
 * 界面尺寸与软键盘
 */
public class SociaxUIUtils {

	public static int dip2px(Context context, float dp) {
		return UnitSociax.dip2px(context, dp);
	}

	public static int getWindowWidth(Context context) {
		return UnitSociax.getWindowWidth(context);
	}

	public static void hideSoftKeyboard(Context context, View view) {
		UnitSociax.hideSoftKeyboard(context, view);
	}

	public static void showSoftKeyboard(Context context, View view) {
		UnitSociax.showSoftKeyboard(context, view);
	}
}
