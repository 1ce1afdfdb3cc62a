/*
 * Shows one row of community details. The row comes either from cached detail JSON passed to the
 * constructor or from a refresh, whose result is parsed the same way and delivered through
 * httpListener. Parsing also copies the follow state onto the weiba given at construction, and the
 * leave control calls back to the owner.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 社群资料：图标、名称、成员数、帖子数、简介，已加入时可以取消关注
 */
public class AdapterCommunityInfo extends AdapterSociaxList {

	/** 取消关注 */
	public interface Callback {
		void exitCommunity();
	}

	private ModelWeiba weiba;
	private Callback callback;

	/**
	 * @param detail 本地缓存的微吧详情 json，没有时为 null
	 */
	public AdapterCommunityInfo(QuaretoAbscractActivity context, ListData<SociaxItem> list, ModelWeiba weiba,
			JSONObject detail, Callback callback) {
		super(context, list);
		this.weiba = weiba;
		this.callback = callback;
		if (detail != null) {
			// With no cached detail the list stays empty until refreshNew delivers a row.
			this.list.add(parse(detail));
		}
	}

	/** 详情接口的 weiba_info，关注状态取 follow，并记到传入的微吧上 */
	private ModelWeiba parse(JSONObject detail) {
		ModelWeiba info = new ModelWeiba(detail.optJSONObject("weiba_info"));
		// Only a follow value of 1 counts as following; a missing key reads as 0.
		info.setFollow(detail.optInt("follow") == 1);
		weiba.setFollow(info.isFollow());
		return info;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count) {
		// The call is asynchronous: the parsed single-row list reaches httpListener later, and the
		// null return means no rows are available now.
		new Api.WeibaApi().getWeibaPostList(weiba.getWeiba_id(), 0, 0, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				ListData<SociaxItem> data = new ListData<SociaxItem>();
				data.add(parse((JSONObject) result));
				httpListener.onSuccess(data);
			}

			@Override
			public void onError(Object result) {
				httpListener.onError(result);
			}
		});
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) {
		// Pull-down reloads the same single row; refreshNew does not use the count.
		return refreshNew(1);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj) {
		// There is only one row, so loading more returns nothing.
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_community_info, parent, false);
		}
		ModelWeiba info = (ModelWeiba) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_weiba_name)).setText(info.getWeiba_name());
		((TextView) convertView.findViewById(R.id.tv_weiba_count)).setText(
				"成员 " + info.getFollower_count() + "    帖子 " + info.getThread_count());
		((TextView) convertView.findViewById(R.id.tv_weiba_intro)).setText(info.getIntro());
		Glide.with(parent.getContext()).load(info.getAvatar_big()).placeholder(R.drawable.image80x80yuanjiao)
				.into((ImageView) convertView.findViewById(R.id.iv_weiba_logo));
		View exit = convertView.findViewById(R.id.tv_exit_community);
		// The leave control is shown only while the user follows this community.
		exit.setVisibility(info.isFollow() ? View.VISIBLE : View.GONE);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.exitCommunity();
			}
		});
		return convertView;
	}
}
