/*
 * Recycler adapter for a row of event members, each bound to an avatar and a username. The holder
 * looks up both views once, so rebinding only sets data.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.model.ModelEventDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情里横向的成员头像
 */
public class AdapterEventDetailMemberList extends RecyclerView.Adapter<AdapterEventDetailMemberList.Holder> {
    private Context context;
    private List<ModelEventDetail.JoinUser> list;

    public AdapterEventDetailMemberList(Context context, List<ModelEventDetail.JoinUser> list) {
        this.context = context;
        // A non-null list is kept by reference, so refreshAll() empties and refills the caller's
        // list; a null one is replaced by a new empty list.
        this.list = list == null ? new ArrayList<ModelEventDetail.JoinUser>() : list;
    }

    public void refreshAll(List<ModelEventDetail.JoinUser> data) {
        list.clear();
        // data replaces every current member, and the whole list is redrawn.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_event_member, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ModelEventDetail.JoinUser user = list.get(position);
        // The default avatar shows both while loading and after a failed load.
        Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_user).error(R.drawable.default_user).into(holder.face);
        holder.name.setText(user.getUname());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView face;
        TextView name;

        Holder(View itemView) {
            super(itemView);
            face = (ImageView) itemView.findViewById(R.id.iv_event_member_face);
            name = (TextView) itemView.findViewById(R.id.tv_event_member_name);
        }
    }
}
