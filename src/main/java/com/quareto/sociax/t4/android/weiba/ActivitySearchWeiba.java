/*
 * Before any search it shows the FragmentWeibaFAQ list under a loading label; a search hides that
 * fragment, shows the result list and asks searchWeiba for matches. Each result becomes a
 * ModelWeiba handed to the adapter, and a tapped row opens ActivityWeibaDetail with that object.
 * initStart and search are protected hooks, so ActivityWeiba can start with a full listing
 * instead.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterRecommWeiba1;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaFAQ;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索社群：先列出答疑社群，按名字搜索后列出找到的社群（AdapterRecommWeiba1 的行：简介、成员数、帖子数、
 * 关注按钮）；加载时显示“正在加载”，点一个社群打开它
 */
public class ActivitySearchWeiba extends QuaretoAbscractActivity {
	/**
	 * Given to AdapterRecommWeiba1 when it is built and read by position in the row click handler.
	 */
	protected final List<ModelWeiba> weibas = new ArrayList<ModelWeiba>();
	private ListView lv_search_weiba;
	private AdapterRecommWeiba1 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_search_weiba = (ListView) findViewById(R.id.lv_search_weiba);
		adapter = new AdapterRecommWeiba1(this, weibas);
		lv_search_weiba.setAdapter(adapter);
		lv_search_weiba.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivitySearchWeiba.this, ActivityWeibaDetail.class);
				// Sent as Serializable; ActivityWeibaDetail reads it back with
				// getSerializableExtra("weiba").
				intent.putExtra("weiba", (Serializable) weibas.get(position));
				startActivity(intent);
			}
		});
		findViewById(R.id.bt_search_weiba).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so a box holding only spaces searches with an empty key.
				search(((EditText) findViewById(R.id.et_search_weiba)).getText().toString().trim());
			}
		});
		initStart();
	}

	/** 搜索前：答疑社群（FragmentWeibaFAQ 取到数据时调用 hideLoading） */
	protected void initStart() {
		findViewById(R.id.tv_search_loading).setVisibility(View.VISIBLE);
		Bundle args = new Bundle();
		args.putBoolean("down_to_refresh", false);
		fragmentTransaction.add(R.id.fl_search_faq, FragmentWeibaFAQ.newInstance(args)).commit();
	}

	/** 搜索名字含 key 的社群（空 key 为全部） */
	protected void search(String key) {
		// Switches from the FAQ view to the result list before the request; the loading label
		// stays until one of the callbacks hides it.
		findViewById(R.id.tv_search_loading).setVisibility(View.VISIBLE);
		findViewById(R.id.fl_search_faq).setVisibility(View.GONE);
		lv_search_weiba.setVisibility(View.VISIBLE);
		new Api.Posts().searchWeiba(key, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				JSONArray array = (JSONArray) result;
				List<ModelWeiba> found = new ArrayList<ModelWeiba>();
				for (int i = 0; i < array.length(); i++) {
					found.add(new ModelWeiba(array.optJSONObject(i)));
				}
				// An empty result still reaches adapter.refresh, after the toast.
				if (found.isEmpty()) {
					ToastUtils.showToast("没有找到相关社群");
				}
				adapter.refresh(found);
				hideLoading();
			}

			@Override
			public void onError(Object result) {
				// On error the adapter is not touched, so the rows from the previous search stay.
				hideLoading();
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	/** 收起“正在加载” */
	public void hideLoading() {
		findViewById(R.id.tv_search_loading).setVisibility(View.GONE);
	}

	@Override
	public String getTitleCenter() {
		return "搜索社群";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search_weiba;
	}
}
