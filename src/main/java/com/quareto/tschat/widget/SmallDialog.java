package com.quareto.tschat.widget;

import android.content.Context;

/**
 * 等待框（与 t4.component.SmallDialog 相同）
 */
public class SmallDialog extends com.quareto.sociax.t4.component.SmallDialog {

	public SmallDialog(Context context, String message) {
		super(context, message);
	}
}
