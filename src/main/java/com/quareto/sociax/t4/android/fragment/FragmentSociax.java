/*
 * Base fragment: onCreateView inflates getLayoutId without attaching it, then calls
 * initIntentData, initView, initListener and initData in that order and returns the view, so
 * subclasses build their views before wiring listeners and load data last. Adapters report a
 * finished page through executeDataSuccess, which ends the pull-to-refresh of the subclass's list.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 界面片段基类：加载 getLayoutId()，依次调用 initIntentData、initView、initListener、initData
 */
public abstract class FragmentSociax extends Fragment {
	protected View view;
	protected ListView listView;
	protected LayoutInflater inflater;
	protected ListData<SociaxItem> list;
	protected AdapterSociaxList adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept so that subclasses can inflate headers and rows later.
		this.inflater = inflater;
		view = inflater.inflate(getLayoutId(), container, false);
		initIntentData();
		initView();
		initListener();
		initData();
		return view;
	}

	/** 在本片段的视图中查找 */
	public View findViewById(int id) {
		// Returns null until onCreateView has inflated the view.
		return view == null ? null : view.findViewById(id);
	}

	public abstract int getLayoutId();

	public void initIntentData() {
	}

	public void initView() {
	}

	public void initListener() {
	}

	public void initData() {
	}

	/** 列表的适配器，由有列表的片段创建；没有时为 null */
	public AdapterSociaxList createAdapter() {
		return null;
	}

	/** 下拉刷新的列表，没有时为 null */
	public PullToRefreshListView getPullRefreshView() {
		return null;
	}

	/** 适配器取到一页数据后调用：结束下拉刷新 */
	public void executeDataSuccess(ListData<SociaxItem> data) {
		PullToRefreshListView pull = getPullRefreshView();
		// Fragments without a pull list return null from getPullRefreshView, and then this does
		// nothing.
		if (pull != null) {
			pull.onRefreshComplete();
		}
	}
}
