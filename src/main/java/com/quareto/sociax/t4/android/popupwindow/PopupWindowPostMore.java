/*
 * PopupWindow subclass whose menu is built in code: a vertical white list of share, copy and
 * cancel entries. The text offered is the post title, followed by a newline and the content when
 * the content is not empty. Share sends that text through the system chooser, copy puts it on the
 * clipboard and shows a toast, and each entry closes the popup first. showBottom places the menu
 * at the bottom of a view's window.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.sociax.t4.model.ModelPost;

/**
 * 帖子的分享菜单(屏幕底部)：分享(系统分享)、复制、取消。分享的文字为帖子标题和内容
 */
public class PopupWindowPostMore extends PopupWindow {
	private final Context context;
	private final String text;

	public PopupWindowPostMore(Context context, ModelPost post, String imgUrl, boolean share) {
		super(context);
		this.context = context;
		// For example, title "A" with content "B" gives "A\nB", while an empty or null content
		// gives just "A". post itself must not be null.
		this.text = TextUtils.isEmpty(post.getContent()) ? post.getTitle() : post.getTitle() + "\n" + post.getContent();
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		menu.addView(item("分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, PopupWindowPostMore.this.text);
				Intent chooser = Intent.createChooser(send, "分享");
				// FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity, since starting
				// an activity from another context requires it.
				chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PopupWindowPostMore.this.context.startActivity(chooser);
			}
		}));
		menu.addView(item("复制", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				ClipboardManager cm = (ClipboardManager) PopupWindowPostMore.this.context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip carries the same text that share sends; "post" is only the clip's
				// label.
				cm.setPrimaryClip(ClipData.newPlainText("post", PopupWindowPostMore.this.text));
				Toast.makeText(PopupWindowPostMore.this.context, "已复制", Toast.LENGTH_SHORT).show();
			}
		}));
		menu.addView(item("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		}));
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup takes key events and the back key can close it.
		setFocusable(true);
	}

	public PopupWindowPostMore(Context context, ModelPost post, boolean share) {
		this(context, post, null, share);
	}

	public PopupWindowPostMore(Context context, ModelPost post, int type) {
		this(context, post, null, true);
	}

	private TextView item(String label, View.OnClickListener listener) {
		TextView view = new TextView(context);
		view.setText(label);
		view.setTextSize(16);
		view.setGravity(Gravity.CENTER);
		// 14dp of vertical padding converted through density; density 3.0 gives 42px above and
		// below.
		int padding = (int) (context.getResources().getDisplayMetrics().density * 14);
		view.setPadding(0, padding, 0, padding);
		view.setOnClickListener(listener);
		return view;
	}

	/**
	 * Returns this object itself, which is already the PopupWindow.
	 */
	public PopupWindow getPopupWindowInstance() {
		return this;
	}

	/** 显示在 v 所在窗口的底部 */
	public void showBottom(View v) {
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
