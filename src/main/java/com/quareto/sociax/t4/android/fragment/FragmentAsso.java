/*
 * Builds a discovery screen of horizontal strips (groups, topics, channels, info, people, nearby
 * people, gifts and goods) and fills them from a single server response. initView sizes the lists,
 * attaches empty adapters and starts a one-shot location request. onLocationChanged then calls
 * getFindData with the coordinates it has. getFindData fetches the JSON on a worker thread, caches
 * non-empty replies, falls back to the cache, and posts the string to myHandler, which parses it
 * and refreshes each strip. Pull-to-refresh repeats the fetch. Clicks on headers and items open
 * other activities, and the group unread count is handed to the group screen.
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
import com.quareto.sociax.unit.SociaxUIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现
 **/
public class FragmentAsso extends FragmentSociax implements AdapterView.OnItemClickListener, AMapLocationListener, PullToRefreshBase.OnRefreshListener2, OnTabListener {
    /**
     * Loading dialog, shown only for a first load that is not a pull-to-refresh, and dismissed by
     * myHandler on every result.
     */
    private SmallDialog smallAddDialog;
    /**
     * Created in initOptions and released in onDestroy, where both location fields are set back to
     * null so no later callback keeps using them.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Coordinates of the last successful fix. Both stay 0.0 until a fix succeeds, so the first
     * request after a failed fix sends 0.0, 0.0.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Key under which the raw JSON reply is stored and read back, so the screen can show the last
     * good data when the request fails.
     */
    private static final String CACHE_KEY = "cache_find";
    /**
     * NEEDS and NEEDS_TYPE are passed unchanged as the last two arguments of getFindData in
     * Api.Credit.
     */
    private static final String NEEDS = "1,7";
    private static final String NEEDS_TYPE = "system";

    /**
     * Handed to AdapterFindListview as its fourth argument: MAX_LINE_TWO for the info and goods
     * strips, MAX_LINE_ONE for all the others.
     */
    private static final int MAX_LINE_ONE = 1;
    private static final int MAX_LINE_TWO = 2;

    /**
     * Taken from the fragment arguments in onAttach or from setWeibaUnreadCount, and reset by
     * clearUnreadMsg. It is only read when the group header is clicked.
     */
    private int weibaUnread = 0; //帖子未读数量

    /**
     * Full group models from the last parsed reply. onItemClick needs them to pass a whole
     * ModelWeiba. Null also means nothing has loaded yet, which is what lets getFindData show the
     * loading dialog.
     */
    private List<ModelWeiba> weiba_data;
    private PullToRefreshScrollView sv_find;
    private HorizontalListView lv_zhibo, lv_weiba, lv_chanel, lv_huati, lv_zixun, lv_find, lv_near, lv_gift, lv_jipu;
    private AdapterFindListview adapter_zhibo, adapter_weiba, adapter_chanel, adapter_huati, adapter_zixun, adapter_find, adapter_near, adapter_gift, adapter_jipu;
    private LinearLayout ll_find_topic, ll_find_channal, ll_find_weiba, ll_find_info, ll_find_find, ll_find_gift, ll_find_near, ll_zhibo, ll_find_jipu;
    /**
     * Screen width minus 50dp, shared out among four square items. list_item_height_five is screen
     * width minus 60dp, shared out among five.
     */
    private int list_item_height = 0;
    private int list_item_height_five = 0;
    /**
     * Single shared instance returned by newInstance. It outlives any one screen because it is
     * static.
     */
    private static FragmentAsso fragmentFind;

    /**
     * Set in onAttach only when the hosting activity implements UnreadMessageListener, and cleared
     * in onDetach so a detached fragment does not keep the activity.
     */
    private UnreadMessageListener listener; //监听未读消息

