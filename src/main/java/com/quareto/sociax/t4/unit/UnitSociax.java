/*
 * UI helpers for the t4 screens. One instance method loads HTML into a WebView. Static helpers
 * cover Chinese numerals, dp-to-pixel conversion, screen width, toasts, hiding the keyboard,
 * external storage state, HTML link text, a check that the current user has filled in school and
 * major, and clipboard copy.
 */
package com.quareto.sociax.t4.unit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.model.ModelUser;

/**
 * 界面工具
 */
public class UnitSociax {
	private final Context context;

	public UnitSociax(Context context) {
		this.context = context;
	}

	/** 在 WebView 中显示一段 HTML 内容 */
	public void appendWebViewContent(WebView webView, String html, WebViewClient client) {
		// A null client leaves the WebView's current client in place.
		if (client != null) {
			webView.setWebViewClient(client);
		}
		// No base URL is given; the string itself is loaded as UTF-8 text/html.
		webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	private static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/** 1..99 的中文数字，如 12 -> 十二 */
	public static String ToCH(int n) {
		// Values 0 to 10 come straight from NUMS, e.g. 7 -> 七, 10 -> 十.
		if (n <= 10) return NUMS[n];
		// 11 to 19 drop the leading 一, e.g. 15 -> 十五.
		if (n < 20) return "十" + NUMS[n % 10];
		// The tens digit leads and a zero ones digit is left out: 20 -> 二十, 37 -> 三十七.
		return NUMS[n / 10] + "十" + (n % 10 == 0 ? "" : NUMS[n % 10]);
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 游客账号的提示 */
	public static void guestTip(String tip, Context context) {
		Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 内容中的 HTML 链接变为可点的文字 */
	public static CharSequence showContentLinkView(Context context, String content) {
		// Null content becomes empty text, so Html.fromHtml never receives null.
		return content == null ? "" : Html.fromHtml(content);
	}

	public static void showContentLinkViewAndLinkMovement(String content, TextView textView) {
		textView.setText(content == null ? "" : Html.fromHtml(content));
		// LinkMovementMethod makes the link spans from fromHtml react to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** 当前用户是否填写了学校和专业 */
	public static boolean hasEduInfo() {
		ModelUser my = Quareto.getMy();
		// False when no user is logged in, or when either field is null or empty.
		return my != null && !TextUtils.isEmpty(my.getEdu()) && !TextUtils.isEmpty(my.getMajor());
	}

	/** 复制到剪贴板 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("content", content));
	}
}
