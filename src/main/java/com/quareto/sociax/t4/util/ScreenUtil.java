/*
 * Static screen helpers: one gives a view's bottom edge relative to its parent, the other the
 * default display's height in pixels.
 */
package com.quareto.sociax.t4.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtil {

    // 获取可视区域的底部
    public static int getScreenViewBottomHeight(View view) {
        return view.getBottom();
    }

    // 获取屏幕高度（像素）
    public static int getScreenHeight(Context context) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The metrics object is filled from the default display before its height is read.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

}
