/*
 * Lists the weibo of one topic. The topic id comes from the launching intent, with 0 when absent,
 * and is sent with 20 and 0 to the topic request. The title wraps the topic name in '#'.
 */
package com.quareto.sociax.t4.android.topic;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboList;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 话题下的微博：extra "topic_id"(int), "topic_name"
 */
public class ActivityTopicWeibo extends ActivityWeiboList {

	@Override
	protected void loadWeibo(ApiHttpClient.HttpResponseListener listener) {
		new Api.Topics().getTopicWeibo(getIntent().getIntExtra("topic_id", 0), 20, 0, listener);
	}

	@Override
	public String getTitleCenter() {
		// If the extra is absent, string concatenation renders the null name as "#null#".
		return "#" + getIntent().getStringExtra("topic_name") + "#";
	}
}
