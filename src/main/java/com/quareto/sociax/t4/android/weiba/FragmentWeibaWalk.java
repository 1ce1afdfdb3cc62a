/*
 * Shows one weiba's posts in the base post list with a radio-group header for all, digest and hot
 * posts. The chosen tab is kept in type, and the base class reads it through getRequestPostType
 * when it asks for posts.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landevik.R;
import com.quareto.sociax.t4.android.fragment.BaseFragmentPostList;

/**
 * 逛逛微吧（参数 weiba_id）：全部、精华、热门帖子三个标签
 */
public class FragmentWeibaWalk extends BaseFragmentPostList {
	/**
	 * Starts on all posts, which matches the tab checked in initListViewAttrs.
	 */
	private int type = POST_ALL;

	public static FragmentWeibaWalk newInstance(Bundle bundle) {
		FragmentWeibaWalk fragment = new FragmentWeibaWalk();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getRequestPostType() {
		return type;
	}

	@Override
	protected void initListViewAttrs() {
		View tabs = inflater.inflate(R.layout.header_weiba_walk_tabs, mListView, false);
		((RadioButton) tabs.findViewById(R.id.rb_walk_all)).setChecked(true);
		((RadioGroup) tabs).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the digest or hot button falls back to all posts.
				type = checkedId == R.id.rb_walk_digest ? POST_DIGEST : checkedId == R.id.rb_walk_hot ? POST_HOT : POST_ALL;
				// type is updated before the adapter is rebuilt and reloaded, so the new request
				// picks up the newly chosen tab.
				setAdapter();
				adapter.loadInitData();
			}
		});
		mListView.addHeaderView(tabs);
	}
}
