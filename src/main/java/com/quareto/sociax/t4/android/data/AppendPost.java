/*
 * Fills list rows for posts and weibo items. Each initXxx method looks up a row's views once into
 * the matching holder from AdapterPostList, AdapterMyPostList, AdapterFriendWeiboList or
 * HolderSociax, and the paired appendXxx fills that holder from one ModelPost or ModelWeibo. The
 * two cover() overloads choose which image a row shows, time() formats dates, and image() and
 * showCover() load the chosen image with Glide through the shared context. Each appendXxx expects
 * a holder made by its own initXxx, because it sets only the fields found there.
 */
package com.quareto.sociax.t4.android.data;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterFriendWeiboList;
import com.quareto.sociax.t4.adapter.AdapterMyPostList;
import com.quareto.sociax.t4.adapter.AdapterPostList;
import com.quareto.sociax.t4.android.img.RoundImageView;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelImageAttach;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import org.json.JSONArray;

/**
 * 帖子(文章)列表行：initXxx 找出行中的控件，appendXxx 把一条数据填进去
 */
public class AppendPost {
	/**
	 * The context every Glide load in this class uses.
	 */
	private final Context context;

	public AppendPost(Context context) {
		this.context = context;
	}

	public AppendPost(Context context, BaseAdapter adapter) {
		// Delegates to the context-only constructor, so both build the same object.
		this(context);
	}

	/** 帖子的封面：image，没有时用 img 的第一张 */
	private static String cover(ModelPost post) {
		// image counts as missing when it is null, empty or the literal text "null", so that text
		// is never loaded as a URL.
		if (post.getImage() != null && post.getImage().length() > 0 && !post.getImage().equals("null")) {
			return post.getImage();
		}
		JSONArray img = post.getImg();
		if (img != null && img.length() > 0) {
			// The first img entry may be a plain URL string or an object whose small field is
			// used. E.g. ["a.jpg"] gives a.jpg, and [{"small":"s.jpg"}] gives s.jpg.
			return img.optJSONObject(0) == null ? img.optString(0) : img.optJSONObject(0).optString("small");
		}
		// null means the post has no cover; showCover hides the image area for it.
		return null;
	}

	private static String time(String time) {
		// A null or empty time shows as empty text and never reaches
		// TimeHelper.getPostFriendlyDate.
		return time == null || time.length() == 0 ? "" : TimeHelper.getPostFriendlyDate(time);
	}

