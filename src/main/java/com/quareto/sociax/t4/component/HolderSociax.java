/*
 * Plain holder of view references for one list row, with no logic of its own. Whoever fills it
 * decides which fields are set, so readers must null-check any view their layout may lack.
 */
package com.quareto.sociax.t4.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行中各个控件的引用(帖子、微博、评论、消息共用)，布局中没有的控件为 null
 */
public class HolderSociax {
	public TextView tv_comment_user_name;
	public TextView tv_comment_content;
	public TextView tv_source_weibo_content;
	public TextView tv_comment_ctime;
	public TextView tv_create_time;
	public TextView tv_title;
	public ImageView iv_comment_user_head;
	public ImageView iv_dig_icon;
	public View ll_empty;
	public View ll_content;
	public View ll_from_weibo_content;
	public View tv_post_info;
	public View stub_image_group;
	public View stub_image;
}
