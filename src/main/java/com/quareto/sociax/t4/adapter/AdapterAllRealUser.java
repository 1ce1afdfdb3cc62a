package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.component.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 实名会员头像列表
 */
public class AdapterAllRealUser extends BaseAdapter {
	private Context context;
	private List<FindListviewModel> data;

	public AdapterAllRealUser(Context context, List<FindListviewModel> data) {
		this.context = context;
		this.data = data == null ? new ArrayList<FindListviewModel>() : data;
	}

	public void refresh(List<FindListviewModel> newdata) {
		data.clear();
		if (newdata != null)
			data.addAll(newdata);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_all_real_user, parent, false);
		}
		ImageView head = (ImageView) convertView.findViewById(R.id.img_head);
		Glide.with(context).load(data.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_user).transform(new GlideCircleTransform(context)).crossFade().into(head);
		return convertView;
	}
}
