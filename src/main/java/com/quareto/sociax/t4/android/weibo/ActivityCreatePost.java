/*
 * Publishes a new post to a weiba. The right title button reads the title and content fields and
 * sends them with the weiba_id and type extras, each 0 when absent. Success returns RESULT_OK to
 * the caller and closes the screen; an error shows a message and lets the user try again.
 */
package com.quareto.sociax.t4.android.weibo;

import android.view.View;
import android.widget.EditText;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 发帖：在社群 extra "weiba_id"(int) 里发一个帖子（标题、内容），extra "type" 为帖子类型
 */
public class ActivityCreatePost extends QuaretoAbscractActivity {

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String title = ((EditText) findViewById(R.id.et_post_title)).getText().toString();
				String content = ((EditText) findViewById(R.id.et_post_content)).getText().toString();
				// Disabled before the request so repeated taps cannot send the post twice; only
				// the error path enables it again, because success finishes the activity.
				v.setEnabled(false);
				new Api.Posts().createPost(getIntent().getIntExtra("weiba_id", 0), title, content,
						getIntent().getIntExtra("type", 0), new ApiHttpClient.HttpResponseListener() {
							@Override
							public void onSuccess(Object result) {
								ToastUtils.showToast("发布成功");
								setResult(RESULT_OK);
								finish();
							}

							@Override
							public void onError(Object result) {
								v.setEnabled(true);
								// The error object is shown through its string form, whatever type
								// it is.
								ToastUtils.showToast(String.valueOf(result));
							}
						});
			}
		};
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.img_back, "发布", this);
	}

	@Override
	public String getTitleCenter() {
		return "发帖";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_create_post;
	}
}
