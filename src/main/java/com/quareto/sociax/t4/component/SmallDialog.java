/*
 * Builds a small waiting box in code: a vertical layout with a spinner above one line of white
 * text, on a translucent black rounded background. The constructor does all the setup, and
 * setContent swaps the text afterwards, for example while the box is showing.
 */
package com.quareto.sociax.t4.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 小的等待框：转圈和一行文字
 */
public class SmallDialog extends Dialog {
	private final TextView content;

	public SmallDialog(Context context, String message) {
		super(context);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float dp = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 16 dp in pixels: a density of 2 gives 32 px of padding and a 16 px corner radius.
		int pad = (int) (16 * dp);
		layout.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(8 * dp);
		layout.setBackground(bg);
		layout.addView(new ProgressBar(context));
		content = new TextView(context);
		content.setTextColor(Color.WHITE);
		content.setText(message);
		layout.addView(content);
		setContentView(layout);
	}

	public void setContent(String message) {
		content.setText(message);
	}
}
