package com.quareto.sociax.t4.android.channel;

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
 * 全部频道：点一个频道打开它的微博
 */
public class ActivityChannel extends QuaretoAbscractActivity {
	private JSONArray channels = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView lv_channel = (ListView) findViewById(R.id.lv_channel);
		lv_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject channel = channels.optJSONObject(position);
				Intent intent = new Intent(ActivityChannel.this, ActivityChannelWeibo.class);
				intent.putExtra("channel_id", channel.optInt("channel_category_id"));
				intent.putExtra("channel_name", channel.optString("title"));
				startActivity(intent);
			}
		});
		new Api.Channels().getChannelList(new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				channels = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < channels.length(); i++) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", channels.optJSONObject(i).optString("title"));
					row.put("count", channels.optJSONObject(i).optInt("count") + "条微博");
					rows.add(row);
				}
				lv_channel.setAdapter(new SimpleAdapter(ActivityChannel.this, rows, android.R.layout.simple_list_item_2,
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
		return "频道";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel;
	}
}
