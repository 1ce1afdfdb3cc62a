/*
 * Treats the device as Flyme when Build declares a public hasSmartBar method, and returns false
 * when the reflective lookup throws.
 */
package com.quareto.sociax.t4.util;

import android.os.Build;

import java.lang.reflect.Method;

public final class FlymeUtils {

    public static boolean isFlyme() {
        try {
            final Method method = Build.class.getMethod("hasSmartBar");
            return method != null;
        } catch (final Exception e) {
            return false;
        }
    }
}
