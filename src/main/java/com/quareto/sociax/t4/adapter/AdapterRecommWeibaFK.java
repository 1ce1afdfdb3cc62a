/*
 * Lists recommended weiba rows with the item_recomm_weiba1 layout, reusing each row's views
 * through a ViewHoder tag. It binds the avatar, name, intro and counts of the ModelWeiba at that
 * position. The follow button is handed, with the item and this adapter, to
 * DynamicInflateForWeiba.setRecommWeibaInfo1.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.unit.DynamicInflateForWeiba;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐微吧列表的适配器
 */
public class AdapterRecommWeibaFK extends BaseAdapter {
	private Context context;
	List<ModelWeiba> data;

	public AdapterRecommWeibaFK(Context context, List<ModelWeiba> data) {
		this.context = context;
		// The list is used as given, not copied, so refresh changes the caller's list too. A null
		// list turns into a new empty list.
		this.data = null == data ? new ArrayList<ModelWeiba>() : data;
	}

	@Override
	public int getCount() {
		return null == data ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so row ids carry no meaning.
		return 0;
	}

	public void refresh(List<ModelWeiba> newdata) {
		// Empties the list before adding, so the result holds only newdata's rows, or none if it
		// is null.
		data.clear();
		if (null != newdata)
			data.addAll(newdata);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder = null;
		// Inflation and view lookup happen only for a brand-new row. A recycled row reuses the
		// holder saved with setTag.
		if (null == convertView) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recomm_weiba1, parent, false);
			hoder.ivImage = (ImageView) convertView
					.findViewById(R.id.iv_recomm_img);
			hoder.tvRecommName = (TextView) convertView
					.findViewById(R.id.tv_recomm_name);
			hoder.tvRecommSignature = (TextView) convertView
					.findViewById(R.id.tv_recom_signature);
			hoder.btnAttent = (Button) convertView
					.findViewById(R.id.btn_recomm_attent);
			hoder.tvRecommPeopleNum = (TextView) convertView
					.findViewById(R.id.tv_community_people_num);
			hoder.tvRecommPostNum = (TextView) convertView
					.findViewById(R.id.tv_community_post_num);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		ModelWeiba item = data.get(position);
		Glide.with(context)
				.load(data.get(position).getAvatar_big())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.image227x227).dontAnimate()
				.into(hoder.ivImage);
		hoder.tvRecommName.setText(item.getWeiba_name());
		hoder.tvRecommSignature.setText(item.getIntro());
		hoder.tvRecommPeopleNum.setText(item.getFollower_count());
		hoder.tvRecommPostNum.setText(item.getThread_count());
		DynamicInflateForWeiba.setRecommWeibaInfo1(context, hoder.btnAttent,
				item, this);
		return convertView;
	}

	/**
	 * Caches the row's views between getView calls.
	 */
	public class ViewHoder {
		ImageView ivImage;
		TextView tvRecommName;
		TextView tvRecommSignature;
		Button btnAttent;
		TextView tvRecommPeopleNum;
		TextView tvRecommPostNum;
	}
}
