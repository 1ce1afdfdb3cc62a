/*
 * Shows the posts of one channel, using the channel id and name that ActivityChannel puts into the
 * intent.
 */
package com.quareto.sociax.t4.android.channel;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboList;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 频道下的微博：extra "channel_id"(int), "channel_name"
 */
public class ActivityChannelWeibo extends ActivityWeiboList {

	@Override
	protected void loadWeibo(ApiHttpClient.HttpResponseListener listener) {
		// A missing channel_id extra falls back to 0.
		new Api.Channels().getChannelWeibo(getIntent().getIntExtra("channel_id", 0), 20, 0, listener);
	}

	@Override
	public String getTitleCenter() {
		return getIntent().getStringExtra("channel_name");
	}
}