	private void image(String url, ImageView view) {
		// Caches on disk with DiskCacheStrategy.ALL and shows image227x227 while loading. Every
		// cover and video thumbnail in this class loads this way.
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.image227x227).into(view);
	}

	/** 有封面时显示 item 并载入封面，没有时隐藏 item */
	private void showCover(String cover, View item, ImageView view) {
		// VISIBLE is set as well as GONE, so a holder filled again for another item shows a cover
		// area that an earlier item had hidden.
		item.setVisibility(cover == null ? View.GONE : View.VISIBLE);
		if (cover != null) {
			image(cover, view);
		}
	}

	public AdapterPostList.MultImgViewHolder initMultImgHolder(View v) {
		AdapterPostList.MultImgViewHolder holder = new AdapterPostList.MultImgViewHolder();
		holder.multImageTitle = (TextView) v.findViewById(R.id.tv_article_title);
		// The image group stays a ViewStub here; appendMultImgListData fills only the text views
		// and never inflates it.
		holder.multImageGroup = (ViewStub) v.findViewById(R.id.stub_image_group);
		holder.multImageReadNum = (TextView) v.findViewById(R.id.tv_article_read);
		holder.commentNum = (TextView) v.findViewById(R.id.tv_article_comment);
		holder.createTime = (TextView) v.findViewById(R.id.tv_article_time);
		return holder;
	}

	public void appendMultImgListData(AdapterPostList.MultImgViewHolder holder, ModelPost post) {
		holder.multImageTitle.setText(post.getTitle());
		holder.multImageReadNum.setText(String.valueOf(post.getRead_count()));
		holder.commentNum.setText(String.valueOf(post.getReply_count()));
		holder.createTime.setText(time(post.getPost_time()));
	}

	public AdapterPostList.OneImgViewHolder initOneImgHolder(View v) {
		AdapterPostList.OneImgViewHolder holder = new AdapterPostList.OneImgViewHolder();
		holder.oneImgItem = (RelativeLayout) v.findViewById(R.id.rl_article_img);
		holder.articleOneImage = (ImageView) v.findViewById(R.id.iv_article_one_img);
		holder.articleTitle = (TextView) v.findViewById(R.id.tv_article_title);
		holder.articleReadNum = (TextView) v.findViewById(R.id.tv_article_read);
		holder.commentNum = (TextView) v.findViewById(R.id.tv_article_comment);
		holder.createTime = (TextView) v.findViewById(R.id.tv_article_time);
		return holder;
	}

	public void appendOneImgListData(AdapterPostList.OneImgViewHolder holder, ModelPost post) {
		// Fills the text through appendNoImgListData, then loads the cover. It calls image()
		// directly, without showCover, so the image view is never hidden even when cover() is
		// null.
		appendNoImgListData(holder, post);
		image(cover(post), holder.articleOneImage);
	}

	/**
	 * Touches only the text views of OneImgViewHolder, so rows without pictures can use the same
	 * holder type without their image views being set.
	 */
	public void appendNoImgListData(AdapterPostList.OneImgViewHolder holder, ModelPost post) {
		holder.articleTitle.setText(post.getTitle());
		holder.articleReadNum.setText(String.valueOf(post.getRead_count()));
		holder.commentNum.setText(String.valueOf(post.getReply_count()));
		holder.createTime.setText(time(post.getPost_time()));
	}

	public AdapterPostList.VideoViewHolder initVideoHolder(View v) {
		AdapterPostList.VideoViewHolder holder = new AdapterPostList.VideoViewHolder();
		holder.videoImg = (ImageView) v.findViewById(R.id.iv_video_img);
		holder.videoTitle = (TextView) v.findViewById(R.id.tv_video_title);
		holder.videoIntro = (TextView) v.findViewById(R.id.tv_video_intro);
		holder.videoReadNum = (TextView) v.findViewById(R.id.tv_video_read);
		holder.videoCommentNum = (TextView) v.findViewById(R.id.tv_video_comment);
		holder.videoCreateTime = (TextView) v.findViewById(R.id.tv_video_time);
		return holder;
	}

	public void appendVideoListData(AdapterPostList.VideoViewHolder holder, ModelPost post) {
		holder.videoTitle.setText(post.getTitle());
		holder.videoIntro.setText(post.getContent());
		holder.videoReadNum.setText(String.valueOf(post.getRead_count()));
		holder.videoCommentNum.setText(String.valueOf(post.getReply_count()));
		holder.videoCreateTime.setText(time(post.getPost_time()));
		// Video thumbnails follow the same cover() rule as articles: image first, then the first
		// img entry.
		image(cover(post), holder.videoImg);
	}

	public AdapterMyPostList.OneImgViewHolder initMyOneImgHolder(View v) {
		AdapterMyPostList.OneImgViewHolder holder = new AdapterMyPostList.OneImgViewHolder();
		holder.oneImgItem = (LinearLayout) v.findViewById(R.id.ll_article_img);
		holder.articleOneImage = (ImageView) v.findViewById(R.id.iv_article_one_img);
		holder.userIcon = (RoundImageView) v.findViewById(R.id.iv_user_icon);
		holder.userName = (TextView) v.findViewById(R.id.tv_user_name);
		holder.articleTitle = (TextView) v.findViewById(R.id.tv_article_title);
		holder.createTime = (TextView) v.findViewById(R.id.tv_article_time);
		holder.articleReadNum = (TextView) v.findViewById(R.id.tv_article_read);
		holder.commentNum = (TextView) v.findViewById(R.id.tv_article_comment);
		return holder;
	}

	public void appendMyOneImgListData(AdapterMyPostList.OneImgViewHolder holder, ModelPost post) {
		holder.articleTitle.setText(post.getTitle());
		holder.createTime.setText(time(post.getPost_time()));
		holder.articleReadNum.setText(String.valueOf(post.getRead_count()));
		holder.commentNum.setText(String.valueOf(post.getReply_count()));
		// A post without a user gets an empty name and a null avatar model, not a
		// NullPointerException.
		holder.userName.setText(post.getUser() == null ? "" : post.getUser().getName());
		Glide.with(context).load(post.getUser() == null ? null : post.getUser().getPostUface())
				.placeholder(R.drawable.default_user).into(holder.userIcon);
		// The cover area is hidden when the post has neither image nor an img entry.
		showCover(cover(post), holder.oneImgItem, holder.articleOneImage);
	}

	public AdapterMyPostList.GYLViewHolder initGuessYouLikeHolder(View v) {
		AdapterMyPostList.GYLViewHolder holder = new AdapterMyPostList.GYLViewHolder();
		holder.oneImgItem = (LinearLayout) v.findViewById(R.id.ll_article_img);
		holder.articleOneImage = (ImageView) v.findViewById(R.id.iv_article_one_img);
		holder.articleTitle = (TextView) v.findViewById(R.id.tv_article_title);
		holder.articleReadNum = (TextView) v.findViewById(R.id.tv_article_read);
		holder.commentNum = (TextView) v.findViewById(R.id.tv_article_comment);
		return holder;
	}

	/**
	 * Fills the same items as appendMyOneImgListData, without user or time.
	 */
	public void appendGuessYouLikeListData(AdapterMyPostList.GYLViewHolder holder, ModelPost post) {
		holder.articleTitle.setText(post.getTitle());
		holder.articleReadNum.setText(String.valueOf(post.getRead_count()));
		holder.commentNum.setText(String.valueOf(post.getReply_count()));
		showCover(cover(post), holder.oneImgItem, holder.articleOneImage);
	}

	public HolderSociax initHolder(View v) {
		HolderSociax holder = new HolderSociax();
		holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
		// tv_post_info is stored as a plain View, so appendPostListData casts it to TextView; the
		// layout must give that id a TextView.
		holder.tv_post_info = v.findViewById(R.id.tv_post_info);
		holder.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);
		return holder;
	}

	public void appendPostListData(HolderSociax holder, ModelPost post) {
		holder.tv_title.setText(post.getTitle());
		((TextView) holder.tv_post_info).setText(post.getContent());
		holder.tv_create_time.setText(time(post.getPost_time()));
	}

	/** 微博的图片：第一张照片，没有时用第一个图片附件 */
	private static String cover(ModelWeibo weibo) {
		// The photo list wins over attachments; e.g. one photo plus two attached images gives the
		// photo. Both lists are read with isEmpty() directly, so getPhotoList() and
		// getAttachImage() must not return null.
		if (!weibo.getPhotoList().isEmpty()) {
			return (String) weibo.getPhotoList().get(0);
		}
		// Uses the getMiddle() size of the first image attachment, or null when both lists are
		// empty.
		return weibo.getAttachImage().isEmpty() ? null : ((ModelImageAttach) weibo.getAttachImage().get(0)).getMiddle();
	}

	public AdapterFriendWeiboList.ImageWeiboViewHolder initFriendWeiboImageViewHolder(View v) {
		AdapterFriendWeiboList.ImageWeiboViewHolder holder = new AdapterFriendWeiboList.ImageWeiboViewHolder();
		holder.oneImgItem = (LinearLayout) v.findViewById(R.id.ll_article_img);
		holder.articleOneImage = (ImageView) v.findViewById(R.id.iv_article_one_img);
		holder.userIcon = (RoundImageView) v.findViewById(R.id.iv_user_icon);
		holder.userName = (TextView) v.findViewById(R.id.tv_user_name);
		holder.articleTitle = (TextView) v.findViewById(R.id.tv_article_title);
		holder.createTime = (TextView) v.findViewById(R.id.tv_article_time);
		holder.articleReadNum = (TextView) v.findViewById(R.id.tv_article_read);
		holder.commentNum = (TextView) v.findViewById(R.id.tv_article_comment);
		return holder;
	}

	/** 一条微博：作者、内容、时间、赞数、评论数、图片 */
	public void appendWeiboImageData(AdapterFriendWeiboList.ImageWeiboViewHolder holder, ModelWeibo weibo) {
		holder.userName.setText(weibo.getUsername());
		Glide.with(context).load(weibo.getUserface()).placeholder(R.drawable.default_user).into(holder.userIcon);
		holder.articleTitle.setText(weibo.getContent());
		// String.valueOf never returns null or empty, so a weibo time always reaches
		// TimeHelper.getPostFriendlyDate.
		holder.createTime.setText(time(String.valueOf(weibo.getTimestamp())));
		// The read-count view holds getDiggNum() for weibo rows, so the article row layout serves
		// both kinds.
		holder.articleReadNum.setText(String.valueOf(weibo.getDiggNum()));
		holder.commentNum.setText(String.valueOf(weibo.getCommentCount()));
		showCover(cover(weibo), holder.oneImgItem, holder.articleOneImage);
	}

	public AdapterFriendWeiboList.VideoWeiboViewHolder initWeibaVideoHolder(View v) {
		AdapterFriendWeiboList.VideoWeiboViewHolder holder = new AdapterFriendWeiboList.VideoWeiboViewHolder();
		holder.videoImg = (ImageView) v.findViewById(R.id.iv_video_img);
		holder.videoTitle = (TextView) v.findViewById(R.id.tv_video_title);
		holder.videoIntro = (TextView) v.findViewById(R.id.tv_video_intro);
		holder.videoReadNum = (TextView) v.findViewById(R.id.tv_video_read);
		holder.videoCommentNum = (TextView) v.findViewById(R.id.tv_video_comment);
		holder.videoCreateTime = (TextView) v.findViewById(R.id.tv_video_time);
		return holder;
	}

	public void appendWeiboVideoData(AdapterFriendWeiboList.VideoWeiboViewHolder holder, ModelWeibo weibo) {
		// In weibo video rows, the title line shows the author name and the intro line shows the
		// weibo text.
		holder.videoTitle.setText(weibo.getUsername());
		holder.videoIntro.setText(weibo.getContent());
		holder.videoReadNum.setText(String.valueOf(weibo.getDiggNum()));
		holder.videoCommentNum.setText(String.valueOf(weibo.getCommentCount()));
		holder.videoCreateTime.setText(time(String.valueOf(weibo.getTimestamp())));
		// image() is used directly, so the thumbnail view stays visible even when the weibo has no
		// picture.
		image(cover(weibo), holder.videoImg);
	}
}
