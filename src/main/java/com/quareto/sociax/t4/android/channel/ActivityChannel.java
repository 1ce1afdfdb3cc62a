/*
 * Supplies the channel-specific parts of ActivityWeiboGroupList: which list view to use, the
 * request that fetches channels, the name shown for each channel, and the intent that opens a
 * channel's posts. Each channel is a JSONObject whose title and channel_category_id fields are
 * read here.
 */
package com.quareto.sociax.t4.android.channel;

import android.content.Intent;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboGroupList;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 全部频道：点一个频道打开它的微博
 */
public class ActivityChannel extends ActivityWeiboGroupList {

	@Override
	protected int getListId() {
		return R.id.lv_channel;
	}

	@Override
	protected void loadGroups(ApiHttpClient.HttpResponseListener listener) {
		new Api.Channels().getChannelList(listener);
	}

	@Override
	protected String getGroupName(JSONObject channel) {
		return channel.optString("title");
	}

	@Override
	protected Intent getGroupIntent(JSONObject channel) {
		Intent intent = new Intent(this, ActivityChannelWeibo.class);
		// channel_category_id is passed as the channel_id extra that ActivityChannelWeibo reads;
		// optInt gives 0 when the field is missing.
		intent.putExtra("channel_id", channel.optInt("channel_category_id"));
		intent.putExtra("channel_name", channel.optString("title"));
		return intent;
	}

	@Override
	public String getTitleCenter() {
		return "频道";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel;
	}
}
