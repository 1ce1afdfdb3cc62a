/*
 * Loads a weiba's posts through getPostPostAll, six at a time, using the weiba id, cid and type
 * given through the setters. refreshHeader and refreshNew request from max id 0, while
 * refreshFooter passes getMaxid() to page on past the posts already held. getView turns view types
 * 0 and 1 into an EmptyLayout that fills the list below its headers, in a loading or no-data
 * state. Every other type goes to processHelpSelfType.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

public class AdapterSelfStartListNew extends AdapterPostList {

	/**
	 * These three fields default to 0 and are read each time a request is built, so the setters
	 * must run before the first refresh.
	 */
	private int mWeibaId;
	private int mType;
	private int mCid;

	public void setWeibaId(int weibaId) {
		mWeibaId = weibaId;
	}

	public void setMcid(int mcid) {
		mCid = mcid;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public AdapterSelfStartListNew(FragmentSociax context,
			ListData<SociaxItem> list) {
		super(context, list, null);
	}

	/* header 方法调用 new 调用 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws ListAreEmptyException, ApiException,
			VerifyErrorException, DataInvalidException {
		// obj is ignored, so a header refresh is the same request as refreshNew.
		return refreshNew(6);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> postPostAll = null;
		try {
			postPostAll = getApi().getPostPostAll(mWeibaId, mCid, mType,
					6, getMaxid(), httpListener);
		} catch (ExceptionIllegalParameter e) {
			// An illegal parameter is only logged; the caller then gets null instead of an
			// exception.
			e.printStackTrace();
		}
		return postPostAll;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> postPostAll = null;
		try {
			// count is not used; every first-page request asks for 6 posts.
			postPostAll = getApi().getPostPostAll(mWeibaId, mCid, mType,
					6, 0, httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return postPostAll;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == 0 || type == 1) {
			// 数据加载 --- 设置空布局
			if (null == convertView || !(convertView instanceof EmptyLayout)) {
				convertView = new EmptyLayout(parent.getContext());
				// Assumes the parent is a ListView; any other parent throws ClassCastException
				// here.
				ListView listView = (ListView) parent;
				int listViewWidth = listView.getWidth();
				int listViewHeight = listView.getHeight() - 100;
				int headerCount = listView.getHeaderViewsCount();
				int layoutH = 0;
				for (int i = 0; i < headerCount; i++) {
					if (listView.getChildAt(i) == null) {
						continue;
					}
					layoutH = listView.getChildAt(i).getBottom();
				}
				// Height is the list height less 100 and less the bottom of the last laid-out
				// header. For example, 1200 - 100 - 300 = 800 with headers ending at 300. Headers
				// not laid out are skipped.
				listViewHeight = listViewHeight - layoutH;
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						listViewWidth, listViewHeight);
				convertView.setLayoutParams(lp);
				((EmptyLayout) convertView).setNoDataContent(context
						.getResources().getString(R.string.empty_post));
			}
			// Size and no-data text are set only when a new EmptyLayout is created. A reused one
			// keeps them, and only its state is switched here.
			if (type == 0) {
				((EmptyLayout) convertView).setErrorType(EmptyLayout.NETWORK_LOADING);
			} else {
				((EmptyLayout) convertView).setErrorType(EmptyLayout.NODATA);
			}

		} else {
			// Normal post rows are built by the inherited processHelpSelfType, with null for both
			// of its last two arguments.
			convertView = processHelpSelfType(getItem(position), convertView,
					position, parent, null, null);
		}
		return convertView;
	}

}
