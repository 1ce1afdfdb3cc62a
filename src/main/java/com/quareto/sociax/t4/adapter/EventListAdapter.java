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
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动列表：封面、名称、时间、地点、人数、费用
 */
public class EventListAdapter extends BaseAdapter {
    private Context context;
    private List<EventListModel.DataBean> datas = new ArrayList<>();

    public EventListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<EventListModel.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public EventListModel.DataBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false);
        }
        EventListModel.DataBean data = getItem(position);
        Glide.with(context).load(data.getImage()).placeholder(R.drawable.image602x338)
                .into((ImageView) convertView.findViewById(R.id.event_item_img));
        ((TextView) convertView.findViewById(R.id.event_item_name)).setText(data.getName());
        ((TextView) convertView.findViewById(R.id.event_item_time)).setText(
                TimeHelper.getStandardTimeUntilMinites(data.getStime() * 1000L)
                        + " 至 " + TimeHelper.getStandardTimeUntilMinites(data.getEtime() * 1000L));
        ((TextView) convertView.findViewById(R.id.event_item_place)).setText(data.getLocation());
        ((TextView) convertView.findViewById(R.id.event_item_number)).setText(data.getNum() + "人参与活动");
        ((TextView) convertView.findViewById(R.id.event_item_money)).setText("￥ " + data.getPrice());
        return convertView;
    }
}
