package com.quareto.sociax.t4.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.adapter.AdapterWeibaFAQ;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 全部微吧
 */
public class FragmentWeibaAll extends FragmentWeibaList {

	public static FragmentWeibaAll newInstance(Bundle bundle) {
		FragmentWeibaAll fg = new FragmentWeibaAll();
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			downToRefresh = getArguments().getBoolean("down_to_refresh", true);
		}
	}

	@Override
	public void initView() {
		super.initView();
		listView.setDivider(new ColorDrawable(0xffdddddd));
		listView.setDividerHeight(1);
	}

	@Override
	public AdapterSociaxList createAdapter() {
		list = new ListData<SociaxItem>();
		return new AdapterWeibaFAQ(this, list) {
			@Override
			protected void request(int maxId) {
				getApi().getAllWeiba(PAGE_COUNT, maxId, httpListener);
			}
		};
	}

	@Override
	public void executeDataSuccess(ListData<SociaxItem> list) {
		// 一页取满时还可以上拉加载更多
		if (list != null && list.size() >= AdapterWeibaFAQ.PAGE_COUNT) {
			pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		} else if (adapter.getLast() != null) {
			pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		super.executeDataSuccess(list);
	}
}
