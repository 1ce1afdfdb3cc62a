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
import com.quareto.sociax.t4.model.ModelEventDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的全部成员；没有成员时只有一行提示
 */
public class AdapterEventUserList extends BaseAdapter {
    private Context context;
    private List<ModelEventDetail.JoinUser> list;
    private boolean noData;

    public AdapterEventUserList(Context context, List<ModelEventDetail.JoinUser> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<ModelEventDetail.JoinUser>() : list;
    }

    public void setHasData() {
        noData = false;
    }

    public void setNoData() {
        list.clear();
        noData = true;
        notifyDataSetChanged();
    }

    public boolean getNoData() {
        return noData;
    }

    public void resetData(List<ModelEventDetail.JoinUser> data) {
        list.clear();
        addData(data);
    }

    public void addData(List<ModelEventDetail.JoinUser> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noData ? 1 : list.size();
    }

    @Override
    public ModelEventDetail.JoinUser getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return noData ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (noData) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_event_no_data, parent, false);
            ((TextView) view.findViewById(R.id.tv_event_no_data)).setText("暂无成员");
            return view;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_event_user, parent, false);
        }
        ModelEventDetail.JoinUser user = getItem(position);
        Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_user).error(R.drawable.default_user)
                .into((ImageView) convertView.findViewById(R.id.iv_event_user_face));
        ((TextView) convertView.findViewById(R.id.tv_event_user_name)).setText(user.getUname());
        return convertView;
    }
}
