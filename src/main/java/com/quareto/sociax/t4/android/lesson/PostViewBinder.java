/*
 * Binds a Post to a lesson cell: title text, formatted read count, a cover loaded by Glide, and a
 * tap that opens ActivityLessonDetails with post.post as the "post" extra. The holder looks its
 * three views up once, and every bind overwrites all of them, so a recycled cell never keeps data
 * from its previous post.
 */
package com.quareto.sociax.t4.android.lesson;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One lesson cell of the lesson grids: cover, title and how many studied it; a tap opens the lesson.
 */
public class PostViewBinder extends ItemViewBinder<Post, PostViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_lesson_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Post post) {
        holder.title.setText(post.text);
        // The count is passed as the format argument of the lesson_read_format string resource.
        holder.readnum.setText(holder.itemView.getContext().getString(R.string.lesson_read_format, post.readnum));
        // Glide loads asynchronously. Calling into() on a reused ImageView cancels the earlier
        // request for that view, so a late response cannot paint an old cover.
        Glide.with(holder.itemView.getContext()).load(post.image).into(holder.image);
        // The listener is replaced on each bind, so it always captures the post the cell currently
        // shows. post is final so the anonymous class can read it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ActivityLessonDetails.class);
                // The cast throws ClassCastException if post.post does not implement Parcelable.
                intent.putExtra("post", (Parcelable) post.post);
                v.getContext().startActivity(intent);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView readnum;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_lesson_post);
            title = (TextView) itemView.findViewById(R.id.tv_lesson_post_title);
            readnum = (TextView) itemView.findViewById(R.id.tv_lesson_post_read);
        }
    }
}
