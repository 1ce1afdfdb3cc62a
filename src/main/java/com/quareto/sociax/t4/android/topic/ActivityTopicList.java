/*
 * Topic list screen that fills in the hooks of ActivityWeiboGroupList. It supplies the list id,
 * the layout, the topic API request, a "#name#" label for each topic JSON object, and an intent
 * that opens ActivityTopicWeibo for the tapped topic.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Intent;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboGroupList;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 全部话题：点一个话题打开它的微博
 */
public class ActivityTopicList extends ActivityWeiboGroupList {

	@Override
	protected int getListId() {
		return R.id.lv_topic;
	}

	@Override
	protected void loadGroups(ApiHttpClient.HttpResponseListener listener) {
		new Api.Topics().getTopicList(listener);
	}

	@Override
	protected String getGroupName(JSONObject topic) {
		// optString returns an empty string for a missing key, so a topic without topic_name is
		// labelled "##".
		return "#" + topic.optString("topic_name") + "#";
	}

	@Override
	protected Intent getGroupIntent(JSONObject topic) {
		Intent intent = new Intent(this, ActivityTopicWeibo.class);
		// The extra names match what ActivityTopicWeibo reads. optInt gives 0 when topic_id is
		// missing.
		intent.putExtra("topic_id", topic.optInt("topic_id"));
		intent.putExtra("topic_name", topic.optString("topic_name"));
		return intent;
	}

	@Override
	public String getTitleCenter() {
		return "话题";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_list;
	}
}
