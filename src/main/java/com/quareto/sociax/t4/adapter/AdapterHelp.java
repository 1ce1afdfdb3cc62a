/*
 * Shows help posts as rows with an avatar, a tagged title, the author, a relative date, and read
 * and reply counts. refresh copies the given posts into the adapter's own list and redraws.
 * getView reuses rows through a tagged holder and loads avatars with Glide into a circular shape.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelp extends BaseAdapter {
    private Context context;
    /**
     * Created once and owned by the adapter; refresh only clears and refills it, so callers' lists
     * are copied, never shared.
     */
    private List<ModelPost> posts;

    public AdapterHelp(Context context) {
        this.context = context;
        posts = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }
    public void refresh(List<ModelPost> data) {
        posts.clear();
        // A null argument simply empties the list before the redraw.
        if (data != null) {
            posts.addAll(data);

        }
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int i) {
        return posts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are not distinguished; every row reports 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder = null;
        // Child views are looked up once, when a row is inflated; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help, viewGroup, false);

            hoder.image = (RoundedImageView) convertView.findViewById(R.id.img_head);
            hoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hoder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            hoder.tv_post_read = (TextView) convertView.findViewById(R.id.tv_post_read);
            hoder.tv_post_comment = (TextView) convertView.findViewById(R.id.tv_post_comment);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Concatenating with "" turns the title into a String before any prefix is added.
        String title = "" + posts.get(i).getTitle();
        // Weiba id 61 prepends 【求助】 and 62 prepends 【助人】. For example, a post titled Lost key in
        // weiba 61 shows 【求助】Lost key, while any other id shows the bare title.
        if (posts.get(i).getWeiba_id() == 61) {
            title = "【求助】" + title;
        } else if (posts.get(i).getWeiba_id() == 62) {
            title = "【助人】" + title;
        }
        hoder.tv_title.setText(title);
        hoder.tv_name.setText(posts.get(i).getUser().getName());
        // The counts are turned into Strings because setText with an int would look the number up
        // as a string resource id.
        String readNum = "" + posts.get(i).getRead_count();
        String replyNum = "" + posts.get(i).getReply_count();
        hoder.tv_post_read.setText(readNum);
        hoder.tv_post_comment.setText(replyNum);
        hoder.tv_date.setText(TimeHelper.getPostFriendlyDate(posts.get(i).getPost_time()));
        // Caches both the source and the transformed avatar on disk, shows default_user until the
        // load finishes, crops to a circle and fades in. Calling into() on a recycled ImageView
        // replaces any earlier request for that view.
        Glide.with(context)
                .load(posts.get(i).getUser().getPostUface())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_user)
                .transform(new GlideCircleTransform(context))
                .crossFade()
                .into(hoder.image);
        return convertView;
    }

    class ViewHoder {
        TextView tv_title;
        TextView tv_name;
        TextView tv_date;
        TextView tv_post_read;
        TextView tv_post_comment;
        ImageView image;

    }
}
