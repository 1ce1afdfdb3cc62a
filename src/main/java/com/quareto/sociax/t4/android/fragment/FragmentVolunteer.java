/*
 * Builds a screen of headed sections and horizontal lists, all hidden at start, and feeds it from
 * a server request keyed on the device's location. initView sizes the lists, gives each an empty
 * adapter and starts a one-shot location fix; onLocationChanged stores the coordinates and calls
 * getFindData. getFindData fetches on a worker thread, caches any non-empty reply and falls back
 * to the cache when the reply is empty or the call fails, then hands the result to myHandler on
 * the main thread. Pull-down repeats the fetch with the last stored coordinates, and item and
 * header clicks open other activities with ids taken from the adapters. initView must run before
 * initListener, because the listeners are attached to the views that initView looks up.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.quareto.sociax.t4.android.function.FunctionAdvertise;
import com.quareto.sociax.t4.android.gift.ActivityGiftDetail;
import com.quareto.sociax.t4.android.gift.ActivityScoreShop;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single item-click listener for all nine horizontal lists, the location callback,
 * the pull-to-refresh listener and the tab listener, so every one of these events arrives at this
 * one instance.
 */
public class FragmentVolunteer extends FragmentSociax implements
        AdapterView.OnItemClickListener, AMapLocationListener,
        PullToRefreshBase.OnRefreshListener2, OnTabListener {

    private TextView tv_center;

    /**
     * Set to PULL_FROM_START in initView, so only onPullDownToRefresh is ever requested by the
     * scroll view.
     */
    private PullToRefreshScrollView sv_find;
    private LinearLayout ll_find_channal;//频道
    private LinearLayout ll_find_topic;//话题
    private LinearLayout ll_find_info;//资讯
    private HorizontalListView lv_zhibo;//直播
    private HorizontalListView lv_weiba;//微吧
    private HorizontalListView lv_chanel;//频道
    private HorizontalListView lv_huati;//话题
    private HorizontalListView lv_zixun;//资讯
    private LinearLayout ll_find_find;
    private HorizontalListView lv_find;

    private LinearLayout ll_find_near;
    private LinearLayout ll_find_gift;
    private LinearLayout ll_find_jipu;
    private LinearLayout ll_find_weiba;
    private LinearLayout ll_zhibo;
    private HorizontalListView lv_near;
    private HorizontalListView lv_gift;
    private HorizontalListView lv_jipu;

    private FunctionAdvertise fc_ads;
    private SmallDialog smallAddDialog;

    /**
     * Each adapter is created in initView with null data and bound to exactly one list;
     * onItemClick reads the clicked model back from the adapter that matches the list's id.
     */
    private AdapterFindListview adapter_zhibo, adapter_chanel, adapter_huati, adapter_weiba,
            adapter_zixun, adapter_near, adapter_find, adapter_gift, adapter_jipu;
    /**
     * Key under which the last non-empty server reply is saved, and from which it is read back
     * when a later request throws or returns nothing.
     */
    private static final String CACHE_KEY = "cache_find";
    /**
     * Passed unchanged, together with NEEDS_TYPE, as the last two arguments of
     * getFindFragmentData.
     */
    private static final String NEEDS = "1";//需要的相关信息
    private static final String NEEDS_TYPE = "system";//系统
    /**
     * Passed as the fourth adapter argument; only adapter_zixun and adapter_jipu get MAX_LINE_TWO,
     * and every other adapter gets MAX_LINE_ONE.
     */
    private static final int MAX_LINE_ONE = 1;
    private static final int MAX_LINE_TWO = 2;

    /**
     * Both coordinates stay 0.0 until the first successful fix, and they keep their last value
     * when a later fix fails; pull-down refresh reuses them without asking for a new fix.
     */
    private double mLatitude;//纬度
    private double mLongitude;//经度
    /**
     * While this is null, getFindData shows the loading dialog for any fetch that is not a
     * pull-down; onItemClick reads weiba entries from it by position.
     */
    private List<ModelWeiba> weiba_data;
    /**
     * Shared instance handed out by newInstance, so every caller of that factory gets the same
     * fragment.
     */
    private static FragmentVolunteer fragmentFind;
    /**
     * Holds the host activity only if it implements UnreadMessageListener; it is set in onAttach
     * and cleared in onDetach, so clearUnreadMsg reports only while attached.
     */
    private UnreadMessageListener listener;
    /**
     * Filled from the "unread" argument in onAttach or by setWeibaUnreadCount, forwarded to
     * ActivityWeiba when its header is clicked, and reset to 0 by clearUnreadMsg.
     */
    private int weibaUnread = 0;
    /**
     * Created by initOptions and released in onDestroy; the null check there stops a second
     * release.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Screen width minus 50dp, split into four square items. For example, a 1080px screen at
     * density 3 gives 1080 - 150 = 930, so each item is 930 / 4 = 232px.
     */
    private int list_item_height = 0;//listview每个条目的高度
    /**
     * Screen width minus 60dp, split into five square items. On the same 1080px screen at density
     * 3 this gives 1080 - 180 = 900, so each item is 180px.
     */
    private int list_item_height_five = 0;//附近的人,listview item的高度

    /**
     * 初始化定位信息
     */
    public void initOptions() {
        //初始化定位
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只需要获得一次定位信息，不需要轮询这里设置为true
        locationOption.setOnceLocation(true);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
        // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        locationClient.startLocation();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * newInstance calls it too.
     */
    public FragmentVolunteer() {

    }

    /**
     * Creates the shared instance on the first call and afterwards returns that same object.
     * Arguments are only replaced while the fragment isn't added, so a count passed here while it
     * is added is ignored.
     */
    public static FragmentVolunteer newInstance(int weibaUnread) {
        if (fragmentFind == null)
            fragmentFind = new FragmentVolunteer();

        if (!fragmentFind.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", weibaUnread);
            fragmentFind.setArguments(bundle);
        }

        return fragmentFind;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment built straight from the constructor has no arguments, and then the count
        // stays 0.
        if (getArguments() != null) {
            weibaUnread = getArguments().getInt("unread", 0);
        }
        // 如果 Activity 继承于 UnreadMessageListener 接口则设置监听
        if (activity instanceof UnreadMessageListener)
            listener = (UnreadMessageListener) activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_volunteer;
    }

    /**
     * Only overwrites the stored count; the new value takes effect the next time the weiba header
     * is clicked.
     */
    public void setWeibaUnreadCount(ModelNotification notification) {
        weibaUnread = notification.getWeibaComment();
    }

    @Override
    public void initView() {
        tv_center = (TextView) findViewById(R.id.tv_center1);
        tv_center.setText(R.string.title_find);
        sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find11);
        // Lets the user pull down only; the pull-up callback is therefore never requested.
        sv_find.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Every section header and horizontal list starts out GONE; only tv_center and sv_find are
        // left visible here.
        ll_find_topic = (LinearLayout) findViewById(R.id.ll_topic1);
        ll_find_topic.setVisibility(View.GONE);
        ll_find_channal = (LinearLayout) findViewById(R.id.ll_channel1);
        ll_find_channal.setVisibility(View.GONE);
        ll_find_info = (LinearLayout) findViewById(R.id.ll_info1);
        ll_find_info.setVisibility(View.GONE);
        ll_find_find = (LinearLayout) findViewById(R.id.ll_find1);
        ll_find_find.setVisibility(View.GONE);
        ll_find_gift = (LinearLayout) findViewById(R.id.ll_gift1);
        ll_find_gift.setVisibility(View.GONE);
        ll_find_jipu = (LinearLayout) findViewById(R.id.ll_jipu1);
        ll_find_jipu.setVisibility(View.GONE);

        ll_find_weiba = (LinearLayout) findViewById(R.id.ll_weiba1);
        ll_find_weiba.setVisibility(View.GONE);

        ll_find_near = (LinearLayout) findViewById(R.id.ll_near1);
        ll_find_near.setVisibility(View.GONE);

        ll_zhibo = (LinearLayout) findViewById(R.id.ll_zhibo1);
        ll_zhibo.setVisibility(View.GONE);
        lv_zhibo = (HorizontalListView) findViewById(R.id.lv_zhibo1);
        lv_zhibo.setVisibility(View.GONE);
        lv_weiba = (HorizontalListView) findViewById(R.id.lv_weiba1);
        lv_weiba.setVisibility(View.GONE);
        lv_chanel = (HorizontalListView) findViewById(R.id.lv_chanel1);
        lv_chanel.setVisibility(View.GONE);
        lv_huati = (HorizontalListView) findViewById(R.id.lv_huati1);
        lv_huati.setVisibility(View.GONE);
        lv_zixun = (HorizontalListView) findViewById(R.id.lv_zixun1);
        lv_zixun.setVisibility(View.GONE);
        lv_find = (HorizontalListView) findViewById(R.id.lv_find1);
        lv_find.setVisibility(View.GONE);
        lv_near = (HorizontalListView) findViewById(R.id.lv_near1);
        lv_near.setVisibility(View.GONE);
        lv_gift = (HorizontalListView) findViewById(R.id.lv_gift1);
        lv_gift.setVisibility(View.GONE);
        lv_jipu = (HorizontalListView) findViewById(R.id.lv_jipu1);
        lv_jipu.setVisibility(View.GONE);
        // Both widths use the window width in pixels minus a fixed dp amount, and are later
        // divided by 4 or 5 to give the side of each square item.
        list_item_height = SociaxUIUtils.getWindowWidth(getActivity())
                - SociaxUIUtils.dip2px(getActivity(), 50);
        list_item_height_five = SociaxUIUtils.getWindowWidth(getActivity())
                - SociaxUIUtils.dip2px(getActivity(), 60);
        // Each row is one square item plus 25dp. With the 1080px, density-3 example, the lvHeight
        // row is 232 + 75 = 307px and the lvHeight_near row is 180 + 75 = 255px.
        int lvHeight = list_item_height / 4 + SociaxUIUtils.dip2px(getActivity(), 25);//直播条目的高度
        int lvHeight_near = list_item_height_five / 5 + SociaxUIUtils.dip2px(getActivity(), 25);//附近条目的高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params_near = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both row parameter objects get a 10dp left margin and 14dp above and below; they differ
        // only in the height set just after.
        params.setMargins(SociaxUIUtils.dip2px(getActivity(), 10),
                SociaxUIUtils.dip2px(getActivity(), 14),
                0, SociaxUIUtils.dip2px(getActivity(), 14));
        params_near.setMargins(SociaxUIUtils.dip2px(getActivity(), 10),
                SociaxUIUtils.dip2px(getActivity(), 14),
                0, SociaxUIUtils.dip2px(getActivity(), 14));
        params.height = lvHeight;
        params_near.height = lvHeight_near;
        // A square item whose side is a quarter of list_item_height, with a 10dp right margin
        // separating neighbours in the row.
        LinearLayout.LayoutParams Params_four = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Params_four.width = list_item_height / 4;
        Params_four.height = list_item_height / 4;
        Params_four.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        LinearLayout.LayoutParams Params_five = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Params_five.width = list_item_height_five / 5;
        Params_five.height = list_item_height_five / 5;
        Params_five.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Unlike the square item shapes, the zixun items have a fixed size of 100 by 86dp that
        // does not follow the screen width.
        LinearLayout.LayoutParams Params_zixun = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Params_zixun.width = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_zixun.height = SociaxUIUtils.dip2px(getActivity(), 86);
        Params_zixun.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Gift and jipu items share a fixed 100dp square.
        LinearLayout.LayoutParams Params_shop = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Params_shop.width = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_shop.height = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_shop.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Only six lists get computed row parameters; lv_zixun, lv_gift and lv_jipu keep the
        // layout parameters from the layout file.
        lv_zhibo.setLayoutParams(params);
        lv_weiba.setLayoutParams(params);
        lv_chanel.setLayoutParams(params);
        lv_huati.setLayoutParams(params);
        lv_find.setLayoutParams(params_near);
        lv_near.setLayoutParams(params_near);
        // Every adapter starts with null data; the third argument is true only for adapter_find
        // and adapter_near, the two that use the five-per-row item shape.
        adapter_zhibo = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_ONE, Params_four);
        adapter_weiba = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_ONE, Params_four);
        adapter_huati = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_ONE, Params_four);
        adapter_chanel = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_ONE, Params_four);
        adapter_zixun = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_TWO, Params_zixun);
        adapter_find = new AdapterFindListview
                (getActivity(), null, true, MAX_LINE_ONE, Params_five);
        adapter_near = new AdapterFindListview
                (getActivity(), null, true, MAX_LINE_ONE, Params_five);
        adapter_gift = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_ONE, Params_shop);
        adapter_jipu = new AdapterFindListview
                (getActivity(), null, false, MAX_LINE_TWO, Params_shop);
        lv_zhibo.setAdapter(adapter_zhibo);
        lv_weiba.setAdapter(adapter_weiba);
        lv_chanel.setAdapter(adapter_chanel);
        lv_huati.setAdapter(adapter_huati);
        lv_zixun.setAdapter(adapter_zixun);
        lv_find.setAdapter(adapter_find);
        lv_near.setAdapter(adapter_near);
        lv_gift.setAdapter(adapter_gift);
        lv_jipu.setAdapter(adapter_jipu);
        // The location result arrives later through onLocationChanged, which calls getFindData,
        // and that method needs sv_find and smallAddDialog to exist.
        initOptions();// 定位
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shown by getFindData for a first load and dismissed by myHandler once a result or cache
        // fallback comes back.
        smallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));

    }

    /**
     * Gives a 16:9 box at full screen width, computed in float and then truncated. For example,
     * 1080 * 9 / 16f = 607.5, which becomes 607.
     */
    private void initAds() {
        int width = UnitSociax.getWindowWidth(getActivity());
        int height = (int) (width * 9 / 16f);
        LinearLayout.LayoutParams lpFC = new LinearLayout.LayoutParams(
                width, height);
    }

    @Override
    public void initIntentData() {

    }

    /**
     * All nine lists share this fragment as their item listener, so onItemClick has to tell them
     * apart by the parent's view id.
     */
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
        // Each section header opens that section's full activity; only the weiba and near headers
        // add extras.
        ll_find_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityTopicList.class);
                startActivity(intent);
            }
        });
        ll_find_channal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityChannel.class);
                startActivity(intent);
            }
        });
        ll_find_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityInformation.class);
                startActivity(intent);
            }
        });
        ll_find_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityFindPeople.class);
                startActivity(intent);
            }
        });
        ll_find_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityScoreShop.class);
                startActivity(intent);
            }
        });
        ll_find_jipu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JiPuShopActivity.class);
                startActivity(intent);
            }
        });
        ll_find_weiba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityWeiba.class);
                // Passes on the count held right now, which may have been updated by
                // setWeibaUnreadCount after attach.
                intent.putExtra("unread", weibaUnread);
                startActivity(intent);
            }
        });
        ll_find_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes type 113 and FLAG_ACTIVITY_NEW_TASK to ActivitySearchUser.
                Intent intent = new Intent(getActivity(), ActivitySearchUser.class);
                intent.putExtra("type", 113);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Skips the dialog during a pull-down, which already shows its own refresh header. The request
     * runs on a new thread, and the finally block always posts a message, so the dialog and
     * refresh header are closed even when the call fails.
     */
    public void getFindData(final double latitude, final double longitude) {
        if (weiba_data == null && !sv_find.isRefreshing()) {
            smallAddDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty so that, when getFindFragmentData throws, the finally block sees an
                // empty result and falls back to the cache.
                String result = "";
                try {
                    result = new Api.Credit().getFindFragmentData(latitude, longitude, NEEDS, NEEDS_TYPE);
                    // Only a non-empty reply is cached, so a blank response never overwrites an
                    // earlier good one.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // 请求失败时使用缓存数据
                    if (TextUtils.isEmpty(result)) {
                        // The cache may be empty as well, in which case the result is null and
                        // myHandler skips parsing.
                        result = getCache(CACHE_KEY);
                    }
                    // Sends the result back through myHandler so the UI work is not done on this
                    // worker thread.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void initData() {

    }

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
        // Dropping the activity reference means clearUnreadMsg after detach does nothing instead
        // of calling a stale host.
        listener = null;
    }

    /**
     * Handles every result that getFindData posts, whether it came from the server, from the cache
     * or is null.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Checked first because the dialog is not shown for pull-down refreshes or once
            // weiba_data is set.
            if (smallAddDialog.isShowing()) {
                smallAddDialog.dismiss();
            }

            // Ends the pull-down indicator for each result, including failures, so the list can be
            // pulled again.
            if (sv_find != null)
                sv_find.onRefreshComplete();
            String result = (String) msg.obj;
            // A malformed body, from the server or from the cache, is caught and printed rather
            // than thrown on the main thread.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject js = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Resets the local count first, so the listener is always told 0, under the code 256.
     */
    public void clearUnreadMsg() {
        weibaUnread = 0;
        if (listener != null)
            listener.clearUnreadMessage(256, weibaUnread);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            // lv_find1 and lv_near1 handle a click the same way: a space_privacy of 1 shows a
            // toast instead of opening the profile, and any other value opens ActivityUserInfo_2
            // with the item id as "uid".
            case R.id.lv_find1: {
                FindListviewModel data = (FindListviewModel) adapter_find.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    intent.putExtra("uid", data.getId());
                    startActivity(intent);
                }
                break;
            }
            // Takes the model from weiba_data by position rather than from adapter_weiba, so the
            // position is read against that list's order.
            case R.id.lv_weiba1: {//微吧
                ModelWeiba weiba = weiba_data.get(position);
                Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
                intent.putExtra("weiba", (Serializable) weiba);
                startActivity(intent);
                break;
            }
            // The topic activity receives both the id and the display text, so it can show the
            // title without loading it again.
            case R.id.lv_huati1: {//话题
                FindListviewModel data = (FindListviewModel) adapter_huati.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityTopicWeibo.class);
                intent.putExtra("topic_id", data.getId());
                intent.putExtra("topic_name", data.getTv_center());
                startActivity(intent);
                break;
            }
            case R.id.lv_chanel1: {//频道
                FindListviewModel data = (FindListviewModel) adapter_chanel.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityChannelWeibo.class);
                intent.putExtra("channel_id", data.getId());
                intent.putExtra("channel_name", data.getTv_center());
                startActivity(intent);
                break;
            }
            // Opens NetActivity with the item's url and flag 303, started through the host
            // activity rather than through the fragment.
            case R.id.lv_zixun1: {//资讯
                FindListviewModel data = (FindListviewModel) adapter_zixun.getItem(position);
                Intent intent = new Intent(getActivity(), NetActivity.class);
                intent.putExtra("url", data.getUrl());
                intent.putExtra("flag", 303);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.lv_near1: {//附近的人
                FindListviewModel data = (FindListviewModel) adapter_near.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    intent.putExtra("uid", data.getId());
                    startActivity(intent);
                }
                break;
            }
            // Sends a ModelShopGift with only its id set, turned into a string, so
            // ActivityGiftDetail receives nothing but the id.
            case R.id.lv_gift1: {//礼品中心
                FindListviewModel data = (FindListviewModel) adapter_gift.getItem(position);
                ModelShopGift gift = new ModelShopGift();
                gift.setId("" + data.getId());
                Intent intent = new Intent(getActivity(), ActivityGiftDetail.class);
                intent.putExtra("modelGift", gift);
                startActivity(intent);
                break;
            }
            // The id goes out as a string under "id", the same activity that the jipu header opens
            // with no extra.
            case R.id.lv_jipu1: {
                FindListviewModel data = (FindListviewModel) adapter_jipu.getItem(position);
                Intent intent = new Intent(getActivity(), JiPuShopActivity.class);
                intent.putExtra("id", "" + data.getId());
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null location skips the fetch entirely. A nonzero error code keeps the previous
     * coordinates and still fetches, so a failed first fix asks for data at 0.0, 0.0.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mLatitude = aMapLocation.getLatitude();//获取纬度
                mLongitude = aMapLocation.getLongitude();//获取经度
            }
            getFindData(mLatitude, mLongitude);
        }
    }

    @Override
    public void onDestroy() {
        // The client is released before super.onDestroy, and clearing both fields makes a repeated
        // call skip this block.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Requests no new fix; it fetches again at the last stored coordinates, which stay 0.0,
        // 0.0 if no fix has yet succeeded.
        getFindData(mLatitude, mLongitude);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Stores the raw reply string under the given key through the host activity's context;
     * getFindData calls this on its worker thread.
     */
    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getActivity(), data, key);
    }

    /**
     * Returns null when no entry exists for the key, which getFindData then passes to myHandler as
     * an empty result.
     */
    private String getCache(String key) {
        if (CacheManager.isExistDataCache(getActivity(), key)) {
            return String.valueOf(CacheManager.readObject(getActivity(), key));
        }
        return null;
    }


    @Override
    public void onTabClickListener() {
    }
}
