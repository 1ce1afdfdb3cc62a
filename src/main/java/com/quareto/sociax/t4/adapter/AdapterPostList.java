/*
 * A post list adapter that adds nothing to AdapterWeibaPostList except constructors that pass
 * their arguments straight through, plus three nested holders for single-image, multi-image and
 * video rows. The constructors differ in the host (a FragmentSociax or an activity) and in whether
 * a weiba_id is given.
 */
package com.quareto.sociax.t4.adapter;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 帖子列表：一个微吧的帖子，或子类给出的其他帖子列表
 */
public class AdapterPostList extends AdapterWeibaPostList {

	public AdapterPostList(FragmentSociax fragment, ListData<SociaxItem> list, JSONObject detail) {
		super(fragment, list, detail);
	}

	public AdapterPostList(FragmentSociax fragment, ListData<SociaxItem> list, int weiba_id, JSONObject detail) {
		super(fragment, list, weiba_id, detail);
	}

	public AdapterPostList(QuaretoAbscractActivity context, ListData<SociaxItem> list, JSONObject detail) {
		super(context, list, detail);
	}

	public AdapterPostList(QuaretoAbscractActivity context, ListData<SociaxItem> list, int weiba_id, JSONObject detail) {
		super(context, list, weiba_id, detail);
	}

	/** 单图(或无图)文章行 */
	public static class OneImgViewHolder {
		/**
		 * This is a RelativeLayout, unlike the LinearLayout of the same name in
		 * AdapterMyPostList's holder, so the two holders are not interchangeable.
		 */
		public RelativeLayout oneImgItem;
		public ImageView articleOneImage;
		public TextView articleTitle;
		public TextView articleReadNum;
		public TextView commentNum;
		public TextView createTime;
	}

	/** 多图文章行 */
	public static class MultImgViewHolder {
		public TextView multImageTitle;
		/**
		 * This is a ViewStub rather than a laid-out group, so the image grid's views do not exist
		 * until the stub is inflated.
		 */
		public ViewStub multImageGroup;
		public TextView multImageReadNum;
		public TextView commentNum;
		public TextView createTime;
	}

	/** 视频行 */
	public static class VideoViewHolder {
		public ImageView videoImg;
		public TextView videoTitle;
		public TextView videoIntro;
		public TextView videoReadNum;
		public TextView videoCommentNum;
		public TextView videoCreateTime;
	}
}
