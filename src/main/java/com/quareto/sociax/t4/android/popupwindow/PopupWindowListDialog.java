/*
 * A Builder that shows an untitled, full-width Dialog at the bottom of the screen holding a
 * ListView of strings. create builds and shows it at once. A tap forwards to the optional item
 * listener and then closes the dialog. The Builder keeps the last created dialog so dismiss can
 * reach it.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 屏幕底部的选项列表，点一项后关闭
 */
public class PopupWindowListDialog {

	public static class Builder {
		private final Context context;
		private AdapterView.OnItemClickListener listener;
		private Dialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			this.listener = listener;
		}

		/** 显示 items 并返回对话框 */
		public Dialog create(List<String> items) {
			ListView listView = new ListView(context);
			listView.setBackgroundColor(Color.WHITE);
			// Each string becomes one row through the platform's simple_list_item_1 layout, in
			// list order.
			listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null) {
						listener.onItemClick(parent, view, position, id);
					}
					// Closing happens after the listener, so the listener still sees the tapped
					// row on screen.
					dismiss();
				}
			});
			dialog = new Dialog(context);
			// requestWindowFeature must come before setContentView, or the platform throws
			// AndroidRuntimeException.
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			dialog.setContentView(listView);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// MATCH_PARENT width here replaces the narrower default dialog width. It is set after
			// setContentView on the dialog's own window.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();
			return dialog;
		}

		/** 关闭 */
		public void dismiss() {
			// Does nothing before create or once the dialog has closed. Calling create again
			// replaces the reference, so only the newest dialog can be closed this way.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
