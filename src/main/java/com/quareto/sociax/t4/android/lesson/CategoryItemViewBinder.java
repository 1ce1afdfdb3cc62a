/*
 * Binds a Category to a row inflated from item_lesson_category and shows only its title. The
 * multitype adapter calls onCreateViewHolder when it needs a new holder and onBindViewHolder each
 * time a category scrolls into view, so the holder finds the text view once and reuses it.
 */
package com.quareto.sociax.t4.android.lesson;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevik.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The heading of one category in the lesson grids.
 */
public class CategoryItemViewBinder extends ItemViewBinder<Category, CategoryItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the row takes its layout params from the RecyclerView, which
        // attaches the view itself.
        View view = inflater.inflate(R.layout.item_lesson_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Category category) {
        holder.title.setText(category.title);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_lesson_category);
        }
    }
}
