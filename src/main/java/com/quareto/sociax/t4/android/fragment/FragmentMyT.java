/*
 * Builds a discovery screen of horizontal strips (weiba, topics, channels, information, users,
 * nearby users, gifts, jipu goods) from a single server response. initView sizes the strips,
 * attaches empty adapters and starts a one-shot AMap location request. onLocationChanged passes
 * the coordinates to getFindData, which fetches on a worker thread, caches any non-empty reply,
 * falls back to the cache otherwise, and posts the JSON string to myHandler. The handler parses
 * each section into FindListviewModel lists, refreshes the matching adapter and hides strips that
 * came back empty. Pull-to-refresh reruns the fetch with the last coordinates, and onItemClick
 * routes taps by list id to detail activities.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterFindListview;
import com.quareto.sociax.t4.android.Listener.UnreadMessageListener;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.channel.ActivityChannel;
import com.quareto.sociax.t4.android.channel.ActivityChannelWeibo;
import com.quareto.sociax.t4.android.findpeople.ActivityFindPeople;
import com.quareto.sociax.t4.android.findpeople.ActivitySearchUser;
import com.quareto.sociax.t4.android.gift.ActivityGiftDetail;
import com.quareto.sociax.t4.android.gift.ActivityScoreShop;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.android.jipu.JiPuShopActivity;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weiba.ActivityWeiba;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.model.ModelShopGift;
import com.quareto.sociax.t4.model.ModelWeiba;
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
 * <p>发现模块</p>
 */
