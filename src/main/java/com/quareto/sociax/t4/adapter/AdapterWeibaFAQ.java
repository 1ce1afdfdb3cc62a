/*
 * Lists Q&A weibas five per page, always asynchronously. Each refresh method starts getFAQWeiba
 * with httpListener and returns null, so pages arrive through the base class's listener. Header
 * and initial loads ask from maxId 0, and a footer load asks from the weiba_id of the last item.
 * Subclasses change only request() to list other sets of weibas with the same paging and rows.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 答疑微吧列表：图标、名称、简介、成员数和帖子数，每页 PAGE_COUNT 个
 */
public class AdapterWeibaFAQ extends AdapterSociaxList {
	public static final int PAGE_COUNT = 5;

	public AdapterWeibaFAQ(FragmentSociax fragment, ListData<SociaxItem> list) {
		super(fragment, list);
	}

	protected Api.WeibaApi getApi() {
		// Taken from the Worker's application, not from the activity.
		return thread.getApp().getWeibaApi();
	}

	/** 取 maxId 之后的一页，结果交给 httpListener */
	protected void request(int maxId) {
		getApi().getFAQWeiba(PAGE_COUNT, maxId, httpListener);
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) {
		request(0);
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) {
		return refreshNew(PAGE_COUNT);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) {
		request(getMaxid());
		return null;
	}

	@Override
	public int getMaxid() {
		// Assumes every item is a ModelWeiba. For example, a last row with weiba_id 57 makes the
		// next footer request start from 57.
		return getLast() == null ? 0 : ((ModelWeiba) getLast()).getWeiba_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is cached in the tag, so every bind looks the views up by id.
			convertView = inflater.inflate(R.layout.item_weiba_list, parent, false);
		}
		ModelWeiba weiba = (ModelWeiba) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_weiba_name)).setText(weiba.getWeiba_name());
		((TextView) convertView.findViewById(R.id.tv_weiba_intro)).setText(weiba.getIntro());
		((TextView) convertView.findViewById(R.id.tv_weiba_count)).setText(
				"成员 " + weiba.getFollower_count() + "    帖子 " + weiba.getThread_count());
		// Set in both cases because a recycled row keeps the visibility from its previous item.
		convertView.findViewById(R.id.tv_weiba_joined).setVisibility(weiba.isFollow() ? View.VISIBLE : View.GONE);
		// The placeholder shows until the avatar has loaded into the logo view.
		Glide.with(parent.getContext()).load(weiba.getAvatar_middle()).placeholder(R.drawable.image80x80yuanjiao)
				.into((ImageView) convertView.findViewById(R.id.iv_weiba_logo));
		return convertView;
	}
}
