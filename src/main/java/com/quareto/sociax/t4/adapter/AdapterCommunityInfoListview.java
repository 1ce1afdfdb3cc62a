package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.component.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 社群详情里的一排人（群主、成员、申请人）：圆形头像和名字
 */
public class AdapterCommunityInfoListview extends BaseAdapter {
	private Context context;
	private List<FindListviewModel> data = new ArrayList<FindListviewModel>();

	public AdapterCommunityInfoListview(Context context, List<FindListviewModel> data) {
		this.context = context;
		if (data != null) {
			this.data.addAll(data);
		}
	}

	public void refresh(List<FindListviewModel> data) {
		this.data.clear();
		this.data.addAll(data);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_community_member, parent, false);
		}
		FindListviewModel person = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_member_name)).setText(person.getTv_bottom());
		Glide.with(context).load(person.getImgUrl()).placeholder(R.drawable.default_image_small)
				.transform(new GlideCircleTransform(context)).into((ImageView) convertView.findViewById(R.id.iv_member_face));
		return convertView;
	}
}
