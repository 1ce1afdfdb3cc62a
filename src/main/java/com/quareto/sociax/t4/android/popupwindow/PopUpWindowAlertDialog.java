/*
 * Wraps AlertDialog.Builder so the message and the optional title are centered TextViews with
 * sizes in sp. create builds and shows the dialog in one step. The setters return void, so they
 * cannot be chained, and all must be called before create.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 提示对话框：消息(可设字号)、可选的标题、确定与取消按钮
 */
public class PopUpWindowAlertDialog {

	public static class Builder {
		private final AlertDialog.Builder builder;
		private final Context context;

		public Builder(Context context) {
			this.context = context;
			builder = new AlertDialog.Builder(context);
		}

		/** textSize 单位 sp */
		public void setMessage(String message, int textSize) {
			TextView view = new TextView(context);
			view.setText(message);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			view.setGravity(Gravity.CENTER);
			// 20dp is converted to pixels through the screen density; density 2.0 gives 40px on
			// every side.
			int padding = (int) (context.getResources().getDisplayMetrics().density * 20);
			view.setPadding(padding, padding, padding, padding);
			builder.setView(view);
		}

		/** title 为 null 时没有标题 */
		public void setTitle(String title, int textSize) {
			// Skipping the call with a null title leaves the builder with no title view at all.
			if (title != null) {
				TextView view = new TextView(context);
				view.setText(title);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				view.setGravity(Gravity.CENTER);
				builder.setCustomTitle(view);
			}
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
		}

		/** 显示并返回对话框 */
		public AlertDialog create() {
			return builder.show();
		}
	}
}
