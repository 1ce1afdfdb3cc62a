/*
 * Event member list built on the no-data base: each row shows an avatar and a username. After
 * setNoData the hint stays until setHasData is called.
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
import com.quareto.sociax.t4.model.ModelEventDetail;

import java.util.List;

/**
 * 活动的全部成员；没有成员时只有一行提示
 */
public class AdapterEventUserList extends AdapterEventNoDataList<ModelEventDetail.JoinUser> {

    public AdapterEventUserList(Context context, List<ModelEventDetail.JoinUser> list) {
        super(context, list, "暂无成员");
    }

    public void setHasData() {
        // Only clears the flag; the list was already emptied when the hint was shown, so add rows
        // after this call.
        noData = false;
    }

    public void resetData(List<ModelEventDetail.JoinUser> data) {
        // Replaces every row with data; addData on its own would append.
        list.clear();
        addData(data);
    }

    public void addData(List<ModelEventDetail.JoinUser> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_event_user, parent, false);
        }
        ModelEventDetail.JoinUser user = getItem(position);
        // The default avatar covers both loading and a failed load.
        Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_user).error(R.drawable.default_user)
                .into((ImageView) convertView.findViewById(R.id.iv_event_user_face));
        ((TextView) convertView.findViewById(R.id.tv_event_user_name)).setText(user.getUname());
        return convertView;
    }
}
