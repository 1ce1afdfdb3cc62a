/*
 * Builds a scrolling "discover" page with pull-to-refresh, made of an ad banner, ranked users,
 * recommended groups, weibo and article lists, real-name members, two digit counters and event
 * tiles. getFindData fetches one JSON response on a worker thread, caches it when it is non-empty,
 * and falls back to the cache on failure. It then posts the text to myHandler, which parses each
 * top-level key into its adapter or view on the handler's thread. initListener and initData use
 * the views bound in initView, so initView must run first. newInstance hands out one static
 * instance, so event fields, the static check-in object and the static group-name map outlive any
 * single view, and onClick and onItemClick route taps to other screens.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.adapter.AdapterAllArticle;
import com.quareto.sociax.t4.adapter.AdapterAllRealUser;
import com.quareto.sociax.t4.adapter.AdapterAllWeibo;
import com.quareto.sociax.t4.adapter.AdapterFindAllListview;
import com.quareto.sociax.t4.adapter.AdapterHelpActView;
import com.quareto.sociax.t4.adapter.AdapterRecommWeibaAll;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.Listener.UnreadMessageListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.checkin.ActivityCheckIn;
import com.quareto.sociax.t4.android.checkin.ActivityHots;
import com.quareto.sociax.t4.android.findpeople.ActivityFindPeopleDetails;
import com.quareto.sociax.t4.android.findpeople.ActivityHotInfo;
import com.quareto.sociax.t4.android.function.FunctionAdvertise1;
import com.quareto.sociax.t4.android.helpself.ActivityASSHelpSelf;
import com.quareto.sociax.t4.android.helpself.ActivityFuckHelpSelf;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.user.ActivityFindMyFriend;
import com.quareto.sociax.t4.android.user.ActivityFollowUser;
import com.quareto.sociax.t4.android.user.ActivityInvitePeople;
import com.quareto.sociax.t4.android.user.ActivityUserInfoWeiboList;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForEvent;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaCommon;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetailNew;
import com.quareto.sociax.t4.android.weibo.ActivityCreatePost;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.weibo.TopicsNetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.android.widget.MyListView;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.WeiboDataInvalidException;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.yixia.camera.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页发现界面
 */
