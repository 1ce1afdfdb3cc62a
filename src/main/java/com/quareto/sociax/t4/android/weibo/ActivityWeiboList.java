/*
 * Base for screens that show one group of weibos. The subclass supplies the request; this class
 * turns each returned JSON object into a ModelWeibo, lists its author and content, and on a tap
 * opens ActivityWeiboDetail with that model. weibos and the row list grow together, so a row's
 * position is also its index in weibos.
 */
package com.quareto.sociax.t4.android.weibo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.exception.WeiboDataInvalidException;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一组微博（话题、频道下的）：从服务器取来列出作者和内容，点一条打开微博详情
 */
public abstract class ActivityWeiboList extends QuaretoAbscractActivity {
	/**
	 * Holds only the entries that parsed, in row order; the click handler reads from it by
	 * position.
	 */
	private final List<ModelWeibo> weibos = new ArrayList<ModelWeibo>();

	/** 向服务器要这组微博，回调 JSONArray */
	protected abstract void loadWeibo(ApiHttpClient.HttpResponseListener listener);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView lv_weibo = (ListView) findViewById(R.id.lv_weibo);
		lv_weibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityWeiboList.this, ActivityWeiboDetail.class);
				intent.putExtra("weibo", weibos.get(position));
				startActivity(intent);
			}
		});
		loadWeibo(new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				JSONArray array = (JSONArray) result;
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (int i = 0; i < array.length(); i++) {
					try {
						// An element that fails ModelWeibo's check throws and is skipped, so it
						// adds neither a model nor a row, and the two lists stay aligned.
						ModelWeibo weibo = new ModelWeibo(array.optJSONObject(i));
						weibos.add(weibo);
						Map<String, String> row = new HashMap<String, String>();
						row.put("name", weibo.getUsername());
						row.put("content", weibo.getContent());
						rows.add(row);
					} catch (WeiboDataInvalidException e) {
						e.printStackTrace();
					}
				}
				// Shown when nothing came back or every element was invalid; the empty adapter is
				// still set afterwards.
				if (rows.isEmpty()) {
					ToastUtils.showToast("暂无微博");
				}
				lv_weibo.setAdapter(new SimpleAdapter(ActivityWeiboList.this, rows, android.R.layout.simple_list_item_2,
						new String[]{"name", "content"}, new int[]{android.R.id.text1, android.R.id.text2}));
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weibo_list;
	}
}
