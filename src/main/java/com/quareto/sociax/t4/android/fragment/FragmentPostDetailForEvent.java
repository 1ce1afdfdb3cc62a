/*
 * Shows one post in detail: a list header built from the post's fields, with an optional image and
 * a tap-to-toggle video, sits above a pull-to-refresh list of its comments loaded by
 * AdapterPostDetail. The post comes from the host activity's intent in initIntentData, which the
 * base lifecycle runs before initView, so every later step can read it. A reply, to the post from
 * the reply button or to a comment by tapping it, opens the comment input screen for a result, and
 * a successful reply reloads the comments from the first page. A pull down or pull up goes to the
 * adapter's header or footer refresh.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.listener.OnTouchListListener;
import com.quareto.sociax.t4.adapter.AdapterPostDetail;
import com.quareto.sociax.t4.android.weiba.ActivityCommentInput;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

/**
 * 帖子详情：帖子内容和评论（每页 10 条），回复帖子或评论；界面的 Intent 带 "post"，可带视频地址 "url"（没有时播放帖子自己的视频）
 */
public class FragmentPostDetailForEvent extends FragmentSociax implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Request code that ties the comment input result back to onActivityResult.
	 */
	private static final int REQUEST_REPLY = 100;
	private ModelPost post;
	private PullToRefreshListView pullRefresh;
	private AdapterPostDetail adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_post_detail;
	}

	@Override
	public void initIntentData() {
		// A post extra is required, because initView reads post without a null check.
		post = (ModelPost) getActivity().getIntent().getSerializableExtra("post");
	}

	@Override
	public void initView() {
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullRefresh.getRefreshableView();
		// Inflated with the list as parent but not attached, so its layout params fit a list
		// header.
		View header = inflater.inflate(R.layout.header_post_detail, listView, false);
		((TextView) header.findViewById(R.id.tv_post_title)).setText(post.getTitle());
		((TextView) header.findViewById(R.id.tv_post_user)).setText(post.getUser() == null ? "" : post.getUser().getName());
		((TextView) header.findViewById(R.id.tv_post_time)).setText(TimeHelper.friendlyTime(post.getPost_time()));
		((TextView) header.findViewById(R.id.tv_post_content)).setText(post.getContent());
		((TextView) header.findViewById(R.id.tv_post_count)).setText(
				"阅读 " + post.getRead_count() + "    回复 " + post.getReply_count());
		ImageView image = (ImageView) header.findViewById(R.id.iv_post_image);
		// The image is shown only for a non-empty value other than the literal text null;
		// otherwise the view keeps the visibility set in its layout.
		if (!TextUtils.isEmpty(post.getImage()) && !"null".equals(post.getImage())) {
			image.setVisibility(View.VISIBLE);
			Glide.with(this).load(post.getImage()).into(image);
		}
		String video = getActivity().getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(video)) {
			video = post.getVideo();
		}
		if (!TextUtils.isEmpty(video)) {
			final VideoView videoView = (VideoView) header.findViewById(R.id.vv_post_video);
			videoView.setVisibility(View.VISIBLE);
			// Only the URI is set here; playback waits for a tap.
			videoView.setVideoURI(Uri.parse(video));
			videoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap toggles the state: a playing video pauses, and a paused or not yet
					// started one starts.
					if (videoView.isPlaying()) {
						videoView.pause();
					} else {
						videoView.start();
					}
				}
			});
		}
		// The header goes in before setAdapter, the order older ListView versions require.
		listView.addHeaderView(header);
		list = new ListData<SociaxItem>();
		// Comments are fetched for this post id into the base class's list field.
		adapter = new AdapterPostDetail(this, list, post.getPost_id());
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		pullRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		findViewById(R.id.tv_post_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reply(null);
			}
		});
	}

	@Override
	public void initData() {
		adapter.loadInitData();
	}

	/** 回复帖子（comment 为 null）或帖子下的一条评论 */
	private void reply(ModelComment comment) {
		Intent intent = new Intent(getActivity(), ActivityCommentInput.class);
		// Both kinds of reply use the post comment type; a comment extra marks the reply as one to
		// that comment.
		intent.putExtra("type", ActivityCommentInput.COMMENT_POST);
		intent.putExtra("id", post.getPost_id());
		if (comment != null) {
			intent.putExtra("comment", comment);
		}
		startActivityForResult(intent, REQUEST_REPLY);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点评论的文字时 AdapterPostDetail 给的是适配器里的位置，点一行时才要减去列表头
		int index = view != null && view.getId() == R.id.tv_comment_content ? position : position - listView.getHeaderViewsCount();
		// The index checks keep header taps and out-of-range positions from reaching the adapter.
		if (index >= 0 && index < adapter.getCount() && adapter.getItem(index) instanceof ModelComment) {
			ModelComment comment = (ModelComment) adapter.getItem(index);
			// Comments with an id of 0 or less are ignored and never start a reply.
			if (comment.getComment_id() > 0) {
				reply(comment);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed input leaves the list as it is.
		if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK) {
			// 重新取第一页（AdapterPostDetail.addHeader 只保留新来的评论，所以先清空）
			adapter.clearList();
			adapter.loadInitData();
		}
	}

	@Override
	public PullToRefreshListView getPullRefreshView() {
		return pullRefresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		doRefreshHeader();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		doRefreshFooter();
	}

	public void doRefreshHeader() {
		adapter.doRefreshHeader();
	}

	public void doRefreshFooter() {
		adapter.doRefreshFooter();
	}

	public OnTouchListListener getListView() {
		return null;
	}

	public ModelPost getPost() {
		return post;
	}
}
