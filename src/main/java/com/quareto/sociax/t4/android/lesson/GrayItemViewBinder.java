/*
 * Lets MultiTypeAdapter show Gray items. Each one inflates item_gray into a plain holder, and
 * binding does nothing, so every Gray looks the same whatever its title.
 */
package com.quareto.sociax.t4.android.lesson;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landevik.R;

import me.drakeet.multitype.ItemViewBinder;

public class GrayItemViewBinder extends ItemViewBinder<Gray, GrayItemViewBinder.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gray, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Empty because the layout shows no item data; the title is never read.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gray item) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}
