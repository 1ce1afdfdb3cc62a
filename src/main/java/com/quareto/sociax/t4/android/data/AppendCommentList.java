/*
 * Looks up the views of comment rows and system-message rows into HolderSociax objects, and fills
 * comment rows from a ModelComment. initHolder or initMsgHolder runs once on an inflated row to
 * find its views. appendCommentData then fills the holder for each comment. It writes only fields
 * that initHolder sets, so it needs a holder from initHolder, not from initMsgHolder.
 */
package com.quareto.sociax.t4.android.data;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

/**
 * 评论、消息列表行
 */
public class AppendCommentList {
	/**
	 * Used as the Glide context for avatar loads.
	 */
	private final Context context;

	public AppendCommentList(Context context, BaseAdapter adapter) {
		this.context = context;
	}

	/** 评论行(listitem_comment_list) */
	public HolderSociax initHolder(View v) {
		HolderSociax holder = new HolderSociax();
		holder.ll_empty = v.findViewById(R.id.ll_empty);
		holder.ll_content = v.findViewById(R.id.ll_content);
		holder.iv_comment_user_head = (ImageView) v.findViewById(R.id.iv_comment_user_head);
		holder.tv_comment_user_name = (TextView) v.findViewById(R.id.tv_comment_user_name);
		holder.tv_comment_ctime = (TextView) v.findViewById(R.id.tv_comment_ctime);
		holder.tv_comment_content = (TextView) v.findViewById(R.id.tv_comment_content);
		return holder;
	}

	/** 消息行(listitem_system_msg) */
	public HolderSociax initMsgHolder(View v) {
		HolderSociax holder = new HolderSociax();
		holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
		holder.tv_comment_content = (TextView) v.findViewById(R.id.tv_comment_content);
		holder.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);
		return holder;
	}

	public void appendCommentData(HolderSociax holder, ModelComment comment) {
		String remark = comment.getRemark();
		// A non-empty remark is shown in place of the name; e.g. remark "" or null falls back to
		// getName().
		holder.tv_comment_user_name.setText(remark != null && remark.length() > 0 ? remark : comment.getName());
		// The comment time goes through TimeHelper.friendlyTime, the same helper AppendWeibo uses,
		// so both lists show times alike.
		holder.tv_comment_ctime.setText(TimeHelper.friendlyTime(comment.getCtime()));
		UnitSociax.showContentLinkViewAndLinkMovement(comment.getContent(), holder.tv_comment_content);
		// The avatar is circle-cropped, with default_user shown until the image loads.
		Glide.with(context).load(comment.getAvatar()).placeholder(R.drawable.default_user)
				.transform(new GlideCircleTransform(context)).into(holder.iv_comment_user_head);
	}
}
