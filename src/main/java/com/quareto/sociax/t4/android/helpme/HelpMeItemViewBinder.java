/*
 * Binds HelpMeItem entries for a MultiType list: each row inflates item_help_me_article and shows
 * only the item's text, and tapping that text shows the same text in a toast.
 */
package com.quareto.sociax.t4.android.helpme;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.video.ToastUtils;

import java.io.IOException;

import me.drakeet.multitype.ItemViewBinder;

public class HelpMeItemViewBinder extends ItemViewBinder<HelpMeItem, HelpMeItemViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false leaves attaching the row to the list, as RecyclerView requires.
        View view = inflater.inflate(R.layout.item_help_me_article, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final HelpMeItem post) {
        try {
            // The click listener is set on every bind because holders are reused for other items;
            // it reads the text from the view at tap time.
            holder.setData(post);

            //点击时以提示显示标题
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(holder.text.getText().toString());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's TextView so binding does not search the view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
        void setData(@NonNull HelpMeItem post) throws IOException {
                text.setText(post.text);
        }
    }
}
