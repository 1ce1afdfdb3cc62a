/*
 * Binds news posts (ModelPost) to list rows and opens the post detail screen when a row is tapped.
 * getRealView hands each item to processInfoType, which picks a row layout from the post's img and
 * image fields. Each process method inflates its layout only when the recycled view lacks that
 * layout's holder tag, then lets AppendPost write the post's data into the holder. Every layout
 * keeps its holder under its own tag key, so a row inflated for one layout is not reused for
 * another. getMaxId gives the id of the last loaded post, which serves as the paging cursor.
 */
package com.quareto.sociax.t4.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.data.AppendPost;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;

/**
 * weiba资讯列表
 *
 * Every row opens ActivityPostDetailForNews with the post stored under the "post" key.
 */
public class AdapterBasePostList extends ListBaseAdapter<ModelPost> {
    /**
     * The click handlers cast this to Activity when starting the detail screen, so the adapter
     * must be built with an Activity context.
     */
    private Context context;
    /**
     * Shared by every row. It builds holders from inflated views and writes a post's fields into
     * them.
     */
    private AppendPost append;
    protected LayoutInflater inflater;

    public AdapterBasePostList(Context context) {
        super(context);
        this.append = new AppendPost(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getMaxId() {
        // An empty list gives 0. Otherwise this returns the post_id of the last item, so posts
        // with ids 90, 85 and 80 give 80.
        return (mDatas.size() == 0) ? 0 : mDatas.get(mDatas.size() - 1).getPost_id();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {

        // The holders passed are null. Each process method reads its holder from the row's tag or
        // creates one.
        return processInfoType(getItem(position), convertView, position, parent, null, null);
    }

    /**
     * 通过图片字段信息，判断应该采用何种显示模式
     *
     * @return
     */
    public View processInfoType(ModelPost info, View convertView, int position, ViewGroup parent, AdapterPostList.OneImgViewHolder oneImgHolder, AdapterPostList.MultImgViewHolder multImgHolder) {

        // An img longer than one character picks the one-image row. An img of exactly one
        // character, or a non-empty image that is not the text "null", also picks it. The no-image
        // layout is used only when neither field has content.
        if (info.getImg() != null && info.getImg().length() > 1) {
            convertView = processArticleOneImg(position, convertView, parent, oneImgHolder);
        } else if ((info.getImage() != null && info.getImage().length() > 0  && !info.getImage().equals("null"))
            || (info.getImg() != null && info.getImg().length() == 1)) {
            convertView = processArticleOneImg(position, convertView, parent, oneImgHolder);
        } else {
            convertView = processArticleNoImg(position, convertView, parent, oneImgHolder);
        }
        return convertView;
    }


    /**
     * Binds a multi-image row. The holder is kept under tag_mult_image_holder and the post under
     * tag_mult_img, and a tap anywhere on the row opens the detail screen.
     */
    public View processArticleMultImg(final int position, View convertView, ViewGroup parent, AdapterPostList.MultImgViewHolder holder) {
        if (convertView == null || convertView.getTag(R.id.tag_mult_image_holder) == null) {
            convertView = inflater.inflate(R.layout.listitem_article_mult_img, null);
            holder = append.initMultImgHolder(convertView);
            convertView.setTag(R.id.tag_mult_image_holder, holder);
        } else {
            holder = (AdapterPostList.MultImgViewHolder) convertView.getTag(R.id.tag_mult_image_holder);
        }

        convertView.setTag(R.id.tag_mult_img, getItem(position));
        append.appendMultImgListData(holder, getItem(position));

        // The listener is set again on every bind, so a recycled row opens the post for the
        // position it now shows, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelPost post = getItem(position);
                Bundle args = new Bundle();
                args.putSerializable("post", post);
                ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
            }
        });

        return convertView;
    }

