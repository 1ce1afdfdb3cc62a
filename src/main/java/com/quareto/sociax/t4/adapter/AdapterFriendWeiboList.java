/*
 * Binds a list of ModelWeibo items to rows that show one article image, the author and counts,
 * reusing recycled rows through a holder kept in a view tag. getView sends every non-null item to
 * processMyArticleOneImg. That method inflates or reuses the row, lets AppendPost fill the holder,
 * and wires the row, title and image-area clicks to enterDetail. enterDetail opens
 * ActivityWeiboDetail for the tapped position. A second holder type and processVideoType build
 * video rows the same way under their own tag keys.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.data.AppendPost;
import com.quareto.sociax.t4.android.img.RoundImageView;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

public class AdapterFriendWeiboList extends AdapterSociaxList {
    /**
     * Helper that builds holders from inflated rows and fills them from a ModelWeibo; it receives
     * this adapter when it is constructed.
     */
    protected AppendPost mAppend;

    public AdapterFriendWeiboList(QuaretoAbscractActivity context, ListData<SociaxItem> list) {
        super(context, list);
        mAppend = new AppendPost(context, this);
    }


    /**
     * Replaces the contents in place rather than swapping the reference, so the list field keeps
     * pointing at the same object; notifyDataSetChanged makes the list view call getCount and
     * getView again.
     */
    public void refreshData(ListData<SociaxItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every item is cast to ModelWeibo, so the list must hold only that type; a null item
        // returns convertView exactly as it was passed in.
        ModelWeibo data = (ModelWeibo) getItem(position);
        if (data != null) {

            return processMyArticleOneImg(position, convertView, parent, null);

        }
        return convertView;
    }

    private void enterDetail(final int position) {
        ModelWeibo weibo = (ModelWeibo) getItem(position);
        if (weibo != null) {
            Intent intent = new Intent(context, ActivityWeiboDetail.class);
            Bundle data = new Bundle();
            // The detail screen receives both the index and the serialized post, and request code
            // 100 lets the calling activity recognise this result when it comes back.
            data.putInt("position", position);
            data.putSerializable("weibo", weibo);
            intent.putExtras(data);
            context.startActivityForResult(intent, 100);
        }
    }





    /**
     * 显示单张大图
     * @param position
     * @param convertView
     * @param parent
     * @param holder
     * @return
     */
    public View processMyArticleOneImg(final int position, View convertView, ViewGroup parent, ImageWeiboViewHolder holder) {
        ImageWeiboViewHolder tagHolder;
        // A recycled row is reused only if it carries this holder tag; a row built by
        // processVideoType uses a different key, so it gets a fresh inflation instead of a wrong
        // cast.
        if(convertView != null && convertView.getTag(R.id.tag_one_image_holder) != null) {
            tagHolder = (ImageWeiboViewHolder) convertView.getTag(R.id.tag_one_image_holder);
        } else {
            convertView = inflater.inflate(R.layout.listitem_my_article_one_img, null);
            tagHolder = mAppend.initFriendWeiboImageViewHolder(convertView);
            convertView.setTag(R.id.tag_one_image_holder, tagHolder);
        }
        /** 用Adapter处理 */
        convertView.setTag(R.id.tag_one_img, getItem(position));
        mAppend.appendWeiboImageData(tagHolder, (ModelWeibo) getItem(position));
        // Listeners are replaced on each bind so a recycled row opens the post at its new
        // position, not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterDetail(position);
            }
        });
        tagHolder.articleTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterDetail(position);

            }
        });
        // oneImgItem may be absent from the holder, so its listener is set only when it exists;
        // articleTitle is used without that check.
        if (tagHolder.oneImgItem != null) {
            tagHolder.oneImgItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    enterDetail(position);
                }
            });
        }

        return convertView;
    }

    public static class ImageWeiboViewHolder {
        public ImageView articleOneImage;
        public RoundImageView userIcon;
        public TextView userName, articleTitle, createTime, articleReadNum, commentNum;
        public LinearLayout oneImgItem;
    }

    public static class VideoWeiboViewHolder {
        public ImageView videoImg;
        public TextView videoTitle, videoIntro, userName, videoReadNum, videoCommentNum, videoCreateTime;
    }

    @Override
    public int getMaxid() {
        // Returns 0 whatever items are loaded.
        return 0;
    }

    /**
     * 显示视频类型
     * @param position
     * @param convertView
     * @param parent
     * @param viewHolder
     * @return
     */
    protected View processVideoType(final int position, View convertView, ViewGroup parent, VideoWeiboViewHolder viewHolder) {
        VideoWeiboViewHolder tagHolder;
        // Same reuse rule as the one-image rows, keyed on the video holder tag, so only rows built
        // by this method are recycled here.
        if(convertView != null && convertView.getTag(R.id.tag_video_holder) != null) {
            tagHolder = (VideoWeiboViewHolder) convertView.getTag(R.id.tag_video_holder);
        } else {
            convertView = inflater.inflate(R.layout.listitem_video, null);
            tagHolder = mAppend.initWeibaVideoHolder(convertView);
            convertView.setTag(R.id.tag_video_holder, tagHolder);
        }
        convertView.setTag(R.id.tag_video, getItem(position));
        mAppend.appendWeiboVideoData(tagHolder, (ModelWeibo) getItem(position));
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }
}
