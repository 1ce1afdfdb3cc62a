/*
 * Binds the current user's event rows from a list given to setDatas. getRealView fills one row per
 * call: cover image, name, a start-to-end time range, place, participant count and price.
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
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.List;

/**
 * 我的活动列表：封面、名称、时间、地点、人数、费用
 */
public class EventListAdapter extends ListBaseAdapter<EventListModel.DataBean> {

    public EventListAdapter(Context context) {
        super(context);
    }

    public void setDatas(List<EventListModel.DataBean> datas) {
        // Keeps the caller's list object, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is used, so every bind looks each view up by id.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_list_item, parent, false);
        }
        // Start and end times are seconds multiplied by 1000L into long milliseconds. For example,
        // stime 3,600 becomes 3,600,000 ms, and using a long avoids int overflow above 2,147,483
        // seconds.
        EventListModel.DataBean data = getItem(position);
        Glide.with(mContext).load(data.getImage()).placeholder(R.drawable.image602x338)
                .into((ImageView) convertView.findViewById(R.id.event_item_img));
        ((TextView) convertView.findViewById(R.id.event_item_name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.event_item_time)).setText(
                TimeHelper.getStandardTimeUntilMinutes(data.getStime() * 1000L)
                        + " 至 " + TimeHelper.getStandardTimeUntilMinutes(data.getEtime() * 1000L));
        ((TextView) convertView.findViewById(R.id.event_item_place)).setText(data.getLocation());
        ((TextView) convertView.findViewById(R.id.event_item_number)).setText(data.getNum() + "人参与活动");
        ((TextView) convertView.findViewById(R.id.event_item_money)).setText("￥ " + data.getPrice());
        return convertView;
    }
}
