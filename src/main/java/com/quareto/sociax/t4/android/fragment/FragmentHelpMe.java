/*
 * Builds a help screen with an ad carousel, an intro text, three horizontally scrolling lists (FAQ
 * posts, province entries and other links), two six-digit counters and a looping bundled video.
 * initData and each pull-down call getFindData, which fetches the page JSON on a background
 * thread. A non-empty reply is cached; an empty or failed reply falls back to the cache. The
 * result is then posted to myHandler, which parses it on the handler's thread, refills the
 * adapters and stores the raw FAQ, province and other arrays. onClick later forwards those arrays
 * to detail screens. initView must run before initListener and getFindData, because both use the
 * views, adapters and dialog it creates.
 */
package com.quareto.sociax.t4.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterHelpActView;
import com.quareto.sociax.t4.android.Listener.UnreadMessageListener;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.findpeople.ActivityHotInfo;
import com.quareto.sociax.t4.android.function.FunctionAdvertise1;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaHelpQuestion1;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;
import com.quareto.sociax.unit.SociaxUIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-click listener for all three lists, the refresh listener of the scroll view,
 * and the click listener of the FAQ, info and other section layouts.
 */
public class FragmentHelpMe extends
        FragmentSociax implements OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,
        OnTabListener,
        OnClickListener{

	/**
	 * Set in onAttach only when the host activity implements UnreadMessageListener, and cleared
	 * again in onDetach.
	 */
	private UnreadMessageListener listener;
	private PullToRefreshScrollView sv_find;//下拉刷新
	private List<ModelWeiba> weiba_data ;//微吧model
	private SmallDialog smallAddDialog;//加载框
	/**
	 * Taken from the "unread" argument; stays 0 when no arguments are given or the key is absent.
	 */
	private int weibaUnread = 0;//未读分类
	private FunctionAdvertise1 fc_ads;

	private LinearLayout  ll_help_act_intro;//普法宣传布局
	private LinearLayout  ll_help_act_faq;//常见问题布局
	private LinearLayout  ll_help_act_info;//申请信息布局
	private LinearLayout  ll_help_act_other;//其他信息布局
	private HorizontalListView  lv_help_act_faq;//常见问题列表
	private HorizontalListView  lv_help_act_info;//申请信息列表
	private HorizontalListView  lv_help_act_other;//其他信息列表
	private AdapterHelpActView adapter_help_act_faq;
	private AdapterHelpActView adapter_help_act_info;
	private AdapterHelpActView adapter_help_act_other;
	/**
	 * Static, so every instance shares the last view assigned by initVideo, and
	 * MyPlayerOnCompletionListener restarts whichever view that is.
	 */
	static public VideoView videoView;

	/**
	 * Sent as the type parameter of getHelpMeFragmentData on every fetch.
	 */
	private static final String NEEDS_TYPE="system";

	/**
	 * 本页数据的缓存key
	 */
	private static final String CACHE_KEY="cache_helpme_study";
	
	TextView descriptionView;

	/**
	 * Start as empty arrays, so the FAQ and other section clicks can serialize them to "[]" before
	 * any data has loaded.
	 */
	JSONArray faqJsonArray = new JSONArray();
	JSONArray otherJsonArray = new JSONArray();
	/**
	 * Holds the province array from the last parsed reply; null until then, which the info-section
	 * click checks before opening its screen.
	 */
	private JSONArray faq1 = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment may be created without arguments, so the unread count is read only when a
		// bundle exists.
		if(getArguments() != null){
			weibaUnread = getArguments().getInt("unread",0);
		}
		if(activity instanceof UnreadMessageListener)
			listener = (UnreadMessageListener)activity;
	}
	

	@Override
	public int getLayoutId() {
		return R.layout.fragment_help_me;
	}

	@Override
	public void initView() {
		
		sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find);
		// Only the pull-down gesture is enabled, and it leads to onPullDownToRefresh.
		sv_find.setMode(Mode.PULL_FROM_START);
		initAds();
		inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		smallAddDialog = new SmallDialog(getActivity(),getResources().getString(R.string.loading_more));
		descriptionView =(TextView)findViewById(R.id.description_view);
		ll_help_act_intro=(LinearLayout)findViewById(R.id.ll_help_act_intro);
		ll_help_act_faq=(LinearLayout)findViewById(R.id.ll_help_act_faq);
		ll_help_act_faq.setOnClickListener(this);
		ll_help_act_other=(LinearLayout)findViewById(R.id.ll_help_act_other);
		ll_help_act_other.setOnClickListener(this);
		lv_help_act_faq=(HorizontalListView)findViewById(R.id.lv_help_act_faq);
		lv_help_act_info=(HorizontalListView)findViewById(R.id.lv_help_act_info);
		lv_help_act_other=(HorizontalListView)findViewById(R.id.lv_help_act_other);
		// Every card in all three lists is 185 by 78 dp with a 10 dp right gap, and all three
		// adapters share this one params object.
		LayoutParams params_item=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_item.width=SociaxUIUtils.dip2px(getActivity(), 185);
		params_item.height=SociaxUIUtils.dip2px(getActivity(), 78);
		params_item.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
		// Derives the list height from the screen width: width minus 50 dp, divided by 3, plus 25
		// dp, then scaled by 5/8 and 85/80 in integer steps. For example, take a 1080 px width
		// where dip2px gives 150 for 50 dp and 75 for 25 dp: 930/3+75 = 385, then 385*5/8 = 240,
		// and 240*85/80 = 255 px.
		int list_item_height=SociaxUIUtils.getWindowWidth(getActivity())-SociaxUIUtils.dip2px(getActivity(),50);
		int lvHeight=(list_item_height)/3+SociaxUIUtils.dip2px(getActivity(), 25);
		LayoutParams params_lv=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params_lv.setMargins(SociaxUIUtils.dip2px(getActivity(), 16), SociaxUIUtils.dip2px(getActivity(), 14), SociaxUIUtils.dip2px(getActivity(), 14), SociaxUIUtils.dip2px(getActivity(), 16));
		params_lv.height=lvHeight*5/8*85/80;
		// The same params_lv instance is given to all three lists, so a change to it affects all
		// of them.
		lv_help_act_faq.setLayoutParams(params_lv);
		lv_help_act_info.setLayoutParams(params_lv);
		lv_help_act_other.setLayoutParams(params_lv);
		// The FAQ and other adapters are built with mode 2 and the info adapter with mode 1, each
		// with the shared card params.
		adapter_help_act_faq=new AdapterHelpActView(getActivity(),2,params_item);
		adapter_help_act_info=new AdapterHelpActView(getActivity(),1,params_item);
		adapter_help_act_other=new AdapterHelpActView(getActivity(),2,params_item);
		lv_help_act_faq.setAdapter(adapter_help_act_faq);
		lv_help_act_info.setAdapter(adapter_help_act_info);
		lv_help_act_other.setAdapter(adapter_help_act_other);
		ll_help_act_info=(LinearLayout)findViewById(R.id.ll_help_act_info);
		ll_help_act_info.setOnClickListener(this);

	}


	private void initAds() {
		
		fc_ads = (FunctionAdvertise1) findViewById(R.id.fc_ads);
		int width = UnitSociax.getWindowWidth(getActivity());
		// The ad strip keeps a 520:1200 ratio to the screen width; a 1080 px width gives 468 px.
		int height = (int) ( 520/1200.0 * width);
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(width, height);
		fc_ads.setLayoutParams(params);
		
	}

	/**
	 * Plays the video bundled in raw resources in a box sized 329:750 of the screen width (1080 px
	 * gives 473 px). No media controller is shown. A tap on the box toggles pause and play, and
	 * the completion listener restarts playback, so the video loops.
	 */
	public void initVideo(){
 		Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video);
        videoView = (VideoView) findViewById(R.id.videoView);
		int width = UnitSociax.getWindowWidth(getActivity());
		int height = (int) ( 329/750.0 * width);
		LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(width, height);
		RelativeLayout rl_video=(RelativeLayout)findViewById(R.id.rl_video);
		rl_video.setLayoutParams(params);
		videoView.setMediaController(null);
		videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
		rl_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(videoView.isPlaying()){
					videoView.pause();
				}else{
					videoView.start();
				}
			}
		});
		
			// The URI is set before start so that the first start has a source to play.
			videoView.setVideoURI(uri);
        videoView.start();
	}
	
	
	@Override
	public void initIntentData() {
		
	}


	@Override
	public void initListener() {
		sv_find.setOnRefreshListener(this);
		lv_help_act_faq.setOnItemClickListener(this);
		lv_help_act_info.setOnItemClickListener(this);
		lv_help_act_other.setOnItemClickListener(this);

	}


	/**
	 * Shows the loading dialog only on the first load (no data yet) and when no pull-refresh is
	 * running, so a pull shows only its own indicator. The network call runs on a new thread; the
	 * UI work happens in myHandler.
	 */
	public void getFindData(){
		if(weiba_data == null && !sv_find.isRefreshing()){
			smallAddDialog.show();
		}
		new Thread(new Runnable() {
	        public void run() {
	    		String result = "";
	    		try {
	    			// A non-empty reply overwrites the cached copy under CACHE_KEY; an empty reply
	    			// leaves the cache untouched.
	    			result = new Api.Credit().getHelpMeFragmentData(NEEDS_TYPE);
	    			if(!TextUtils.isEmpty(result)){
	    				saveToCache(result,CACHE_KEY);
	    			}
	    		} catch (ApiException e) {
	    			e.printStackTrace();
	    		}finally{
	    			if(TextUtils.isEmpty(result)){
	    				result = getCache(CACHE_KEY);
	    			}
	    			// The message is bound to myHandler, so the parsing and view updates run on
	    			// the thread whose looper created that handler, not on this worker thread.
	    			Message msg = myHandler.obtainMessage();
	    			msg.obj = result;
	    			msg.sendToTarget();
	    		}
	        }
	    }).start();
	}

	@Override
	public void initData() {
		getFindData();
	}
    
    public void onPause() {
        super.onPause();
        
    };
    
    public void onStop() {
    	// The ad carousel stops cycling while the fragment is not visible.
    	fc_ads.stopAutoCycle();
    	super.onStop();
    };

    @Override
    public void onResume() {
    	// Checked first so that a carousel still cycling is not started a second time.
    	if(!fc_ads.isCycling())
    		fc_ads.startCycle();
        super.onResume();
    }
    
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onTabClickListener() {

	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
				// Chooses the branch by the id of the list that was tapped, and reads the model at
				// the same position from that list's adapter.
				switch(parent.getId()) {
				case R.id.lv_help_act_faq :
					ModelPost post = ((FindListviewModel)adapter_help_act_faq.getItem(position)).getPost();
					Intent intent = new Intent(getActivity(),ActivityPostDetailForNews.class);
					intent.putExtra("post", (Serializable)post);
					startActivity(intent);
					break;
				case R.id.lv_help_act_info :
					Intent informationIntent = new Intent(getActivity(),ActivityInformation.class);
					// Forwards the id, the title (taken from getTv_bottom), the phone, the qq and
					// the email of the tapped province entry.
					informationIntent.putExtra("id",((FindListviewModel)adapter_help_act_info.getItem(position)).getId());
					informationIntent.putExtra("title",((FindListviewModel)adapter_help_act_info.getItem(position)).getTv_bottom());
					informationIntent.putExtra("tel",((FindListviewModel)adapter_help_act_info.getItem(position)).getTel());
					informationIntent.putExtra("qq",((FindListviewModel)adapter_help_act_info.getItem(position)).getQq());
					informationIntent.putExtra("email",((FindListviewModel)adapter_help_act_info.getItem(position)).getEmail());
					startActivity(informationIntent);
					break;
				case R.id.lv_help_act_other :
					Intent netIntent = new Intent(getActivity(),NetActivity.class);
					netIntent.putExtra("url",((FindListviewModel)adapter_help_act_other.getItem(position)).getUrl());
					startActivity(netIntent);
					break;
				}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getFindData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}


	/**
	 * Restarts the static videoView whenever playback ends, which makes the video loop.
	 */
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {  
		  
        @Override  
        public void onCompletion(MediaPlayer mp) {  
            videoView.start();
        }  
  
    }  

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
	    public void handleMessage(Message msg) {
	       if (smallAddDialog.isShowing())
	    	   smallAddDialog.dismiss();
	       if(sv_find != null){
				sv_find.onRefreshComplete();
			}
	       String result = (String)msg.obj;
			if (!TextUtils.isEmpty(result)) { // 数据不为空
				
			     try {
			    	 JSONObject js =new JSONObject(result);
						if(js.has("slide1")){
							//广告
							ListData<SociaxItem> data = new ListData<SociaxItem>();
							JSONArray adsArr = js.optJSONArray("slide1");
							// A missing or empty "slide1" array still reaches setAdsData, as an
							// empty list.
							if(adsArr != null && adsArr.length() > 0){
								for (int i = 0; i < adsArr.length(); i++) {
									ModelAds ads = new ModelAds(adsArr.optJSONObject(i));
									data.add(ads);
								}
							}
							fc_ads.setAdsData(data);
							
 						}
			       		if(js.has("FAQ")) {
			       			//常见问题
							List<FindListviewModel> data = new ArrayList<FindListviewModel>();
			       			JSONArray faq = js.optJSONArray("FAQ");
			       			// Keeps the raw FAQ array so that the FAQ section click can pass it on
			       			// as JSON text.
			       			faqJsonArray=faq;
			       			if(faq != null && faq.length() > 0){
								for (int i = 0; i < faq.length(); i++){
									JSONObject j = (JSONObject)faq.get(i);
									ModelPost post = new ModelPost(j);
									data.add(new FindListviewModel(post,AdapterHelpActView.POST));
								}
							}
							// A section whose array is empty hides its list; one that has entries
							// shows it again after an earlier hide.
							if(data.size()==0){
								lv_help_act_faq.setVisibility(View.GONE);
							}else{
								lv_help_act_faq.setVisibility(View.VISIBLE);
							}
							adapter_help_act_faq.refresh(data);

			       		}
			       		if(js.has("province")){
							//本省信息
							List<FindListviewModel> data = new ArrayList<FindListviewModel>();
			       			JSONArray faq = js.optJSONArray("province");
			       			// Storing this array is what lets the info section click open its
			       			// screen.
			       			faq1 = faq;
			       			if(faq != null && faq.length() > 0){
								for (int i = 0; i < faq.length(); i++){
									JSONObject j = (JSONObject)faq.get(i);
									// Every entry must have name, logo, id, qq, email and tel;
									// getString and getInt throw when any of them is missing.
									String name = j.getString("name");
									String logo = j.getString("logo");
									int id = j.getInt("id");
									String qq = j.getString("qq");
									String email = j.getString("email");
									String tel = j.getString("tel");
									data.add(new FindListviewModel(name,logo,id,qq,email,tel,AdapterHelpActView.SQ));
								}
							}
							if(data.size()==0){
								lv_help_act_info.setVisibility(View.GONE);
							}else{
								lv_help_act_info.setVisibility(View.VISIBLE);
							}
							adapter_help_act_info.refresh(data);

			       		}
			       		if(js.has("other")){
							//其他页面
							List<FindListviewModel> data = new ArrayList<FindListviewModel>();
			       			JSONArray faq = js.optJSONArray("other");
			       			otherJsonArray=faq;
			       			if(faq != null && faq.length() > 0){
								for (int i = 0; i < faq.length(); i++){
									JSONObject j = (JSONObject)faq.get(i);
									// Each "other" entry needs a "url" and a "subject"; the
									// subject becomes the card title.
									String url = j.getString("url");
									String title = j.getString("subject");
									data.add(new FindListviewModel(url,title,AdapterHelpActView.NET));
								}
							}
							if(data.size()==0){
								lv_help_act_other.setVisibility(View.GONE);
							}else{
								lv_help_act_other.setVisibility(View.VISIBLE);
							}
							adapter_help_act_other.refresh(data);
			       		}
			       		if(js.has("intr")){
			       			final JSONObject intr = js.getJSONObject("intr");
							// The abstract is shown behind eight leading spaces.
							descriptionView.setText("        "+intr.getString("abstract"));
							// Both the text and the intro layout open the intro URL. The URL is
							// read from the captured intr object at click time, and a missing key
							// only prints a stack trace.
							descriptionView.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(getActivity(),NetActivity.class);
										intent.putExtra("url",intr.getString("url"));
										startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							ll_help_act_intro.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent intent = new Intent(getActivity(),NetActivity.class);
										intent.putExtra("url",intr.getString("url"));
										startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
			       		}
			       		if(js.has("studydata")){
			       			JSONObject data = js.getJSONObject("studydata");
							// Both counters are read as strings and split into six digits by
							// initViewTwoNew.
							initViewTwoNew(data.getString("amount"),data.getString("num"));
			       		}
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
	    }
	};
	
	/**
	 * 保存数据到缓存
	 * @param data
	 * @param key
	 */
	private void saveToCache(String data,String key){
		CacheManager.saveObject(getActivity(), data, key);
	}
	
	/**
	 * 获取缓存值
	 * @param key
	 * @return
	 */
	private String getCache(String key){
		// Returns null when no entry exists for the key; otherwise the stored object converted
		// with String.valueOf.
		return CacheManager.isExistDataCache(getActivity(), key)?String.valueOf(CacheManager.readObject(getActivity(), key)):null;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Opens ActivityHotInfo with type 3 and the FAQ array as JSON text; the other section
			// below uses type 4 with its own array.
			case R.id.ll_help_act_faq:
				Intent faqIntent = new Intent(getActivity(),ActivityHotInfo.class);
				faqIntent.putExtra("type",3);
				faqIntent.putExtra("AQ",faqJsonArray.toString());
				startActivity(faqIntent);
				break;
			case R.id.ll_help_act_info:
				// 数据尚未加载时不跳转
				if (faq1 == null) {
					break;
				}
				Intent intent = new Intent(getActivity(),ActivityWeibaHelpQuestion1.class);
				intent.putExtra("faq",faq1.toString());
				startActivity(intent);
				break;
			case R.id.ll_help_act_other:
				Intent otherAidIntent = new Intent(getActivity(),ActivityHotInfo.class);
				otherAidIntent.putExtra("type",4);
				otherAidIntent.putExtra("AQ",otherJsonArray.toString());
				startActivity(otherAidIntent);
				break;
		}
	}

	/**
	 * Sizes a ListView so that all of its rows show without scrolling. Each row is built and
	 * measured with an unspecified (0) spec, and the divider heights between rows are added. For
	 * example, three rows of 100 px with 2 px dividers give 300 + 2*2 = 304 px.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, and the height stays as it was.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * Fills the two radio groups with one digit button per character of amount and of num.
	 */
	public void initViewTwo(String amount, String num) {
		RadioGroup rg_money_gadiogroup = (RadioGroup) findViewById(R.id.rg_money_gadiogroup);
		RadioGroup rg_num_gadiogroup = (RadioGroup) findViewById(R.id.rg_num_gadiogroup);

		addview(rg_money_gadiogroup,amount);
		addview(rg_num_gadiogroup,num);
	}

	/**
	 * Shorter strings are padded with leading zeros to six characters. Only the first six
	 * characters are shown, one per view.
	 */
	public void initViewTwoNew(String amount, String num) {
		TextView tv_huoyue1=(TextView)findViewById(R.id.tv_huoyue1);
		TextView tv_huoyue2=(TextView)findViewById(R.id.tv_huoyue2);
		TextView tv_huoyue3=(TextView)findViewById(R.id.tv_huoyue3);
		TextView tv_huoyue4=(TextView)findViewById(R.id.tv_huoyue4);
		TextView tv_huoyue5=(TextView)findViewById(R.id.tv_huoyue5);
		TextView tv_huoyue6=(TextView)findViewById(R.id.tv_huoyue6);
		TextView tv_dianzan1=(TextView)findViewById(R.id.tv_dianzan1);
		TextView tv_dianzan2=(TextView)findViewById(R.id.tv_dianzan2);
		TextView tv_dianzan3=(TextView)findViewById(R.id.tv_dianzan3);
		TextView tv_dianzan4=(TextView)findViewById(R.id.tv_dianzan4);
		TextView tv_dianzan5=(TextView)findViewById(R.id.tv_dianzan5);
		TextView tv_dianzan6=(TextView)findViewById(R.id.tv_dianzan6);
		// %6s left-pads with spaces to six characters, and replace turns every space into a zero.
		// "42" becomes "    42" and then "000042". Spaces inside the input also become zeros.
		amount = String.format("%6s", amount).replace(' ', '0');
		num = String.format("%6s", num).replace(' ', '0');
		tv_huoyue1.setText(amount.substring(0,1));
		tv_huoyue2.setText(amount.substring(1,2));
		tv_huoyue3.setText(amount.substring(2,3));
		tv_huoyue4.setText(amount.substring(3,4));
		tv_huoyue5.setText(amount.substring(4,5));
		tv_huoyue6.setText(amount.substring(5,6));
		tv_dianzan1.setText(num.substring(0,1));
		tv_dianzan2.setText(num.substring(1,2));
		tv_dianzan3.setText(num.substring(2,3));
		tv_dianzan4.setText(num.substring(3,4));
		tv_dianzan5.setText(num.substring(4,5));
		tv_dianzan6.setText(num.substring(5,6));
	}

	/**
	 * Splits the string into one-character strings in order; an empty string gives an empty list.
	 */
	public List<String> getDigits(String number) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < number.length(); i++) {
			list.add(number.substring(i, i + 1));
		}
		return list;
	}
	
	/**
	 * Clears the group first, so a repeated call replaces the buttons instead of adding more. The
	 * buttons get ids 0, 1, 2 and so on by position, so both groups reuse the same id values.
	 */
	public void addview(RadioGroup radiogroup, String number) {
		int i = 0;
		radiogroup.removeAllViews();
		List<String> list = getDigits(number);
		for (String num : list) {
			RadioButton button = new RadioButton(getContext());
			setRadioBtnAttribute(button, num, i);
			radiogroup.addView(button);
			// Margins are set after addView, on the params the button carries. They are raw
			// pixels, 3 on the left and 12 on the right, not dp.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button
					.getLayoutParams();

			layoutParams.setMargins(3, 0, 12, 0);
			button.setLayoutParams(layoutParams);
			i++;
		}
	}
	
	/**
	 *  设置属性
	 * @param codeBtn
	 * @param btnContent
	 * @param id
	 */
	private void setRadioBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
		// A null button is left unchanged.
		if (codeBtn != null) {
			codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));// 去掉RadioButton的那个圈
			codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);
			// The id is the digit's position in the string, not a resource id.
			codeBtn.setId(id);
			codeBtn.setText(btnContent);
			codeBtn.setGravity(Gravity.CENTER);
			// This single-argument setTextSize uses scaled pixels, so the text follows the user's
			// font scale.
			codeBtn.setTextSize(12);
			LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			codeBtn.setLayoutParams(rlp);
		}
	}
	
}
