// Stands in for com.yixia.camera.util.StringUtils of the Yixia VCamera SDK (not served by Maven
// Central): the three string checks the app calls, written from their callers.
package com.yixia.camera.util;

public class StringUtils {

	/** null 或长度为 0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** null 或只有空白 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
