package com.quareto.sociax.t4.android.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部话题：点一个话题打开它的微博
 */
public class ActivityTopicList extends QuaretoAbscractActivity {
	private JSONArray topics = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView lv_topic = (ListView) findViewById(R.id.lv_topic);
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject topic = topics.optJSONObject(position);
				Intent intent = new Intent(ActivityTopicList.this, ActivityTopicWeibo.class);
				intent.putExtra("topic_id", topic.optInt("topic_id"));
				intent.putExtra("topic_name", topic.optString("topic_name"));
				startActivity(intent);
			}
		});
		new Api.Topics().getTopicList(new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				topics = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < topics.length(); i++) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", "#" + topics.optJSONObject(i).optString("topic_name") + "#");
					row.put("count", topics.optJSONObject(i).optInt("count") + "条微博");
					rows.add(row);
				}
				lv_topic.setAdapter(new SimpleAdapter(ActivityTopicList.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "话题";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_list;
	}
}
