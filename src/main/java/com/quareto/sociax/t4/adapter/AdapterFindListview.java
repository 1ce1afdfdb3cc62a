/*
 * Binds picture tiles, each made of an image and a caption, in one of two styles chosen per item.
 * Type 0 puts the caption centered over an overlay image, and any other type puts it below the
 * picture. The constructor fixes the image shape (circle or rounded corners), the bottom caption's
 * line limit, and the layout params given to every tile's image container. refresh replaces the
 * held list's contents in place.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterFindListview extends BaseAdapter {

	private int itemHerght;
	private Context context;
	private List<FindListviewModel> data;
	private boolean isCircleImage;
	/**
	 * One params object is applied to rl_image only when a row is first inflated, so all rows
	 * share it and recycled rows keep it.
	 */
	private LinearLayout.LayoutParams itemParams;
	/**
	 * Only 1 and 2 change the bottom caption's style; other values leave the view's single-line
	 * setting, line count and colour as they were.
	 */
	private int mBottomMaxLine;


	public AdapterFindListview(Context context, List<FindListviewModel> data,boolean isCircleImage,int maxLine,LinearLayout.LayoutParams itemParams) {
		this.context = context;
		// A non-null list is kept by reference, so refresh changes the caller's list too.
		this.data = data == null ? new ArrayList<FindListviewModel>() : data;
		this.isCircleImage = isCircleImage;
		this.itemParams = itemParams;
		mBottomMaxLine = maxLine;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Clears before copying, so passing the list this adapter already holds ends with an empty
	 * list.
	 */
	public void refresh(List<FindListviewModel> data) {
		this.data.clear();
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_listview, parent, false);
			hoder.image = (RoundedImageView) convertView.findViewById(R.id.img_head);
			hoder.image_meng = (ImageView) convertView.findViewById(R.id.img_head_back);
			hoder.tv_center = (TextView) convertView.findViewById(R.id.tv_center);
			hoder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_bottom);
			hoder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
			hoder.rl_image.setLayoutParams(itemParams);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}


		// Type 0 shows the centered caption and the overlay image_meng and hides the bottom
		// caption; every other type does the reverse.
		if (data.get(position).getType() == 0) {
			hoder.tv_center.setVisibility(View.VISIBLE);
			hoder.tv_bottom.setVisibility(View.GONE);
			hoder.image_meng.setVisibility(View.VISIBLE);
		} else {
			hoder.tv_center.setVisibility(View.GONE);
			hoder.tv_bottom.setVisibility(View.VISIBLE);
			hoder.image_meng.setVisibility(View.GONE);
			if (mBottomMaxLine == 1){
				hoder.tv_bottom.setSingleLine(true);
				hoder.tv_bottom.setMaxLines(1);
				hoder.tv_bottom.setTextColor(ContextCompat.getColor(context,R.color.trans_fant_color));
			}else if(mBottomMaxLine == 2){
				hoder.tv_bottom.setSingleLine(false);
				hoder.tv_bottom.setMaxLines(2);
				hoder.tv_bottom.setTextColor(ContextCompat.getColor(context,R.color.smallFont));
			}

		}

		// Both captions are set on each bind whatever the type, so a recycled row that switches
		// type already holds the right text.
		hoder.tv_center.setText(data.get(position).getTv_center());
		hoder.tv_bottom.setText(data.get(position).getTv_bottom());

		// Circle images use the user placeholder and cross-fade. Otherwise the corners are rounded
		// with the value 10, a square placeholder is shown and no animation plays.
		if (isCircleImage) {
			Glide.with(context).load(data.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_user).transform(new GlideCircleTransform(context)).crossFade().into(hoder.image);
		} else {

			Glide.with(context).load(data.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.image227x227).transform(new GlideRoundTransform(context, 10)).dontAnimate().into(hoder.image);
		}


		return convertView;
	}

	class ViewHoder {
		ImageView image;
		ImageView image_meng;
		TextView tv_center;
		TextView tv_bottom;
		RelativeLayout rl_image;
	}


}
