/*
 * Plain field holders for two kinds of article row, with no behaviour of their own; callers fill
 * and read the fields. The guess-you-like holder has no author fields.
 */
package com.quareto.sociax.t4.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareto.sociax.t4.android.img.RoundImageView;

/**
 * 我的文章列表的行
 */
public class AdapterMyPostList {

	/** 带作者的单图文章行(listitem_my_article_one_img) */
	public static class OneImgViewHolder {
		public ImageView articleOneImage;
		/**
		 * A RoundImageView holds the author's icon.
		 */
		public RoundImageView userIcon;
		public TextView userName, articleTitle, createTime, articleReadNum, commentNum;
		public LinearLayout oneImgItem;
	}

	/** 猜你喜欢的行(listitem_guess_you_like, listitem_guess_you_like1) */
	public static class GYLViewHolder {
		public ImageView articleOneImage;
		public TextView articleTitle, articleReadNum, commentNum;
		public LinearLayout oneImgItem;
	}
}
