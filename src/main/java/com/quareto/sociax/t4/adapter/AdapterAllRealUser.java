/*
 * Shows member avatars. Each row loads the item's image URL through Glide into a circular,
 * disk-cached view, with a default picture shown while loading.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;

import java.util.List;

/**
 * 实名会员头像列表
 */
public class AdapterAllRealUser extends ListBaseAdapter<FindListviewModel> {

	public AdapterAllRealUser(Context context, List<FindListviewModel> data) {
		super(context);
		// A non-null list is adopted as-is, not copied, so refresh() clears and refills the
		// caller's own list.
		if (data != null)
			mDatas = data;
	}

	public void refresh(List<FindListviewModel> newdata) {
		mDatas.clear();
		if (newdata != null)
			mDatas.addAll(newdata);
		// With a null newdata the adapter ends up empty.
		notifyDataSetChanged();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated once and then reused; the image is reloaded on every bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_all_real_user, parent, false);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.img_head);
		Glide.with(mContext).load(mDatas.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_user).transform(new GlideCircleTransform(mContext)).crossFade().into(head);
		return convertView;
	}
}
