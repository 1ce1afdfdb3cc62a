/*
 * Works in one of two modes, chosen by whether extra "id" is present. In the office mode it shows
 * the title, phone, QQ and email from the extras and stops. Otherwise it requests 20 news items
 * with 0 as the second argument, lists their subjects, and opens NetActivity with the url and
 * subject of the tapped item. The news field is shared by the reply handler and the click
 * listener. The screen title comes from extra "title", with a default when that extra is absent.
 */
package com.quareto.sociax.t4.android.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯：带 extra "id" 时显示一个省的资助中心（title, tel, qq, email）；否则列出资讯，点一条打开网页
 */
public class ActivityInformation extends QuaretoAbscractActivity {
	private JSONArray news = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Only the presence of "id" matters. Its value is never read.
		if (intent.hasExtra("id")) {
			findViewById(R.id.ll_info_office).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_info_title)).setText(intent.getStringExtra("title"));
			((TextView) findViewById(R.id.tv_info_tel)).setText("电话：" + intent.getStringExtra("tel"));
			((TextView) findViewById(R.id.tv_info_qq)).setText("QQ：" + intent.getStringExtra("qq"));
			((TextView) findViewById(R.id.tv_info_email)).setText("邮箱：" + intent.getStringExtra("email"));
			// Returning here skips all list setup, so the list stays hidden and no request is
			// sent.
			return;
		}
		final ListView lv_info = (ListView) findViewById(R.id.lv_info);
		lv_info.setVisibility(View.VISIBLE);
		lv_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityInformation.this, NetActivity.class);
				// position indexes news directly. This holds because the rows are built from news
				// in the same order and the list has no header views.
				intent.putExtra("url", news.optJSONObject(position).optString("url"));
				intent.putExtra("title", news.optJSONObject(position).optString("subject"));
				intent.putExtra("flag", 303);
				startActivity(intent);
			}
		});
		new Api.Information().getNewsList(20, 0, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				news = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < news.length(); i++) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("subject", news.optJSONObject(i).optString("subject"));
					rows.add(row);
				}
				// A new adapter is set for each reply, replacing any rows shown before.
				lv_info.setAdapter(new SimpleAdapter(ActivityInformation.this, rows, android.R.layout.simple_list_item_1,
						new String[]{"subject"}, new int[]{android.R.id.text1}));
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public String getTitleCenter() {
		String title = getIntent().getStringExtra("title");
		// In office mode the office title passed in the extras also becomes the screen title.
		return title == null ? "资讯" : title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_information;
	}
}
