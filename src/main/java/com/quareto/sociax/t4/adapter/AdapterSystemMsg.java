/*
 * Shows ModelComment entries as system-message rows, each with a friendly creation time, the
 * content, and the name as the title. Each row reuses a holder built by AppendCommentList.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.data.AppendCommentList;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

public class AdapterSystemMsg extends ListBaseAdapter<ModelComment> {

    protected UnitSociax uint;
    protected ListView mListView;
    private AppendCommentList append;

    public AdapterSystemMsg(Context context, ListView listView) {
        super(context);
        uint = new UnitSociax(context);
        //weibo 评论的item 处理
        append = new AppendCommentList(context, null);
        this.mListView = listView;

    }


    @Override
    public int getMaxId() {
        // Id of the last comment, or 0 when the list is null or empty.
        if (mDatas != null && mDatas.size() != 0) {
            return mDatas.get(mDatas.size() - 1).getComment_id();
        }
        return 0;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociax holder;
        // Recycled views return their holder from tag_viewholder; only new views inflate the
        // system message layout.
        if (convertView != null && null != convertView.getTag(R.id.tag_viewholder)) {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        } else {
            convertView = getLayoutInflater(mContext).inflate(R.layout.listitem_system_msg, null);
            holder = append.initMsgHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        }
        // The current comment is rewritten under tag_weibo on every bind, so a recycled row never
        // carries the item it showed before.
        convertView.setTag(R.id.tag_weibo, getItem(position));
        // friendlyTime turns the comment's ctime into display text.
        holder.tv_create_time.setText(TimeHelper.friendlyTime(getItem(position).getCtime()));
        holder.tv_comment_content.setText(getItem(position).getContent());
        holder.tv_title.setText(getItem(position).getName());
        return convertView;
    }
}
