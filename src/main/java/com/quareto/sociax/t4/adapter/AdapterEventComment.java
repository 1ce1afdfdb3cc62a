package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.model.ModelEventNotifyComment;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论列表；没有评论时只有一行提示（fullScreen 时占满列表）
 */
public class AdapterEventComment extends BaseAdapter {
    private Context context;
    private List<ModelEventNotifyComment> list;
    private boolean noData;
    private boolean fullScreen;

    public AdapterEventComment(Context context, List<ModelEventNotifyComment> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<ModelEventNotifyComment>() : list;
    }

    public void setHasData() {
        if (noData) {
            list.clear();
        }
        noData = false;
    }

    public void setNoData() {
        list.clear();
        noData = true;
        fullScreen = false;
        notifyDataSetChanged();
    }

    public void setNoDataWithFullScreen() {
        list.clear();
        noData = true;
        fullScreen = true;
        notifyDataSetChanged();
    }

    public boolean getNoData() {
        return noData;
    }

    public void resetData(List<ModelEventNotifyComment> data) {
        list.clear();
        addAll(data);
    }

    public void addAll(List<ModelEventNotifyComment> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(ModelEventNotifyComment comment) {
        list.remove(comment);
        if (list.isEmpty()) {
            setNoDataWithFullScreen();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return noData ? 1 : list.size();
    }

    @Override
    public ModelEventNotifyComment getItem(int position) {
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
            TextView tv = (TextView) view.findViewById(R.id.tv_event_no_data);
            tv.setText("暂无评论");
            if (fullScreen) {
                tv.setMinHeight(parent.getHeight());
            }
            return view;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_event_comment, parent, false);
        }
        ModelEventNotifyComment comment = getItem(position);
        ImageView face = (ImageView) convertView.findViewById(R.id.iv_event_comment_face);
        Glide.with(context).load(comment.getAvatar()).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(face);
        ((TextView) convertView.findViewById(R.id.tv_event_comment_name))
                .setText(TextUtils.isEmpty(comment.getRemark()) ? comment.getUname() : comment.getRemark());
        ((TextView) convertView.findViewById(R.id.tv_event_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.tv_event_comment_time))
                .setText(TimeHelper.getStandardTimeUntilMinites(comment.getCtime() * 1000L));
        return convertView;
    }
}
