/*
 * Lists the weibas a user created or joined. Requests go to getMyWeiba with the Q&A list's paging,
 * but counting and drawing are delegated to an AdapterMyWeiba. Every notifyDataSetChanged first
 * copies the base list into that adapter, so getCount, getItem and getView read rows rather than
 * list.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户创建和加入的微吧；行由 AdapterMyWeiba 画出，最后一行是"创建社群"
 */
public class AdapterWeibaMy extends AdapterWeibaFAQ {
	private int uid;
	private AdapterMyWeiba rows;

	public AdapterWeibaMy(FragmentSociax fragment, ListData<SociaxItem> list, int uid) {
		super(fragment, list);
		this.uid = uid;
		// The rows use list layout params of full width and wrapped height.
		rows = new AdapterMyWeiba(fragment.getActivity(), null, false, new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void request(int maxId) {
		getApi().getMyWeiba(uid, PAGE_COUNT, maxId, httpListener);
	}

	@Override
	public void notifyDataSetChanged() {
		List<ModelWeiba> weibas = new ArrayList<ModelWeiba>();
		for (SociaxItem item : list) {
			// Every item must be a ModelWeiba, or this cast throws.
			weibas.add((ModelWeiba) item);
		}
		rows.refresh(weibas);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts and positions come from rows, not from list.
		return rows.getCount();
	}

	@Override
	public SociaxItem getItem(int position) {
		return (SociaxItem) rows.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.getView(position, convertView, parent);
	}
}
