/*
 * Runs the home "all" screen: a pull-to-refresh list whose header holds an ad carousel, a
 * ranked-user strip, an event strip, three community tiles and two digit counters, and whose
 * footer holds three hot-topic slots. Each loader runs its API call on a background thread. It
 * caches any non-empty reply under its own key, falls back to that cached copy when the reply is
 * empty or the call throws, and posts the string to a Handler that applies it on the main thread.
 * myHandler parses the find reply one top-level key at a time, and myHandler02 fills the footer
 * slots. A third loader only fills the static community-name map and never touches the views.
 * initView must run before initData, because the loaders and handlers use the dialog, adapters and
 * views it creates. A popup is limited to once per calendar day by a yyyyMMdd integer kept in
 * shared preferences.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterFindAllListview;
import com.quareto.sociax.t4.adapter.AdapterFindListview;
import com.quareto.sociax.t4.adapter.AdapterGuessYouLikeListForThree;
import com.quareto.sociax.t4.adapter.AdapterHelpActView;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.Listener.UnreadMessageListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.checkin.ActivityCheckIn;
import com.quareto.sociax.t4.android.checkin.ActivityHots;
import com.quareto.sociax.t4.android.event.EventActivity;
import com.quareto.sociax.t4.android.event.EventDetailActivity;
import com.quareto.sociax.t4.android.findpeople.ActivityFindPeopleDetails;
import com.quareto.sociax.t4.android.findpeople.ActivityHotInfo;
import com.quareto.sociax.t4.android.function.FunctionAdvertise1;
import com.quareto.sociax.t4.android.helpself.ActivityASSHelpSelf;
import com.quareto.sociax.t4.android.helpself.ActivityFuckHelpSelf;
import com.quareto.sociax.t4.android.img.RoundImageView;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.user.ActivityFindMyFriend;
import com.quareto.sociax.t4.android.user.ActivityInvitePeople;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaCommon;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.component.GlideRoundTransform;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.WeiboDataInvalidException;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.t4.model.ModelImageAttach;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;
import com.quareto.sociax.unit.SociaxUIUtils;
import com.quareto.tschat.widget.UIImageLoader;
import com.yixia.camera.util.StringUtils;

import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模块：首页-全部
 */

public class FragmentAll extends FragmentSociax implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, OnTabListener, GestureDetector.OnGestureListener{
    /**
     * Cache key for the find reply. getFindData writes to it on success and reads from it when the
     * reply is empty or the call fails.
     */
    private static final String CACHE_KEY = "cache_find";
    /**
     * Passed unchanged, together with NEEDS_TYPE, to getFindFragmentData on every find request.
     */
    private static final String NEEDS = "1,6,7,11,16,17";
    private static final String NEEDS_TYPE = "system";
    /**
     * Each loader has its own cache key, so a failed load never falls back to another loader's
     * data.
     */
    private static final String CACHE_WEIBA_NAME = "cache_weiba_name";
    private static final String CACHE_HOT_TOPICS = "cache_hot_topics";
    private static final int HANDLER_WEIBA_NAME_RESULT = 1;
    private static final int MAX_LINE_ONE = 1;
    /**
     * The one shared instance handed out by newInstance. It lives in a static field, so later
     * calls reuse the same fragment object and its state.
     */
    private static FragmentAll fragmentAll;
    /**
     * Written from the background thread in getWeibaName and readable from anywhere, hence the
     * concurrent map. Entries are added or overwritten here, never removed.
     */
    public static Map<Integer, String> mWeibaNameMap = new ConcurrentHashMap<>();
    AdapterSociaxList adapter1;
    private HorizontalListView lv_find;
    private HorizontalListView lv_event;
    private AdapterFindAllListview adapter_find;
    private AdapterFindListview adapter_event;
    private PullToRefreshListView mRefreshListView;
    private ListView lv_guess_you_like1;
    private ImageView iv_daily_sign;
    private ImageView iv_naw_1, iv_naw_2, iv_naw_3;
    private ImageView iv_hot_naw_1;
    private ImageView iv_hot_event_1;
    /**
     * Static, so the completion listener and the scroll listener both restart whichever view
     * initVideo found last.
     */
    public static VideoView videoView;
    private ImageView bt_agree;
    private ImageView bt_disagree;
    private SmallDialog smallAddDialog;
    /**
     * Taken from the "unread" argument in onAttach and reset to 0 by clearUnreadMsg.
     */
    private int weibaUnread = 0;
    private LinearLayout ll_help_study_act;
    private LinearLayout ll_daily_sign;
    private LinearLayout ll_invite_friend;
    private LinearLayout ll_find_my_friends;
    private LinearLayout ll_find_find;
    private LinearLayout ll_find_event;
    private LinearLayout ll_guess_you_like;
    private LinearLayout ll_study;
    private LinearLayout ll_net_data;
    private LinearLayout ll_start_act;
    private LinearLayout ll_not_all_work;
    private LinearLayout ll_hot_topics;
    private LinearLayout ll_hot_topic01;
    private LinearLayout ll_hot_topic02;
    private LinearLayout ll_hot_topic03;
    private View mHeaderView;
    private View mFooterView;
    /**
     * Static copy of the latest "checkinfo" section, shared by every instance. It stays null until
     * a find reply carries that key.
     */
    private static JSONObject checkinfoData;
    private List<ModelWeiba> weiba_data;
    private FunctionAdvertise1 fc_ads;
    /**
     * Set in onAttach only when the host implements UnreadMessageListener and cleared in onDetach,
     * so every use must null-check it.
     */
    private UnreadMessageListener listener;
    private int list_item_height = 0;
    private int list_item_height_five = 0;
    private double mLatitude;
    private double mLongitude;
    /**
     * Keeps the last "province" array from a find reply; its JSON text is handed to the ad view.
     */
    private JSONArray faq1 = null;
    private TextView mLoadTip;
    private ProgressBar mProgressBar;
    private TextView tv_net_data;
    private ProgressBar pbCrosswise;

