/*
 * Shows another user's profile straight from intent extras, with no network call: Glide loads the
 * avatar, and each text field goes through setText, which puts a placeholder in place of missing
 * values.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 用户基本资料（extras uname、uface、city、intro、beizhu、score、level）
 */
public class ActivityOtherUserBaseInfo extends QuaretoAbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		Glide.with(this).load(data.getString("uface")).placeholder(R.drawable.default_image_small)
				.into((ImageView) findViewById(R.id.iv_user_face));
		setText(R.id.tv_user_name, data.getString("uname"));
		setText(R.id.tv_user_city, data.getString("city"));
		setText(R.id.tv_user_intro, data.getString("intro"));
		setText(R.id.tv_user_beizhu, data.getString("beizhu"));
		setText(R.id.tv_user_score, data.getString("score"));
		setText(R.id.tv_user_level, data.getString("level"));
	}

	/**
	 * Treats null, "" and the literal four-letter text "null" as unset and shows 暂未填写 for them;
	 * any other text, such as "0" for score, is shown unchanged.
	 */
	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) || "null".equals(text) ? "暂未填写" : text);
	}

	@Override
	public String getTitleCenter() {
		return "基本资料";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_other_user_base_info;
	}
}