    /**
     * 处理单图文的型显示模式,在有图片的内容
     *
     * @param position
     * @param convertView
     * @param holder
     * @return
     */
    public View processArticleOneImg(final int position, View convertView, ViewGroup parent, AdapterPostList.OneImgViewHolder holder) {
        // Checking the holder tag, not only for null, keeps a row inflated with another layout
        // from being bound as a one-image row.
        if (convertView == null || convertView.getTag(R.id.tag_one_image_holder) == null) {
            convertView = inflater.inflate(R.layout.listitem_article_one_img, null);
            holder = append.initOneImgHolder(convertView);
            convertView.setTag(R.id.tag_one_image_holder, holder);
        } else {
            holder = (AdapterPostList.OneImgViewHolder) convertView.getTag(R.id.tag_one_image_holder);
        }
        // tag_one_img holds the post on display, and the no-image layout writes its post under the
        // same key.
        convertView.setTag(R.id.tag_one_img, getItem(position));
        append.appendOneImgListData(holder, getItem(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelPost post = getItem(position);
                Bundle args = new Bundle();
                args.putSerializable("post", post);
                ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
            }
        });

        // The title opens the same detail screen as the row, passing the post under the "post"
        // key.
        holder.articleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelPost post = getItem(position);
                Bundle args = new Bundle();
                args.putSerializable("post", post);
                ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
            }
        });

        // The image area gets the same handler, but only when the holder found such a view, so a
        // layout without it is still handled.
        if (holder.oneImgItem != null) {
            holder.oneImgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModelPost post = getItem(position);
                    Bundle args = new Bundle();
                    args.putSerializable("post", post);
                    ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
                }
            });
        }

        return convertView;
    }

    /**
     * 处理单图文的型显示模式,在没有图片的内容
     *
     * @param position
     * @param convertView
     * @param holder
     * @return
     */
    public View processArticleNoImg(final int position, View convertView, ViewGroup parent, AdapterPostList.OneImgViewHolder holder) {
        // A fresh no-image layout is inflated unless the recycled row carries tag_no_image_holder,
        // so a one-image row is never rebound here.
        if (convertView == null || convertView.getTag(R.id.tag_no_image_holder) == null) {
            convertView = inflater.inflate(R.layout.listitem_article_no_img, null);
            holder = append.initOneImgHolder(convertView);
            convertView.setTag(R.id.tag_no_image_holder, holder);
        } else {
            holder = (AdapterPostList.OneImgViewHolder) convertView.getTag(R.id.tag_no_image_holder);
        }
        convertView.setTag(R.id.tag_one_img, getItem(position));
        // This uses the one-image holder type, under its own tag key. Only the layout, the key and
        // the bind call differ from the one-image case.
        append.appendNoImgListData(holder, getItem(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModelPost post = getItem(position);
                Bundle args = new Bundle();
                args.putSerializable("post", post);
                ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
            }
        });

        holder.articleTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModelPost post = getItem(position);
                Bundle args = new Bundle();
                args.putSerializable("post", post);
                ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
            }
        });

        // This uses the same null guard as the one-image case, since the no-image row is read
        // through initOneImgHolder and its image area may be absent.
        if (holder.oneImgItem != null) {
            holder.oneImgItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ModelPost post = getItem(position);
                    Bundle args = new Bundle();
                    args.putSerializable("post", post);
                    ActivityStack.startActivity((Activity) context, ActivityPostDetailForNews.class, args);
                }
            });
        }

        return convertView;
    }


    public static class OneImgViewHolder {
        public RelativeLayout oneImgItem;
        public ImageView articleOneImage;
        public TextView articleTitle;
        public TextView articleReadNum;
        public TextView commentNum;
        public TextView createTime;
    }

    public static class MultImgViewHolder {
        public TextView multImageTitle;
        /**
         * A ViewStub inflates its layout only when inflate() is called on it, so the image group
         * costs no views until then.
         */
        public ViewStub multImageGroup;
        public TextView multImageReadNum;

        public TextView commentNum;
        public TextView createTime;
    }

    public static class VideoViewHolder {
        public ImageView videoImg;
        public TextView videoTitle;
        public TextView videoIntro;

        public TextView videoReadNum;
        public TextView videoCommentNum;
        public TextView videoCreateTime;

    }
}
