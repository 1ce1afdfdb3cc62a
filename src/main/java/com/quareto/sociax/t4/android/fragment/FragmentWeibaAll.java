package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import java.util.List;

/**
 * 推荐社群（全部热门社群）：AdapterRecommWeiba 的行，可关注；点一个打开它
 */
public class FragmentWeibaAll extends FragmentSociax implements AdapterView.OnItemClickListener,
		ApiHttpClient.HttpResponseListener {
	public static final int COUNT = 20;
	private AdapterRecommWeiba recommAdapter;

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
		recommAdapter = new AdapterRecommWeiba(getActivity(), null);
		listView.setAdapter(recommAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		new Api.WeibaApi().getAllWeiba(COUNT, 0, this);
	}

	@Override
	public void onSuccess(Object result) {
		recommAdapter.refresh((List) result);
		findViewById(R.id.tv_empty).setVisibility(recommAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onError(Object result) {
		ToastUtils.showToast(String.valueOf(result));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
		intent.putExtra("weiba", (Serializable) (ModelWeiba) recommAdapter.getItem(position));
		startActivity(intent);
	}
}
