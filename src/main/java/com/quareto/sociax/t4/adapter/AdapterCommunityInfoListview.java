/*
 * Lists the people of a community, one row each with a circular avatar and a name. The name comes
 * from each item's bottom text and the image from its URL.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;

import java.util.List;

/**
 * 社群详情里的一排人（群主、成员、申请人）：圆形头像和名字
 */
public class AdapterCommunityInfoListview extends ListBaseAdapter<FindListviewModel> {

	public AdapterCommunityInfoListview(Context context, List<FindListviewModel> data) {
		super(context);
		if (data != null) {
			// The given items are copied into the adapter's own list, so later changes to the
			// caller's list do not show here.
			mDatas.addAll(data);
		}
	}

	public void refresh(List<FindListviewModel> data) {
		setData(data);
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are inflated once per row and reused; name and avatar are set again on every
			// bind.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_community_member, parent, false);
		}
		FindListviewModel person = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.tv_member_name)).setText(person.getTv_bottom());
		Glide.with(mContext).load(person.getImgUrl()).placeholder(R.drawable.default_image_small)
				.transform(new GlideCircleTransform(mContext)).into((ImageView) convertView.findViewById(R.id.iv_member_face));
		return convertView;
	}
}
