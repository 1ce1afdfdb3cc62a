/*
 * Feeds a post list for one board, category and type through getPostPostAll, with six posts per
 * request, and fills the list with a placeholder row while loading or when empty. setWeibaId,
 * setMcid and setType must run before a refresh so the request carries those keys. Until then,
 * board id and type are 0, and the category id is 0 by Java default. Both the first load and a
 * pull-down fetch from cursor 0, while loading more sends getMaxid() to continue after the last
 * post held. getView builds an EmptyLayout for view types 0 and 1 and lets processHelpSelfType
 * draw every other row.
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

import java.util.List;

/**
 * 关注页的适配器
 */
public class AdapterAttendSchoolListNew02 extends AdapterAttendSchoolList {
	private int mWeibaId = 0;
	private int mCid;
	private int mType = 0;

	@Override
	public void setWeibaId(int weiba_id) {
		this.mWeibaId = weiba_id;
	}

	public void setMcid(int cId) {
		this.mCid = cId;
	}

	@Override
	public void setType(int type) {
		mType = type;
	}

	/**
	 * 构造方法 调用父类的构造方法
	 *
	 * @param fragmentSociax
	 * @param data
	 */
	public AdapterAttendSchoolListNew02(FragmentSociax fragmentSociax,
			ListData<SociaxItem> data) {
		super(fragmentSociax, data);
	}

	@Override
	protected boolean hasMore(List data) {
		// Paging continues while a fetch returns at least six posts, the page size both fetch
		// methods request. A page of, say, four posts stops further footer loads.
		return data.size() >= 6;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem oneData)
			throws ListAreEmptyException, ApiException, VerifyErrorException,
			DataInvalidException {
		// The item argument is not used, and the count passed is ignored by refreshNew, which
		// always asks for six.
		return refreshNew(6);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem oldData)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listData = null;
		try {
			// An ExceptionIllegalParameter is printed and swallowed, so callers get null instead
			// of a list.
			listData = getApi().getPostPostAll(mWeibaId, mCid, mType, 6,
					getMaxid(), httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}

		return listData;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {

		ListData<SociaxItem> listData = null;
		try {
			listData = getApi().getPostPostAll(mWeibaId, mCid, mType, 6, 0,
					httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}

		return listData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		switch (type) {
		case 0:
		case 1:
			// Rows that are not an EmptyLayout are replaced, so a recycled post row is never
			// reused as a placeholder.
			if (convertView == null || !(convertView instanceof EmptyLayout)) {
				convertView = new EmptyLayout(parent.getContext());
				ListView listView = (ListView) parent;
				int width = listView.getWidth();
				// The placeholder height is the list height less 100 and less the bottom of the
				// last attached header. For example, 1000 - 100 - 250 gives 650 pixels.
				int height = listView.getHeight() - 100;
				int headviewCount = listView.getHeaderViewsCount();
				// 减去列表头部占用的高度
				int lastItemBottom = 0;
				for (int i = 0; i < headviewCount; i++) {
					// The last attached header's bottom is the headers' height; header children not
					// yet attached come back null and are skipped.
					if (listView.getChildAt(i) != null) {
						lastItemBottom = listView.getChildAt(i).getBottom();
					}
				}
				height = height - lastItemBottom;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						width, height);
				convertView.setLayoutParams(params);
				((EmptyLayout) convertView).setNoDataContent(context
						.getResources().getString(R.string.empty_post));

			}
			// The same placeholder view switches between the loading state for type 0 and the
			// empty_post no-data state for type 1.
			if (type == 0) {
				((EmptyLayout) convertView).setErrorType(EmptyLayout.NETWORK_LOADING);
			} else {
				((EmptyLayout) convertView)
						.setErrorType(EmptyLayout.NODATA);
			}
			break;

		default:
			convertView = processHelpSelfType(getItem(position), convertView,
					position, parent, null, null);
			break;

		}


		return convertView;
	}

}
