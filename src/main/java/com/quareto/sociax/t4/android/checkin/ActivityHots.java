/*
 * Shows one recommended item, its title and image, from the JSON in the pop extra. Tapping the
 * image opens the item's url in NetActivity and closes this screen.
 */
package com.quareto.sociax.t4.android.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.weibo.NetActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日弹出的推荐：extra "pop" {title, image, url}；点图片打开网页
 */
public class ActivityHots extends QuaretoAbscractActivity {
	private JSONObject pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			pop = new JSONObject(getIntent().getStringExtra("pop"));
		} catch (JSONException e) {
			// An unparsable extra falls back to an empty object, so every optString below gives an
			// empty string instead of failing.
			pop = new JSONObject();
		}
		((TextView) findViewById(R.id.tv_hots_title)).setText(pop.optString("title"));
		ImageView iv_hots = (ImageView) findViewById(R.id.iv_hots);
		Glide.with(this).load(pop.optString("image")).into(iv_hots);
		iv_hots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityHots.this, NetActivity.class);
				// The url and title extras are read from pop at tap time, from the same object
				// that filled the views.
				intent.putExtra("url", pop.optString("url"));
				intent.putExtra("title", pop.optString("title"));
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from the web
				// page does not return here.
				finish();
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "今日推荐";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hots;
	}
}
