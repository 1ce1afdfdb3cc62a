/*
 * Shows a category list next to a fragment of entries for the selected category. onCreate first
 * shows a fragment for the category remembered in the static mCondList and mPosition. getFindData
 * then fetches categories on a worker thread, caching a non-empty response and falling back to the
 * cache otherwise. The result reaches findDataHandler on the main thread, which parses its "weiba"
 * array and rebuilds mCondList and the adapter through processGetConditionResultSucc. A row click
 * stores mPosition and swaps in a fragment for that row's weiba id.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.model.ModelCond;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHelpSelf04 extends QuaretoAbscractActivity implements AdapterView.OnItemClickListener {

	private static final int HANDLER_GET_F = 0x100;

	/**
	 * Static, so the selected row outlives this activity and initView can reopen the same category
	 * on the next visit.
	 */
	public static int mPosition = 0;
	private ListView listView;
	private FragmentHelpSelfList04 myFragment;

	private static final String CACHE_KEY = "ActivityHelpSelf04";
	/**
	 * Static list shared by every instance; once data has loaded, index 0 holds the added "all"
	 * entry with id 0.
	 */
	protected static ArrayList<ModelCond> mCondList = new ArrayList<ModelCond>();
	private AdapterHelpSelfF04 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initData() {
		getFindData(7);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		// 进入时先加载当前选中的分类
		if (mCondList.size() > 0) {
			// 设置mPosition : onItemClick
			myFragment = new FragmentHelpSelfList04(
					mCondList.get(mPosition).getWeibaId());
		} else {
			// On a first visit the static list is still empty, so the fragment starts with id 0,
			// the same id the "all" entry gets.
			myFragment = new FragmentHelpSelfList04(0);
		}
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, myFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(this, R.drawable.img_back, null);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_help_self_f;
	}

	@Override
	public String getTitleCenter() {
		return "行研报告";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored before the adapter is told to redraw, and it is also what
		// initView reads on the next visit.
		mPosition = position;
		adapter.notifyDataSetChanged();
		// Example: after loading [all, a, b], clicking position 2 replaces the fragment with one
		// for b's weiba id, while position 0 gives id 0.
		myFragment = new FragmentHelpSelfList04(mCondList.get(position)
				.getWeibaId());
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, myFragment);
		fragmentTransaction.commit();
	}

	public void getFindData(final int cid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = "";
				try {
					result = new Api.Credit().getSelfHelpData(cid);
					// Only a non-empty response overwrites the cache, so an empty reply keeps the
					// last good copy.
					if (!TextUtils.isEmpty(result)) {
						saveToCache(result, CACHE_KEY);
					}
				} catch (ApiException e) {
					e.printStackTrace();
				} finally {
					// 网络获取失败时使用缓存数据
					if (TextUtils.isEmpty(result)) {
						result = getCache(CACHE_KEY);
					}
					// The finally block posts a message whether the call succeeded, threw
					// ApiException or returned empty; result may still be null if nothing was
					// cached, and the handler skips it.
					Message msg = findDataHandler.obtainMessage();
					msg.what = HANDLER_GET_F;
					msg.obj = result;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch
	 * listView and the adapter.
	 */
	private Handler findDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject resultObject = new JSONObject(result);

					// A response without a "weiba" key leaves the current list and adapter
					// untouched.
					if (resultObject.has("weiba")) {
						JSONArray data = resultObject.getJSONArray("weiba");
						processGetConditionResultSucc(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void processGetConditionResultSucc(JSONArray jsonArray) {
		int size = jsonArray.length();
		try {
			// Clearing and then re-adding the "all" row first keeps it at index 0 on every reload;
			// a JSONException partway leaves the list partly filled and the old adapter in place.
			mCondList.clear();
			mCondList.add(new ModelCond(0, "全        部"));
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				ModelCond md = new ModelCond(jsonObject);
				mCondList.add(md);
			}
			adapter = new AdapterHelpSelfF04(ActivityHelpSelf04.this, mCondList);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void saveToCache(String data, String key) {
		CacheManager.saveObject(getApplicationContext(), data, key);
	}

	/**
	 * Returns null when no cache entry exists for the key.
	 */
	private String getCache(String key) {
		String ret = null;
		if (CacheManager.isExistDataCache(getApplicationContext(), key)) {
			ret = String
					.valueOf(CacheManager.readObject(getApplicationContext(),
							key));
		}
		return ret;
	}
}