    /**
     * Needs an attached activity, since it uses getActivity(). With once-location set, one fix or
     * one error comes back through onLocationChanged, and that callback is what starts the first
     * data load.
     */
    public void initOptions() {
        locationClient = new AMapLocationClient(getActivity().getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        locationOption.setOnceLocation(true);
        locationClient.setLocationListener(this);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Reuses the static instance if there is one. The unread count is written into new arguments
     * only while the fragment is not added, so a call on an attached fragment drops the new value.
     */
    public static FragmentAsso newInstance(int unread) {
        if (fragmentFind == null) {
            fragmentFind = new FragmentAsso();
        }
        if (!fragmentFind.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentFind.setArguments(bundle);
        }
        return fragmentFind;
    }

    /**
     * The unread argument defaults to 0 when absent. The listener stays null when the activity
     * does not implement UnreadMessageListener, and clearUnreadMsg checks for that.
     */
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

    public int getLayoutId() {
        return R.layout.fragment_asso;
    }

    /** 设置帖子未读数量 **/
    public void setWeibaUnreadCount(ModelNotification notification) {
        // Overwrites the count with the notification's group comment count. The new value reaches
        // the group screen on the next header click.
        weibaUnread = notification.getWeibaComment();
    }

    public void initView() {
        sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find);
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
        // Example: on a 1080px-wide screen at density 3, 50dp is 150px, so list_item_height is 930
        // and each four-per-row item is 930 / 4 = 232px. 60dp is 180px, so list_item_height_five
        // is 900 and each five-per-row item is 180px.
        list_item_height = SociaxUIUtils.getWindowWidth(getActivity()) - SociaxUIUtils.dip2px(getActivity(), 50);
        list_item_height_five = SociaxUIUtils.getWindowWidth(getActivity()) - SociaxUIUtils.dip2px(getActivity(), 60);

        /**设置LIST 高度****/
        int lvHeight = list_item_height / 4 + SociaxUIUtils.dip2px(getActivity(), 25);
        // Strip height is item size plus 25dp. With the example above, lvHeight is 232 + 75 =
        // 307px and lvHeight_near is 180 + 75 = 255px.
        int lvHeight_near = list_item_height_five / 5 + SociaxUIUtils.dip2px(getActivity(), 25);
        // params goes to the four four-per-row strips and params_near to the two people strips.
        // Both have a 10dp left margin and 14dp above and below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params_near = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(SociaxUIUtils.dip2px(getActivity(), 10), SociaxUIUtils.dip2px(getActivity(), 14), 0, SociaxUIUtils.dip2px(getActivity(), 14));
        params_near.setMargins(SociaxUIUtils.dip2px(getActivity(), 10), SociaxUIUtils.dip2px(getActivity(), 14), 0, SociaxUIUtils.dip2px(getActivity(), 14));
        params.height = lvHeight;
        params_near.height = lvHeight_near;
        // Square item size with a 10dp right gap. It is given to the adapters, not to the lists.
        LinearLayout.LayoutParams Params_four = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params_four.width = list_item_height / 4;
        Params_four.height = list_item_height / 4;
        Params_four.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        LinearLayout.LayoutParams Params_five = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params_five.width = list_item_height_five / 5;
        Params_five.height = list_item_height_five / 5;
        Params_five.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Info items use a fixed 100x86dp and shop items a fixed 100x100dp, so they do not scale
        // with screen width like the four- and five-per-row items.
        LinearLayout.LayoutParams Params_zixun = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params_zixun.width = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_zixun.height = SociaxUIUtils.dip2px(getActivity(), 86);
        Params_zixun.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        LinearLayout.LayoutParams Params_shop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params_shop.width = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_shop.height = SociaxUIUtils.dip2px(getActivity(), 100);
        Params_shop.setMargins(0, 0, SociaxUIUtils.dip2px(getActivity(), 10), 0);
        // Only these six strips get computed heights. The info, gift and goods strips keep the
        // layout params from the XML.
        lv_zhibo.setLayoutParams(params);
        lv_weiba.setLayoutParams(params);
        lv_chanel.setLayoutParams(params);
        lv_huati.setLayoutParams(params);
        lv_find.setLayoutParams(params_near);
        lv_near.setLayoutParams(params_near);
        /**设置LIST 高度****/

        adapter_zhibo = new AdapterFindListview(getActivity(), null, false, MAX_LINE_ONE, Params_four);
        // Every adapter starts with null data and is filled by refresh in myHandler. The third
        // argument is true only for the two people strips, which also share the five-per-row size.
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
        // Location starts here and initData is empty, so no network load happens until the
        // location callback fires.
        initOptions();
        //服务开始获取地址信息
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built here rather than in getFindData so the handler can check and dismiss the same
        // dialog.
        smallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
    }

    public void initIntentData() {
    }

    /**
     * All nine lists share this fragment as item listener, and onItemClick tells them apart by the
     * parent view id.
     */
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
                // Carries the current unread count so the group screen can show it.
                intent.putExtra("unread", weibaUnread); //传递未读数量
                startActivity(intent);
            }
        });
        ll_find_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nearby header opens ActivitySearchUser with type 113 and a new-task flag
                // rather than a nearby list.
                Intent intent = new Intent(getActivity(), ActivitySearchUser.class);
                intent.putExtra("type", 113);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because loading begins from onLocationChanged once a location result arrives.
     */
    public void initData() {
    }

    //从网络获取数据
    public void getFindData(final double latitude, final double longitude) {
        //如果缓存没读取到数据 && 刷新状态不是正在刷新
        if (weiba_data == null && !sv_find.isRefreshing()) {
            // During pull-to-refresh the scroll view shows its own indicator, and once data has
            // loaded the old strips stay visible. Only the very first load uses the dialog.
            smallAddDialog.show();
        }
        // The request runs off the main thread. The result reaches the UI only through myHandler,
        // so views are never touched from this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    // The coordinates come from the last successful fix, or 0.0, 0.0 if there has
                    // not been one.
                    result = new Api.Credit().getFindFragmentData(latitude, longitude, NEEDS, NEEDS_TYPE);
                    // Only non-empty replies are cached, so a blank reply does not overwrite the
                    // last good copy.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after both success and ApiException. An empty result is replaced by the
                    // cached copy. If there is none, getCache returns null, a null is posted, and
                    // the handler skips parsing.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    // obtainMessage ties the message to myHandler, so sendToTarget delivers it to
                    // handleMessage on the handler's thread.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment, and parsing and view updates run there.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The dialog and refresh indicator are closed before anything is checked, so an empty
            // or unparseable result never leaves them stuck on screen.
            if (smallAddDialog.isShowing()) {
                smallAddDialog.dismiss();
            }
            if (sv_find != null) {
                sv_find.onRefreshComplete();
            }
            String result = (String) msg.obj;
            // Each section is applied only if its key is present. A missing key leaves that strip
            // as it was, while an empty array hides the strip.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject js = new JSONObject(result);
                    // The group array is read twice. The models are kept in weiba_data for clicks
                    // and the display items go to the adapter. Both lists keep the array's order,
                    // so a click position indexes both.
                    if (js.has("weibas")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        weiba_data = new ArrayList<ModelWeiba>();
                        JSONArray weibas = js.optJSONArray("weibas");
                        for (int i = 0; i < weibas.length(); i++) {
                            JSONObject j = weibas.optJSONObject(i);
                            ModelWeiba w = new ModelWeiba(j);
                            weiba_data.add(w);
                        }
                        for (int i = 0; i < weiba_data.size(); i++) {
                            ModelWeiba w = weiba_data.get(i);
                            String url = w.getAvatar_middle();
                            int id = w.getWeiba_id();
                            String bottom = w.getWeiba_name();
                            // Groups put the name in the third slot with a last argument of 1.
                            // Topics and channels put the name in the second slot with 0. Example:
                            // a topic {"pic":"p","topic_id":5,"topic_name":"t"} becomes ("p", "t",
                            // "", 5, 0).
                            data.add(new FindListviewModel(url, "", bottom, id, 1));
                        }
                        adapter_weiba.refresh(data);
                        if (data.size() == 0) {
                            lv_weiba.setVisibility(View.GONE);
                        } else {
                            lv_weiba.setVisibility(View.VISIBLE);
                        }
                    }

                    if (js.has("topics")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        JSONArray topics = js.optJSONArray("topics");
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject j = topics.optJSONObject(i);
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

                    if (js.has("channels")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        JSONArray channels = js.optJSONArray("channels");
                        for (int i = 0; i < channels.length(); i++) {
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

                    if (js.has("information")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        JSONArray information = js.optJSONArray("information");
                        for (int i = 0; i < information.length(); i++) {
                            JSONObject j = information.optJSONObject(i);
                            String url = j.optString("pic");
                            int id = j.optInt("id");
                            String bottom = j.optString("subject");
                            // The detail url is stored on the item because onItemClick opens
                            // NetActivity with it.
                            String detail_url = j.optString("url");
                            FindListviewModel f = new FindListviewModel(url, "", bottom, id, 1);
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

                    if (js.has("users")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        // getJSONArray throws JSONException if the value is not an array. The
                        // catch at the end then skips this and every later section, while the
                        // sections already applied stay updated.
                        JSONArray users = js.getJSONArray("users");
                        for (int i = 0; i < users.length(); i++) {
                            JSONObject j = users.optJSONObject(i);
                            String url = j.optString("avatar");
                            int id = j.optInt("uid");
                            String bottom = j.optString("uname");
                            // space_privacy is kept on each item so onItemClick can refuse to open
                            // profiles marked 1.
                            int space_privacy = j.optInt("space_privacy");
                            FindListviewModel f = new FindListviewModel(url, "", bottom, id, 1);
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

                    if (js.has("near_users")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        JSONArray near_users = js.optJSONArray("near_users");
                        for (int i = 0; i < near_users.length(); i++) {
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
                    if (js.has("gifts")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        // Gifts and goods use the strict getters, so a missing image, id or name
                        // throws JSONException and stops all parsing from that point. The earlier
                        // sections use opt getters and fill in defaults instead.
                        JSONArray gifts = js.getJSONArray("gifts");
                        for (int i = 0; i < gifts.length(); i++) {
                            JSONObject j = (JSONObject) gifts.get(i);
                            String url = j.getString("image");
                            int id = j.getInt("id");
                            String center = j.getString("name");
                            data.add(new FindListviewModel(url, center, "", id, 0));
                        }
                        // Here visibility is set before refresh, unlike the earlier strips. The
                        // order does not change the result.
                        if (data.size() == 0) {
                            lv_gift.setVisibility(View.GONE);
                        } else {
                            lv_gift.setVisibility(View.VISIBLE);
                        }
                        adapter_gift.refresh(data);
                    }
                    if (js.has("jipu_goods")) {
                        List<FindListviewModel> data = new ArrayList<FindListviewModel>();
                        JSONArray jipuGoods = js.getJSONArray("jipu_goods");
                        for (int i = 0; i < jipuGoods.length(); i++) {
                            JSONObject j = (JSONObject) jipuGoods.get(i);
                            // Goods take their picture from cover_path and keep only id and name,
                            // which is all onItemClick uses.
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

    /**
     * The listener is dropped so clearUnreadMsg after detach does nothing instead of calling a
     * gone activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * 清空该有未读消息
     **/
    public void clearUnreadMsg() {
        weibaUnread = 0;
        // Reports the reset to the hosting activity with code 256 and a count of 0, but only if it
        // registered as listener.
        if (listener != null)
            listener.clearUnreadMessage(256, weibaUnread);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The nine strips share this handler, so the parent id picks the branch. An id not listed
        // here makes the click do nothing.
        switch (parent.getId()) {
            //发现好友
            case R.id.lv_find1:
                FindListviewModel data = (FindListviewModel) adapter_find.getItem(position);
                // A privacy value of 1 shows a toast instead of opening the profile. Any other
                // value opens ActivityUserInfo_2 with the user id.
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    intent.putExtra("uid", data.getId());
                    startActivity(intent);
                }
                break;
            //帖子
            case R.id.lv_weiba1:
                // The full model is read from weiba_data, not the adapter, because the detail
                // screen is given the whole ModelWeiba as a Serializable extra.
                ModelWeiba weiba = weiba_data.get(position);
                Intent intent = new Intent(getActivity(), ActivityWeibaDetail.class);
                intent.putExtra("weiba", (Serializable) weiba);
                startActivity(intent);
                break;
            //话题
            case R.id.lv_huati1:
                FindListviewModel topic = (FindListviewModel) adapter_huati.getItem(position);
                Intent topicIntent = new Intent(getActivity(), ActivityTopicWeibo.class);
                topicIntent.putExtra("topic_id", topic.getId());
                topicIntent.putExtra("topic_name", topic.getTv_center());
                startActivity(topicIntent);
                break;
            //频道
            case R.id.lv_chanel1:
                FindListviewModel channel = (FindListviewModel) adapter_chanel.getItem(position);
                Intent channelIntent = new Intent(getActivity(), ActivityChannelWeibo.class);
                channelIntent.putExtra("channel_id", channel.getId());
                channelIntent.putExtra("channel_name", channel.getTv_center());
                startActivity(channelIntent);
                break;
            //资讯
            case R.id.lv_zixun1:
                // Info items open NetActivity with the url stored during parsing and flag 303.
                FindListviewModel info = (FindListviewModel) adapter_zixun.getItem(position);
                Intent infoIntent = new Intent(getActivity(), NetActivity.class);
                infoIntent.putExtra("url", info.getUrl());
                infoIntent.putExtra("flag", 303);
                getActivity().startActivity(infoIntent);
                break;
            //附近好友
            case R.id.lv_near1:
                FindListviewModel nearUser = (FindListviewModel) adapter_near.getItem(position);
                if (nearUser.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent nearUserIntent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    nearUserIntent.putExtra("uid", nearUser.getId());
                    startActivity(nearUserIntent);
                }
                break;
            //礼品店
            case R.id.lv_gift1:
                FindListviewModel giftItem = (FindListviewModel) adapter_gift.getItem(position);
                ModelShopGift gift = new ModelShopGift();
                // Only the id is set, as a string, on a new ModelShopGift. The detail screen gets
                // nothing else from here.
                gift.setId(giftItem.getId() + "");
                Intent giftIntent = new Intent(getActivity(), ActivityGiftDetail.class);
                giftIntent.putExtra("modelGift", gift);
                startActivity(giftIntent);
                break;
            //积谱商城
            case R.id.lv_jipu1:
                FindListviewModel goods = (FindListviewModel) adapter_jipu.getItem(position);
                Intent goodsIntent = new Intent(getActivity(), JiPuShopActivity.class);
                // The goods id is sent as a string extra to the same activity the goods header
                // opens.
                goodsIntent.putExtra("id", goods.getId() + "");
                startActivity(goodsIntent);
                break;
        }
    }

    /**
     * Error code 0 updates the stored coordinates. On failure the load still runs, using the
     * previous coordinates, which are 0.0, 0.0 if no fix ever succeeded. A null result starts no
     * load.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            //地址信息，定位结果中的errorCode用来判断定位是否成功，具体参考AMapLocalStatusCode。
            if (aMapLocation.getErrorCode() == 0) {
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
            } else {
                //定位失败
            }
            getFindData(mLatitude, mLongitude);
        }
    }

    /**
     * The location client is released before super.onDestroy and nulled, so a repeated call skips
     * the block.
     */
    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        super.onDestroy();
    }

    /**
     * A pull reuses the stored coordinates and does not ask for a new fix.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getFindData(mLatitude, mLongitude);
    }

    /**
     * Left empty because initView sets the mode to PULL_FROM_START only.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    /**
     * Stores the raw JSON string through CacheManager with the activity as context. It is called
     * from the worker thread in getFindData.
     */
    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getActivity(), data, key);
    }

    /**
     * Returns null when no entry exists under the key. Otherwise the stored object is turned into
     * a string with String.valueOf.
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
