/*
 * Placeholder for an empty list: a centered vertical stack with a progress spinner above one line
 * of text. setErrorType switches it between a loading state and a no-data state.
 */
package com.quareto.sociax.thinksnsbase.activity.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landevik.R;

/**
 * 列表为空时占位：加载中显示进度圈，没有数据时显示提示文字
 */
public class EmptyLayout extends LinearLayout {
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;

	private final ProgressBar progress;
	private final TextView text;
	/**
	 * Text for the no-data state; it defaults to the empty_no_data string.
	 */
	private String noDataContent;

	public EmptyLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(context.getResources().getColor(R.color.empty_text));
		addView(progress);
		addView(text);
		noDataContent = context.getString(R.string.empty_no_data);
	}

	/** 没有数据时的提示文字 */
	public void setNoDataContent(String content) {
		noDataContent = content;
		// While the spinner shows, the loading text stays; the new content appears at the next
		// switch to no-data.
		if (progress.getVisibility() != View.VISIBLE) {
			text.setText(content);
		}
	}

	/** NETWORK_LOADING 或 NODATA */
	public void setErrorType(int type) {
		if (type == NETWORK_LOADING) {
			progress.setVisibility(View.VISIBLE);
			text.setText(R.string.loading_more);
		} else {
			progress.setVisibility(View.GONE);
			text.setText(noDataContent);
		}
	}
}
