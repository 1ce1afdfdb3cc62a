/*
 * Event comment list built on the no-data base. Rows show avatar, display name, text and time to
 * the minute, and removing the last comment switches to the full-height hint row. Rows added while
 * the hint is on stay hidden until setHasData is called, because the count stays 1.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.model.ModelEventNotifyComment;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.List;

/**
 * 活动评论列表；没有评论时只有一行提示（fullScreen 时占满列表）
 */
public class AdapterEventComment extends AdapterEventNoDataList<ModelEventNotifyComment> {

    public AdapterEventComment(Context context, List<ModelEventNotifyComment> list) {
        super(context, list, "暂无评论");
    }

    public void setHasData() {
        if (noData) {
            // Leaving the hint state empties the list first, so the rows shown afterwards are only
            // those added later.
            list.clear();
        }
        noData = false;
    }

    public void setNoDataWithFullScreen() {
        showNoData(true);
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
            // For example, removing the only comment empties the list, so the adapter shows the
            // full-height hint instead of zero rows.
            setNoDataWithFullScreen();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_event_comment, parent, false);
        }
        ModelEventNotifyComment comment = getItem(position);
        ImageView face = (ImageView) convertView.findViewById(R.id.iv_event_comment_face);
        // A non-empty remark is shown in place of the uname; ctime is in seconds and is multiplied
        // by 1000 for the formatter.
        Glide.with(context).load(comment.getAvatar()).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(face);
        ((TextView) convertView.findViewById(R.id.tv_event_comment_name))
                .setText(TextUtils.isEmpty(comment.getRemark()) ? comment.getUname() : comment.getRemark());
        ((TextView) convertView.findViewById(R.id.tv_event_comment_content)).setText(comment.getContent());
        ((TextView) convertView.findViewById(R.id.tv_event_comment_time))
                .setText(TimeHelper.getStandardTimeUntilMinutes(comment.getCtime() * 1000L));
        return convertView;
    }
}
