/*
 * Confirmation AlertDialog set up entirely in the constructor. Both buttons read the listener only
 * when clicked, so setListenerSociax may be called any time before a press. With no listener set,
 * a press just closes the dialog, as AlertDialog buttons do.
 */
package com.quareto.sociax.t4.android.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quareto.sociax.t4.android.Listener.ListenerSociax;

/**
 * 确认对话框：确定回调 onTaskSuccess，取消回调 onTaskCancel
 */
public class PopupWindowDialog1 {
	private final AlertDialog.Builder builder;
	private ListenerSociax listener;

	public PopupWindowDialog1(Context context, String title, String content, String ok, String cancel) {
		builder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title area.
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		builder.setMessage(content);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onTaskSuccess();
				}
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onTaskCancel();
				}
			}
		});
	}

	public void setListenerSociax(ListenerSociax listener) {
		this.listener = listener;
	}

	public void show() {
		builder.show();
	}
}
