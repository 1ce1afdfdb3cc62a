/*
 * Shows one weibo passed as a serialized ModelWeibo in the "weibo" extra: its author, relative
 * time, content, and like and comment counts. It then fetches the weibo's comments and lists each
 * one's name and content in lv_comment. Tapping the content opens ActivityText with the full text.
 */
package com.quareto.sociax.t4.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.info.ActivityText;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微博详情：extra "weibo"（ModelWeibo），下面是从服务器取来的评论；点正文看全文
 */
public class ActivityWeiboDetail extends QuaretoAbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Declared final so the click listener and the request callback below can use it; the
		// screen reads every field from this extra.
		final ModelWeibo weibo = (ModelWeibo) getIntent().getSerializableExtra("weibo");
		((TextView) findViewById(R.id.tv_weibo_user)).setText(weibo.getUsername());
		((TextView) findViewById(R.id.tv_weibo_time)).setText(TimeHelper.friendlyTime(weibo.getTimestamp() + ""));
		TextView tv_weibo_content = (TextView) findViewById(R.id.tv_weibo_content);
		tv_weibo_content.setText(weibo.getContent());
		tv_weibo_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityWeiboDetail.this, ActivityText.class);
				intent.putExtra("content", weibo.getContent());
				startActivity(intent);
			}
		});
		((TextView) findViewById(R.id.tv_weibo_count)).setText("赞 " + weibo.getDiggNum() + "    评论 " + weibo.getCommentCount());
		final ListView lv_comment = (ListView) findViewById(R.id.lv_comment);
		new Api.Posts().getWeiboComments(weibo.getWeiboId(), 20, 0, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// On success the listener hands back a JSONArray; each element becomes one
				// two-line row.
				JSONArray array = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					ModelComment comment = new ModelComment(array.optJSONObject(i));
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", comment.getName());
					row.put("content", comment.getContent());
					rows.add(row);
				}
				((TextView) findViewById(R.id.tv_comment_title)).setText("评论（" + rows.size() + "）");
				// simple_list_item_2 shows the name in text1 and the content in text2, paired by
				// position in the key and id arrays.
				lv_comment.setAdapter(new SimpleAdapter(ActivityWeiboDetail.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onError(Object result) {
				// A failed request leaves the comment list empty and only shows the error text.
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "微博详情";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weibo_detail;
	}
}
