/*
 * Lists all communities: it inherits the search screen but overrides initStart with an empty-key
 * search, so the result list shows at start instead of the FAQ fragment. onCreate adds an
 * unread-reply banner when the unread extra is positive. It also wires four entry labels to
 * ActivityWeibaCommon, each passing its own label text as name and its own fragment type.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.Quareto;

/**
 * 社群：全部社群的列表，可按名字搜索；extra "unread" 为社群里未读的回复数；列表上方的入口打开我加入的、我创建的、
 * 问答和项目社群
 */
public class ActivityWeiba extends ActivitySearchWeiba {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int unread = getIntent().getIntExtra("unread", 0);
		// Zero or a missing extra leaves the banner as the layout has it; for example 3 shows
		// 3条新回复.
		if (unread > 0) {
			TextView tv_weiba_unread = (TextView) findViewById(R.id.tv_weiba_unread);
			tv_weiba_unread.setText(unread + "条新回复");
			tv_weiba_unread.setVisibility(View.VISIBLE);
		}
		View.OnClickListener entries = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityWeiba.this, ActivityWeibaCommon.class);
				// Each entry view is a TextView, and its text becomes the next screen's name.
				intent.putExtra("name", ((TextView) v).getText().toString());
				// The my and own entries pass the signed-in uid; faq passes neither uid nor
				// weiba_id, and project passes a weiba_id of 12.
				switch (v.getId()) {
					case R.id.tv_weiba_my:
						intent.putExtra("type", ActivityWeibaCommon.FRAGMENT_WEIBA_MY);
						intent.putExtra("uid", Quareto.getMy().getUid());
						break;
					case R.id.tv_weiba_own:
						intent.putExtra("type", ActivityWeibaCommon.FRAGMENT_WEIBA_OWN);
						intent.putExtra("uid", Quareto.getMy().getUid());
						break;
					case R.id.tv_weiba_faq:
						intent.putExtra("type", ActivityWeibaCommon.FRAGMENT_FAQ);
						break;
					case R.id.tv_weiba_project:
						// 项目社群（创业项目）
						intent.putExtra("type", ActivityWeibaCommon.FRAGMENT_WEIBA_PROJECT_SHOW);
						intent.putExtra("weiba_id", 12);
						break;
				}
				startActivity(intent);
			}
		};
		findViewById(R.id.tv_weiba_my).setOnClickListener(entries);
		findViewById(R.id.tv_weiba_own).setOnClickListener(entries);
		findViewById(R.id.tv_weiba_faq).setOnClickListener(entries);
		findViewById(R.id.tv_weiba_project).setOnClickListener(entries);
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
