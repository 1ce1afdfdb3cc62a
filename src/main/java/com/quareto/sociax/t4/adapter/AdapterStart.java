/*
 * Binds ModelWeibo posts to rows of one start layout and hands each row's widgets and data to an
 * AppendWeibo helper, which is built with this adapter and the click listener. Lookups by id use
 * the inherited mDatas list. Taps on a row's embedded content go back through the owning ListView.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.data.AppendWeibo;
import com.quareto.sociax.t4.android.interfaces.WeiboListViewClickListener;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;

public class AdapterStart extends ListBaseAdapter<ModelWeibo> {

    protected ListView mListView;
    protected AppendWeibo append;

    public AdapterStart(Context context, WeiboListViewClickListener listener, ListView listView) {
        super(context);
        this.mListView = listView;
        append = new AppendWeibo(context, this, listener);
    }

    @Override
    public int getPositionForItem(ModelWeibo obj) {

        int i;
        // Matches by weibo id rather than by object, skipping null entries; obj itself must be
        // non-null. A scan with no match leaves i equal to the size, which becomes -1.
        for (i = 0; i < mDatas.size(); i++) {
            ModelWeibo item = this.mDatas.get(i);
            if (null != item && item.getWeiboId() == obj.getWeiboId()) {
                return i;
            }
        }
        if (i == mDatas.size()) {
            i = -1;
        }
        return i;
    }

    @Override
    public int getMaxId() {
        // Id of the last item, or 0 for an empty list.
        return mDatas.size() == 0 ? 0 : mDatas.get(mDatas.size() - 1)
                .getWeiboId();
    }

    @Override
    protected View getRealView(final int position, View convertView, ViewGroup parent) {

        HolderSociax holder;
        // Recycled views already carry their holder under tag_viewholder, so only fresh views are
        // inflated.
        if (convertView != null && null != convertView.getTag(R.id.tag_viewholder)) {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        } else {
            convertView = getLayoutInflater(mContext).inflate(R.layout.listitem_weibo_nobackground_start, null);
            holder = append.initHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        }
        ModelWeibo modelWeibo = getItem(position);
        convertView.setTag(R.id.tag_weibo, modelWeibo);
        // The listener is replaced on every bind so it captures this row's position; a recycled
        // view would otherwise report the position it was first bound to. The position also serves
        // as the item id.
        holder.ll_from_weibo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListView.performItemClick(mListView, position, position);

            }
        });

        append.appendWeiboItemDataWithNoBackGround(position, holder, modelWeibo);
        return convertView;
    }

}