    //topic
    private TextView tv_hot_topic01_title;
    private TextView tv_hot_topic02_title;
    private TextView tv_hot_topic03_title;
    private TextView tv_hot_topic01_user_name;
    private TextView tv_hot_topic02_user_name;
    private TextView tv_hot_topic03_user_name;
    private TextView tv_hot_topic01_create_time;
    private TextView tv_hot_topic02_create_time;
    private TextView tv_hot_topic03_create_time;
    private TextView tv_hot_topic01_comment;
    private TextView tv_hot_topic02_comment;
    private TextView tv_hot_topic03_comment;
    private TextView tv_hot_topic01_read;
    private TextView tv_hot_topic02_read;
    private TextView tv_hot_topic03_read;
    private ImageView iv_hot_topic01_img;
    private ImageView iv_hot_topic02_img;
    private ImageView iv_hot_topic03_img;
    private RoundImageView img_hot_topic01_user_header;
    private RoundImageView img_hot_topic02_user_header;
    private RoundImageView img_hot_topic03_user_header;

    /**
     * Returns the single static fragment, creating it on the first call. Arguments are replaced
     * only while it is not added to an activity. Once it is added, the unread value passed here is
     * ignored and the earlier one stays in effect.
     */
    public static FragmentAll newInstance(int unread) {
        if (fragmentAll == null) {
            fragmentAll = new FragmentAll();
        }

        if (!fragmentAll.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentAll.setArguments(bundle);
        }
        return fragmentAll;
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        return mRefreshListView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reads the count here because newInstance may set new arguments after the fragment was
        // built. Without arguments the count stays 0.
        if (getArguments() != null) {
            weibaUnread = getArguments().getInt("unread", 0);
        }
        if (activity instanceof UnreadMessageListener) {
            listener = (UnreadMessageListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all;
    }

    @Override
    public void initView() {
        // Inflated with a null parent, so the root's layout attributes are dropped and ListView
        // supplies its own params when the view is added as a header.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all_header, null);
        pbCrosswise = (ProgressBar) mHeaderView.findViewById(R.id.pbCrosswise);
        bt_agree = (ImageView) mHeaderView.findViewById(R.id.bt_agree);
        bt_disagree = (ImageView) mHeaderView.findViewById(R.id.bt_disagree);
        // Agree and disagree move the horizontal bar one step each way. ProgressBar clamps the
        // value to 0..max, so repeated taps stop at either end.
        bt_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbCrosswise.incrementProgressBy(1);
            }
        });
        bt_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //默认为加一，如果需要减一，可以给进度条设置负的增长值
                pbCrosswise.incrementProgressBy(-1);
            }
        });
        // Five header entries, plus the sign, invite and daily-sign views below, all route to this
        // fragment's onClick, which tells them apart by view id.
        ll_help_study_act = (LinearLayout) mHeaderView.findViewById(R.id.ll_help_act_faq);
        ll_study = (LinearLayout) mHeaderView.findViewById(R.id.ll_study_info);//求学信息
        ll_start_act = (LinearLayout) mHeaderView.findViewById(R.id.ll_good_act);//优秀活动
        ll_find_my_friends = (LinearLayout) mHeaderView.findViewById(R.id.ll_not_all_work_bt);//发现另一半
        ll_not_all_work = (LinearLayout) mHeaderView.findViewById(R.id.ll_not_all_work);//全部热门社群
        ll_help_study_act.setOnClickListener(this);
        ll_study.setOnClickListener(this);
        ll_start_act.setOnClickListener(this);
        ll_find_my_friends.setOnClickListener(this);
        ll_not_all_work.setOnClickListener(this);

        iv_daily_sign = (ImageView) mHeaderView.findViewById(R.id.iv_daily_sign);
        iv_daily_sign.setOnClickListener(this);
        ll_daily_sign = (LinearLayout) mHeaderView.findViewById(R.id.ll_daily_sign);
        ll_daily_sign.setOnClickListener(this);
        ll_invite_friend = (LinearLayout) mHeaderView.findViewById(R.id.ll_invite_friend);
        ll_invite_friend.setOnClickListener(this);
        ll_find_find = (LinearLayout) mHeaderView.findViewById(R.id.ll_find1);
        ll_find_event = (LinearLayout) mHeaderView.findViewById(R.id.ll_event);
        ll_guess_you_like = (LinearLayout) mHeaderView.findViewById(R.id.ll_guess_you_like);
        ll_net_data = (LinearLayout) mHeaderView.findViewById(R.id.ll_net_data);
        tv_net_data = (TextView) mHeaderView.findViewById(R.id.tv_net_data);
        lv_find = (HorizontalListView) mHeaderView.findViewById(R.id.lv_find1);
        lv_event = (HorizontalListView) mHeaderView.findViewById(R.id.lv_event);
        // The pull-to-refresh list comes from the fragment layout, not the header. Its inner
        // ListView receives both the header and the footer.
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_find_all);
        // Only pull-down is enabled, so no gesture ever reaches onPullUpToRefresh.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshListView.setPullToRefreshOverScrollEnabled(true);
        lv_guess_you_like1 = mRefreshListView.getRefreshableView();
        // Header and footer are added before setAdapter, which older platform versions require for
        // a ListView.
        lv_guess_you_like1.addHeaderView(mHeaderView);
        lv_guess_you_like1.setVerticalScrollBarEnabled(true);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_all_footer_with_topics, null);
        // Must run before myHandler02 can deliver a reply, because it binds the slot views that
        // the handler writes into.
        initTopics();
        lv_guess_you_like1.addFooterView(mFooterView);
        LinearLayout.LayoutParams Params_zixun = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Event cells are 100 by 86 dp with a 10 dp right gap, converted to pixels for the current
        // screen by dip2px.
        Params_zixun.width = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_zixun.height = SociaxUIUtils.dip2px(getActivity(), 86);
        Params_zixun.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Both strip adapters start with null data and are filled later by refresh calls in
        // myHandler.
        adapter_find = new AdapterFindAllListview(getActivity(), null, AdapterFindAllListview.RANK);
        adapter_event = new AdapterFindListview(getActivity(), null, false, 1, Params_zixun);
        lv_find.setAdapter(adapter_find);
        lv_event.setAdapter(adapter_event);
        initAds();
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loading dialog that getFindData may show; either handler dismisses it on its next
        // message.
        smallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
        lv_guess_you_like1.setBackgroundColor(getResources().getColor(R.color.bg_ios));
        lv_guess_you_like1.setSelector(R.drawable.list_selector);
        lv_guess_you_like1.setDivider(null);
        lv_guess_you_like1.setFocusable(false);
        // The main list starts empty. initData and each pull-down call doRefreshHeader on this
        // adapter.
        ListData<SociaxItem> list1 = new ListData<SociaxItem>();
        adapter1 = new AdapterGuessYouLikeListForThree(this, list1, lv_guess_you_like1);
        lv_guess_you_like1.setAdapter(adapter1);
        lv_guess_you_like1.setItemsCanFocus(false);
        // ListView keeps a single item-click listener, so if initListener runs after this, its
        // anonymous listener replaces this one.
        lv_guess_you_like1.setOnItemClickListener(this);
        // Runs after the header is inflated, because it looks up the five wide images inside it.
        initLongImageView();
    }

    public void initVideo() {
        // Points at the bundled raw video through an android.resource URI built from the package
        // name and the resource id.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video);
        videoView = (VideoView) findViewById(R.id.videoView);
        int width = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity());
        // Height is 0.4333… of the screen width, truncated to int; a 1080 px wide screen gives 468
        // px.
        int height = (int) (width * 0.43333333333333335);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        RelativeLayout rl_video = (RelativeLayout) mHeaderView.findViewById(R.id.rl_video);
        rl_video.setLayoutParams(params);
        //设置视频控制器
        videoView.setMediaController(null);
        //播放完成回调
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the video frame toggles between pause and play.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start(); //播放
                }
            }
        });
        //设置视频路径
        videoView.setVideoURI(uri);
        //开始播放视频
        videoView.start();

        // Replaces any scroll listener already on the list. A video paused by a tap plays again on
        // the next scroll callback, since both callbacks start it whenever it is not playing.
        mRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (!videoView.isPlaying()) {
                    videoView.start(); //播放
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!videoView.isPlaying()) {
                    videoView.start(); //播放
                }
            }
        });
    }

    // 实现一个OnCompletionListener监听器
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start(); //重新播放
        }
    }

    private void initLongImageView() {
        // All five wide images share one params object. The width is the screen width minus 90 px,
        // with 45 px side margins and a 5 px bottom margin. The height is 0.3478… of the screen
        // width, so a 1080 px screen gives 990 by 375 px.
        int width = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity());
        int height = (int) (width * 0.34782608695652173);
        LinearLayout.LayoutParams longImageParams = new LinearLayout.LayoutParams(width - 90, height);
        longImageParams.setMargins(45, 0, 45, 5);
        iv_naw_1 = (ImageView) mHeaderView.findViewById(R.id.iv_naw_1);
        iv_naw_2 = (ImageView) mHeaderView.findViewById(R.id.iv_naw_2);
        iv_naw_3 = (ImageView) mHeaderView.findViewById(R.id.iv_naw_3);
        iv_hot_naw_1 = (ImageView) mHeaderView.findViewById(R.id.iv_hot_naw_1);
        iv_hot_event_1 = (ImageView) mHeaderView.findViewById(R.id.iv_hot_event_1);

        iv_naw_1.setLayoutParams(longImageParams);
        iv_naw_2.setLayoutParams(longImageParams);
        iv_naw_3.setLayoutParams(longImageParams);
        iv_hot_naw_1.setLayoutParams(longImageParams);
        iv_hot_event_1.setLayoutParams(longImageParams);
    }

    private void initAds() {
        fc_ads = (FunctionAdvertise1) mHeaderView.findViewById(R.id.fc_ads_all);
        int width = com.quareto.sociax.thinksnsbase.utils.UnitSociax.getWindowWidth(getActivity());
        // The carousel spans the full width, with a height of 0.43866… of it truncated; 1080 px
        // gives 473 px.
        int height = (int) (width * 0.43866666666666665);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        fc_ads.setLayoutParams(params);
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        // Both horizontal strips share this fragment's onItemClick, which tells them apart by the
        // AdapterView id.
        lv_find.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshListener(this);
        lv_event.setOnItemClickListener(this);
        lv_guess_you_like1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report a negative id through the list's header wrapper,
                // so taps on them are ignored here.
                if (id < 0) {
                    return;
                }
                // The id, not the position, indexes adapter1, because the position counts the
                // header row first. A null post, or one without a user, opens nothing.
                ModelPost post = (ModelPost) adapter1.getItem((int) id);
                if (post != null && post.getUser() != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("post", post);
                    ActivityStack.startActivity(getActivity(), ActivityPostDetail.class, data);
                }
            }
        });
        ll_find_find.setOnClickListener(this);
        ll_net_data.setOnClickListener(this);
        // The container and its text both open the same net-data screen in onClick, so either one
        // can be tapped.
        tv_net_data.setOnClickListener(this);
        ll_find_event.setOnClickListener(this);
        ll_guess_you_like.setOnClickListener(this);

    }

    /**
     * 获取圈子名称
     */
    private void getWeibaName() {
        // Runs off the main thread and posts nothing to a Handler. It only fills mWeibaNameMap, so
        // the screen does not change when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.WeibaApi().getWeibaName();
                    // Only a non-empty reply overwrites the cache, so a failed or empty call never
                    // erases the last good copy.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_WEIBA_NAME);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // Same fallback as the other loaders: an empty or failed response is replaced
                    // by the cached JSON before parsing; with neither, the map stays as it is.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_WEIBA_NAME);
                    }
                    try {
                        // An empty result is parsed as an empty object, so the loop reads no keys.
                        JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(result) ? "{}" : result);
                        Iterator iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (key != null) {
                                try {
                                    // A key that is not an integer throws NumberFormatException,
                                    // which is caught per key. Key "12" stores its name under 12,
                                    // and key "abc" is skipped without affecting the others.
                                    int postId = Integer.parseInt(key);
                                    mWeibaNameMap.put(postId, jsonObject.getString(key));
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
        }).start();
    }

    /**
     * 获取头部滑动区数据
     */
    public void getFindData(final double latitude, final double longitude) {
        // The dialog appears only while weiba_data is null; whichever handler gets the next
        // message dismisses it.
        if (weiba_data == null) {
            smallAddDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().getFindFragmentData(latitude, longitude, NEEDS, NEEDS_TYPE);
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    // obtainMessage ties the message to myHandler, so the parsing runs on the
                    // thread whose looper that handler was built on, with what left at 0.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    public void getTopicData() {
        // Same fetch, cache and fallback steps as getFindData, but it shows no dialog and posts to
        // myHandler02.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().getTopicData();
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_HOT_TOPICS);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_HOT_TOPICS);
                    }
                    Message msg = myHandler02.obtainMessage();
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
        // Starts the three network loaders on separate threads, so their replies can arrive in any
        // order. initPop runs before any find reply can trigger the popup check.
        getWeibaName();
        initPop();
        getFindData(this.mLatitude, this.mLongitude);
        adapter1.doRefreshHeader();
        getTopicData();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops the ad carousel while the screen is hidden. onResume calls startCycle only when
        // isCycling reports false, so a running cycle is not started twice.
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
        // Drops the host reference, so clearUnreadMsg does nothing after detach.
        listener = null;
    }

    public void clearUnreadMsg() {
        // Zeros the local count and reports it to the host with the fixed code 256. Without a
        // listener, only the local count changes.
        weibaUnread = 0;
        if (listener != null) {
            listener.clearUnreadMessage(256, weibaUnread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // For lv_find, a user whose space_privacy is 1 gets a toast instead of the profile. For
        // lv_event, the model's id is sent as "eid" to the event detail screen.
        switch (adapterView.getId()) {
            case R.id.lv_find1:
                FindListviewModel data = (FindListviewModel) adapter_find.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    intent.putExtra("uid", data.getId());
                    startActivity(intent);
                }
                break;
            case R.id.lv_event:
                Intent eventDetailIntent = new Intent(getActivity(), EventDetailActivity.class);
                eventDetailIntent.putExtra("eid", ((FindListviewModel) adapter_event.getItem(position)).getId());
                startActivity(eventDetailIntent);
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the list header and the find sections only. Hot topics and community names are
        // not fetched again on pull.
        adapter1.doRefreshHeader();
        getFindData(this.mLatitude, this.mLongitude);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Fills the three footer topic slots from the topics reply, which is parsed as a JSON array.
     */
    private Handler myHandler02 = new Handler() {
        public void handleMessage(Message msg) {
            if (smallAddDialog.isShowing()) {
                smallAddDialog.dismiss();
            }
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {

                // Parallel arrays let one index i reach every view of slot i.
                LinearLayout[] ll_hot_topic = new LinearLayout[]{
                        ll_hot_topic01, ll_hot_topic02, ll_hot_topic03
                };
                TextView[] tv_hot_topic_title = new TextView[]{
                        tv_hot_topic01_title, tv_hot_topic02_title, tv_hot_topic03_title
                };
                TextView[] tv_hot_topic_user_name = new TextView[]{
                        tv_hot_topic01_user_name, tv_hot_topic02_user_name, tv_hot_topic03_user_name
                };
                TextView[] tv_hot_topic_create_time = new TextView[]{
                        tv_hot_topic01_create_time, tv_hot_topic02_create_time, tv_hot_topic03_create_time
                };
                TextView[] tv_hot_topic_comment = new TextView[]{
                        tv_hot_topic01_comment, tv_hot_topic02_comment, tv_hot_topic03_comment
                };
                TextView[] tv_hot_topic_read = new TextView[]{
                        tv_hot_topic01_read, tv_hot_topic02_read, tv_hot_topic03_read
                };
                ImageView[] iv_hot_topic_img = new ImageView[]{
                        iv_hot_topic01_img, iv_hot_topic02_img, iv_hot_topic03_img
                };
                RoundImageView[] img_hot_topic_user_header = new RoundImageView[]{
                        img_hot_topic01_user_header, img_hot_topic02_user_header, img_hot_topic03_user_header
                };

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Only the first three entries are used. With fewer, jsonArray.get throws
                    // JSONException at the first missing index and the catch ends the loop, so
                    // earlier slots show new data and later slots keep what they had.
                    for (int i = 0; i < 3; i++) {
                        // hotTopic is final and new on each pass, so every listener created below
                        // captures its own slot's topic.
                        final ModelWeibo hotTopic = new ModelWeibo((JSONObject) jsonArray.get(i));
                        tv_hot_topic_title[i].setText(UnitSociax.showContentLinkView(getContext(), hotTopic.getContent()));
                        tv_hot_topic_create_time[i].setText(TimeHelper.getPostFriendlyDate(hotTopic.getTimestamp() + ""));
                        String remark = hotTopic.getRemark();
                        // Shows the remark when it is non-empty, otherwise the username.
                        tv_hot_topic_user_name[i].setText(TextUtils.isEmpty(remark) ? hotTopic.getUsername() : remark);
                        // The read field shows the digg count and the comment field the comment
                        // count, both turned into text.
                        tv_hot_topic_read[i].setText(hotTopic.getDiggNum() + "");
                        tv_hot_topic_comment[i].setText(hotTopic.getCommentCount() + "");
                        if (img_hot_topic_user_header[i] != null) {
                            UIImageLoader.getInstance(getContext()).displayImage(hotTopic.getUserface(), img_hot_topic_user_header[i]);
                            img_hot_topic_user_header[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ModelUser tag = (ModelUser) view.getTag(R.id.tag_user);
                                    // Opening is blocked only when the viewer is not the author
                                    // and the author's space_privacy is 1; the viewer's own
                                    // profile always opens.
                                    if (Quareto.getMy().getUid() != hotTopic.getUid()
                                            && 1 == hotTopic.getSpace_privacy()) {
                                        ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
                                    } else {
                                        final Intent intent = new Intent(getContext(), ActivityUserInfo_2.class);
                                        intent.putExtra("uid", hotTopic.getUid());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }

                        // Picture source order is the first photo-list entry, then the middle size
                        // of the first attached image. With neither, the image view is hidden.
                        if (hotTopic.getPhotoList() != null && hotTopic.getPhotoList().size() > 0) {
                            iv_hot_topic_img[i].setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load((String) hotTopic.getPhotoList().get(0)).crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.image227x227)
                                    .into(iv_hot_topic_img[i]);
                        } else if (hotTopic.getAttachImage() != null && hotTopic.getAttachImage().size() > 0) {
                            iv_hot_topic_img[i].setVisibility(View.VISIBLE);
                            Glide.with(getContext()).load(((ModelImageAttach) hotTopic.getAttachImage().get(0)).getMiddle()).crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.image227x227)
                                    .into(iv_hot_topic_img[i]);
                        } else {
                            iv_hot_topic_img[i].setVisibility(View.GONE);
                        }


                        // The title, the picture and the whole row all open the same weibo detail
                        // screen with request code 100, passing the topic as a serializable extra.
                        tv_hot_topic_title[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (hotTopic != null) {
                                    Intent intent = new Intent(getContext(), ActivityWeiboDetail.class);
                                    Bundle data = new Bundle();
                                    data.putSerializable("weibo", hotTopic);
                                    intent.putExtras(data);
                                    startActivityForResult(intent, 100);
                                }
                            }
                        });

                        iv_hot_topic_img[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (hotTopic != null) {
                                    Intent intent = new Intent(getContext(), ActivityWeiboDetail.class);
                                    Bundle data = new Bundle();
                                    data.putSerializable("weibo", hotTopic);
                                    intent.putExtras(data);
                                    startActivityForResult(intent, 100);
                                }
                            }
                        });

                        ll_hot_topic[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (hotTopic != null) {
                                    Intent intent = new Intent(getContext(), ActivityWeiboDetail.class);
                                    Bundle data = new Bundle();
                                    data.putSerializable("weibo", hotTopic);
                                    intent.putExtras(data);
                                    startActivityForResult(intent, 100);
                                }
                            }
                        });

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (WeiboDataInvalidException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Handler myHandler = new Handler() {
        // Applies a find reply. Each top-level key that is present updates its own section, and
        // sections whose key is absent keep what they showed.
        public void handleMessage(Message msg) {
            if (smallAddDialog.isShowing()) {
                smallAddDialog.dismiss();
            }
            // Messages from getFindData leave what at its default of 0 and are handled. A message
            // with what equal to HANDLER_WEIBA_NAME_RESULT is dismissed-and-ignored.
            if (HANDLER_WEIBA_NAME_RESULT != msg.what) {
                String result = (String) msg.obj;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A JSONException in any section ends parsing, so sections after the
                        // failing one are not updated from this reply.
                        JSONObject js = new JSONObject(result);
                        // An empty array, or a value that is not an array, still sets an empty
                        // list and clears the carousel's ads.
                        if (js.has("banner")) {
                            ListData<SociaxItem> data = new ListData<SociaxItem>();
                            JSONArray adsArr = js.optJSONArray("banner");
                            if (adsArr != null && adsArr.length() > 0) {
                                for (int i = 0; i < adsArr.length(); i++) {
                                    ModelAds ads = new ModelAds(adsArr.optJSONObject(i));
                                    data.add(ads);
                                }
                            }
                            fc_ads.setAdsData(data);
                        }
                        if (js.has("ranking")) {
                            List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                            // getJSONArray throws when "ranking" is not an array, which ends the
                            // whole reply's parsing.
                            JSONArray users = js.getJSONArray("ranking");
                            for (int i = 0; i < users.length(); i++) {
                                JSONObject j = users.optJSONObject(i);
                                String url = j.optString("avatar");
                                int id = j.optInt("uid");
                                String bottom = j.optString("name");
                                // optString returns the text "null" for a JSON null, so such a
                                // name falls back to uname. For example,
                                // {"name":null,"uname":"u1"} shows u1.
                                if ("null".equals(bottom)) {
                                    bottom = j.optString("uname");
                                }
                                int space_privacy = j.optInt("space_privacy");
                                String intro = j.optString("intro");
                                // The model's follower count is filled from the score field.
                                int follower_count = j.optInt("score");
                                JSONObject follow = j.optJSONObject("followStatus");
                                int isFollowed = follow.optInt("following");
                                String cover = j.optString("cover");
                                JSONArray medals = j.optJSONArray("medals");
                                JSONArray user_groups = j.optJSONArray("user_group");
                                // user_level defaults to 3 and takes the first group's
                                // user_group_id when the array has entries.
                                int user_level = 3;
                                if (user_groups.length() > 0) {
                                    JSONObject group = user_groups.getJSONObject(0);
                                    user_level = group.getInt("user_group_id");
                                }

                                // An empty intro is replaced by a fixed placeholder line. The 2
                                // and "hot" arguments are passed to the model as given.
                                FindListviewModel f = new FindListviewModel(url, "", bottom, id, 2, StringUtils.isEmpty(intro) ? "这家伙很懒，什么也没留下" : intro, follower_count, "hot", cover, isFollowed, medals, user_level);
                                f.setSpace_privacy(space_privacy);
                                data.add(f);
                            }
                            // The adapter is refreshed even with an empty list before the strip is
                            // hidden, so old users do not come back when it is shown again.
                            adapter_find.refresh(data);
                            if (data.size() == 0) {
                                lv_find.setVisibility(View.GONE);
                            } else {
                                lv_find.setVisibility(View.VISIBLE);
                            }
                        }
                        if (js.has("event")) {
                            List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                            JSONArray event = js.optJSONArray("event");
                            if (event != null && event.length() > 0) {
                                for (int i = 0; i < event.length(); i++) {
                                    JSONObject j = (JSONObject) event.get(i);
                                    String url = j.optString("image");
                                    int id = j.optInt("eid");
                                    String center = j.optString("name");
                                    // Each event model keeps the image, the name and the eid;
                                    // onItemClick later sends that id as "eid".
                                    data.add(new FindListviewModel(url, "", center, id, 1));
                                }
                            }
                            // The event list is hidden when there are no events and shown again
                            // when there are. The adapter is refreshed either way, so stale events
                            // are cleared.
                            if (data.size() == 0) {
                                lv_event.setVisibility(View.GONE);
                            } else {
                                lv_event.setVisibility(View.VISIBLE);
                            }
                            adapter_event.refresh(data);

                        }
                        if (js.has("province")) {
                            List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                            JSONArray faq = js.optJSONArray("province");
                            faq1 = faq;
                            if (faq != null && faq.length() > 0) {
                                for (int i = 0; i < faq.length(); i++) {
                                    JSONObject j = (JSONObject) faq.get(i);
                                    // getString and getInt throw when a field is missing, and that
                                    // ends parsing of the whole reply.
                                    String name = j.getString("name");
                                    String logo = j.getString("logo");
                                    int id = j.getInt("id");
                                    String qq = j.getString("qq");
                                    String email = j.getString("email");
                                    String tel = j.getString("tel");
                                    data.add(new FindListviewModel(name, logo, id, qq, email, tel, AdapterHelpActView.SQ));
                                }
                            }
                            // Only the raw province array reaches the ad view, as its JSON text;
                            // the model list built above is not passed on.
                            fc_ads.setFaq(faq1.toString());
                        }
                        if (js.has("weiba")) {
                            final List<ModelWeiba> data = new ArrayList<ModelWeiba>();
                            List<String> imageUlrs = new ArrayList<>();
                            JSONArray weibas = js.optJSONArray("weiba");
                            // The three fixed slots take entries 0, 1 and 2 in order; a slot with no
                            // entry is left as it was. Each click listener reads from the final data
                            // list captured here, so a later refresh does not change what an
                            // earlier listener opens.
                            if (weibas != null && weibas.length() > 0) {
                                for (int i = 0; i < weibas.length(); i++) {
                                    JSONObject j = (JSONObject) weibas.get(i);
                                    ModelWeiba weiba = new ModelWeiba(j);
                                    data.add(weiba);
                                    // imageUlrs stays index-aligned with data because both get one
                                    // entry per element. A missing imageUrl throws and ends the
                                    // parse.
                                    imageUlrs.add(j.getString("imageUrl"));
                                }
                                // Slot one is filled whenever the array is non-empty. Slots two
                                // and three need at least two and three entries.
                                Glide.with(getContext()).load(imageUlrs.get(0))
                                        .transform(new GlideRoundTransform(getContext())).into(iv_naw_1);
                                iv_naw_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
                                        intent.putExtra("weiba", (Serializable) data.get(0));
                                        startActivity(intent);
                                    }
                                });
                                if (data.size() > 1) {
                                    Glide.with(getContext()).load(imageUlrs.get(1))
                                            .transform(new GlideRoundTransform(getContext())).into(iv_naw_2);
                                    iv_naw_2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
                                            intent.putExtra("weiba", (Serializable) data.get(1));
                                            startActivity(intent);
                                        }
                                    });
                                }
                                if (data.size() > 2) {
                                    Glide.with(getContext()).load(imageUlrs.get(2))
                                            .transform(new GlideRoundTransform(getContext())).into(iv_naw_3);
                                    iv_naw_3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
                                            intent.putExtra("weiba", (Serializable) data.get(2));
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }

                        if (js.has("data")) {
                            JSONObject data = js.getJSONObject("data");
                            // act feeds the first counter and digg the second. For example, act
                            // "305" gives three buttons reading 3, 0 and 5.
                            initViewTwo(data.getString("act"), data.getString("digg"));
                        }
                        if (js.has("checkinfo")) {
                            // Kept for the daily-sign click, which passes its text to the check-in
                            // screen.
                            checkinfoData = js.getJSONObject("checkinfo");
                        }

                        if (js.has("pop")) {
                            // The cast assumes the host is ActivityHome. New users never get the
                            // popup.
                            boolean isNew = ((ActivityHome) getActivity()).new_user;
                            if (!isNew && isNewDay()) {
                                // The day is recorded before the popup opens, so a later reply on
                                // the same day finds isNewDay false and does not open it again.
                                setPopDay();
                                JSONObject pop = js.getJSONObject("pop");
                                Intent intent = new Intent(getActivity(), ActivityHots.class);
                                intent.putExtra("pop", pop.toString());
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        ;
    };

    private void saveToCache(String data, String key) {
        // Stores the raw reply string under key through CacheManager, using the activity as
        // context.
        CacheManager.saveObject(getActivity(), data, key);
    }

    private String getCache(String key) {
        // Returns null when no entry exists, which TextUtils.isEmpty treats as empty; otherwise
        // returns the stored object's string form.
        return CacheManager.isExistDataCache(getActivity(), key) ? String.valueOf(CacheManager.readObject(getActivity(), key)) : null;
    }

    @Override
    public void onTabClickListener() {
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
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
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Requires the host to be ActivityHome, because the cast runs before the switch on every
        // click, even for cases that do not use it.
        ActivityHome activityHome = (ActivityHome) getActivity();
        switch (view.getId()) {
            case R.id.ll_help_act_faq:
                // initHelpMe(0) is called first, then bottom tab 1 is selected on the home screen.
                activityHome.initHelpMe(0);
                activityHome.setBottomTab(1);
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
                // For the uid compared here, a guest tip is shown and the method returns before
                // any screen opens.
                if (Quareto.getMy().getUid() == 160410) {
                    UnitSociax.guestTip("游客账号无法签到", getContext());
                    return;
                }
                // checkinfoData is set by a find response that contained "checkinfo"; before
                // one has arrived the check-in screen gets "null" and opens without the counts.
                Intent intent = new Intent(getActivity(), ActivityCheckIn.class);
                intent.putExtra("checkinfoData", String.valueOf(checkinfoData));
                startActivity(intent);
                break;
            case R.id.ll_invite_friend:
                Intent inviteIntent = new Intent(getActivity(), ActivityInvitePeople.class);
                startActivity(inviteIntent);
                break;
            case R.id.ll_find1:
                Intent findPeopleIntent = new Intent(getActivity(), ActivityFindPeopleDetails.class);
                findPeopleIntent.putExtra("type", 173);
                // FLAG_ACTIVITY_NEW_TASK is added only for this launch.
                findPeopleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(findPeopleIntent);
                break;
            case R.id.ll_event:
                Intent eventIntent = new Intent(getActivity(), EventActivity.class);
                startActivity(eventIntent);
                break;
            case R.id.ll_net_data:
                Intent netDataIntent = new Intent(getActivity(), NetActivity.class);
                // Both net-data targets open the same web screen, with the current uid appended as
                // the query string, a fixed title and flag 3.
                netDataIntent.putExtra("url", "http://api.bigdata.example/BigData/data.html?" + Quareto.getMy().getUid());
                netDataIntent.putExtra("title", "本网大数据");
                netDataIntent.putExtra("flag", 3);
                startActivity(netDataIntent);
                break;
            case R.id.tv_net_data:
                Intent netDataLinkIntent = new Intent(getActivity(), NetActivity.class);
                netDataLinkIntent.putExtra("url", "http://api.bigdata.example/BigData/data.html?" + Quareto.getMy().getUid());
                netDataLinkIntent.putExtra("title", "本网大数据");
                netDataLinkIntent.putExtra("flag", 3);
                startActivity(netDataLinkIntent);
                break;
            case R.id.ll_not_all_work:
                // Uses the clicked view's context. The title and type 1 are passed as they stand.
                Intent hotWeibaIntent = new Intent(view.getContext(), ActivityWeibaCommon.class);
                hotWeibaIntent.putExtra("name", "全部热门社群");
                hotWeibaIntent.putExtra("type", 1);
                startActivity(hotWeibaIntent);
                break;
            case R.id.ll_guess_you_like:
                Intent hotInfoIntent = new Intent(getActivity(), ActivityHotInfo.class);
                startActivity(hotInfoIntent);
                break;
            // This footer entry opens the hot info screen with type 2, while the guess-you-like
            // entry opens it with no type.
            case R.id.ll_hot_topics:
                Intent hotTopicsIntent = new Intent(getActivity(), ActivityHotInfo.class);
                hotTopicsIntent.putExtra("type", 2);
                startActivity(hotTopicsIntent);
                break;
            default:
                break;

        }
    }

    public void initViewTwo(String act, String digg) {
        // Rebuilds both counters. act goes into the digg group and digg into the live group, with
        // one button per character.
        RadioGroup rg_digg_gadiogroup = (RadioGroup) findViewById(R.id.rg_digg_gadiogroup);
        RadioGroup rg_live_gadiogroup = (RadioGroup) findViewById(R.id.rg_live_gadiogroup);
        addview(rg_digg_gadiogroup, act);
        addview(rg_live_gadiogroup, digg);
    }

    /**
     * Splits the string into one-character strings in order, so "42" gives ["4","2"] and an empty
     * string gives an empty list. Characters are not checked, so non-digits pass through.
     */
    public List<String> getDigits(String number) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < number.length(); i++) {
            list.add(number.substring(i, i + 1));
        }
        return list;
    }

    public void addview(RadioGroup radiogroup, String number) {
        // Clearing first keeps a second reply from adding buttons after the old ones.
        radiogroup.removeAllViews();
        int i = 0;
        for (String num : getDigits(number)) {
            RadioButton button = new RadioButton(getContext());
            setRadioBtnAttribute(button, num, i);
            radiogroup.addView(button);
            // RadioGroup converts the params set in setRadioBtnAttribute to its own LayoutParams,
            // which extend LinearLayout.LayoutParams, so this cast holds. Margins are 3 px left
            // and 12 px right.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.setMargins(3, 0, 12, 0);
            button.setLayoutParams(layoutParams);
            i++;
        }
    }

    private void setRadioBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
        if (codeBtn != null) {
            // A null bitmap drawable removes the radio mark, so only the background and text show.
            // The id is the button's index, so ids repeat across the two groups. Text size 12 is
            // in sp.
            codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);
            codeBtn.setId(id);
            codeBtn.setText(btnContent);
            codeBtn.setGravity(Gravity.CENTER);
            codeBtn.setTextSize(12);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            codeBtn.setLayoutParams(rlp);
        }
    }

    /**
     * Returns true when every char passes Character.isDigit, which also accepts digits from other
     * scripts. An empty string gives true.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void initTopics() {
        // Binds the footer slots and routes ll_hot_topics to onClick. Slot one uses the
        // article-named ids, while slots two and three use the hot_topic ids.
        ll_hot_topics = (LinearLayout) mFooterView.findViewById(R.id.ll_hot_topics);
        ll_hot_topics.setOnClickListener(this);

        ll_hot_topic01 = (LinearLayout) mFooterView.findViewById(R.id.ll_hot_topic);
        ll_hot_topic02 = (LinearLayout) mFooterView.findViewById(R.id.ll_hot_topic02);
        ll_hot_topic03 = (LinearLayout) mFooterView.findViewById(R.id.ll_hot_topic03);

        tv_hot_topic01_title = (TextView) mFooterView.findViewById(R.id.tv_article_title);
        tv_hot_topic02_title = (TextView) mFooterView.findViewById(R.id.tv_hot_topic02_title);
        tv_hot_topic03_title = (TextView) mFooterView.findViewById(R.id.tv_hot_topic03_title);

        tv_hot_topic01_user_name = (TextView) mFooterView.findViewById(R.id.tv_article_username);
        tv_hot_topic02_user_name = (TextView) mFooterView.findViewById(R.id.tv_hot_topic02_user_name);
        tv_hot_topic03_user_name = (TextView) mFooterView.findViewById(R.id.tv_hot_topic03_user_name);

        tv_hot_topic01_create_time = (TextView) mFooterView.findViewById(R.id.tv_article_create_time);
        tv_hot_topic02_create_time = (TextView) mFooterView.findViewById(R.id.tv_hot_topic02_create_time);
        tv_hot_topic03_create_time = (TextView) mFooterView.findViewById(R.id.tv_hot_topic03_create_time);

        tv_hot_topic01_comment = (TextView) mFooterView.findViewById(R.id.tv_hot_topic01_comment);
        tv_hot_topic02_comment = (TextView) mFooterView.findViewById(R.id.tv_hot_topic02_comment);
        tv_hot_topic03_comment = (TextView) mFooterView.findViewById(R.id.tv_hot_topic03_comment);

        tv_hot_topic01_read = (TextView) mFooterView.findViewById(R.id.tv_hot_topic01_read);
        tv_hot_topic02_read = (TextView) mFooterView.findViewById(R.id.tv_hot_topic02_read);
        tv_hot_topic03_read = (TextView) mFooterView.findViewById(R.id.tv_hot_topic03_read);

        iv_hot_topic01_img = (ImageView) mFooterView.findViewById(R.id.iv_article_one_img);
        iv_hot_topic02_img = (ImageView) mFooterView.findViewById(R.id.iv_hot_topic02_img);
        iv_hot_topic03_img = (ImageView) mFooterView.findViewById(R.id.iv_hot_topic03_img);

        img_hot_topic01_user_header = (RoundImageView) mFooterView.findViewById(R.id.img_article_user_header);
        img_hot_topic02_user_header = (RoundImageView) mFooterView.findViewById(R.id.img_hot_topic02_user_header);
        img_hot_topic03_user_header = (RoundImageView) mFooterView.findViewById(R.id.img_hot_topic03_user_header);
    }

    private void initPop() {
        // Makes sure the "pop" key exists. When the read returns the default, that same default is
        // written, so isNewDay sees the same value either way.
        SharedPreferences pre = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE);
        int value = pre.getInt("pop", 19700000);
        if (value == 19700000) {
            SharedPreferences.Editor editor = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE).edit();
            editor.putInt("pop", value);
            editor.commit();
        }
    }

    /**
     * 判断是否是新的一天
     */
    public boolean isNewDay() {
        // Builds today's date as a yyyyMMdd integer in the device time zone. Year, month and day
        // are zero-padded in that order, so a later day always gives a larger number.
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateNowStr = sdf.format(d);

        // 获取sp中记录的日期
        SharedPreferences pre = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE);
        int value = pre.getInt("pop", 19700000);

        // True when the stored day is earlier than today. That includes the default, which is
        // below any such value from year 1970 on, so the first check with no stored day is true.
        if (value < Integer.valueOf(dateNowStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 记录今天的日期
     */
    private void setPopDay() {
        // Stores today's yyyyMMdd integer. commit writes synchronously, so an isNewDay call right
        // after sees the new day.
        SharedPreferences.Editor editor = Quareto.getContext().getSharedPreferences("pop", Context.MODE_PRIVATE).edit();
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        int dateNowStr = Integer.valueOf(sdf.format(d));
        editor.putInt("pop", dateNowStr);
        editor.commit();
    }
}
