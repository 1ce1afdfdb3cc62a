/*
 * Writes error-level logs under one fixed tag; a null msg is logged as "null".
 */
package com.quareto.sociax.t4.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
	private static final String TAG = "Sociax";

	public static void logE(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
