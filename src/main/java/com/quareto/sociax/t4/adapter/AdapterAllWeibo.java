/*
 * Feeds a ListView with weibo posts, one row each, from the item_all_weibo layout, reusing the
 * article row's view ids. The backing list is never null, and refresh replaces its contents in
 * place before notifying the view. getView binds name, relative time, linked content, like count,
 * avatar and an optional first image onto a recycled row holder.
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
import com.quareto.sociax.t4.model.ModelImageAttach;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterAllWeibo extends BaseAdapter {
	private Context context;
	List<ModelWeibo> data;

	public AdapterAllWeibo(Context context, List<ModelWeibo> data) {
		super();
		this.context = context;
		// A null list becomes an empty list, so later calls can use data directly.
		this.data = data == null ? new ArrayList<ModelWeibo>() :data;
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


	public void refresh(List<ModelWeibo> data) {
		// Copied first, so the list this adapter holds can be passed in too.
		data = data == null ? null : new ArrayList<ModelWeibo>(data);
		this.data.clear();
		if (data != null)
			this.data.addAll(data);
		notifyDataSetChanged();
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHoder hoder;
		if (view == null) {
			hoder = new ViewHoder();
			// The layout reuses the article ids; the like count goes into the view with id
			// tv_article_post_read.
			view = LayoutInflater.from(context).inflate(R.layout.item_all_weibo, viewGroup, false);
			hoder.iv_hot_topic_img = (ImageView) view.findViewById(R.id.iv_article_one_img);
			hoder.img_hot_topic_user_header = (RoundedImageView) view.findViewById(R.id.img_article_user_header);
			hoder.tv_hot_topic_user_name = (TextView) view.findViewById(R.id.tv_article_username);
			hoder.tv_hot_topic_create_time = (TextView) view.findViewById(R.id.tv_article_create_time);
			hoder.tv_hot_topic_title = (TextView) view.findViewById(R.id.tv_article_title);
			hoder.tv_weibo_zan = (TextView) view.findViewById(R.id.tv_article_post_read);
			view.setTag(hoder);
		} else {
			hoder = (ViewHoder) view.getTag();
		}
		ModelWeibo weibo =  data.get(i);
		hoder.tv_hot_topic_user_name.setText(weibo.getUsername());
		try {
			// For example 150000000 is below the limit and becomes 150000000000 milliseconds.
			long sec = weibo.getTimestamp();
			// Values below 199999999 are treated as seconds and scaled to milliseconds (in long, so
			// they do not overflow). Larger values are passed through; friendlyTime reads them as
			// seconds below 10^11 and as milliseconds above.
			if(sec < 199999999){
				//视为秒,转为毫秒
				sec = sec * 1000;
			}
			hoder.tv_hot_topic_create_time.setText(TimeHelper.friendlyTime(String.valueOf(sec)));
		}catch(NumberFormatException e){
			//时间有误,取当前时间
			hoder.tv_hot_topic_create_time.setText(TimeHelper.friendlyTime(System.currentTimeMillis()+""));
		}
		// A new UnitSociax is made for each bound row; it sets the linked content and its link
		// handling on the title view.
		UnitSociax uintUtil = new UnitSociax(context);
		uintUtil.showContentLinkViewAndLinkMovement(weibo.getContent(),hoder.tv_hot_topic_title);
		hoder.tv_weibo_zan.setText(weibo.getDiggNum()+"");
		// Picks the first photo URL, else the middle size of the first attached image, else hides
		// the image.
		if(weibo.getPhotoList() != null && weibo.getPhotoList().size()>0){
			// Visibility is set in every branch because a recycled row may have been hidden by an
			// earlier post.
			hoder.iv_hot_topic_img.setVisibility(View.VISIBLE);
			Glide.with(context).load((String) weibo.getPhotoList().get(0)).placeholder(R.drawable.image227x227).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context,5)).crossFade().into(hoder.iv_hot_topic_img);
		}else if (weibo.getAttachImage()!=null && weibo.getAttachImage().size()>0){
			hoder.iv_hot_topic_img.setVisibility(View.VISIBLE);
			Glide.with(context).load(((ModelImageAttach) weibo.getAttachImage().get(0)).getMiddle()).placeholder(R.drawable.image227x227).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(context,5)).crossFade().into(hoder.iv_hot_topic_img);
		}
		else{
			hoder.iv_hot_topic_img.setVisibility(View.GONE);
		}
		// The avatar is cropped to a circle with no fade-in, unlike the post image, which
		// cross-fades.
		Glide.with(context).load(weibo.getUserface()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.image227x227).transform(new GlideCircleTransform(context)).dontAnimate().into(hoder.img_hot_topic_user_header);
		return view;
	}

	/**
	 * Caches one row's child views so they are looked up only when the row is inflated.
	 */
	public class ViewHoder {
		ImageView iv_hot_topic_img;
		RoundedImageView img_hot_topic_user_header;
		TextView tv_hot_topic_user_name;
		TextView tv_hot_topic_create_time;
		TextView tv_hot_topic_title;
		TextView tv_weibo_zan;
	}
}
