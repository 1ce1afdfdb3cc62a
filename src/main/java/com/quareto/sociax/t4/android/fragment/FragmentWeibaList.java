/*
 * Abstract list of communities with pull-to-refresh, where the subclass supplies the adapter
 * through createAdapter. initView builds the list and adapter, initListener attaches the refresh
 * and click handlers, and initData has the adapter load its first data. Pulling delegates to the
 * adapter's header and footer refresh. Between onCreate and onDestroy the fragment is registered
 * with EventBus, and any posted ModelWeiba makes the adapter reload its list.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaCreateFirst;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 微吧列表：下拉刷新、上拉加载更多，点击打开微吧；微吧关注状态改变或新建微吧后刷新
 */
public abstract class FragmentWeibaList extends FragmentSociax implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/** 是否可以下拉刷新 */
	protected boolean downToRefresh = true;
	/**
	 * The pull-to-refresh wrapper. listView is its inner ListView.
	 */
	protected PullToRefreshListView pullRefresh;
	protected AdapterSociaxList adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps the fragment subscribed for its
		// whole lifetime. Without the unregister call, the bus would keep the fragment referenced
		// after it is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_weiba_list;
	}

	@Override
	public void initView() {
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// downToRefresh is read only here, so a subclass must set it before initView runs. When
		// true, only pulling down from the top is enabled. When false, pulling is disabled.
		pullRefresh.setMode(downToRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
		listView = pullRefresh.getRefreshableView();
		adapter = createAdapter();
		listView.setAdapter(adapter);
	}

	public abstract AdapterSociaxList createAdapter();

	@Override
	public void initListener() {
		pullRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		adapter.loadInitData();
	}

	@Override
	public PullToRefreshListView getPullRefreshView() {
		return pullRefresh;
	}

	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public void executeDataSuccess(ListData<SociaxItem> list) {
		super.executeDataSuccess(list);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		adapter.doRefreshHeader();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		adapter.doRefreshFooter();
	}

	/** 点击微吧打开微吧；"创建社群"一行（weiba_id 为 0）打开创建社群 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicked positions include the list's header views, but adapter indexes do not. With one
		// header, position 1 maps to adapter item 0. Items that are not ModelWeiba are ignored.
		Object item = adapter.getItem(position - listView.getHeaderViewsCount());
		if (!(item instanceof ModelWeiba)) {
			return;
		}
		ModelWeiba weiba = (ModelWeiba) item;
		// A weiba_id of 0 marks the row that starts creating a new community rather than a real
		// one.
		if (weiba.getWeiba_id() == 0) {
			startActivity(new Intent(getActivity(), ActivityWeibaCreateFirst.class));
		} else {
			Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
			intent.putExtra("weiba", (java.io.Serializable) weiba);
			startActivity(intent);
		}
	}

	/** 微吧关注状态改变（或新建了微吧）时刷新列表 */
	@Subscribe
	public void refreshWeibaList(ModelWeiba weiba) {
		// The event's payload is not read. Every posted ModelWeiba triggers a full reload of the
		// list.
		adapter.doUpdataList();
	}
}