public class FragmentMyT extends FragmentSociax implements AdapterView.OnItemClickListener, AMapLocationListener, PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Single instance shared by every newInstance call, so the fragment and its loaded data
	 * outlive individual callers.
	 */
	private static FragmentMyT fragmentFind;

    /**
     * Created in initOptions and released in onDestroy, after which it is null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

	private PullToRefreshScrollView sv_find;
	private HorizontalListView lv_zhibo;
	private HorizontalListView lv_weiba;
	private HorizontalListView lv_chanel;
	private HorizontalListView lv_huati;
	private HorizontalListView lv_zixun;
	private HorizontalListView lv_find;
	private HorizontalListView lv_near;
	private HorizontalListView lv_gift;
	private HorizontalListView lv_jipu;
	private TextView tv_center;
	private LinearLayout ll_find_channal;
	private LinearLayout ll_find_topic;
	private LinearLayout ll_find_find;
	private LinearLayout ll_find_info;
	private LinearLayout ll_find_gift;
	private LinearLayout ll_find_jipu;
	private LinearLayout ll_find_weiba;
	private LinearLayout ll_find_near;

	private LinearLayout ll_zhibo;

	private AdapterFindListview adapter_zhibo;
	private AdapterFindListview adapter_weiba;
	private AdapterFindListview adapter_huati;
	private AdapterFindListview adapter_chanel;
	private AdapterFindListview adapter_zixun;
	private AdapterFindListview adapter_find;
	private AdapterFindListview adapter_near;
	private AdapterFindListview adapter_gift;
	private AdapterFindListview adapter_jipu;
	/**
	 * Parsed weiba models kept beside the adapter rows so a tap can hand the full model to the
	 * detail screen. It stays null until a response containing "weibas" is parsed, and getFindData
	 * uses that to decide whether to show the loading dialog.
	 */
	private List<ModelWeiba> weiba_data;
	private UnreadMessageListener listener;
	private SmallDialog smallAddDialog;
	/**
	 * Count forwarded to ActivityWeiba when its header is tapped; set from the arguments, from
	 * setWeibaUnreadCount, and reset to 0 by clearUnreadMsg.
	 */
	private int weibaUnread = 0;

	/**
	 * NEEDS and NEEDS_TYPE go to the API call unchanged; CACHE_KEY names the single cache entry
	 * holding the last raw JSON reply.
	 */
	private static final String CACHE_KEY = "cache_find";
	private static final String NEEDS = "1,2,3,4,5,6,7,8";
	private static final String NEEDS_TYPE = "system";

	//lv的height
	private int list_item_height = 0;
	//lv的height
	private int list_item_height_five = 0;

	/**
	 * Passed to each adapter as its line count; only the information and jipu strips use two.
	 */
	private static final int MAX_LINE_ONE = 1;
	private static final int MAX_LINE_TWO = 2;

	/**
	 * Last successful fix. Both are 0.0 until a fix succeeds and keep their old values when a
	 * later fix fails.
	 */
	private double mLatitude;
	private double mLongitude;

    /**
     * One-shot high-accuracy request; the listener and option are set before startLocation so the
     * single result reaches onLocationChanged. Called from initView, so data loading starts once
     * the views exist.
     */
    public void initOptions(){
    	//初始化定位
    	locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

	/**
	 * Lazily creates the shared instance. Arguments are replaced only while the fragment is not
	 * added; when it is already added, the unread value passed in here is ignored and the fragment
	 * is returned as is.
	 */
	public static FragmentMyT newInstance(int unread) {
		if (fragmentFind == null) {
            fragmentFind = new FragmentMyT();
        }
        if (!fragmentFind.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentFind.setArguments(bundle);
        }
        return fragmentFind;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reads the unread count handed over by newInstance, defaulting to 0. The listener is kept
		// only when the host activity implements UnreadMessageListener; otherwise it stays null
		// and clearUnreadMsg notifies no one.
		if (getArguments() != null) {
            weibaUnread = getArguments().getInt("unread", 0);
        }
        if (activity instanceof UnreadMessageListener) {
            listener = (UnreadMessageListener) activity;
        }
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_myt;
	}

    /**
     * Only stores the count; nothing on screen changes until the weiba header is next tapped.
     */
    public void setWeibaUnreadCount(ModelNotification notification) {
        weibaUnread = notification.getWeibaComment();
    }

	@Override
	public void initView() {
		// The layout's own title bar is hidden; tv_center still receives the title text.
		RelativeLayout rll = (RelativeLayout) findViewById(R.id.rll_title);
		rll.setVisibility(View.GONE);
		tv_center = (TextView) findViewById(R.id.tv_center1);
		tv_center.setText(R.string.title_find);
		sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find11);
		sv_find.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ll_find_topic = (LinearLayout) findViewById(R.id.ll_topic1);
		ll_find_channal = (LinearLayout) findViewById(R.id.ll_channel1);
		ll_find_info = (LinearLayout) findViewById(R.id.ll_info1);
		ll_find_find = (LinearLayout) findViewById(R.id.ll_find1);
		ll_find_gift = (LinearLayout) findViewById(R.id.ll_gift1);
		ll_find_jipu = (LinearLayout) findViewById(R.id.ll_jipu1);
		ll_find_weiba = (LinearLayout) findViewById(R.id.ll_weiba1);
		ll_find_near = (LinearLayout) findViewById(R.id.ll_near1);

		ll_zhibo = (LinearLayout) findViewById(R.id.ll_zhibo1);

		lv_zhibo = (HorizontalListView) findViewById(R.id.lv_zhibo1);
		lv_weiba = (HorizontalListView) findViewById(R.id.lv_weiba1);
		lv_chanel = (HorizontalListView) findViewById(R.id.lv_chanel1);
		lv_huati = (HorizontalListView) findViewById(R.id.lv_huati1);
		lv_zixun = (HorizontalListView) findViewById(R.id.lv_zixun1);
		lv_find = (HorizontalListView) findViewById(R.id.lv_find1);
		lv_near = (HorizontalListView) findViewById(R.id.lv_near1);
		lv_gift = (HorizontalListView) findViewById(R.id.lv_gift1);
		lv_jipu = (HorizontalListView) findViewById(R.id.lv_jipu1);
		//获取屏幕的宽度
		list_item_height = SociaxUIUtils.getWindowWidth(getActivity()) - SociaxUIUtils.dip2px(getActivity(), 50);
		// list_item_height reserves 50dp of the screen width for a four-cell row, and this
		// reserves 60dp for a five-cell row. Example at 1080px width and density 3: 1080 - 150 =
		// 930 and 1080 - 180 = 900.
		list_item_height_five = SociaxUIUtils.getWindowWidth(getActivity()) - SociaxUIUtils.dip2px(getActivity(), 60);

		//HorizontalList高度
		int lvHeight = list_item_height / 4 + SociaxUIUtils.dip2px(getActivity(), 25);
		// Strip height is one cell plus 25dp for its label. In the example above, 930/4 + 75 =
		// 307px for four-cell strips and 900/5 + 75 = 255px for five-cell strips.
		int lvHeight_near = list_item_height_five / 5 + SociaxUIUtils.dip2px(getActivity(), 25);
		// params is shared by the zhibo, weiba, channel and topic strips, and params_near by the
		// two user strips. The information, gift and jipu strips get no params here and keep the
		// sizes from the layout file.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//设置高度
		LinearLayout.LayoutParams params_near = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//设置高度
		params.setMargins(SociaxUIUtils.dip2px(getActivity(), 10), SociaxUIUtils.dip2px(getActivity(), 14),
				0, SociaxUIUtils.dip2px(getActivity(), 14));
		params_near.setMargins(SociaxUIUtils.dip2px(getActivity(), 10), SociaxUIUtils.dip2px(getActivity(), 14),
				0, SociaxUIUtils.dip2px(getActivity(), 14));
		params.height = lvHeight;
		params_near.height = lvHeight_near;

		//加载每个子类的布局
		LinearLayout.LayoutParams Params_four = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Square cells one quarter of the usable width (232px in the example), so four fit across.
		Params_four.width = list_item_height / 4;
		Params_four.height = list_item_height / 4;
		Params_four.setMargins(0,0, SociaxUIUtils.dip2px(getActivity(),10),0);

		LinearLayout.LayoutParams Params_five = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Square cells one fifth of the width reserved for five-cell rows (180px in the example).
		Params_five.width = list_item_height_five / 5;
		Params_five.height = list_item_height_five / 5;
		Params_five.setMargins(0,0, SociaxUIUtils.dip2px(getActivity(),10),0);

		LinearLayout.LayoutParams Params_zixun = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Information and shop cells use fixed dp sizes instead of the screen-width split.
		Params_zixun.width = SociaxUIUtils.dip2px(getActivity(),100);
		Params_zixun.height = SociaxUIUtils.dip2px(getActivity(),86);
		Params_zixun.setMargins(0,0, SociaxUIUtils.dip2px(getActivity(),10),0);

		LinearLayout.LayoutParams Params_shop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		Params_shop.width = SociaxUIUtils.dip2px(getActivity(),100);
		Params_shop.height = SociaxUIUtils.dip2px(getActivity(),100);
		Params_shop.setMargins(0,0, SociaxUIUtils.dip2px(getActivity(),10),0);


		lv_zhibo.setLayoutParams(params);
		lv_weiba.setLayoutParams(params);
		lv_chanel.setLayoutParams(params);
		lv_huati.setLayoutParams(params);
		lv_find.setLayoutParams(params_near);
		lv_near.setLayoutParams(params_near);
		// Every adapter starts with null data and is filled later by refresh in myHandler. The
		// third argument is true only for the two user strips.
		adapter_zhibo = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_four);
		adapter_weiba = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_four);
		adapter_huati = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_four);
		adapter_chanel = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_four);
		adapter_zixun = new AdapterFindListview(getActivity(), null, false, MAX_LINE_TWO, Params_zixun);
		adapter_find = new AdapterFindListview(getActivity(), null, true, MAX_LINE_ONE, Params_five);
		adapter_near = new AdapterFindListview(getActivity(), null, true, MAX_LINE_ONE, Params_five);
		adapter_gift = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_shop);
		adapter_jipu = new AdapterFindListview(getActivity(), null, false, MAX_LINE_TWO, Params_shop);

		lv_zhibo.setAdapter(adapter_zhibo);
		lv_weiba.setAdapter(adapter_weiba);
		lv_chanel.setAdapter(adapter_chanel);
		lv_huati.setAdapter(adapter_huati);
		lv_zixun.setAdapter(adapter_zixun);
		lv_find.setAdapter(adapter_find);
		lv_near.setAdapter(adapter_near);
		lv_gift.setAdapter(adapter_gift);
		lv_jipu.setAdapter(adapter_jipu);

		//初始化定位
		initOptions();
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);//获取系统服务对象
		// Loading dialog shown by getFindData on the first load only.
		smallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
	}
	
	private void initAds() {
		int width = UnitSociax.getWindowWidth(getActivity());
		int height = (int) (width * 0.5625);
		LinearLayout.LayoutParams vParam = new LinearLayout.LayoutParams(
                width, height);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initListener() {
		lv_zhibo.setOnItemClickListener(this);
		lv_weiba.setOnItemClickListener(this);
		lv_huati.setOnItemClickListener(this);
		lv_chanel.setOnItemClickListener(this);
		lv_zixun.setOnItemClickListener(this);
		lv_find.setOnItemClickListener(this);
		lv_near.setOnItemClickListener(this);
		lv_gift.setOnItemClickListener(this);
		lv_jipu.setOnItemClickListener(this);
		sv_find.setOnRefreshListener(this);

		ll_find_topic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityTopicList.class);
				startActivity(intent);
			}
		});
		ll_find_channal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityChannel.class);
				startActivity(intent);
			}
		});
		ll_find_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityInformation.class);
				startActivity(intent);
			}
		});
		ll_find_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityFindPeople.class);
				startActivity(intent);
			}
		});
		ll_find_gift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityScoreShop.class);
				startActivity(intent);
			}
		});
		ll_find_jipu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),JiPuShopActivity.class);
				startActivity(intent);
			}
		});
		ll_find_weiba.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivityWeiba.class);
                // Sends whatever count is current at tap time, so later setWeibaUnreadCount or
                // clearUnreadMsg calls affect the value passed.
                intent.putExtra("unread", weibaUnread);
                startActivity(intent);
			}
		});
		ll_find_near.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ActivitySearchUser.class);
				// The type extra and the new-task flag are passed to ActivitySearchUser as given.
				intent.putExtra("type", 113);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
	}

	/**
	 * Both the location callback and pull-to-refresh call this. The dialog is shown only when no
	 * weiba data has been parsed yet and no pull refresh is running, since the pull view shows its
	 * own indicator.
	 */
	public void getFindData(final double latitude,final double longitude) {
		if(weiba_data == null && !sv_find.isRefreshing()){
			smallAddDialog.show();
		}
		// The network call runs off the main thread, and the result returns to the main thread
		// only through myHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = "";
				try {
					result = new Api.Credit().getFindFragmentData(
							latitude,
							longitude,
							NEEDS, NEEDS_TYPE);
					// Only non-empty replies are cached, so a blank response never overwrites the
					// last good data.
					if(!TextUtils.isEmpty(result)) {
						saveToCache(result, CACHE_KEY);
					}
				} catch (ApiException e) {
					// On ApiException, result stays empty, so the finally block falls back to the
					// cache.
					e.printStackTrace();
				} finally {
					// fall back to the cached data when the request gave nothing
					if(TextUtils.isEmpty(result)) {
						// Returns null when nothing is cached; the handler's isEmpty check treats
						// null like an empty string.
						result = getCache(CACHE_KEY);
					}

					// A message is sent on every path, even with no data, so the handler always
					// dismisses the dialog and ends the pull refresh.
					Message msg = myHandler.obtainMessage();
					msg.obj = result;
					msg.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that built the fragment. All view and adapter updates from the worker thread go through
	 * here.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog and refresh indicator are cleared before parsing, so a JSON error cannot
			// leave them spinning.
			if(smallAddDialog.isShowing()){
				smallAddDialog.dismiss();
			}
			if(sv_find != null) {
				sv_find.onRefreshComplete();
			}
			String result = (String) msg.obj;
			if(!TextUtils.isEmpty(result)) {
				try {
					JSONObject js = new JSONObject(result);
					// Each section is handled only if its key is present. A missing key leaves
					// that strip with its previous rows, while a present but empty array hides the
					// strip.
					if(js.has("weibas")) {
						List<FindListviewModel> data = new ArrayList<>();
						// Rebuilt on every response with "weibas", in the same order as the
						// adapter rows, so onItemClick can index both lists with the same
						// position.
						weiba_data = new ArrayList<ModelWeiba>();
						JSONArray weibas = js.optJSONArray("weibas");
						for(int i = 0; i < weibas.length(); i++) {
							JSONObject j = weibas.optJSONObject(i);
							ModelWeiba w = new ModelWeiba(j);
							weiba_data.add(w);
						}
						for(int i = 0; i < weiba_data.size(); i++) {
							ModelWeiba w = weiba_data.get(i);
							String url = w.getAvatar_middle();
							int id = w.getWeiba_id();
							String bottom = w.getWeiba_name();
							// Throughout this handler, the model's last argument is 1 where a
							// bottom label is set and 0 where a centre label is set.
							data.add(new FindListviewModel(url, "", bottom, id, 1));
						}
						adapter_weiba.refresh(data);
						if(data.size() == 0) {
							lv_weiba.setVisibility(View.GONE);
						} else {
							lv_weiba.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("topics")) {
						List<FindListviewModel> data = new ArrayList<>();
						JSONArray topics = js.optJSONArray("topics");
						for(int i = 0; i < topics.length(); i++) {
							JSONObject j = topics.optJSONObject(i);
							// optString and optInt give "" and 0 for missing fields, so a topic
							// with no id still appears, with id 0.
							String url = j.optString("pic");
							int id = j.optInt("topic_id");
							String center = j.optString("topic_name");
							data.add(new FindListviewModel(url, center, "", id, 0));
						}
						adapter_huati.refresh(data);
						if (data.size() == 0) {
							lv_huati.setVisibility(View.GONE);
						} else {
							lv_huati.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("channels")) {
						List<FindListviewModel> data = new ArrayList<>();
						JSONArray channels = js.optJSONArray("channels");
						for(int i = 0; i < channels.length(); i++) {
							JSONObject j = channels.optJSONObject(i);
							String url = j.optString("pic");
							int id = j.optInt("channel_category_id");
							String center = j.optString("title");
							data.add(new FindListviewModel(url, center, "", id, 0));
						}
						adapter_chanel.refresh(data);
						if (data.size() == 0) {
							lv_chanel.setVisibility(View.GONE);
						} else {
							lv_chanel.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("information")) {
						List<FindListviewModel> data = new ArrayList<>();
						JSONArray information = js.optJSONArray("information");
						for(int i = 0; i < information.length(); i++) {
							JSONObject j = information.optJSONObject(i);
							String url = j.optString("pic");
							int id = j.optInt("id");
							String bottom = j.optString("subject");
							String detail_url = j.optString("url");
							FindListviewModel f = new FindListviewModel(url, "", bottom, id, 1);
							// The detail URL is opened in NetActivity when this item is tapped.
							f.setUrl(detail_url);
							data.add(f);
						}
						adapter_zixun.refresh(data);
						if (data.size() == 0) {
							lv_zixun.setVisibility(View.GONE);
						} else {
							lv_zixun.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("users")) {
						List<FindListviewModel> data = new ArrayList<>();
						// Unlike the sections above, getJSONArray throws if "users" is not an
						// array. That aborts every section after it in this pass, while the
						// sections already applied keep their new rows.
						JSONArray users = js.getJSONArray("users");
						for(int i = 0; i < users.length(); i++) {
							JSONObject j = users.optJSONObject(i);
							String url = j.optString("avatar");
							int id = j.optInt("uid");
							String bottom = j.optString("uname");
							int space_privacy = j.optInt("space_privacy");
							FindListviewModel f = new FindListviewModel(url, "", bottom, id, 1);
							// A space_privacy of 1 makes onItemClick show a toast instead of
							// opening the profile.
							f.setSpace_privacy(space_privacy);
							data.add(f);
						}
						adapter_find.refresh(data);
						if (data.size() == 0) {
							lv_find.setVisibility(View.GONE);
						} else {
							lv_find.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("near_users")) {
						List<FindListviewModel> data = new ArrayList<>();
						JSONArray near_users = js.optJSONArray("near_users");
						for(int i = 0; i < near_users.length(); i++) {
							JSONObject j = near_users.optJSONObject(i);
							String url = j.optString("avatar");
							int id = j.optInt("uid");
							String bottom = j.optString("uname");
							int space_privacy = j.optInt("space_privacy");
							FindListviewModel f = new FindListviewModel(url, "", bottom, id, 1);
							f.setSpace_privacy(space_privacy);
							data.add(f);
						}
						adapter_near.refresh(data);
						if (data.size() == 0) {
							lv_near.setVisibility(View.GONE);
						} else {
							lv_near.setVisibility(View.VISIBLE);
						}
					}
					if(js.has("gifts")) {
						List<FindListviewModel> data = new ArrayList<>();
						// Gifts and jipu goods use strict getters, so any item missing image, id
						// or name throws and skips the rest of the parse.
						JSONArray gifts = js.getJSONArray("gifts");
						for(int i = 0; i < gifts.length(); i++) {
							JSONObject j = (JSONObject) gifts.get(i);
							String url = j.getString("image");
							int id = j.getInt("id");
							String center = j.getString("name");
							data.add(new FindListviewModel(url, center, "", id, 0));
						}
						if (data.size() == 0) {
							lv_gift.setVisibility(View.GONE);
						} else {
							lv_gift.setVisibility(View.VISIBLE);
						}
						adapter_gift.refresh(data);
					}
					if(js.has("jipu_goods")) {
						List<FindListviewModel> data = new ArrayList<>();
						JSONArray jipuGoods = js.getJSONArray("jipu_goods");
						for(int i = 0; i < jipuGoods.length(); i++) {
							JSONObject j = (JSONObject) jipuGoods.get(i);
							// Jipu goods take their picture from cover_path rather than image.
							String url = j.getString("cover_path");
							int id = j.getInt("id");
							String center = j.getString("name");
							data.add(new FindListviewModel(url, center, "", id, 0));
						}
						if (data.size() == 0) {
							lv_jipu.setVisibility(View.GONE);
						} else {
							lv_jipu.setVisibility(View.VISIBLE);
						}
						adapter_jipu.refresh(data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the activity reference taken in onAttach, so clearUnreadMsg is a no-op while
		// detached.
		listener = null;
	}

    /**
     * Resets the local count to 0 and reports 256 with that count to the host activity, if it
     * registered as a listener.
     */
    public void clearUnreadMsg() {
        weibaUnread = 0;
        if (listener != null) {
            listener.clearUnreadMessage(256, weibaUnread);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The switch uses the id of the strip that was tapped, and each case reads the row from
		// that strip's adapter.
		switch (parent.getId()) {
			case R.id.lv_find1:
				FindListviewModel data = (FindListviewModel) adapter_find.getItem(position);
				// Profiles with space_privacy 1 are blocked with a toast; all other values open
				// ActivityUserInfo_2 with the user's uid.
				if(data.getSpace_privacy()==1){
					ToastUtils.showToast("您没有权限查看他的个人主页");
				}else{
					Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
					intent.putExtra("uid", data.getId());
					startActivity(intent);
				}
				break;
			case R.id.lv_weiba1:
				// Reads the model from weiba_data, not the adapter; the two lists are built from
				// the same array in the same order, so the positions match.
				ModelWeiba weiba = weiba_data.get(position);
				Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
				// The model is passed as a Serializable extra, so the detail screen receives the
				// whole parsed model and not just its id.
				intent.putExtra("weiba", (Serializable) weiba);
				startActivity(intent);
				break;
			case R.id.lv_huati1:
				FindListviewModel topic = (FindListviewModel) adapter_huati.getItem(position);
				Intent topicIntent = new Intent(getActivity(), ActivityTopicWeibo.class);
				topicIntent.putExtra("topic_id", topic.getId());
				// The centre label filled from topic_name during parsing is sent as the topic
				// name.
				topicIntent.putExtra("topic_name", topic.getTv_center());
				startActivity(topicIntent);
				break;
			case R.id.lv_chanel1:
				FindListviewModel channel = (FindListviewModel) adapter_chanel.getItem(position);
				Intent channelIntent = new Intent(getActivity(), ActivityChannelWeibo.class);
				channelIntent.putExtra("channel_id", channel.getId());
				channelIntent.putExtra("channel_name", channel.getTv_center());
				startActivity(channelIntent);
				break;
			case R.id.lv_zixun1:
				FindListviewModel info = (FindListviewModel) adapter_zixun.getItem(position);
				Intent infoIntent = new Intent(getActivity(), NetActivity.class);
				// Opens the URL stored with setUrl during parsing; the flag value is passed as
				// given.
				infoIntent.putExtra("url", info.getUrl());
				infoIntent.putExtra("flag", 303);
				getActivity().startActivity(infoIntent);
				break;
			case R.id.lv_near1:
				FindListviewModel nearUser = (FindListviewModel) adapter_near.getItem(position);
                if(nearUser.getSpace_privacy()==1){
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                }else{
                    Intent nearUserIntent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    nearUserIntent.putExtra("uid", nearUser.getId());
                    startActivity(nearUserIntent);
                }
				break;
			case R.id.lv_gift1://积分商城
				FindListviewModel giftItem = (FindListviewModel) adapter_gift.getItem(position);
				// Only the id is set on the gift, converted to a string, before it is passed to
				// ActivityGiftDetail.
				ModelShopGift gift = new ModelShopGift();
				gift.setId(giftItem.getId()+"");
				Intent giftIntent = new Intent(getActivity(),ActivityGiftDetail.class);
				giftIntent.putExtra("modelGift", gift);
				startActivity(giftIntent);
				break;
			case R.id.lv_jipu1://吉谱
				FindListviewModel goods = (FindListviewModel) adapter_jipu.getItem(position);
				Intent goodsIntent = new Intent(getActivity(), JiPuShopActivity.class);
				// Sends the id as a string extra to the same activity that the jipu header opens
				// without one.
				goodsIntent.putExtra("id", goods.getId()+"");
				startActivity(goodsIntent);
				break;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				mLatitude = aMapLocation.getLatitude();
				mLongitude = aMapLocation.getLongitude();
			}else {
				//定位失败时，可通过ErrorCode（错误码）信息来确定失败的原因，errInfo是错误信息。
			}
			getFindData(mLatitude,mLongitude);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the location client. The null check also covers the case where initView never
		// ran or destroy already happened.
		if(null != locationClient){
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		getFindData(mLatitude,mLongitude);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	private void saveToCache(String data, String key) {
		// Stores the raw JSON string under the key, so the cache replays exactly what the handler
		// parses.
		CacheManager.saveObject(getActivity(), data, key);
	}

	/**
	 * Returns null when no entry exists. If readObject yields null, String.valueOf turns it into
	 * the text "null", which the handler then fails to parse as JSON and logs.
	 */
	private String getCache(String key) {
		Object data;
		String s = null;
		if(CacheManager.isExistDataCache(getActivity(), key)) {
			data = CacheManager.readObject(getActivity(), key);
			s = String.valueOf(data);
		}
		return s;
	}
}