public class FragmentAllNew extends FragmentSociax implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2, OnTabListener,
        GestureDetector.OnGestureListener {
    /**
     * Key under which the last non-empty discover response is cached; getFindData reads it back
     * when the request throws or returns empty text.
     */
    private final static String CACHE_KEY = "cache_find_new";
    private PullToRefreshScrollView sv_find;
    private HorizontalListView lv_user;
    private HorizontalListView lv_real_user;
    private TextView tv_dianzan;
    private TextView tv_huoyue;
    private ImageView iv_recent_art;
    private LinearLayout ll_hot_topics;
    private LinearLayout ll_hot_art;
    private RelativeLayout rl_recent_real_user;
    private LinearLayout ll_new_event;

    private LinearLayout ll_net_data;
    private TextView tv_net_data;
    private LinearLayout ll_study;
    private LinearLayout ll_start_act;
    private LinearLayout ll_find_my_friends;
    private ListView mRecommWeibaListView;

    private MyListView lv_weibo;
    private ListView lv_article;

    private AdapterFindAllListview mAdapterUser;
    private AdapterAllRealUser mAdapterRealUser;
    private AdapterAllWeibo mAdapterWeibo;
    private AdapterAllArticle mAdapterArticle;

    private SmallDialog smallAddDialog;
    private LinearLayout ll_content;

    private View mFooterView;
    private ImageView iv_video;
    private ImageView iv_listen;
    private LinearLayout ll_daily_sign;
    private LinearLayout ll_invite_friend;
    /**
     * 丰城事件投票区域
     */
    private LinearLayout ll_event_vote;
    /**
     * 事件url，事件跳转链接
     */
    public static String eventUrl;
    /**
     * Event time text, expected in "yyyy-MM-dd HH:mm:ss" form and set from the "vote" object; both
     * the handler and the create tile parse it to compare with the current time.
     */
    private String eventTime;
    private String eventImage;
    /**
     * Group id taken from the response's top-level "weiba_id". A value of 0 hides the vote area
     * and shows iv_recent_art; any other value shows the vote area and is sent to post creation.
     */
    private int eventWeiba_id;
    private ImageView img_to_vote;
    private ImageView img_to_create;
    private ImageView iv_new_topics, iv_new_vote;
    private View v_up_ll_new_event;
    private LinearLayout ll_fan;
    /**
     * Image and link of the first "likes" entry, used by the iv_new_vote tile; newTopicsImage and
     * newTopicsUrl hold the second entry, used by iv_new_topics.
     */
    private String newEventImage;
    private String newEventUrl;
    private String newTopicsImage;
    private String newTopicsUrl;
    private FunctionAdvertise1 fc_ads;   //头部滑动广告页
    private AdapterRecommWeibaAll mAdapterRecommWeiba;//推荐微吧
    /**
     * Raw "province" array from the last response; its text is handed to the banner through
     * setFaq.
     */
    private JSONArray faq1 = null;


    // handler标识
    private static final int HANDLER_WEIBA_NAME_RESULT = 1;
    //缓存key
    private static final String CACHE_WEIBA_NAME = "cache_weiba_name";
    // 微吧名称对应表容器
    public static Map<Integer, String> mWeibaNameMap = new ConcurrentHashMap<Integer, String>();
    /**
     * 签到信息
     */
    private static JSONObject checkinfoData;
    /**
     * Passed unchanged, together with NEEDS_TYPE, as request parameters to getFindFragmentDataNew.
     */
    private static final String NEEDS = "1,6,7,11,16,17";
    private static final String NEEDS_TYPE = "system";
    /**
     * Single shared instance returned by newInstance; being static, its fields keep data from
     * earlier responses when the view is rebuilt.
     */
    private static FragmentAllNew fragmentAll = null;
    /**
     * 提醒有无消息
     */
    private UnreadMessageListener listener;
    private LinearLayout ll_help_act, ll_weiba, ll_user;
    /**
     * Coordinates sent with every discover request from initData and onPullDownToRefresh.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Unread count read from the "unread" argument in onAttach; it is 0 when no arguments are set.
     */
    private int weibaUnread = 0;

    /**
     * Creates the shared instance on the first call and returns it on every call. Arguments are
     * replaced only while the fragment is not added, so a call made while it is showing keeps the
     * earlier unread count.
     */
    public static FragmentAllNew newInstance(int unread) {
        if (fragmentAll == null) {

            fragmentAll = new FragmentAllNew();

        }
        if (!fragmentAll.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentAll.setArguments(bundle);
        }
        return fragmentAll;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getArguments() != null) {
            weibaUnread = getArguments().getInt("unread", 0);
        }
        if (activity instanceof UnreadMessageListener) {
            listener = (UnreadMessageListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_new;
    }

    @Override
    public void initView() {
        // Binds every view, creates the adapters with empty or null data and sizes the image
        // areas. Most click listeners are attached later in initListener.
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Loading dialog that getFindData shows for non-pull loads and that myHandler closes on
        // every result.
        smallAddDialog = new SmallDialog(getActivity(), getResources()
                .getString(R.string.loading_more));
        sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find);
        // Only pulling down from the top is enabled, so onPullUpToRefresh has nothing to handle
        // and stays empty.
        sv_find.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_find.setPullToRefreshOverScrollEnabled(true);

        // 头尾标签
        ll_study = (LinearLayout) findViewById(R.id.ll_study_info);
        ll_start_act = (LinearLayout) findViewById(R.id.ll_good_act);
        ll_find_my_friends = (LinearLayout) findViewById(R.id.ll_not_all_work_bt);
        ll_help_act = (LinearLayout) findViewById(R.id.ll_help_act);
        ll_fan = (LinearLayout) findViewById(R.id.ll_fan);

        ll_study.setOnClickListener(this);
        ll_start_act.setOnClickListener(this);
        ll_find_my_friends.setOnClickListener(this);
        ll_help_act.setOnClickListener(this);
        ll_fan.setOnClickListener(this);

        //签到
        ll_daily_sign = (LinearLayout) findViewById(R.id.ll_daily_sign);
        ll_daily_sign.setOnClickListener(this);
        //邀请好友
        ll_invite_friend = (LinearLayout) findViewById(R.id.ll_invite_friend);
        ll_invite_friend.setOnClickListener(this);


        // 头部控件绑定
        ll_net_data = (LinearLayout) findViewById(R.id.ll_net_data);
        tv_net_data = (TextView) findViewById(R.id.tv_net_data);
        tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
        tv_huoyue = (TextView) findViewById(R.id.tv_huoyue);
        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        lv_user = (HorizontalListView) findViewById(R.id.lv_user);
        // Starts with null data; the handler's "ranking" section fills it through refresh.
        mAdapterUser = new AdapterFindAllListview(getActivity(), null,
                AdapterFindAllListview.RANK);
        lv_user.setAdapter(mAdapterUser);
        //广告
        initAds();
        //推荐微吧
        ll_weiba = (LinearLayout) findViewById(R.id.ll_weiba);
        mRecommWeibaListView = (ListView) findViewById(R.id.lv_recmm_weiba);
        // Adapters start with empty lists; the handler's "weiba", "weibo" and "commend" sections
        // replace those lists on each response.
        mAdapterRecommWeiba = new AdapterRecommWeibaAll(getActivity(), new ArrayList<ModelWeiba>());
        mRecommWeibaListView.setAdapter(mAdapterRecommWeiba);
        mRecommWeibaListView.setDivider(null);
        mRecommWeibaListView.setOnItemClickListener(this);
        mRecommWeibaListView.setFocusable(false);


        //更多热门微博
        ll_hot_topics = (LinearLayout) findViewById(R.id.ll_hot_topics);
        lv_weibo = (MyListView) findViewById(R.id.lv_weibo);
        mAdapterWeibo = new AdapterAllWeibo(getActivity(), new ArrayList<ModelWeibo>());
        lv_weibo.setDivider(new ColorDrawable(getResources().getColor(R.color.fragment_find_gray_item_1)));
        lv_weibo.setDividerHeight(UnitSociax.dip2px(getContext(), 0.3f));
        lv_weibo.setAdapter(mAdapterWeibo);
        lv_weibo.setOnItemClickListener(this);
        lv_weibo.setFocusable(false);

        //更多热门文章
        ll_hot_art = (LinearLayout) findViewById(R.id.ll_hot_art);
        lv_article = (MyListView) findViewById(R.id.lv_article);
        mAdapterArticle = new AdapterAllArticle(getActivity(), new ArrayList<ModelPost>());
        lv_article.setDivider(new ColorDrawable(getResources().getColor(R.color.fragment_find_gray_item_1)));
        lv_article.setDividerHeight(UnitSociax.dip2px(getContext(), 0.3f));
        lv_article.setAdapter(mAdapterArticle);
        lv_article.setOnItemClickListener(this);
        lv_article.setFocusable(false);

        //实名会员
        lv_real_user = (HorizontalListView) findViewById(R.id.lv_real_user);
        mAdapterRealUser = new AdapterAllRealUser(getActivity(), null);
        lv_real_user.setAdapter(mAdapterRealUser);
        lv_real_user.setFocusable(false);
        //最新文章、最新会员
        iv_recent_art = (ImageView) findViewById(R.id.iv_recent_art);
        rl_recent_real_user = (RelativeLayout) findViewById(R.id.rl_recent_real_user);
        // Width is the screen width minus 90 px, which matches the 45 px left and right margins
        // set below. Height keeps an 8:23 ratio: a 1080 px screen gives width 990 and height
        // (int)(990 × 8 / 23) = 344.
        int width = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity()) - 90;
        double rate = (double) 8 / 23;
        int height = (int) (width * rate);
        LinearLayout.LayoutParams longImageParams = new LinearLayout.LayoutParams(
                width, height);
        longImageParams.setMargins(45, 35, 45, 35);
        iv_recent_art.setLayoutParams(longImageParams);
        //底部界面
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Footer is inflated without a parent and appended as the last child of ll_content.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all_footer, null);
        ll_content.addView(mFooterView);

        ll_event_vote = (LinearLayout) findViewById(R.id.ll_event_vote);

        // Runs only when an earlier response on this shared instance has already set eventImage. A
        // rebuilt view then gets the vote background without waiting for the next request.
        if (!TextUtils.isEmpty(eventImage)) {
            Picasso.with(getContext()).load(eventImage).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ll_event_vote.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Log.e("MainActivity", "-----------onBitmapFailed--------------");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Log.e("MainActivity", "-----------onPrepareLoad--------------");
                }
            });

        }
        img_to_create = (ImageView) findViewById(R.id.iv_img_to_create);
        img_to_vote = (ImageView) findViewById(R.id.iv_img_to_vote);
        // The vote area spans the full screen width, but its height is 3/8 of the narrower width
        // computed above. For a 1080 px screen: width 1080, height (int)(990 × 0.375) = 371.
        int widthV = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity());
        double rateV = (double) 3 / 8;
        int heightV = (int) (width * rateV);
        LinearLayout.LayoutParams ll_event_vote_params = new LinearLayout.LayoutParams(
                widthV, heightV);
        ll_event_vote.setLayoutParams(ll_event_vote_params);

        //新事件
        ll_new_event = (LinearLayout) findViewById(R.id.ll_new_event);
        // The two new-event tiles get their images from the handler's "likes" section and their
        // links from the same entries.
        iv_new_topics = (ImageView) findViewById(R.id.iv_new_topics);
        iv_new_vote = (ImageView) findViewById(R.id.iv_new_vote);
        v_up_ll_new_event = findViewById(R.id.v_up_ll_new_event);
        iv_new_topics.setOnClickListener(this);
        iv_new_vote.setOnClickListener(this);


        //影音视频
        iv_video = (ImageView) findViewById(R.id.iv_video);
        //有声读物
        iv_listen = (ImageView) findViewById(R.id.iv_listen);
        iv_video.setOnClickListener(this);
        iv_listen.setOnClickListener(this);

    }

    /**
     * Sizes the ad banner to the full screen width with height = width × 0.43866666666666665,
     * truncated; a 1080 px screen gives height 473.
     */
    private void initAds() {
        fc_ads = (FunctionAdvertise1) findViewById(R.id.fc_ads);
        int width = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity());
        double rate = 0.43866666666666665;
        int height = (int) (width * rate);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        fc_ads.setLayoutParams(params);

    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {

        lv_user.setOnItemClickListener(this);
        lv_real_user.setOnItemClickListener(this);
        sv_find.setOnRefreshListener(this);
        ll_user.setOnClickListener(this);
        ll_net_data.setOnClickListener(this);
        tv_net_data.setOnClickListener(this);

        lv_real_user.setOnClickListener(this);
        ll_hot_topics.setOnClickListener(this);
        ll_hot_art.setOnClickListener(this);
        iv_recent_art.setOnClickListener(this);
        rl_recent_real_user.setOnClickListener(this);
        ll_weiba.setOnClickListener(this);
        img_to_vote.setOnClickListener(this);
        img_to_create.setOnClickListener(this);
    }

    /**
     * 获取微吧名称列表
     */
    private void getWeibaName() {
        // 网络请求放线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on a worker thread. It fetches the id-to-name table, caches a non-empty
                // reply, and in finally falls back to the cache when the reply is empty or the
                // call threw. Nothing is posted back to the UI thread.
                String result = "";
                // 网络访问
                try {
                    // 数据请求
                    result = new Api.WeibaApi().getWeibaName();
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_WEIBA_NAME);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    JSONObject jsonObject = null;
                    // 数据处理和封装
                    if (TextUtils.isEmpty(result)) {
                        // getCache returns null when nothing is cached, and the isEmpty check
                        // below treats that the same as an empty reply.
                        result = getCache(CACHE_WEIBA_NAME);
                    }

                    if (!TextUtils.isEmpty(result)) {
                        try {
                            jsonObject = new JSONObject(result);
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                if (key != null) {
                                    try {
                                        // A key that is not an int is skipped by this inner catch
                                        // without stopping the other keys. Existing ids are
                                        // overwritten. Ids missing from a new reply stay in the
                                        // map, because this class never clears it, and the
                                        // concurrent map allows these writes from the worker
                                        // thread.
                                        mWeibaNameMap.put(Integer.parseInt(key),
                                                jsonObject.getString(key));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * 获取发现页面数据
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void getFindData(final double latitude, final double longitude) {
        // The dialog is shown only when the load was not started by a pull gesture; during a pull
        // the refresh header is already showing.
        if (!sv_find.isRefreshing()) {
            smallAddDialog.show();
        }

        // 网络请求放线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Exactly one message is posted, from finally, even when the request threw and no
                // cache exists. The handler therefore always closes the dialog and ends the
                // refresh before it ignores an empty result.
                String result = "";
                try {
                    Api.Credit creditAPI = new Api.Credit();
                    result = creditAPI.getFindFragmentDataNew(latitude, longitude, NEEDS, NEEDS_TYPE);
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // 数据处理和封装
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }

                    // obtainMessage leaves what at 0, so the handler takes the parsing path rather
                    // than the early return for HANDLER_WEIBA_NAME_RESULT.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }


    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        super.executeDataSuccess(list);
    }

    @Override
    public void initData() {
        // 获取微吧列表
        getWeibaName();
        initPop();
        getFindData(mLatitude, mLongitude);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops banner auto-cycling while the page is not visible. onResume restarts it only when
        // it is not already cycling, so repeated resumes do not start a second cycle.
        fc_ads.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onResume() {
        if (!fc_ads.isCycling()) {
            fc_ads.startCycle();
        }

        super.onResume();
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // Drops the host reference so the shared static instance does not keep a detached activity
        // as its listener.
        listener = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Dispatches on the id of the list that was tapped. The variables intent and data are
        // declared in the lv_real_user case and reassigned in later cases; this works because all
        // cases share one switch-block scope.
        switch (parent.getId()) {

            case R.id.lv_recmm_weiba:
                ModelWeiba modelWeiba = (ModelWeiba) mAdapterRecommWeiba.getItem(position);
                // A recommended group opens its detail page only when the item exists and has a
                // name.
                if (modelWeiba != null && modelWeiba.getWeiba_name() != null) {
                    Intent intent = new Intent(getActivity(), ActivityWeibaDetailNew.class);
                    intent.putExtra("weiba", (Serializable) modelWeiba);
                    startActivity(intent);
                }

                break;
            case R.id.lv_real_user:
                // Real-name rows open the user page by uid without a null check on the item.
                FindListviewModel data = (FindListviewModel) mAdapterRealUser
                        .getItem(position);
                Intent intent = new Intent(getActivity(),
                        ActivityUserInfo_2.class);
                intent.putExtra("uid", data.getId());
                startActivity(intent);
                break;
            case R.id.lv_weibo:
                ModelWeibo modelWeibo = (ModelWeibo) mAdapterWeibo.getItem(position);
                if (modelWeibo != null) {
                    intent = new Intent(getActivity(),
                            ActivityWeiboDetail.class);
                    intent.putExtra("weibo", modelWeibo);
                    startActivity(intent);
                }
                break;
            case R.id.lv_article:
                ModelPost modelPost = (ModelPost) mAdapterArticle.getItem(position);
                if (modelPost != null) {
                    // is_final 1 or 2 opens the event-style post page; any other value, for
                    // example 0, opens the news-style page.
                    if (modelPost.getIs_final() == 1 || modelPost.getIs_final() == 2) {
                        intent = new Intent(getActivity(),
                                ActivityPostDetailForEvent.class);
                    } else {
                        intent = new Intent(getActivity(),
                                ActivityPostDetailForNews.class);
                    }

                    intent.putExtra("post", (Serializable) modelPost);
                    startActivity(intent);
                }
                break;
            case R.id.lv_user:
                data = (FindListviewModel) mAdapterUser.getItem(position);
                // space_privacy 1 shows a toast and does not open the profile; any other value
                // opens ActivityUserInfo_2 with the uid.
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    intent = new Intent(getActivity(), ActivityUserInfo_2.class);

                    intent.putExtra("uid", data.getId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 用于刷新ListView
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Closes the dialog and ends the pull refresh before anything else, so the loading
            // state clears even for an empty or failed result. The sections below parse keys in a
            // fixed order inside one try block. A JSONException, WeiboDataInvalidException or
            // ParseException in any section skips every section after it.
            if (smallAddDialog.isShowing()) {
                smallAddDialog.dismiss();
            }
            if (sv_find != null) {
                sv_find.onRefreshComplete();
            }
            // Messages with what 1 only clear the loading state and carry nothing to parse.
            if (HANDLER_WEIBA_NAME_RESULT == msg.what) {
                return;
            }
            String result = (String) msg.obj;
            JSONObject js = null;
            if (TextUtils.isEmpty(result)) {
                // 获取数据失败则不处理
                return;
            }
            try {
                js = new JSONObject(result);
                if (js.has("likes")) {
                    // The spacer above the new-event row is hidden whenever "likes" is present.
                    v_up_ll_new_event.setVisibility(View.GONE);
                    JSONArray jsonArray = js.getJSONArray("likes");
                    // Entries 0 and 1 are read by index. An array with fewer than two entries
                    // throws JSONException here, which ends the whole parse.
                    newEventImage = jsonArray.getJSONObject(0).getString("image");
                    newEventUrl = jsonArray.getJSONObject(0).getString("url");
                    newTopicsImage = jsonArray.getJSONObject(1).getString("image");
                    newTopicsUrl = jsonArray.getJSONObject(1).getString("url");

                    Glide.with(getContext()).load(newEventImage).crossFade().into(iv_new_vote);
                    Glide.with(getContext()).load(newTopicsImage).crossFade().into(iv_new_topics);

                }
                if (js.has("vote")) {
                    JSONObject jsonObject = js.getJSONObject("vote");
                    // weiba_id and url are read from the top level of the response, not from the
                    // vote object. A missing top-level "url" throws; an empty one falls back to
                    // the vote object's own "url".
                    eventWeiba_id = js.optInt("weiba_id");
                    eventUrl = js.getString("url");
                    eventTime = jsonObject.getString("time");
                    eventImage = jsonObject.getString("image");
                    if (StringUtils.isEmpty(eventUrl)) {
                        eventUrl = jsonObject.getString("url");
                    }
                    if (eventWeiba_id == 0) {
                        //隐藏大赛，显示微心情
                        ll_event_vote.setVisibility(View.GONE);
                        iv_recent_art.setVisibility(View.VISIBLE);
                    } else {
                        //显示大赛页面
                        ll_event_vote.setVisibility(View.VISIBLE);
                        iv_recent_art.setVisibility(View.GONE);
                        //比较时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(eventTime);
                        Date now = new Date();
                        if (now.after(date)) {
                            Picasso.with(getContext()).load(eventImage).into(new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    ll_event_vote.setBackground(new BitmapDrawable(getResources(), bitmap));
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Log.e("MainActivity", "-----------onBitmapFailed--------------");
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    Log.e("MainActivity", "-----------onPrepareLoad--------------");
                                }
                            });
                        }
                    }

                }
                if (js.has("banner")) {
                    // 加载广告得实际方法
                    ListData<SociaxItem> data = new ListData<SociaxItem>();
                    JSONArray adsArr = js.optJSONArray("banner");
                    ModelAds ads = null;
                    if (adsArr != null && adsArr.length() > 0) {

                        for (int i = 0; i < adsArr.length(); i++) {

                            ads = new ModelAds(adsArr.optJSONObject(i));
                            data.add(ads);
                        }
                    }
                    fc_ads.setAdsData(data);
                }
                if (js.has("province")) {
                    // 加载省数据中心list
                    List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                    JSONArray faq = js.optJSONArray("province");

                    // The raw array is kept in faq1, and after the loop its text goes to the
                    // banner through setFaq.
                    faq1 = faq;
                    if (faq != null && faq.length() > 0) {
                        for (int i = 0; i < faq.length(); i++) {
                            JSONObject j = (JSONObject) faq.get(i);
                            String name = j.getString("name");
                            String logo = j.getString("logo");
                            int id = j.getInt("id");
                            String qq = j.getString("qq");
                            String email = j.getString("email");
                            String tel = j.getString("tel");
                            FindListviewModel model = new FindListviewModel(name, logo, id, qq, email, tel, AdapterHelpActView.SQ);
                            data.add(model);
                        }
                    }
                    fc_ads.setFaq(faq1.toString());
                }

                if (js.has("ranking")) {
                    // 加载头部推荐用户
                    List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                    JSONArray users = js.getJSONArray("ranking");
                    FindListviewModel f = null;
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject j = users.optJSONObject(i);
                        String url = j.optString("avatar");
                        int id = j.optInt("uid");
                        String bottom = j.optString("name");
                        if ("null".equals(bottom)) {
                            bottom = j.optString("uname");
                        }
                        int space_privacy = j.optInt("space_privacy");
                        String intro = j.optString("intro");
                        int follower_count = j.optInt("score");
                        JSONObject follow = j.optJSONObject("followStatus");
                        // followStatus is read as an object without a null check, so a user entry
                        // lacking it stops the parse from here on.
                        int isFollowed = follow.optInt("following");
                        String cover = j.optString("cover");
                        JSONArray medals = j.optJSONArray("medals");
                        JSONArray user_groups = j.optJSONArray("user_group");
                        // user_level defaults to 3 and is replaced by user_group_id of the first
                        // "user_group" entry when that array has one.
                        int user_level = 3;
                        if (user_groups.length() > 0) {
                            JSONObject group = (JSONObject) user_groups.getJSONObject(0);
                            user_level = group.getInt("user_group_id");
                        }


                        f = new FindListviewModel(url, "", bottom, id,
                                2,
                                StringUtils.isEmpty(intro) ? "这家伙很懒，什么也没留下" : intro,
                                follower_count, "hot",
                                cover, isFollowed, medals, user_level);
                        f.setSpace_privacy(space_privacy);
                        data.add(f);
                    }
                    // The horizontal list is hidden when the ranking is empty and shown again once
                    // a later response contains users.
                    mAdapterUser.refresh(data);
                    if (data.size() == 0) {
                        lv_user.setVisibility(View.GONE);
                    } else {
                        lv_user.setVisibility(View.VISIBLE);
                    }

                }
                if (js.has("weiba")) {
                    //推荐微吧填充
                    JSONArray weibas = js.getJSONArray("weiba");
                    JSONObject weibaJs;
                    ModelWeiba weiba;
                    List<ModelWeiba> recommData = new ArrayList<>();
                    for (int i = 0; i < weibas.length(); i++) {
                        weibaJs = (JSONObject) weibas.get(i);
                        weiba = new ModelWeiba(weibaJs);
                        recommData.add(weiba);
                    }
                    // Each section like this replaces its adapter's rows through refresh. A key
                    // missing from a response leaves the earlier rows on screen.
                    mAdapterRecommWeiba.refresh(recommData);
                }

                if (js.has("weibo")) {
                    // 填充list
                    JSONArray weibos = js.getJSONArray("weibo");
                    JSONObject weiboJs;
                    ModelWeibo weibo;
                    List<ModelWeibo> weiboData = new ArrayList<>();
                    for (int i = 0; i < weibos.length(); i++) {
                        weiboJs = (JSONObject) weibos.get(i);
                        weibo = new ModelWeibo(weiboJs);
                        weiboData.add(weibo);
                    }
                    // Weibo rows are rebuilt from each element of "weibo" in response order and
                    // replace the previous list.
                    mAdapterWeibo.refresh(weiboData);
                }
                if (js.has("commend")) {
                    // 头部推荐文章
                    JSONArray commends = js.getJSONArray("commend");
                    JSONObject postJs;
                    ModelPost post;
                    List<ModelPost> commendData = new ArrayList<>();
                    for (int i = 0; i < commends.length(); i++) {
                        postJs = (JSONObject) commends.get(i);
                        post = new ModelPost(postJs);
                        commendData.add(post);
                    }
                    // Article rows come from "commend" in response order; onItemClick uses each
                    // post's is_final to pick the detail page.
                    mAdapterArticle.refresh(commendData);

                }
                if (js.has("realname")) {
                    // 头部实名会员
                    List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                    JSONArray users = js.getJSONArray("realname");
                    FindListviewModel f = null;
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject j = users.optJSONObject(i);
                        JSONObject avatars = j.optJSONObject("avatar");
                        String avatar = avatars.getString("avatar_middle");
                        int uid = j.optInt("uid");
                        f = new FindListviewModel(uid, avatar);
                        data.add(f);
                    }
                    mAdapterRealUser.refresh(data);
                }
                if (js.has("data")) {
                    JSONObject data = js.getJSONObject("data");
                    // "act" and "digg" are shown one character per cell through initViewTwoNew;
                    // both keys are required once "data" is present.
                    initViewTwoNew(data.getString("act"), data.getString("digg"));
                }
                if (js.has("checkinfo")) {
                    // Stored in a static field so it outlives the view; onClick passes it to the
                    // check-in screen as text.
                    checkinfoData = js.getJSONObject("checkinfo");
                }

                if (js.has("pop")) {
                    // The popup opens at most once per day, and only for a user whom the home
                    // activity does not mark as new. setPopDay records today before ActivityHots
                    // starts, so a later response on the same day does not open it again.
                    // getActivity is cast to ActivityHome, so this code needs that host.
                    boolean isNew = ((ActivityHome) getActivity()).new_user;
                    if (!isNew && isNewDay()) {
                        setPopDay();
                        JSONObject pop = js.getJSONObject("pop");
                        Intent intentPop = new Intent(getActivity(), ActivityHots.class);
                        intentPop.putExtra("pop", pop.toString());
                        startActivity(intentPop);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WeiboDataInvalidException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull re-runs the same fetch. Because the view is already refreshing, no dialog
        // appears, and the handler's onRefreshComplete ends the gesture.
        getFindData(mLatitude, mLongitude);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /***
     * 数据缓存
     *
     * @param data
     * @param key
     */
    private void saveToCache(String data, String key) {
        // Stores the raw response text under the key; both fetch methods call it from their worker
        // threads.
        CacheManager.saveObject(getActivity(), data, key);
    }

    /***
     * 读取缓存
     *
     * @param key
     * @return
     */
    private String getCache(String key) {
        // Returns null when no entry exists. Otherwise it returns String.valueOf of the stored
        // object, so a stored null would come back as the text "null".
        if (CacheManager.isExistDataCache(getActivity(), key)) {
            return String
                    .valueOf(CacheManager.readObject(getActivity(), key));
        }
        return null;
    }

    @Override
    public void onTabClickListener() {

    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Each gesture callback returns false and does nothing, so no gesture is consumed here.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Casts the host to ActivityHome up front; only the help and fan tiles use it. intent and
        // eventM are declared in earlier cases and reassigned in later ones, sharing the switch
        // scope.
        ActivityHome activity = (ActivityHome) getActivity();
        switch (v.getId()) {
            case R.id.tv_net_data:
                Intent intent = new Intent(getActivity(), NetActivity.class);
                // The page address ends with the current uid as its entire query string;
                // ll_net_data below opens the same page.
                intent.putExtra("url", "http://api.portal.example/BigData/data.html?" + Quareto.getMy().getUid());
                intent.putExtra("title", "本网大数据");
                intent.putExtra("flag", 3);
                startActivity(intent);
                break;
            case R.id.ll_study_info:
                Intent studyIntent = new Intent(getActivity(), ActivityFuckHelpSelf.class);
                startActivity(studyIntent);
                break;
            case R.id.ll_good_act:
                Intent goodActIntent = new Intent(getActivity(), ActivityASSHelpSelf.class);
                startActivity(goodActIntent);
                break;
            case R.id.ll_not_all_work_bt:
                Intent findMyFriendIntent = new Intent(getActivity(), ActivityFindMyFriend.class);
                startActivity(findMyFriendIntent);
                break;
            case R.id.ll_daily_sign:
                //签到
                if (Quareto.getMy().getUid() == 160410) {
                    UnitSociax.guestTip("游客账号无法签到", getContext());
                    break;
                }
                Intent checkInIntent = new Intent(getActivity(), ActivityCheckIn.class);
                // 签到信息未加载时传 "null"，签到页不显示天数
                checkInIntent.putExtra("checkinfoData", String.valueOf(checkinfoData));
                startActivity(checkInIntent);
                break;
            case R.id.ll_invite_friend:
                //邀请好友
                Intent inviteIntent = new Intent(getActivity(), ActivityInvitePeople.class);
                startActivity(inviteIntent);
                break;
            case R.id.ll_net_data:
                Intent netDataIntent = new Intent(getActivity(), NetActivity.class);
                netDataIntent.putExtra("url", "http://api.portal.example/BigData/data.html?" + Quareto.getMy().getUid());
                netDataIntent.putExtra("title", "本网大数据");
                netDataIntent.putExtra("flag", 3);
                startActivity(netDataIntent);
                break;
            case R.id.ll_hot_topics:
                //更多热门微博
                intent = new Intent(getActivity(), ActivityHotInfo.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_help_act:
                // The help and fan tiles start no screen. They tell the home activity which help
                // view to show (0 or 1), then switch the bottom tab to index 1.
                activity.initHelpMe(0);
                activity.setBottomTab(1);
                break;
            case R.id.ll_fan:
                activity.initHelpMe(1);
                activity.setBottomTab(1);
                break;
            case R.id.rl_recent_real_user:
                //更多微活跃
                intent = new Intent(getActivity(), ActivityFollowUser.class);
                intent.putExtra("type", "recent_user");
                startActivity(intent);
                break;
            case R.id.iv_new_vote:
                //周年投票(最新事件)
                intent = new Intent(getActivity(), NetActivity.class);
                // Web pages opened from the event tiles get the current token, token secret and
                // uid appended as query parameters under "url"; "uurl" carries the bare address.
                String newEventM = newEventUrl + "?oauth_token=" + Request.getToken() + "&oauth_token_secret="
                        + Request.getSecretToken() + "&uid=" + Quareto.getMy().getUid();
                intent.putExtra("url", newEventM);
                intent.putExtra("uurl", newEventUrl);
                intent.putExtra("title", "周年作品大赛");
                intent.putExtra("flag", 3);
                intent.putExtra("from", "event");
                startActivity(intent);

                break;
            case R.id.iv_new_topics:
                //话题列表
                intent = new Intent(getActivity(), TopicsNetActivity.class);
                // The topics address from the second "likes" entry is passed as is, without the
                // token parameters that the event pages get.
                intent.putExtra("url", newTopicsUrl);
                intent.putExtra("title", "话题列表");
                startActivity(intent);
                break;
            case R.id.iv_video:
                //影音视频
                intent = new Intent(getActivity(), ActivityUserInfoWeiboList.class);
                // Opens the weibo list screen with fragment_type 4; the listen tile below instead
                // opens a fixed web address with the token parameters.
                intent.putExtra("fragment_type", 4);
                startActivity(intent);
                break;
            case R.id.iv_listen:
                //有声读物
                String url = "http://m.portal.example/index.php?app=h5#/read";
                intent = new Intent(getActivity(), NetActivity.class);
                String eventM = url + "?oauth_token=" + Request.getToken() + "&oauth_token_secret="
                        + Request.getSecretToken() + "&uid=" + Quareto.getMy().getUid();
                intent.putExtra("url", eventM);
                intent.putExtra("uurl", url);
                intent.putExtra("title", "读书会");
                intent.putExtra("flag", 3);
                intent.putExtra("from", "event");
                startActivity(intent);
                break;
            case R.id.iv_img_to_create:
                try {
                    //比较时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Before the event time, the create tile opens post creation for eventWeiba_id
                    // with type 27. At or after that time it opens the same web page as the vote
                    // tile. A time text that does not match the pattern is caught, and nothing
                    // opens.
                    Date date = sdf.parse(eventTime);
                    Date now = new Date();
                    if (now.before(date)) {
                        Intent createPostIntent = new Intent(getContext(), ActivityCreatePost.class);
                        createPostIntent.putExtra("weiba_id", eventWeiba_id);
                        createPostIntent.putExtra("type", 27);
                        startActivity(createPostIntent);
                    } else {
                        intent = new Intent(getActivity(), NetActivity.class);
                        eventM = eventUrl + "?oauth_token=" + Request.getToken() + "&oauth_token_secret="
                                + Request.getSecretToken() + "&uid=" + Quareto.getMy().getUid();
                        intent.putExtra("url", eventM);
                        intent.putExtra("uurl", eventUrl);
                        intent.putExtra("title", "周年作品大赛");
                        intent.putExtra("flag", 3);
                        intent.putExtra("from", "event");
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_img_to_vote:
                // Always opens the event web page for eventUrl, whatever the event time.
                intent = new Intent(getActivity(), NetActivity.class);
                eventM = eventUrl + "?oauth_token=" + Request.getToken() + "&oauth_token_secret="
                        + Request.getSecretToken() + "&uid=" + Quareto.getMy().getUid();
                intent.putExtra("url", eventM);
                intent.putExtra("uurl", eventUrl);
                intent.putExtra("title", "周年作品大赛");
                intent.putExtra("flag", 3);
                intent.putExtra("from", "event");
                startActivity(intent);
                break;
            case R.id.iv_recent_art:
                //最新文章（丰城微心情）
                intent = new Intent(getActivity(), ActivityHotInfo.class);
                // ActivityHotInfo is opened with type 5 here, with type 2 for the hot-weibo tile,
                // and with no type for the hot-article tile.
                intent.putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.ll_hot_art:
                //更多热门文章
                intent = new Intent(getActivity(), ActivityHotInfo.class);
                startActivity(intent);
                break;

            case R.id.ll_user:
                //推荐用户
                intent = new Intent(getActivity(), ActivityFindPeopleDetails.class);
                intent.putExtra("type", 173);
                // Adds FLAG_ACTIVITY_NEW_TASK to this intent only; the other screens open in the
                // current task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_weiba:
                //推荐社群
                intent = new Intent(getActivity(), ActivityWeibaCommon.class);
                // Opens the group list screen with a title and type 1.
                intent.putExtra("name", "推荐社群");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

        }

    }

    public void initViewTwoNew(String act, String digg) {
        // Looks up all twelve cells on every call, then shows each counter as six single
        // characters. "123" becomes "000123". A value longer than six characters shows only its
        // first six, so "1234567" shows 1, 2, 3, 4, 5, 6. Every space is replaced, so spaces
        // inside a value also turn into zeros.
        TextView tv_huoyue1 = (TextView) findViewById(R.id.tv_huoyue1);
        TextView tv_huoyue2 = (TextView) findViewById(R.id.tv_huoyue2);
        TextView tv_huoyue3 = (TextView) findViewById(R.id.tv_huoyue3);
        TextView tv_huoyue4 = (TextView) findViewById(R.id.tv_huoyue4);
        TextView tv_huoyue5 = (TextView) findViewById(R.id.tv_huoyue5);
        TextView tv_huoyue6 = (TextView) findViewById(R.id.tv_huoyue6);

        TextView tv_dianzan1 = (TextView) findViewById(R.id.tv_dianzan1);
        TextView tv_dianzan2 = (TextView) findViewById(R.id.tv_dianzan2);
        TextView tv_dianzan3 = (TextView) findViewById(R.id.tv_dianzan3);
        TextView tv_dianzan4 = (TextView) findViewById(R.id.tv_dianzan4);
        TextView tv_dianzan5 = (TextView) findViewById(R.id.tv_dianzan5);
        TextView tv_dianzan6 = (TextView) findViewById(R.id.tv_dianzan6);
        // 不足六位的数字前面补 0
        act = String.format("%6s", act).replace(' ', '0');
        digg = String.format("%6s", digg).replace(' ', '0');

        tv_huoyue1.setText(act.substring(0, 1));
        tv_huoyue2.setText(act.substring(1, 2));
        tv_huoyue3.setText(act.substring(2, 3));
        tv_huoyue4.setText(act.substring(3, 4));
        tv_huoyue5.setText(act.substring(4, 5));
        tv_huoyue6.setText(act.substring(5, 6));


        tv_dianzan1.setText(digg.substring(0, 1));
        tv_dianzan2.setText(digg.substring(1, 2));
        tv_dianzan3.setText(digg.substring(2, 3));
        tv_dianzan4.setText(digg.substring(3, 4));
        tv_dianzan5.setText(digg.substring(4, 5));
        tv_dianzan6.setText(digg.substring(5, 6));
    }


    public void initViewTwo(String act, String digg) {
        // Another counter display that rebuilds each RadioGroup with one button per character of
        // the given text, through addview.
        RadioGroup rg_digg_gadiogroup = (RadioGroup) findViewById(R.id.rg_digg_gadiogroup);
        RadioGroup rg_live_gadiogroup = (RadioGroup) findViewById(R.id.rg_live_gadiogroup);
        addview(rg_digg_gadiogroup, act);  // 参与活动数量
        addview(rg_live_gadiogroup, digg);  //  点赞
    }


    public List<String> getDigits(String number) {
        // Splits the text into one-character strings in order; empty text gives an empty list.
        List<String> list = new ArrayList<String>();
        for (int a = 0; a < number.length(); a++) {
            list.add(number.substring(a, a + 1));
        }
        return list;
    }


    public void addview(RadioGroup radiogroup, String number) {
        // Clears the group first, so repeated calls replace the buttons rather than append to
        // them. Each button's id is its position (0, 1, 2, …), so two groups filled this way share
        // ids. Margins of 3 px left and 8 px right are set after addView, which converts the
        // params. The cast holds because RadioGroup params extend LinearLayout.LayoutParams.
        // Tapping a button toasts its digit.
        radiogroup.removeAllViews();
        int i = 0;
        for (final String num : getDigits(number)) {
            RadioButton button = new RadioButton(getContext());
            setRadioBtnAttribute(button, num, i);
            radiogroup.addView(button);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.setMargins(3, 0, 8, 0);
            button.setLayoutParams(layoutParams);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(num);
                }
            });
            i++;
        }
    }

    private void setRadioBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
        // Each button gets a fixed 56 × 73 pixel size that does not scale with screen density; a
        // null button is skipped.
        if (null != codeBtn) {
            // 去掉单选圆点
            codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            // 数字背景
            codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);
            // ID 为数字序号
            codeBtn.setId(id);
            // 文字内容
            codeBtn.setText(btnContent);
            codeBtn.setGravity(Gravity.CENTER);
            codeBtn.setTextSize(14);
            // 固定宽高，用像素表示
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(56,
                    73);

            codeBtn.setLayoutParams(rlp);
        }
    }

    public static boolean isNumeric(String str) {
        // Returns false at the first character that Character.isDigit rejects. An empty string
        // returns true.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void initPop() {

        // When the stored value reads as the default 19700000, that default is written back, so a
        // first run stores it explicitly. A date stored by setPopDay is left unchanged.
        SharedPreferences preferences = Quareto.getContext().getSharedPreferences("pop",
                Context.MODE_PRIVATE);
        int pop = preferences.getInt("pop", 19700000);
        if (pop == 19700000) {
            SharedPreferences.Editor editor = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE)
                    .edit();
            editor.putInt("pop", pop);
            editor.commit();
        }

    }


    public boolean isNewDay() {
        // Formats the current time as yyyyMMdd, reads it as an int and returns true when the
        // stored value is smaller. The default 19700000 is below every eight-digit yyyyMMdd value,
        // so a fresh install counts as a new day.
        java.sql.Date d = new java.sql.Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        SharedPreferences preferences = Quareto.getContext().getSharedPreferences("pop",
                Context.MODE_PRIVATE);
        int pop = preferences.getInt("pop", 19700000);
        if (pop < Integer.valueOf(dateNowStr)) {
            return true;
        }

        return false;
    }

    private void setPopDay() {
        // Stores today's yyyyMMdd as an int, so isNewDay stays false until the local date changes.
        SharedPreferences.Editor editor = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE)
                .edit();
        java.sql.Date d = new java.sql.Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);
        editor.putInt("pop", Integer.valueOf(dateNowStr));
        editor.commit();
    }

}
