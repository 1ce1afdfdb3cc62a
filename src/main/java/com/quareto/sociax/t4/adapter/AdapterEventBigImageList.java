/*
 * Recycler adapter with one row per image URL, loading each through Glide with a placeholder until
 * it arrives. The holder keeps the row's ImageView, so binding does no lookups.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landevik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情里的大图，一张一行
 */
public class AdapterEventBigImageList extends RecyclerView.Adapter<AdapterEventBigImageList.Holder> {
    private Context context;
    private List<String> list;

    public AdapterEventBigImageList(Context context, List<String> list) {
        this.context = context;
        // A non-null list is kept by reference, so resetData() clears and refills the caller's
        // list; a null one starts a new empty list.
        this.list = list == null ? new ArrayList<String>() : list;
    }

    public void resetData(List<String> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_event_big_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Glide.with(context).load(list.get(position)).placeholder(R.drawable.image602x338).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows nothing.
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_event_big_image);
        }
    }
}
