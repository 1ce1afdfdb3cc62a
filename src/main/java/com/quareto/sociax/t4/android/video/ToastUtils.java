/*
 * Short and long toast helpers; the overloads without a Context use Quareto.getContext(), and the
 * others use the context the caller passes.
 */
package com.quareto.sociax.t4.android.video;

import android.content.Context;
import android.widget.Toast;

import com.quareto.sociax.t4.android.Quareto;

/**
 * 提示
 */
public class ToastUtils {

	public static void showToast(String text) {
		Toast.makeText(Quareto.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * resId is a string resource id, which Toast resolves to its text.
	 */
	public static void showToast(int resId) {
		Toast.makeText(Quareto.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
