/*
 * Feeds a ListView with article posts, one row each, built from the item_all_article layout. The
 * constructor and refresh keep a non-null backing list, and getView reads rows from it by
 * position. Rows are recycled through a holder stored in the view tag, so each call rebinds every
 * field from the current post.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterAllArticle extends BaseAdapter {
	private Context context;
	List<ModelPost> data;

	public AdapterAllArticle(Context context, List<ModelPost> data) {
		super();
		this.context = context;
		// A null list becomes an empty list, so refresh and getView can use data without null
		// checks.
		this.data = data == null ? new ArrayList<ModelPost>() :data;
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}

	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}


	public void refresh(List<ModelPost> data) {
		// Clears the held list in place, then copies the new posts in, and notifies the list view
		// to redraw.
		this.data.clear();
		if (data != null)
			this.data.addAll(data);
		notifyDataSetChanged();
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHoder hoder;
		// Inflates and looks up the child views only for a new row; recycled rows reuse the holder
		// kept in the tag.
		if (view == null) {
			hoder = new ViewHoder();
			view = LayoutInflater.from(context).inflate(R.layout.item_all_article, viewGroup, false);
			hoder.iv_article_one_img = (ImageView) view.findViewById(R.id.iv_article_one_img);
			hoder.img_article_user_header = (RoundedImageView) view.findViewById(R.id.img_article_user_header);
			hoder.tv_article_username = (TextView) view.findViewById(R.id.tv_article_username);
			hoder.tv_article_create_time = (TextView) view.findViewById(R.id.tv_article_create_time);
			hoder.tv_article_title = (TextView) view.findViewById(R.id.tv_article_title);
			hoder.tv_article_post_comment = (TextView) view.findViewById(R.id.tv_article_post_comment);
			hoder.tv_article_post_read = (TextView) view.findViewById(R.id.tv_article_post_read);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		ModelPost post =  data.get(i);
		// The avatar is cropped to a circle and the cover image gets corners of radius 5; both
		// show the placeholder while loading and skip the fade-in.
		Glide.with(context).load(post.getUface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image227x227).transform(new GlideCircleTransform(context)).dontAnimate().into(hoder.img_article_user_header);
		Glide.with(context).load(post.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image227x227).transform(new GlideRoundTransform(context,5)).dontAnimate().into(hoder.iv_article_one_img);
		// Names longer than four characters are cut to four plus "..", e.g. "abcdefg" shows as
		// "abcd..".
		hoder.tv_article_username.setText(post.getUser().getName().length()>4?post.getUser().getName().substring(0,4)+"..":post.getUser().getName());
		hoder.tv_article_title.setText( UnitSociax.showContentLinkView(context,post.getTitle()));
		hoder.tv_article_post_comment.setText(post.getReply_count()+"");
		hoder.tv_article_post_read.setText(post.getRead_count()+"");
		// The post time string is turned into relative text by TimeHelper.friendlyTime.
		hoder.tv_article_create_time.setText(TimeHelper.friendlyTime(post.getPost_time()));
		return view;
	}


	/**
	 * Caches the child views of one row so findViewById runs only when the row is inflated.
	 */
	public class ViewHoder {
		ImageView iv_article_one_img;
		RoundedImageView img_article_user_header;
		TextView tv_article_username;
		TextView tv_article_create_time;
		TextView tv_article_title;
		TextView tv_article_post_comment;
		TextView tv_article_post_read;
	}
}
