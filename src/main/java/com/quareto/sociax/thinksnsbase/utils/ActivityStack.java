/*
 * Starts an activity by class with optional extras. From a context that is not an Activity it adds
 * FLAG_ACTIVITY_NEW_TASK, which Android requires in that case.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开界面
 */
public class ActivityStack {

	public static void startActivity(Context context, Class<?> cls, Bundle data) {
		Intent intent = new Intent(context, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
