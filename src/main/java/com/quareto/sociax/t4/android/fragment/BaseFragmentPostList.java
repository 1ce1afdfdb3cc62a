/*
 * Lists the posts of one weiba in a pull-to-refresh list whose adapter is chosen by the subclass's
 * post type; a pull down reloads the head and a pull up fetches more, both through the adapter.
 * The base lifecycle runs initIntentData first, so weibaId is set before initView builds the
 * adapter, then initListener, and initData loads the first page last. An optional project showcase
 * list can sit above the posts as a list header, which shifts click positions. Tapping a post
 * opens its detail screen.
 */
package com.quareto.sociax.t4.android.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterPostAllList;
import com.quareto.sociax.t4.adapter.AdapterPostDigestList;
import com.quareto.sociax.t4.adapter.AdapterPostHotList;
import com.quareto.sociax.t4.adapter.AdapterProjectsList;
import com.quareto.sociax.t4.adapter.AdapterProjectsShowList;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.android.widget.MyListView;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;

import android.os.Bundle;

/**
 * 帖子列表（参数 weiba_id）：getRequestPostType() 决定是全部、精华、热门帖子还是项目
 */
public abstract class BaseFragmentPostList extends FragmentSociax implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	public static final int POST_ALL = 0;
	public static final int POST_DIGEST = 1;
	public static final int POST_HOT = 2;
	/**
	 * Any value not matched in setAdapter, POST_ALL included, falls to the all-posts adapter.
	 */
	public static final int POST_PROJECT = 19;

	protected ListView mListView;
	protected PullToRefreshListView pullRefresh;
	protected AdapterSociaxList adapter;
	/**
	 * Stays 0 when the fragment has no arguments.
	 */
	protected int weibaId;

	/**
	 * Read each time setAdapter runs, so a subclass that returns a different type can call
	 * setAdapter again to switch lists.
	 */
	public abstract int getRequestPostType();

	/** 列表上方是否显示项目展示 */
	protected boolean haveProjectHeaderView() {
		return false;
	}

	/** 子类设置列表的样式 */
	protected void initListViewAttrs() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_weiba_list;
	}

	@Override
	public void initIntentData() {
		if (getArguments() != null) {
			weibaId = getArguments().getInt("weiba_id", 0);
		}
	}

	@Override
	public void initView() {
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// Assigns both this class's mListView and the base listView, so base-class code sees the
		// same list.
		mListView = listView = pullRefresh.getRefreshableView();
		if (haveProjectHeaderView()) {
			MyListView showList = new MyListView(getActivity(), null);
			AdapterProjectsShowList showAdapter = new AdapterProjectsShowList(this, new ListData<SociaxItem>(), showList);
			showList.setAdapter(showAdapter);
			// Added before setAdapter, because older ListView versions reject a header added after
			// an adapter is set.
			mListView.addHeaderView(showList);
			// The showcase loads its data here at once, separately from the main list's initData.
			showAdapter.loadInitData();
		}
		initListViewAttrs();
		setAdapter();
	}

	/** 按当前的 getRequestPostType() 建列表并取第一页 */
	protected void setAdapter() {
		// A new empty list each time, so switching the type drops the previous rows.
		list = new ListData<SociaxItem>();
		switch (getRequestPostType()) {
			case POST_DIGEST:
				adapter = new AdapterPostDigestList(this, list, weibaId);
				break;
			case POST_HOT:
				adapter = new AdapterPostHotList(this, list);
				break;
			case POST_PROJECT:
				AdapterProjectsList projects = new AdapterProjectsList(this, list, weibaId);
				projects.setWeibaId(weibaId);
				adapter = projects;
				break;
			default:
				adapter = new AdapterPostAllList(this, list, weibaId);
				break;
		}
		mListView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		pullRefresh.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		adapter.loadInitData();
	}

	@Override
	public PullToRefreshListView getPullRefreshView() {
		return pullRefresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		adapter.doRefreshHeader();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		adapter.doRefreshFooter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count in position: with the showcase header, a tap on the first post arrives
		// as 1 and maps to index 0, while a tap on the header gives -1 and is ignored.
		int index = position - mListView.getHeaderViewsCount();
		// Items that are not a ModelPost do nothing when tapped.
		if (index >= 0 && index < adapter.getCount() && adapter.getItem(index) instanceof ModelPost) {
			Bundle data = new Bundle();
			data.putSerializable("post", (ModelPost) adapter.getItem(index));
			ActivityStack.startActivity(getActivity(), ActivityPostDetail.class, data);
		}
	}
}
