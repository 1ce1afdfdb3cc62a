/*
 * Shows a paged list of all communities that grows as the user scrolls. initData asks for the
 * first page of COUNT items with 0 as the cursor. onSuccess appends each page to weibas, the same
 * list the adapter reads, then refreshes the rows and the empty label. The scroll listener asks
 * for the next page once the last row is visible and the previous page was full, passing the
 * weiba_id of the last loaded item as the cursor. Tapping a row opens the community detail screen
 * with that item.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterRecommWeiba;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐社群（全部热门社群）：AdapterRecommWeiba 的行，可关注；点一个打开它；滑到底取下一页
 */
public class FragmentWeibaAll extends FragmentSociax implements AdapterView.OnItemClickListener,
		ApiHttpClient.HttpResponseListener {
	/**
	 * Page size for every request. A reply of exactly this many items sets more, which allows one
	 * more fetch.
	 */
	public static final int COUNT = 20;
	private AdapterRecommWeiba recommAdapter;
	private final List<ModelWeiba> weibas = new ArrayList<ModelWeiba>();
	/** 上一页是满的，滑到底时还要取下一页（取的时候为 false） */
	private boolean more;

	public static FragmentWeibaAll newInstance(Bundle bundle) {
		FragmentWeibaAll fg = new FragmentWeibaAll();
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_people_list;
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_list);
		recommAdapter = new AdapterRecommWeiba(getActivity(), weibas);
		listView.setAdapter(recommAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// more is cleared before the request, so the repeated onScroll calls while the
				// bottom stays visible send only one fetch until onSuccess sets it again. Because
				// more is true only after a full page, weibas is never empty at this point. An
				// error leaves more false, so scrolling sends no further requests after a failed
				// page.
				if (more && firstVisibleItem + visibleItemCount == totalItemCount) {
					more = false;
					new Api.WeibaApi().getAllWeiba(COUNT, weibas.get(weibas.size() - 1).getWeiba_id(), FragmentWeibaAll.this);
				}
			}
		});
	}

	@Override
	public void initData() {
		new Api.WeibaApi().getAllWeiba(COUNT, 0, this);
	}

	@Override
	public void onSuccess(Object result) {
		// A reply of 20 items sets more to true and allows another page. A reply of 7 sets it to
		// false and loading stops.
		more = ((List) result).size() == COUNT;
		weibas.addAll((List) result);
		recommAdapter.notifyDataSetChanged();
		// The empty label shows only when no page has added any item.
		findViewById(R.id.tv_empty).setVisibility(recommAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(Object result) {
		ToastUtils.showToast(String.valueOf(result));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
		intent.putExtra("weiba", (Serializable) recommAdapter.getItem(position));
		startActivity(intent);
	}
}
