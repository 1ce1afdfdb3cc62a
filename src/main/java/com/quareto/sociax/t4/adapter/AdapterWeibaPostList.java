/*
 * Turns the posts of one weiba, whose id is weiba_id, into ListView rows, and loads pages of those
 * posts from the weiba API. getCount and getItemViewType read the inherited adapterState so that
 * an empty list shows one EmptyLayout row, either loading or no data. Otherwise getView picks a
 * process method by the post's type; that method reuses or inflates the row, binds it through
 * AppendPost and sets click handlers that open detail activities. refreshHeader, refreshNew and
 * refreshFooter return null. The page arrives later in mListener, which caches the weiba info
 * through WeibaSqlHelper, parses "weiba_post" into posts for the inherited httpListener and
 * updates the optional header callback. weibaDetail is shared by the constructors, mListener and
 * parseWeibaPost, so the latest response decides what the next parse reads.
 */
package com.quareto.sociax.t4.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.WeibaSqlHelper;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.data.AppendPost;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.view.IWeibaDetailView;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailWithVideo;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.yixia.camera.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterWeibaPostList extends AdapterSociaxList {
	/**
	 * Every post list request sends this id. The two constructors without a weibaid argument leave
	 * it at the int default of 0.
	 */
	protected int weiba_id;
	/**
	 * Shared binder. Each process method asks it to build a holder for a freshly inflated row and
	 * to fill that holder from a post.
	 */
	protected AppendPost append;
	/**
	 * Detail JSON read for "weiba_post" and, in responses, "weiba_info". The constructor sets it,
	 * and each successful response replaces it before parseWeibaPost reads it.
	 */
	private JSONObject weibaDetail;
	/**
	 * Stays null unless the fragment constructor with a weibaid receives a fragment implementing
	 * IWeibaDetailView. mListener checks it for null before use.
	 */
	private IWeibaDetailView callBack;

	/**
	 * Stores detail without parsing it, so the rows come from list and weiba_id stays 0.
	 */
	public AdapterWeibaPostList(FragmentSociax context,
                                ListData<SociaxItem> list, JSONObject detail) {
		super(context, list);

		append = new AppendPost(this.context, this);
		weibaDetail = detail;
	}

	/**
	 * Activity form of the constructor above: detail is stored but not parsed, and list supplies
	 * the rows.
	 */
	public AdapterWeibaPostList(QuaretoAbscractActivity context,
                                ListData<SociaxItem> list, JSONObject detail) {
		super(context, list);

		append = new AppendPost(this.context, this);
		weibaDetail = detail;
	}
	
	/**
	 * When detail is non-null, the posts parsed from its "weiba_post" array replace the given
	 * list. If parsing fails, the given list stays.
	 */
	public AdapterWeibaPostList(QuaretoAbscractActivity context,
								ListData<SociaxItem> list,int weibaid, JSONObject detail) {
		super(context, list);

		append = new AppendPost(this.context, this);
		weibaDetail = detail;
		weiba_id=weibaid;
		if(weibaDetail!=null){
			ListData<SociaxItem> posts = parseWeibaPost();
			if (posts != null) this.list = posts;
		}
		this.isHideFootToast = true;
	}

	/**
	 * Works like the activity constructor with a weibaid. It also keeps the fragment as callBack
	 * when the fragment implements IWeibaDetailView, so each successful load can refresh the weiba
	 * header through it.
	 */
	public AdapterWeibaPostList(FragmentSociax context,
                                ListData<SociaxItem> list, int weibaid, JSONObject detail) {
		super(context, list);
		// Other fragments cannot take header content and leave callBack null.
		if (context instanceof IWeibaDetailView) {
			callBack = (IWeibaDetailView) context;
		}
		weiba_id=weibaid;
		append = new AppendPost(this.context, this);
		weibaDetail = detail;
		if(weibaDetail!=null){
			ListData<SociaxItem> posts = parseWeibaPost();
			if (posts != null) this.list = posts;
		}
		this.isHideFootToast = true;
	}
	
	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	@Override
	public int getCount() {
		// A non-empty list returns its size. An empty list returns one row for the EmptyLayout
		// placeholder in states 17 or 18 (loading) and 12 or 14 (no data), and 0 rows in any other
		// state. This must stay in step with getItemViewType.
		return (list.size()!=0||(adapterState!=17&&adapterState!=18))&&(list.size()!=0||(adapterState!=14&&adapterState!=12))?list.size():1;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 is the loading placeholder, 1 is the no-data placeholder and 2 is a post row. Types 0
		// and 1 occur only with an empty list, so their position is always 0. Any non-empty list
		// gives type 2 whatever the state.
		return list.size()==0&&(adapterState==17||adapterState==18)?0:(adapterState==14||adapterState==12)&&list.size()==0?1:2;
	}

	@Override
	public ModelPost getItem(int index){
		return (ModelPost)super.getItem(index);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		
		// These start as null. Each process method fills its own holder from the recycled row's
		// tag or from a new inflation, so nothing carries over between calls.
		AdapterPostList.VideoViewHolder videoHolder = null;
		AdapterPostList.OneImgViewHolder oneImgHolder = null;
		AdapterPostList.MultImgViewHolder multImgHolder = null;
		AdapterMyPostList.OneImgViewHolder onePostHolder = null;
		
		int type = getItemViewType(position);
		if(type == 0||type==1) {
			// A recycled post row is not an EmptyLayout, so it is replaced. A recycled placeholder
			// is kept, and only its state changes below.
			if ((v == null)||!(v instanceof EmptyLayout)) {
				v = new EmptyLayout(parent.getContext());
				// The cast requires the parent to be a ListView. The placeholder is sized to fill
				// the list area below its header views, minus a fixed 100 pixels.
				ListView lv=(ListView) parent;
				int viewWidth = lv.getWidth();
				int viewHeight = lv.getHeight()-100;
				/**计算其他view总高度*/
				int otherHeadHeight=0;
				int count=lv.getHeaderViewsCount();
				for(int i=0;i<count;i++ ){
					// getChildAt counts visible children only. The last laid-out header's bottom
					// is the headers' height; a header that is not laid out returns null.
					if(lv.getChildAt(i)!=null){
						otherHeadHeight=lv.getChildAt(i).getBottom();
					}
				}
				// Example: a list 1200 pixels high gives 1100, and a header bottom at 400 leaves a
				// placeholder 700 pixels high. With no header laid out, the height stays at the
				// list height minus 100.
				viewHeight=viewHeight-otherHeadHeight;
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(viewWidth, viewHeight);
				v.setLayoutParams(layoutParams);
				((EmptyLayout)v).setNoDataContent(context.getResources().getString(R.string.empty_post));
			}
			// Type 0 shows the loading indicator; type 1 shows the no-data text set above.
			if (type==0) {
				((EmptyLayout)v).setErrorType(EmptyLayout.NETWORK_LOADING);
			}else{
				((EmptyLayout)v).setErrorType(EmptyLayout.NODATA);
			}
		} else {
			// A switch on a String requires getPostType() to be non-null. "info" and "post" share
			// the article layouts, "video" has its own row, and any other value uses the my-post
			// layout.
			switch(getItem(position).getPostType()) {
				case "info":
					v = this.processInfoType(getItem(position), v, position, parent, oneImgHolder, multImgHolder);
					break;
				case "post":
					v = this.processInfoType(getItem(position), v, position, parent, oneImgHolder, multImgHolder);
					break;
				case "video":
					v = this.processVideoType(position, v, parent, videoHolder);
					break;
				default:
					// Because onePostHolder is declared as AdapterMyPostList.OneImgViewHolder,
					// this call selects that overload of processPostType, not the HolderSociax
					// one.
					v = this.processPostType(position, v, parent, onePostHolder);
					break;			
			}		
		}
			
		return v;
	}
	
	/**
	 * 文章 信息 类型
	 * @param post
	 * @param v
	 * @param position
	 * @param parent
	 * @param oneHolder
	 * @param multiHolder
	 * @return
	 */
	public View processInfoType(ModelPost post, View v, int position, final ViewGroup parent, AdapterPostList.OneImgViewHolder oneHolder, 
			AdapterPostList.MultImgViewHolder multiHolder) {
		
		// Example: img "ab" gives the one-image row. img null or empty together with image null,
		// empty or the text "null" gives the multi-image layout. Any other mix, such as img null
		// with image "x.jpg", or an img of length 1, also gives the one-image row.
		if(post.getImg()!=null&&post.getImg().length()>1){
			return this.processArticleOneImg(position, v, parent, oneHolder);
		}else if((post.getImage() == null || post.getImage().length() <= 0||post.getImage().equals("null")) && (post.getImg() == null || post.getImg().length() < 1)) {
			return this.processArticleMultImg(position, v, parent, multiHolder);
		} else {
			return this.processArticleOneImg(position, v, parent, oneHolder);		
		}
	}
	/**
	 * 帮自己 类型
	* @return
	 */
	public View processHelpSelfType(ModelPost post, View v, int position, final ViewGroup parent, AdapterPostList.OneImgViewHolder oneHolder, 
			AdapterPostList.MultImgViewHolder multiHolder) {
		
		// Makes the same choice as processInfoType but uses the help-self layouts. Their click
		// handlers add "hasTougao" and send video posts to the video detail screen.
		if(post.getImg()!=null&&post.getImg().length()>1){
			return this.processHelpSelfOneImg(position, v, parent, oneHolder);
		}else if((post.getImage() == null || post.getImage().length() <= 0||post.getImage().equals("null")) && (post.getImg() == null || post.getImg().length() < 1)) {
			return this.processHelpSelfMultImg(position, v, parent, multiHolder);
		} else {
			return this.processHelpSelfOneImg(position, v, parent, oneHolder);		
		}
	}
	/**
	 * 多图片单条文章
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	public View processArticleMultImg(final int position, View v, ViewGroup parent, AdapterPostList.MultImgViewHolder holder) {
		// A recycled row is reused only when it carries a holder under this tag key.
		// processHelpSelfMultImg stores its holder under the same key, so a row from either method
		// passes this check.
		if (v != null && v.getTag(R.id.tag_mult_image_holder) != null) {
			holder = (AdapterPostList.MultImgViewHolder) v.getTag(R.id.tag_mult_image_holder);
		} else {
			// The holder built by append is stored on the new view, so later calls that get this
			// row back skip inflation.
			v = this.inflater.inflate(R.layout.listitem_article_mult_img, null);		
			holder = append.initMultImgHolder(v);
			v.setTag(R.id.tag_mult_image_holder, holder);		
		}
		
		// Binding runs on every call, recycled or not, because the row may have shown another
		// post.
		v.setTag(R.id.tag_mult_img, getItem(position));
		append.appendMultImgListData(holder, getItem(position));	
		
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The item is read at click time using the position captured at bind time. Each
				// bind installs a new listener, so the position matches the row's latest binding.
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		return v;
	}
	/**
	 * 多图片单条文章
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	public View processHelpSelfMultImg(final int position, View v, ViewGroup parent, AdapterPostList.MultImgViewHolder holder) {
		// Same recycle and bind steps as processArticleMultImg, with the help-self multi-image
		// layout.
		if (v != null && v.getTag(R.id.tag_mult_image_holder) != null) {
			holder = (AdapterPostList.MultImgViewHolder) v.getTag(R.id.tag_mult_image_holder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_help_self_mult_img, null);		
			holder = append.initMultImgHolder(v);
			v.setTag(R.id.tag_mult_image_holder, holder);		
		}
		
		v.setTag(R.id.tag_mult_img, getItem(position));
		append.appendMultImgListData(holder, getItem(position));	
		
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				// Video posts here receive only the post and the flag. The one-image help-self
				// variant also passes url, image and readnum.
				data.putBoolean("hasTougao", true);
				if(post.getPostType().equals("video")){
					ActivityStack.startActivity(context, ActivityPostDetailWithVideo.class, data);
				} else {
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class, data);
				}
			}
		});
		return v;
	}
	
	/**
	 * 单图片单条文章
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	public View processArticleOneImg(final int position, View v, ViewGroup parent, AdapterPostList.OneImgViewHolder holder) {
		// Reuse depends on the holder tag only. processHelpSelfOneImg stores its holder under the
		// same key with its own layout.
		if (v != null && v.getTag(R.id.tag_one_image_holder) != null) {
			holder = (AdapterPostList.OneImgViewHolder) v.getTag(R.id.tag_one_image_holder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_article_one_img, null);		
			holder = append.initOneImgHolder(v);
			v.setTag(R.id.tag_one_image_holder, holder);		
		}
		
		v.setTag(R.id.tag_one_img, getItem(position));
		append.appendOneImgListData(holder, getItem(position));	
		
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		// The title and, when present, the image area repeat the row's navigation. articleTitle
		// must exist in every layout bound here, while oneImgItem may be null, hence its check.
		holder.articleTitle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		if(holder.oneImgItem!=null){
			holder.oneImgItem.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					ModelPost post = getItem(position);
					Bundle data = new Bundle();
					data.putSerializable("post", post);
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
				}
			});
		}
		return v;
	}
	
	/**
	 * 单图片单条文章
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	public View processHelpSelfOneImg(final int position, View v, ViewGroup parent, AdapterPostList.OneImgViewHolder holder) {
		if (v != null && v.getTag(R.id.tag_one_image_holder) != null) {
			holder = (AdapterPostList.OneImgViewHolder) v.getTag(R.id.tag_one_image_holder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_help_self_one_img, null);		
			holder = append.initOneImgHolder(v);
			v.setTag(R.id.tag_one_image_holder, holder);		
		}
		
		v.setTag(R.id.tag_one_img, getItem(position));
		append.appendOneImgListData(holder, getItem(position));	
		
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				data.putBoolean("hasTougao", true);
				// Example: a video post with read count 42 sends "url" and "image" from the post
				// and "readnum" as "42". Other types open the news detail screen with just the
				// post and the flag.
				if(post.getPostType().equals("video")){
					data.putString("url", post.getVideo());
					data.putString("image", post.getImage());
					data.putString("readnum", post.getRead_count()+"");
					ActivityStack.startActivity(context, ActivityPostDetailWithVideo.class, data);
				} else {
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class, data);
				}
			}
		});
		// The title handler repeats the row's navigation, including the video extras.
		holder.articleTitle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				data.putBoolean("hasTougao", true);
				if(post.getPostType().equals("video")){
					data.putString("url", post.getVideo());
					data.putString("image", post.getImage());
					data.putString("readnum", post.getRead_count()+"");
					ActivityStack.startActivity(context, ActivityPostDetailWithVideo.class, data);
				} else {
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class, data);
				}
			}
		});
		if(holder.oneImgItem!=null){
			holder.oneImgItem.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					ModelPost post = getItem(position);
					Bundle data = new Bundle();
					data.putSerializable("post", post);
					data.putBoolean("hasTougao", true);
					if(post.getPostType().equals("video")){
						data.putString("url", post.getVideo());
						data.putString("image", post.getImage());
						data.putString("readnum", post.getRead_count()+"");
						ActivityStack.startActivity(context, ActivityPostDetailWithVideo.class, data);
					} else {
						ActivityStack.startActivity(context, ActivityPostDetailForNews.class, data);
					}
				}
			});
		}
		return v;
	}
	
	/**
	 * 视频
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	protected View processVideoType(int position, View v, ViewGroup parent, AdapterPostList.VideoViewHolder holder) {
		// Video rows are recognised by their own holder tag key, which no article method uses.
		if (v != null && v.getTag(R.id.tag_video_holder) != null) {
			holder = (AdapterPostList.VideoViewHolder) v.getTag(R.id.tag_video_holder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_video, null);
			holder = append.initVideoHolder(v);
			v.setTag(R.id.tag_video_holder, holder);
		}
		
		v.setTag(R.id.tag_video, getItem(position));		
		append.appendVideoListData(holder, getItem(position));
				
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				data.putString("url", post.getVideo());
				data.putString("image", post.getImage());
				// Unlike the help-self rows, readnum here is the count with a fixed suffix
				// appended.
				data.putString("readnum", post.getRead_count() + "人学习");
				// A video post with an empty video URL, as StringUtils.isEmpty judges it, opens
				// the news detail screen instead of the video one.
				if(StringUtils.isEmpty(post.getVideo())) {
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
				} else {
					ActivityStack.startActivity(context, ActivityPostDetailWithVideo.class,data);
				}
			}
		});
		return v;	
	}
	
	/**
	 * 图片或文字
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	protected View processPostType(int position, View v, ViewGroup parent, AdapterMyPostList.OneImgViewHolder holder) {
		// This tag key is shared with both guess-you-like methods and the HolderSociax overload,
		// so the cast holds only when the recycled row was built by this method.
		if (v != null && v.getTag(R.id.tag_viewholder) != null) {
			holder = (AdapterMyPostList.OneImgViewHolder) v.getTag(R.id.tag_viewholder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_my_article_one_img, null);
			holder = append.initMyOneImgHolder(v);
			v.setTag(R.id.tag_viewholder, holder);
		}
		
		v.setTag(R.id.tag_post, getItem(position));		
		append.appendMyOneImgListData(holder, getItem(position));	
				
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			    ((ListView) parent).performItemClick(v, position, position);
			}
		});
		// A View keeps a single OnClickListener, so this one replaces the performItemClick
		// listener set just above, and row taps open the news detail screen.
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		holder.articleTitle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		if(holder.oneImgItem!=null){
			holder.oneImgItem.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					ModelPost post = getItem(position);
					Bundle data = new Bundle();
					data.putSerializable("post", post);
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
				}
			});
		}
		return v;	
	}
	
	/**
	 * 文字
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	protected View processGuessYouLikeType(int position, View v, ViewGroup parent, AdapterMyPostList.GYLViewHolder holder) {
		// A recycled row must carry a GYLViewHolder under tag_viewholder. processGuessYouLikeType1
		// stores the same holder type under that key, so rows from the two layouts pass each
		// other's check.
		if (v != null && v.getTag(R.id.tag_viewholder) != null) {
			holder = (AdapterMyPostList.GYLViewHolder) v.getTag(R.id.tag_viewholder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_guess_you_like, null);
			holder = append.initGuessYouLikeHolder(v);
			v.setTag(R.id.tag_viewholder, holder);
		}
		
		v.setTag(R.id.tag_post, getItem(position));		
		append.appendGuessYouLikeListData(holder, getItem(position));	
				
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			    ((ListView) parent).performItemClick(v, position, position);
			}
		});
		// Replaces the listener set just above, as in processPostType.
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		holder.articleTitle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		if(holder.oneImgItem!=null){
			holder.oneImgItem.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					ModelPost post = getItem(position);
					Bundle data = new Bundle();
					data.putSerializable("post", post);
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
				}
			});
		}
		return v;	
	}
	
	/**
	 * 文字
	 * @param position
	 * @param v
	 * @param parent
	 * @param holder
	 * @return
	 */
	protected View processGuessYouLikeType1(int position, View v, ViewGroup parent, AdapterMyPostList.GYLViewHolder holder) {
		// Same steps as processGuessYouLikeType, using the second guess-you-like layout.
		if (v != null && v.getTag(R.id.tag_viewholder) != null) {
			holder = (AdapterMyPostList.GYLViewHolder) v.getTag(R.id.tag_viewholder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_guess_you_like1, null);
			holder = append.initGuessYouLikeHolder(v);
			v.setTag(R.id.tag_viewholder, holder);
		}
		
		v.setTag(R.id.tag_post, getItem(position));		
		append.appendGuessYouLikeListData(holder, getItem(position));	
				
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			    ((ListView) parent).performItemClick(v, position, position);
			}
		});
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		holder.articleTitle.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				ModelPost post = getItem(position);
				Bundle data = new Bundle();
				data.putSerializable("post", post);
				ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
			}
		});
		if(holder.oneImgItem!=null){
			holder.oneImgItem.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					ModelPost post = getItem(position);
					Bundle data = new Bundle();
					data.putSerializable("post", post);
					ActivityStack.startActivity(context, ActivityPostDetailForNews.class,data);
				}
			});
		}
		return v;	
	}
	
	/**
	 * The row, the post text and both image stubs all forward to ListView.performItemClick, with
	 * the position as the id. The list's item click listener decides what happens, and parent must
	 * be a ListView.
	 */
	protected View processPostType(int position, View v, ViewGroup parent, HolderSociax holder) {
		if (v != null && v.getTag(R.id.tag_viewholder) != null) {
			holder = (HolderSociax) v.getTag(R.id.tag_viewholder);
		} else {
			v = this.inflater.inflate(R.layout.listitem_post, null);
			holder = append.initHolder(v);
			v.setTag(R.id.tag_viewholder, holder);
		}
		
		v.setTag(R.id.tag_post, getItem(position));		
		append.appendPostListData(holder, getItem(position));	
				
		v.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			    ((ListView) parent).performItemClick(v, position, position);
			}
		});
		holder.tv_post_info.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				((ListView) parent).performItemClick(v, position, position);
			}
		});
		// Either stub may be null in the holder, so each gets a listener only when present.
		if(holder.stub_image_group!=null){
			holder.stub_image_group.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					((ListView) parent).performItemClick(v, position, position);
				}
			});
		}
		if(holder.stub_image!=null){
			holder.stub_image.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					((ListView) parent).performItemClick(v, position, position);
				}
			});
		}
		return v;	
	}

	@Override
	public int getMaxid() {
		// Paging cursor for refreshFooter: the post id of the item getLast returns, or 0 when it
		// returns null. Example: a last post with id 80 gives 80.
		return getLast() == null ? 0 : getLast().getPost_id();
	}

	@Override
	public ModelPost getLast() {
		// The same ModelPost cast rule as getItem applies.
		return (ModelPost)super.getLast();
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws ListAreEmptyException, ApiException,
			VerifyErrorException, DataInvalidException {
		// A header refresh always reloads the first page; obj is not used.
		return refreshNew(5);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws ListAreEmptyException, ApiException,
			VerifyErrorException, DataInvalidException {
		// Asks for 5 posts with getMaxid() as the cursor. It returns null because the page arrives
		// later through mListener.
		getApi().getWeibaPostList(weiba_id, 5, getMaxid(), mListener);
		return null;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		// count is ignored: the request is always 5 posts from cursor 0, and mListener hands the
		// result to httpListener.
		getApi().getWeibaPostList(weiba_id, 5, 0, mListener);
		return null;
	}

	protected Api.WeibaApi getApi() {
		// The API object comes from the application held by the inherited thread.
		return thread.getApp().getWeibaApi();
	}
	protected ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {

		@Override
		public void onSuccess(Object result) {
			// The response must be a JSONObject. The field is overwritten first so that
			// parseWeibaPost below reads this response.
			weibaDetail = (JSONObject) result;
			ModelWeiba weiba;
			try {
				// Caches the weiba info, together with the full response text, in the database. A
				// JSON failure here is only printed, and post parsing still runs.
				weiba = new ModelWeiba(weibaDetail.getJSONObject("weiba_info"));
				weiba.setWeibaJson(result.toString());
				WeibaSqlHelper.getInstance(context).addWeiba(weiba);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Null means an entry in "weiba_post" failed to parse and is reported to httpListener
			// as an error. An absent array gives an empty list, which is reported as success.
			ListData<SociaxItem> list  = parseWeibaPost();
			if (list != null) {
				httpListener.onSuccess(list);
			} else {
				httpListener.onError("数据解析错误");
			}
			// The header receives the new detail even when post parsing failed.
			if (callBack != null) {
				callBack.setWeibaHeaderContent(weibaDetail);
			}
		}

		@Override
		public void onError(Object result) {
			// httpListener is told first, then a short toast shows result.toString(), so result
			// must be non-null.
			httpListener.onError(result);
			Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Returns an empty list when "weiba_post" is absent. Returns null when any entry fails to
	 * parse, dropping the entries already read. Requires weibaDetail to be non-null.
	 */
	private ListData<SociaxItem> parseWeibaPost() {
		ListData<SociaxItem> returnlist = new ListData<SociaxItem>();
		if (weibaDetail.has("weiba_post")) {
			try {
				JSONArray postlist = weibaDetail.getJSONArray("weiba_post");
				for (int i = 0; i < postlist.length(); i++) {
					// Posts are added in array order, so the row order follows the response.
					ModelPost post = new ModelPost(postlist.getJSONObject(i));
					returnlist.add(post);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return returnlist;
	}
}
