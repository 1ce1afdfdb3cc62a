/*
 * Shows a list screen with a header (a looping bundled video, an ad banner and two rows of digit
 * buttons), a strip of filter tabs and a pull-to-refresh list of posts filtered by the chosen tab.
 * initView builds the views, adapter and mHandler, and initData and initListener use them, so
 * initView has to run first. initData resets the tab state, asks the server for the tab list
 * through mListener and mHandler, starts a header refresh of the list, and starts getFindData,
 * whose reply arrives through findDataHandler and fills the digit rows and, again, the tabs.
 * mIsRequesting and mIsRequestCondSucc keep the tab request from being sent twice, and
 * mIsRefreshHeader tells executeDataSuccess whether to scroll back to the top.
 */
package com.quareto.sociax.t4.android.lesson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.adapter.AdapterAttendSchoolList;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.function.FunctionAdvertise1;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.t4.model.ModelCond;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAttendSchool extends FragmentSociax implements AdapterView.OnItemClickListener,
        OnTabListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private CommonNavigator mCommonNavigator;
    private MagicIndicator mMagicIndicator;
    private int mCurLabelType;
    private int[] mCurrentSelected = {0, 0};
    private LinearLayout mTabContent;
    private PullToRefreshListView mPullToRefreshListView;
    protected AdapterSociaxList adapter1;
    /**
     * Tab entries, read live by the navigator's getCount and getTitleView; entry 0 is always the
     * "all" tab.
     */
    protected ArrayList<ModelCond> mCondList;


    /**
     * Set only after a tab list has been parsed in full; initListener skips its request once this
     * is true.
     */
    private boolean mIsRequestCondSucc;
    /**
     * True while a tab request is in flight. doDataRequest checks it, the success and failure
     * paths clear it, and initData forces it back to false.
     */
    private boolean mIsRequesting;
    /**
     * Read by executeDataSuccess: only a header refresh scrolls the list back to row 0.
     */
    protected boolean mIsRefreshHeader;//当前加载跟多是否是刷新
    private SmallDialog mSmallAddDialog;
    private LinearLayout mMyFooterView;
    private ProgressBar mProgressBar;
    private TextView mLoadTip;
    private ImageView mNoDataTip;
    private MyHandler mHandler;
    private View mHeaderView;
    private FunctionAdvertise1 fc_ads;
    /**
     * SUCC and FAIL tag the tab request's result posted to mHandler; 0x102 tags getFindData's
     * reply posted to findDataHandler.
     */
    private static final int HANDLER_GET_CONDITION_SUCC = 0x100;
    private static final int HANDLER_GET_CONDITION_FAIL = HANDLER_GET_CONDITION_SUCC + 1;
    private static final int HANDLER_GET_ADV_DATA = 0x102;
    /**
     * getFindData stores its last non-empty reply under this key and reads it back when a fresh
     * call gives nothing.
     */
    private static final String CACHE_KEY = "cache_help_self";
    /**
     * Receives the HANDLER_GET_ADV_DATA message posted by getFindData. It reads "data" (read and
     * count) for the digit rows and "weiba" for the tab list. A missing "read" or "count" throws
     * JSONException, which also skips the "weiba" part.
     */
    private Handler findDataHandler = new Handler() {
        public void handleMessage(Message msg) {
           String result= (String) msg.obj;
           // A reply that arrives after the fragment has left its screen is dropped.
           if (!TextUtils.isEmpty(result) && isAdded()){
               try {
                   JSONObject js = new JSONObject(result);
                   if (js.has("data")){
                       JSONObject data = js.getJSONObject("data");
                       // Both values are strings; initViewTwo turns each character into one
                       // button, so "305" gives three buttons.
                       initViewTwo(data.getString("read"),data.getString("count"));
                   }

                   if (js.has("weiba")){
                       JSONArray data = js.getJSONArray("weiba");
                       // This uses the same path as the tab request, so whichever of the two
                       // replies comes last decides the tabs.
                       processGetConditionResultSucc(data);
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
        }
    };
    /**
     * Static, so it is shared across instances; the completion listener, the scroll listener and
     * onResume all act on whichever view initVideo assigned last.
     */
    public static VideoView videoView;
    /**
     * Both callbacks only forward to mHandler, so the parsing in processGetConditionResultSucc
     * runs on mHandler's thread. mHandler is created in initView, so requests must start after
     * that.
     */
    ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {
        @Override
        public void onSuccess(Object result) {
            JSONArray jsonArray = (JSONArray) result;
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_CONDITION_SUCC;
            msg.obj = jsonArray;
            mHandler.sendMessage(msg);

        }

        @Override
        public void onError(Object error) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_CONDITION_FAIL;
            msg.obj = error;
            mHandler.sendMessage(msg);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_attend_school;
    }

    @Override
    public void initView() {
        // Must come first: it inflates mHeaderView, which addHeaderView and initVideo below both
        // use.
        initAds();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_attend_school);
        // Only pull-down is enabled; loading more is started by the last-item-visible listener set
        // in initListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_selector);
        listView.addHeaderView(mHeaderView);
        listView.setFocusable(false);
        // createAdapter assigns adapter1, which setAdapter and every later handler rely on.
        createAdapter();
        listView.setAdapter(adapter1);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // The tab request's callbacks post here, so this must exist before doDataRequest runs.
        mHandler = new MyHandler(this);
        mSmallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_footer_view, null);
        mMyFooterView = (LinearLayout) view;
        mNoDataTip = (ImageView) view.findViewById(R.id.iv_no_more_data);
        mNoDataTip.setImageResource(R.drawable.tip_no_data);
        //默认隐藏底部尾部导航
        mMyFooterView.setVisibility(View.GONE);
        listView.addFooterView(mMyFooterView);
        // Creates mCondList and mCommonNavigator, which initData uses right after.
        initDynamicTab();
        initVideo();
    }

    /**
     * The bundled clip plays in a loop at full window width: a tap toggles pause and play, the
     * completion listener restarts it, and every scroll callback restarts it when paused.
     */
    public void initVideo(){
        //指定视频文件路径
        String uriPath = "android.resource://" + getActivity().getPackageName()
                + "/" + R.raw.lesson_header_video;

        Uri uri = Uri.parse(uriPath);
        videoView = (VideoView) mHeaderView.findViewById(R.id.videoView);
        int width = UnitSociax.getWindowWidth(getActivity());
        // Height is a fixed share of width; for a 1080-pixel-wide window, 0.438666… × 1080 =
        // 473.76, cast down to 473.
        int height = (int) (0.43866666666666665 * width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        RelativeLayout rl_video = (RelativeLayout) mHeaderView.findViewById(R.id.rl_video);
        rl_video.setLayoutParams(params);

        // Passing null removes the playback controls, so the tap on rl_video is the only pause
        // control.
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()){
                    videoView.pause();
                }else{
                    videoView.start();
                }
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();


        // Both callbacks restart a paused video, so a pause from a tap lasts only until the list
        // next reports a scroll.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!videoView.isPlaying()){
                    videoView.start();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!videoView.isPlaying()){
                    videoView.start();
                }
            }
        });
    }


    /**
     * Inflates the header that holds the ad banner and the video, and sizes the banner at 130/300
     * of the window width.
     */
    private void initAds() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_help_self_header, null);
        fc_ads = (FunctionAdvertise1) mHeaderView.findViewById(R.id.fc_ads_all);
        int width = UnitSociax.getWindowWidth(getActivity());
        // The double cast keeps 130/300 from becoming 0 in integer division; a 1080-pixel width
        // gives 0.4333… × 1080 = 468.
        int height = (int) (((double) 130) / 300 * width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width, height);
        fc_ads.setLayoutParams(params);
    }

    /**
     * Restarting on completion is what makes the clip loop.
     */
    class  MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }
    }

    @Override
    public void onResume() {
        // Resumes the header clip each time the fragment comes back to the front, before the base
        // class's onResume.
        videoView.start();
        super.onResume();
    }

    /**
     * Starts with one "all" entry of id 0; processGetConditionResultSucc later replaces it with an
     * "all" entry of id -4 plus the server's entries.
     */
    private void initDynamicTab() {
        mCondList = new ArrayList<>();
        mCondList.add(new ModelCond(0, "全部"));
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        mCommonNavigator = new CommonNavigator(getActivity());
        mCommonNavigator.setSkimOver(false);

        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Because this reads mCondList at call time, each change to the list must be
                // followed by notifyDataSetChanged on the navigator.
                return mCondList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(mCondList.get(index).getWeibaName());
                clipPagerTitleView.setTextColor(context.getResources().getColor(R.color.dan_black));
                clipPagerTitleView.setClipColor(context.getResources().getColor(R.color.title_org));
                clipPagerTitleView.setTextSize(context.getResources().getDimension(R.dimen.text_size_14));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the list filter and refreshes it first, then moves the highlight to
                        // the tapped title and redraws the strip.
                        onPopMenuSelected(index);
                        mMagicIndicator.onPageSelected(index);
                        mMagicIndicator.getNavigator().notifyDataSetChanged();
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator object is supplied; the selected tab shows only through its clip
                // color.
                return null;
            }

        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }


    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        // Loads the next page when the list reaches its end. The footer's progress bar and tip are
        // looked up here, so mProgressBar and mLoadTip stay null until this has run once with a
        // non-empty list.
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (adapter1.getList().size() == 0) {
                    mMyFooterView.setVisibility(View.GONE);
                } else {
                    mProgressBar = (ProgressBar) mMyFooterView.findViewById(R.id.progressbar);
                    mLoadTip = (TextView) mMyFooterView.findViewById(R.id.text);
                    mMyFooterView.setVisibility(View.VISIBLE);
                    mIsRefreshHeader = false;
                    adapter1.doRefreshFooter();
                }
            }
        });

        // Prevents a second tab request when one is already in flight or a tab list has already
        // been parsed.
        if (!mIsRequestCondSucc && !mIsRequesting) {
            doDataRequest();
        }
    }

    @Override
    public void initData() {
        // Clearing both flags lets the request below go out even if an earlier one never answered.
        mIsRequesting = false;
        mIsRequestCondSucc = false;
        // Tabs are empty until the new reply arrives, since getCount now reads this fresh list.
        mCondList = new ArrayList<>();
        mCommonNavigator.notifyDataSetChanged();
        requestDropListData();
        mIsRefreshHeader = true;
        adapter1.doRefreshHeader();
        // Passes the same type value, 4, as the tab request.
        getFindData(getConditionType());
        fc_ads.initAds();
    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 刷新数据
        if (adapter1 != null) {
            // Marks this as a header refresh so executeDataSuccess scrolls back to the top.
            mIsRefreshHeader = true;
            adapter1.doRefreshHeader();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter1 != null) {
            mIsRefreshHeader = false;
            adapter1.doRefreshFooter();
        }
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        return mPullToRefreshListView;
    }


    /**
     * Decides the footer's look from the result. With an empty adapter the footer is hidden. A
     * page of fewer than 5 items, e.g. 3, counts as the last page: the no-data tip shows only when
     * getRefreshState() returns 1. A page of 5 or more, e.g. 10, shows the footer with its spinner
     * and a blank tip.
     */
    @Override
    public void executeDataSuccess(ListData<SociaxItem> data) {
        super.executeDataSuccess(data);
        // 数据刷新完成后处理
        if (adapter1.getList().size() == 0) {
            // 无数据
            mMyFooterView.setVisibility(View.GONE);
            adapter1.notifyDataSetChanged();
        } else {
            // 5 is the threshold: any smaller page is taken to mean no more pages follow.
            if (data.size() < 5) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter1.getRefreshState() == 1) {
                    mMyFooterView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mLoadTip.setVisibility(View.GONE);
                    mNoDataTip.setVisibility(View.VISIBLE);
                }
            } else {
                mMyFooterView.setVisibility(View.VISIBLE);
                if (mNoDataTip != null) {
                    mNoDataTip.setVisibility(View.GONE);
                }
                if (mLoadTip != null) {
                    mLoadTip.setVisibility(View.VISIBLE);
                    mLoadTip.setText("");
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            // 刷新列表
            adapter1.notifyDataSetChanged();
            // 刷新头部时列表回到顶部
            if (mIsRefreshHeader) {
                // Only after a header refresh; appending a page keeps the current scroll position.
                listView.setSelection(0);
            }
        }
    }

    /**
     * The adapter starts empty; rows come from its header and footer refreshes.
     */
    @Override
    public AdapterSociaxList createAdapter() {
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        adapter1 = new AdapterAttendSchoolList(this, list);
        return adapter1;
    }
    //获取条件类型
    public int getConditionType() {
        // Used for both the tab request and getFindData.
        return 4;
    }


    /**
     * The flag is set before the call. If one of the checked exceptions is thrown, it is only
     * logged and mIsRequesting stays true, so later calls do nothing until initData resets it.
     */
    private void doDataRequest() {
        if (!mIsRequesting) {
            mIsRequesting = true;
            try {
                new Api.WeibaApi().getSelfCondition(getConditionType(),mListener);
            } catch (VerifyErrorException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            } catch (ListAreEmptyException e) {
                e.printStackTrace();
            } catch (DataInvalidException e) {
                e.printStackTrace();
            } catch (ExceptionIllegalParameter exceptionIllegalParameter) {
                exceptionIllegalParameter.printStackTrace();
            }
        }
    }

    public void requestDropListData() {
        doDataRequest();
    }

    /**
     * The cast depends on createAdapter having built an AdapterAttendSchoolList. After a tab
     * reply, index 0 passes id -4; before any reply it passes 0.
     */
    public void onPopMenuSelected(int position) {
        AdapterAttendSchoolList adapter = (AdapterAttendSchoolList) adapter1;
        adapter.setWeibaId( mCondList.get(position).getWeibaId());
        mIsRefreshHeader = true;
        adapter1.doRefreshHeader();
    }

    /**
     * Holds a name and a selection flag.
     */
    public static final class PopData {
        public String name;
        public boolean isSelect;

        public PopData(String name, boolean isSelect) {
            this.name = name;
            this.isSelect = isSelect;
        }
    }

    // 列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Ignores clicks from any list other than this fragment's own.
        if (parent != listView) {
            return;
        }
        // 头部和尾部的 id 为负，不作响应
        if (id >= 0) {
            // The click's id is used as the index into adapter1, not its position, which also
            // counts the header row.
            ModelPost post = (ModelPost) adapter1.getItem((int) id);
            // Posts without a user are not opened.
            if (post != null && post.getUser() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("post", post);
                ActivityStack.startActivity(getActivity(), ActivityPostDetail.class, bundle);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it alive; a message that arrives
     * after the fragment is gone or detached is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<FragmentAttendSchool> mWeakRef;

        public MyHandler(FragmentAttendSchool fragment) {
            mWeakRef = new WeakReference<FragmentAttendSchool>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentAttendSchool fragment = mWeakRef.get();
            if (fragment != null && !fragment.isDetached()) {
                switch (msg.what) {
                    case HANDLER_GET_CONDITION_SUCC:
                        fragment.processGetConditionResultSucc((JSONArray) msg.obj);
                        break;
                    case HANDLER_GET_CONDITION_FAIL:
                        fragment.processGetConditionResultFail(String.valueOf(msg.obj));
                        break;
                    case HANDLER_GET_ADV_DATA:
                        fragment.processGetAdvData(msg);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void processGetConditionResultFail(String info) {
        // Only clears the in-flight flag; the tabs stay as they were, and mIsRequestCondSucc stays
        // false, so initListener may ask again.
        mIsRequesting = false;
    }

    /**
     * Rebuilds the tabs: "all" with id -4 first, then one entry per array element, so an array of
     * 2 objects gives 3 tabs. If an element is not a JSON object, getJSONObject throws, the loop
     * stops with a partial list, the navigator is not refreshed and mIsRequestCondSucc stays
     * false.
     */
    public void processGetConditionResultSucc(JSONArray jsonArray) {
        mIsRequesting = false;
        ModelCond md = null;
        int size = jsonArray.length();
        try {
            mCondList.clear();
            mCondList.add(new ModelCond(-4,"全部"));
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null && jsonObject instanceof JSONObject) {
                    md = new ModelCond(jsonObject);
                }
                mCondList.add(md);
            }
            mCommonNavigator.notifyDataSetChanged();
            mIsRequestCondSucc = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getActivity(), data, key);
    }

    /**
     * Returns the cached value as a string, or null when the key is absent.
     */
    private String getCache(String key) {
        return CacheManager.isExistDataCache(getActivity(), key) ? "" + CacheManager.readObject(getActivity(), key) : null;
    }

    /**
     * The call runs on its own thread. A non-empty reply is cached first; an empty reply or an
     * ApiException falls back to the cache, and the finally block always posts exactly one
     * message.
     */
    public void getFindData(final int cid) {
        // The network call runs off the UI thread. The result is posted back through
        // findDataHandler, not mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().getSelfHelpData(cid);

                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    if (TextUtils.isEmpty(result))
                        result = getCache(CACHE_KEY);
                    Message msg = findDataHandler.obtainMessage();
                    msg.what = HANDLER_GET_ADV_DATA;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Builds one ModelAds per item of the "banner" array and hands them to the banner. If the key
     * exists but its value is empty or not an array, an empty list is passed; with no key the
     * banner is left unchanged. Any exception is logged and the banner is left as it was.
     */
    private void processGetAdvData(Message msg) {
        String result = (String) msg.obj;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject js = new JSONObject(result);
                if (js.has("banner")) {
                    ListData<SociaxItem> data = new ListData<SociaxItem>();
                    ModelAds ads = null;
                    JSONArray adsArr = js.optJSONArray("banner");
                    if (adsArr != null && adsArr.length() > 0) {
                        for (int i = 0; i < adsArr.length(); i++) {
                            ads = new ModelAds(adsArr.optJSONObject(i));
                            data.add(ads);
                        }
                    }
                    fc_ads.setAdsData(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the two header button rows, one from each string.
     */
    public void initViewTwo(String read,String count){
        RadioGroup readGroup = (RadioGroup) findViewById(R.id.rg_ar_num_gadiogroup);
        RadioGroup countGroup = (RadioGroup) findViewById(R.id.rg_dig_num_gadiogroup);

        addview(readGroup,read);
        addview(countGroup,count);

    }
    /**
     * Splits a string into its characters as one-character strings: "120" gives ["1", "2", "0"].
     * An empty string gives an empty list, and a null string throws.
     */
    public List<String> getDigits(String number ){
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < number.length();i++){
            String tab = number.substring(i,i+1);
            list.add(tab);
        }
        return list;
    }
    /**
     * Clears the group first, so a repeated reply replaces the buttons instead of adding more.
     * Buttons get ids 0, 1, 2…, so the two groups reuse the same ids.
     */
    public void addview(RadioGroup radiogroup,String number){
        radiogroup.removeAllViews();
        int index =0;
        for (String tab:getDigits(number)){
            RadioButton radioButton = new RadioButton(getContext());
            setRadioBtnAttribute(radioButton,tab,index);
            radiogroup.addView(radioButton);
            LinearLayout.LayoutParams params;
            // The cast works because setRadioBtnAttribute gives each button LinearLayout params
            // before it is added. Margins are in pixels.
            params = (LinearLayout.LayoutParams)radioButton.getLayoutParams();
            params.setMargins(3, 0, 12, 0);
            radioButton.setLayoutParams(params);
            index++;
        }
    }

    /**
     * A drawable with no bitmap replaces the default radio mark, so only the background image and
     * the centered text show. The button id is the character's index in the string.
     */
    private void setRadioBtnAttribute(RadioButton codeBtn,String btnContent,
                                     int id) {
        if (codeBtn != null) {
            Bitmap bitmap = null;
            Drawable drawable = new BitmapDrawable(bitmap);
            codeBtn.setButtonDrawable(drawable);
            codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);

            codeBtn.setId(id);
            codeBtn.setText(btnContent);

            codeBtn.setGravity(Gravity.CENTER);//居中显示
            codeBtn.setTextSize(12f);

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            codeBtn.setLayoutParams(rlp);

        }
    }
}
