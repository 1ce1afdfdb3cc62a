/*
 * Binds a weiba row's follow or join button. The label comes from weiba.isFollow(). A click sends
 * changeWeibaFollow with the state from before the click. When the reply has status 1, the handler
 * flips the model flag and calls notifyDataSetChanged so the list redraws from the new flag. The
 * two public methods differ only in the pair of labels they pass.
 */
package com.quareto.sociax.t4.unit;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 推荐微吧行中的关注按钮：显示是否已关注，点击后加入或退出该微吧
 */
public class DynamicInflateForWeiba {

	public static void setRecommWeibaInfo(final Context context, Button button, final ModelWeiba weiba,
			final BaseAdapter adapter) {
		setFollowButton(context, button, weiba, adapter, "已关注", "+ 关注");
	}

	/** 社群(学生社团)的按钮 */
	public static void setRecommWeibaInfo1(final Context context, Button button, final ModelWeiba weiba,
			final BaseAdapter adapter) {
		setFollowButton(context, button, weiba, adapter, "已加入", "+ 加入");
	}

	private static void setFollowButton(final Context context, final Button button, final ModelWeiba weiba,
			final BaseAdapter adapter, String followed, String unfollowed) {
		button.setText(weiba.isFollow() ? followed : unfollowed);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled while the request is in flight, so a second tap can't send another
				// toggle based on the same isFollow value; onSuccess enables it again.
				button.setEnabled(false);
				new Api.WeibaApi().changeWeibaFollow(weiba.getWeiba_id(), weiba.isFollow(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						button.setEnabled(true);
						if (response.optInt("status") == 1) {
							// The local flag flips only when status is 1, so the label changes
							// only after the server confirms.
							weiba.setFollow(!weiba.isFollow());
							adapter.notifyDataSetChanged();
						}
						// The server's msg is shown whatever the status was.
						Toast.makeText(context, response.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}
