/*
 * Base adapter for event lists that can switch to a single hint row. showNoData clears the data
 * and sets the flag. getCount and getItemViewType then report one hint row of its own view type,
 * and getView either builds the hint or hands normal rows to the subclass's getItemView.
 * Subclasses leave the hint state by resetting noData.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landevik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的列表（评论、成员）；没有数据时只有一行提示 noDataText（fullScreen 时占满列表）
 */
public abstract class AdapterEventNoDataList<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected boolean noData;
    private boolean fullScreen;
    private final String noDataText;

    protected AdapterEventNoDataList(Context context, List<T> list, String noDataText) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
        this.noDataText = noDataText;
    }

    /** 一行数据的 View（noData 为 false 时） */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setNoData() {
        showNoData(false);
    }

    protected void showNoData(boolean fullScreen) {
        list.clear();
        noData = true;
        // fullScreen is kept for getView, where it stretches the hint to the list's height.
        this.fullScreen = fullScreen;
        notifyDataSetChanged();
    }

    public boolean getNoData() {
        return noData;
    }

    @Override
    public int getCount() {
        return noData ? 1 : list.size();
    }

    @Override
    public T getItem(int position) {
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
        // Two view types keep hint views and item views in separate recycling pools, so
        // getItemView never receives a recycled hint view.
        return noData ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (noData) {
            // The hint view is built fresh on each call instead of reusing convertView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_event_no_data, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.tv_event_no_data);
            tv.setText(noDataText);
            if (fullScreen) {
                tv.setMinHeight(parent.getHeight());
            }
            return view;
        }
        return getItemView(position, convertView, parent);
    }
}
