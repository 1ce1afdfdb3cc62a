/*
 * Looks up the views of a plain weibo row and fills them with the author name, a relative time,
 * the content through UnitSociax, and a round avatar. initHolder must run on the row first,
 * because appendWeiboItemDataWithNoBackGround writes into the fields it sets.
 */
package com.quareto.sociax.t4.android.data;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.android.interfaces.WeiboListViewClickListener;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

/**
 * 微博列表行(无背景样式)：头像、名字、时间、内容
 */
public class AppendWeibo {
	private final Context context;

	public AppendWeibo(Context context, BaseAdapter adapter, WeiboListViewClickListener listener) {
		this.context = context;
	}

	public HolderSociax initHolder(View v) {
		HolderSociax holder = new HolderSociax();
		holder.ll_from_weibo_content = v.findViewById(R.id.ll_from_weibo_content);
		holder.iv_comment_user_head = (ImageView) v.findViewById(R.id.iv_comment_user_head);
		holder.tv_comment_user_name = (TextView) v.findViewById(R.id.tv_comment_user_name);
		holder.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);
		holder.tv_comment_content = (TextView) v.findViewById(R.id.tv_comment_content);
		return holder;
	}

	public void appendWeiboItemDataWithNoBackGround(int position, HolderSociax holder, ModelWeibo weibo) {
		holder.tv_comment_user_name.setText(weibo.getUsername());
		// The timestamp is made into text for TimeHelper.friendlyTime, the same helper
		// AppendCommentList uses, so weibo and comment rows show times alike.
		holder.tv_create_time.setText(TimeHelper.friendlyTime(String.valueOf(weibo.getTimestamp())));
		UnitSociax.showContentLinkViewAndLinkMovement(weibo.getContent(), holder.tv_comment_content);
		// The avatar is circle-cropped, with default_user as the placeholder, matching the comment
		// rows.
		Glide.with(context).load(weibo.getUserface()).placeholder(R.drawable.default_user)
				.transform(new GlideCircleTransform(context)).into(holder.iv_comment_user_head);
	}
}
