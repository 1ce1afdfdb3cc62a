/*
 * Shows a user's weibos. AppendWeibo builds and fills each row, and the holder it creates is
 * cached in the view's tag so that recycled rows skip initHolder. Paging is left to the base class
 * and subclasses; this class supplies getMaxid from the last weibo's id and a WeiboApi made on
 * first use.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.data.AppendWeibo;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 一个用户的微博列表
 */
public class AdapterWeiboList extends AdapterSociaxList {
	protected int uid;
	protected AppendWeibo append;
	private Api.WeiboApi apiWeibo;

	public AdapterWeiboList(QuaretoAbscractActivity context, ListData<SociaxItem> list, int uid) {
		super(context, list);
		this.uid = uid;
		// Uses this.context, not an argument, so both constructors pass the activity resolved by
		// the base class.
		append = new AppendWeibo(this.context, this, null);
	}

	public AdapterWeiboList(FragmentSociax fragment, ListData<SociaxItem> list, int uid) {
		super(fragment, list);
		this.uid = uid;
		append = new AppendWeibo(this.context, this, null);
	}

	protected Api.WeiboApi getApiWeibo() {
		if (apiWeibo == null) {
			// Created on the first call and kept for this adapter.
			apiWeibo = new Api.WeiboApi();
		}
		return apiWeibo;
	}

	/** 最后一条微博的 id */
	@Override
	public int getMaxid() {
		return getLast() == null ? 0 : ((ModelWeibo) getLast()).getWeiboId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderSociax holder;
		// A recycled view without a holder tag is not reused; a new row is inflated instead.
		if (convertView != null && convertView.getTag(R.id.tag_viewholder) != null) {
			holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
		} else {
			// Inflated with no parent, so the layout root's layout params are not applied.
			convertView = inflater.inflate(R.layout.listitem_weibo_nobackground_start, null);
			holder = append.initHolder(convertView);
			convertView.setTag(R.id.tag_viewholder, holder);
		}
		// Items must be ModelWeibo; every bind refills the whole holder for the given position.
		append.appendWeiboItemDataWithNoBackGround(position, holder, (ModelWeibo) getItem(position));
		return convertView;
	}
}
