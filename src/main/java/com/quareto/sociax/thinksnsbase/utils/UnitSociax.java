/*
 * Static helpers for screen size, dp conversion, the hidden strip at the bottom of the window, and
 * showing or hiding the soft keyboard.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 尺寸、键盘等工具
 */
public class UnitSociax {

	public static int dip2px(Context context, float dp) {
		// Rounds to the nearest pixel: 3dp at density 1.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 屏幕高度与窗口可见区域底边之差（如底部导航栏的高度） */
	public static int getDecorViewHeight(Activity activity) {
		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		// Decor height minus the visible frame's bottom, e.g. 1920 − 1776 = 144; while the
		// keyboard is up, the visible frame shrinks, so the keyboard's height is included.
		return activity.getWindow().getDecorView().getHeight() - r.bottom;
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token tells the input method which window to hide the keyboard for.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showSoftKeyboard(Context context, View view) {
		// Focus comes first so the input method has a view to attach to.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
