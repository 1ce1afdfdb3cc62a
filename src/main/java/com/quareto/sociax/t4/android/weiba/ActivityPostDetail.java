/*
 * Hosts FragmentPostDetailForEvent in ll_content; the title is the title of the ModelPost in the
 * post extra, or 详情 when none was passed.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentPostDetailForEvent;
import com.quareto.sociax.t4.model.ModelPost;

/**
 * 帖子详情（extra "post"）：帖子内容、评论和回复
 */
public class ActivityPostDetail extends QuaretoAbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentTransaction.add(R.id.ll_content, new FragmentPostDetailForEvent()).commit();
	}

	@Override
	public String getTitleCenter() {
		// The post is deserialized on each call; a missing extra gives null and the fallback
		// title.
		ModelPost post = (ModelPost) getIntent().getSerializableExtra("post");
		return post == null ? "详情" : post.getTitle();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_common;
	}
}
