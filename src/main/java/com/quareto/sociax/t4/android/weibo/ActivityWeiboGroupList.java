/*
 * Base for screens listing every topic or channel. Subclasses supply the list view id, the
 * request, each row's name and the Intent to open. This class fetches the groups once in onCreate,
 * keeps the returned array in groups, and builds one two-line row per element. The click listener
 * and the adapter index into that same array, so row positions match array positions.
 */
package com.quareto.sociax.t4.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
 * 全部话题或频道：从服务器取来列出名称和微博数，点一个打开它的微博
 */
public abstract class ActivityWeiboGroupList extends QuaretoAbscractActivity {
	/**
	 * Empty until the request succeeds, then replaced by the array the server returned.
	 */
	private JSONArray groups = new JSONArray();

	/** 列表的 ListView id */
	protected abstract int getListId();

	/** 向服务器要全部的组，回调 JSONArray */
	protected abstract void loadGroups(ApiHttpClient.HttpResponseListener listener);

	/** 行里显示的名称 */
	protected abstract String getGroupName(JSONObject group);

	/** 打开这一组微博的 Intent */
	protected abstract Intent getGroupIntent(JSONObject group);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView listView = (ListView) findViewById(getListId());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used directly as the array index, which works because rows are
				// built one per element in the same order.
				startActivity(getGroupIntent(groups.optJSONObject(position)));
			}
		});
		loadGroups(new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				groups = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < groups.length(); i++) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("name", getGroupName(groups.optJSONObject(i)));
					// A group with no count field shows 0条微博.
					row.put("count", groups.optJSONObject(i).optInt("count") + "条微博");
					rows.add(row);
				}
				listView.setAdapter(new SimpleAdapter(ActivityWeiboGroupList.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}
}
