/*
 * Sends a join or leave request for one weiba. On a success status it flips the model's follow
 * flag and posts the changed model on the default EventBus, then passes the status and message to
 * the view.
 */
package com.quareto.sociax.t4.android.weiba;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.view.IWeibaDetailView;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 微吧详情：加入或退出微吧，成功后改变微吧的关注状态并通知其它界面
 */
public class WeibaDetailPresenter {
	private ModelWeiba weiba;
	private IWeibaDetailView view;

	public WeibaDetailPresenter(ModelWeiba weiba, IWeibaDetailView view) {
		this.weiba = weiba;
		this.view = view;
	}

	/**
	 * @param isFollow 当前是否已加入：true 退出，false 加入
	 */
	public void changeWeibaFollow(boolean isFollow) {
		new Api.WeibaApi().changeWeibaFollow(weiba.getWeiba_id(), isFollow, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				int status = response.optInt("status");
				if (status == 1) {
					// The stored flag is toggled rather than set from isFollow, so after each
					// successful call the model matches the server's new state.
					weiba.setFollow(!weiba.isFollow());
					EventBus.getDefault().post(weiba);
				}
				// The view hears about every response, including non-success statuses, together
				// with the server's msg text.
				view.changeWeibaFollow(status, response.optString("msg"));
			}
		});
	}
}
