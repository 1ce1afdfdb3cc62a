package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;

/**
 * 社群：全部社群的列表，可按名字搜索；extra "unread" 为社群里未读的回复数
 */
public class ActivityWeiba extends ActivitySearchWeiba {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int unread = getIntent().getIntExtra("unread", 0);
		if (unread > 0) {
			TextView tv_weiba_unread = (TextView) findViewById(R.id.tv_weiba_unread);
			tv_weiba_unread.setText(unread + "条新回复");
			tv_weiba_unread.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initStart() {
		search("");
	}

	@Override
	public String getTitleCenter() {
		return "社群";
	}
}
