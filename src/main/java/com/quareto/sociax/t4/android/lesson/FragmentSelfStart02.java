/*
 * Shows a lesson list screen: a header with a looping bundled video, an ad banner and two rows of
 * single-digit counters, then a strip of condition tabs and a pull-to-refresh list of posts with a
 * paging footer. initView builds the views in a fixed order, and initData then clears the tabs and
 * starts three loads: the condition list through the Weiba API, the first list page through
 * adapter1, and a combined response fetched on a worker thread. Replies reach the main thread
 * through two Handlers. mCondList is shared by the tab adapter and both reply paths, and picking a
 * tab passes its weiba id to the adapter and reloads from the top.
 */
package com.quareto.sociax.t4.android.lesson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.quareto.sociax.t4.adapter.AdapterSelfStartList;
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

public class FragmentSelfStart02 extends FragmentSociax implements AdapterView.OnItemClickListener,
        OnTabListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private final static String NEEDS_TYPE = "system";
    private final static String NEEDS = "1,6,7,11,16";
    /**
     * Backs the tab strip. The navigator adapter reads this field each time it is asked, so
     * replacing the list, as initData does, changes the tab count on the next
     * notifyDataSetChanged.
     */
    protected ArrayList<ModelCond> mCondList;
    protected AdapterSociaxList adapter1;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator mCommonNavigator;

    /**
     * True when the pending load replaces the list from the top. executeDataSuccess then scrolls
     * back to the first row. False for a next-page load.
     */
    protected boolean mIsRefreshHeader;
    private boolean mIsRequestCondSucc;
    /**
     * Guards doDataRequest against a second condition request while one is in flight. Both
     * processGetCondition methods clear it.
     */
    private boolean mIsRequesting;
    private int[] mCurrentSelected = {0, 0};
    private View mHeaderView;
    private FunctionAdvertise1 fc_ads;
    private LinearLayout mTabContent;
    private TextView mLoadTip;
    /**
     * Footer row with a progress bar, a text tip and a "no more data" image. Only one of these is
     * shown at a time, depending on the last page loaded.
     */
    private LinearLayout mMyFooterView;
    private ImageView mNoDataTip;
    private ProgressBar mProgressBar;
    private PullToRefreshListView mPullToRefreshListView;
    private SmallDialog mSmallAddDialog;
    /**
     * Static, so it holds the view from whichever instance ran initVideo last. onResume, the
     * scroll listener and MyPlayerOnCompletionListener all act on that one view.
     */
    public static VideoView videoView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_attend_school;
    }

    @Override
    public void initView() {
        // Must run first because it inflates mHeaderView, which the header and video setup below
        // depend on.
        initAds();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_attend_school);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = mPullToRefreshListView.getRefreshableView();
        // 设置listview 背景颜色，分割线和 滑块
        listView.setBackgroundColor(getResources().getColor(
                R.color.white));
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_selector);

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(mHeaderView);
        createAdapter();
        listView.setAdapter(adapter1);

        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Must exist before any condition request, since mListener reaches the main thread only
        // through mHandler.
        mHandler = new MyHandler(this);
        mSmallAddDialog = new SmallDialog(getActivity(),
                getResources().getString(R.string.loading_more));

        // footer
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent, so it gets its layout params only when addFooterView attaches
        // it to the list.
        View view = inflater.inflate(R.layout.listitem_footer_view, null);
        mMyFooterView = (LinearLayout) view;
        mNoDataTip = (ImageView) view.findViewById(R.id.iv_no_more_data);
        mNoDataTip.setImageResource(R.drawable.tip_no_data);
        mMyFooterView.setVisibility(View.GONE);
        listView.addFooterView(mMyFooterView);
        // initDynamicTab creates mCommonNavigator, which initData later notifies. initVideo needs
        // mPullToRefreshListView for its scroll listener, so both must come after the list setup.
        initDynamicTab();
        initVideo();

    }

    public void initVideo() {
        Uri uri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/"+R.raw.lesson_header_video);
        videoView = (VideoView) mHeaderView.findViewById(R.id.videoView);
        int width = UnitSociax.getWindowWidth(getActivity());
        // Height follows the screen width. For example, a width of 1080 gives 473.76, which the
        // cast below truncates to 473 px.
        double height =width * 0.43866666666666665;
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width, (int) height);
        RelativeLayout rl_video = (RelativeLayout) mHeaderView.findViewById(R.id.rl_video);
        rl_video.setLayoutParams(params);
        videoView.setMediaController( null);
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        // A tap toggles play and pause. Because the scroll listener restarts a stopped video, a
        // tap pause lasts only until the list scrolls.
        rl_video.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    videoView.pause();
                }else{
                    videoView.start();
                }

            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
        // Any scroll state change or scroll callback restarts the video if it is not playing.
        mPullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(!videoView.isPlaying()){ videoView.start();}

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!videoView.isPlaying()){ videoView.start();}

            }
        });


    }


    private void initAds() {
        mHeaderView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_help_self_header, null);
        fc_ads = (FunctionAdvertise1) mHeaderView
                .findViewById(R.id.fc_ads_all);
        int width = UnitSociax.getWindowWidth(getActivity());
        // With a width of 1080, this gives 468 px once the cast truncates it.
        double height =width * 0.43333333333333335;
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(width, (int) height);
        fc_ads.setLayoutParams(params);


    }

    @Override
    public void onResume() {
        // Depends on initVideo having set the static videoView before the fragment resumes.
        videoView.start();
        super.onResume();
    }

    private void initDynamicTab() {
        mCondList=new ArrayList<>();
        // This placeholder tab uses id -3. initData replaces the whole list, and a loaded
        // condition list starts with a "全部" tab of id 0 instead.
        mCondList.add(new ModelCond(-3, "全部"));
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        mCommonNavigator = new CommonNavigator(getActivity());
        // No ViewPager is attached, so a title click below moves the selection by hand through
        // onPageSelected.
        mCommonNavigator.setSkimOver(false);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // Reloads the list for the tapped condition, then marks that title
                        // selected and rebuilds the titles so the clip color follows the
                        // selection.
                        onPopMenuSelected(index);
                        mMagicIndicator.onPageSelected(index);
                        mMagicIndicator.getNavigator().notifyDataSetChanged();
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the selected title.
                return null;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }

    @Override
    public AdapterSociaxList createAdapter() {

        ListData<SociaxItem> list = new ListData<SociaxItem>();
        adapter1 = new AdapterSelfStartList(this, list);
        return adapter1;
    }

    public int getConditionType() {
        // Sent as the condition type in doDataRequest and kept public so other code can read or
        // override it.
        return 3;
    }

    private void doDataRequest() {
        // If a request is already running, this call does nothing, which avoids parallel replies
        // each clearing and refilling mCondList.
        if (!mIsRequesting) {
            mIsRequesting = true;
            try {
                new Api.WeibaApi().getSelfCondition(getConditionType(), mListener);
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


    public void requestDropListData(){
        doDataRequest();
    }

    public void onPopMenuSelected(int position) {
        ((AdapterSelfStartList) adapter1).setWeibaId(mCondList.get(position).getWeibaId());
        adapter1.doRefreshHeader();
        mIsRefreshHeader = true;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
        mPullToRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // With the mode set to PULL_FROM_START, reaching the last row is what
                        // triggers loading the next page.
                        if (adapter1.getList().size() == 0) { // 适配器没有加载到数据，上拉不显示加载更多
                            mMyFooterView.setVisibility(View.GONE);
                        } else {
                            // The footer's progress bar and text are looked up only here, so
                            // executeDataSuccess can reach them only after this listener has run.
                            mProgressBar = (ProgressBar) mMyFooterView.findViewById(R.id.progressbar);
                            mLoadTip = (TextView) mMyFooterView.findViewById(R.id.text);
                            mMyFooterView.setVisibility(View.VISIBLE);
                            mIsRefreshHeader = false;
                            adapter1.doRefreshFooter();
                        }

                    }
                });
        if (!mIsRequestCondSucc && !mIsRequesting) {
        }
    }

    @Override
    public void initData() {
        // Resets the request flags so a new condition request can start even if an earlier one
        // never answered.
        mIsRequesting = false;
        mIsRequestCondSucc = false;
        // Leaves the tab strip empty until a condition reply arrives, since the navigator now
        // counts this empty list.
        mCondList = new ArrayList<ModelCond>();
        mCommonNavigator.notifyDataSetChanged();
        requestDropListData();
        mIsRefreshHeader = true;
        adapter1.doRefreshHeader();
        // Sends 3 as the cid to the combined data request. Its reply fills the counters and can
        // refill the condition tabs.
        getFindData(3);
        fc_ads.initAds();


    }

    @Override
    public void onTabClickListener() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter1 == null) {
            return;
        }
        // Set so that executeDataSuccess scrolls to the top once the new first page arrives.
        mIsRefreshHeader = true;
        adapter1.doRefreshHeader();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (adapter1 == null) {
            return;
        }
        mIsRefreshHeader = false;
        adapter1.doRefreshFooter();
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        return mPullToRefreshListView;
    }

    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {

        super.executeDataSuccess(list);

        // If the adapter holds nothing after the update, the footer stays hidden, so an empty
        // screen shows no paging row.
        if (adapter1.getList().size() == 0) { // 适配器没有加载到数据，上拉不显示加载更多
            mMyFooterView.setVisibility(View.GONE);
            adapter1.notifyDataSetChanged();
        } else {
            // A page shorter than 5 items counts as the last page. For example, 3 items with
            // refresh state 1 show the "no data" image in place of the spinner and text.
            if (list.size() < 5) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // 隐藏加载更多，显示“数据没有啦”的提示
                if(adapter1.getRefreshState() == 1){
                    mMyFooterView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mLoadTip.setVisibility(View.GONE);
                    mNoDataTip.setVisibility(View.VISIBLE);
                }
            } else {
                // 显示加载更多，隐藏“数据没有啦”的提示
                mMyFooterView.setVisibility(View.VISIBLE);

                if (mNoDataTip != null) {
                    mNoDataTip.setVisibility(View.GONE);
                }
                if (mLoadTip != null) {
                    mLoadTip.setVisibility(View.VISIBLE);
                    mLoadTip.setText("");
                }
                if(mProgressBar!= null){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            adapter1.notifyDataSetChanged();
            // Only a top reload jumps to row 0, so a next-page load keeps the current scroll
            // position.
            if (mIsRefreshHeader) {
                listView.setSelection(0);
            }
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header and footer rows report a negative id, so the id check skips clicks on them. The
        // id is then used as an index into adapter1.
        if (parent == listView && id >= 0) {
            ModelPost post = (ModelPost) adapter1.getItem((int) id);
            if (post != null && post.getUser() != null) {
                Bundle data = new Bundle();
                data.putParcelable("post", post);
                ActivityStack.startActivity(getActivity(), ActivityPostDetail.class, data);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Message codes shared by MyHandler and getFindData.
     */
    private static final int HANDLER_GET_CONDITION_SUCC = 256;
    private static final int HANDLER_GET_CONDITION_FAIL = 257;
    private static final int HANDLER_GET_ADV_DATA = 258;

    /**
     * Holds the fragment weakly and drops messages once it is gone or detached, so a late reply
     * does not touch a dead view tree.
     */
    private static class MyHandler extends Handler {

        private WeakReference<FragmentSelfStart02> mWeakRef;

        public MyHandler(FragmentSelfStart02 fragment) {
            mWeakRef = new WeakReference<FragmentSelfStart02>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentSelfStart02 fragment = mWeakRef.get();
            if ((fragment != null) && (!fragment.isDetached())) {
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

    /**
     * Network callbacks only forward the result to mHandler, so all list and view changes happen
     * on the main thread.
     */
    ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {

        @Override
        public void onSuccess(Object result) {
            // The cast assumes getSelfCondition delivers a JSONArray on success.
            final JSONArray jsonArray = (JSONArray) result;
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_CONDITION_SUCC;
            msg.obj = jsonArray;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(Object result) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_GET_CONDITION_FAIL;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    private void processGetConditionResultFail(String info) {
        // Only releases the request guard, so a failed request leaves the current tabs as they
        // are.
        mIsRequesting = false;
    }

    public void processGetConditionResultSucc(JSONArray jsonArray) {
        mIsRequesting = false;
        ModelCond md = null;
        int size = jsonArray.length();
        try {
            // Both reply paths call this method, and each call clears the list first, so the tabs
            // come from the last reply to arrive.
            mCondList.clear();
            // For example, a reply of 3 objects yields 4 tabs, with "全部" and weiba id 0 at index
            // 0.
            mCondList.add(new ModelCond(0, "全部"));
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null && jsonObject instanceof JSONObject) {
                    md = new ModelCond(jsonObject);
                }
                mCondList.add(md);
            }
            // If getJSONObject throws, this notify and the success flag are skipped, and the tab
            // strip keeps its old count over a partly refilled list.
            mCommonNavigator.notifyDataSetChanged();
            mIsRequestCondSucc = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final class PopData {
        public String name;
        public boolean isSelect;

        public PopData(String name, boolean isSelect) {
            this.name = name;
            this.isSelect = isSelect;
        }
    }

    /**
     * Key under which the raw combined response is stored and from which it is read back when the
     * fetch fails or comes back empty.
     */
    private static final String CACHE_KEY = "cache_help_self";
    private MyHandler mHandler;

    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getActivity(), data, key);
    }

    private String getCache(String key) {
        // Returns null when nothing is cached. Otherwise it returns the cached object as a string.
        return CacheManager.isExistDataCache(getActivity(), key) ? String
                .valueOf(CacheManager.readObject(getActivity(), key)) : null;
    }


    public void getFindData(final int cid) {
        // The request runs off the main thread, and the message below carries its result back to
        // findDataHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().getSelfHelpData(cid);
                    if (!TextUtils.isEmpty(result)) {
                        // Only a non-empty response overwrites the cache, so a failed fetch keeps
                        // the last good copy.
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // 请求失败或无数据时使用缓存
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    // This goes to findDataHandler, which ignores msg.what, so the "banner" key is
                    // never parsed on this path. Only processGetAdvData reads it.
                    Message msg = findDataHandler.obtainMessage();
                    msg.what = HANDLER_GET_ADV_DATA;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();


    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment.
     */
    private Handler findDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // A reply that arrives after the fragment has left its screen is dropped.
            if (!TextUtils.isEmpty(result) && isAdded()) {
                try {
                    JSONObject js = new JSONObject(result);
                    if (js.has("data")) {
                        JSONObject data = js.getJSONObject("data");
                        // getString throws if "read" or "count" is missing, so the counters are
                        // filled only when both are present.
                        initViewTwo(data.getString("read"), data.getString("count"));
                    }
                    if (js.has("weiba")) {
                        JSONArray data = js.getJSONArray("weiba");
                        // Feeds the same tab-filling code as the condition request, so this reply
                        // can replace tabs loaded by doDataRequest.
                        processGetConditionResultSucc(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    private void processGetAdvData(Message msg) {
        String result = (String) msg.obj;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject js = new JSONObject(result);
                if (js.has("banner")) {
                    ListData<SociaxItem> data = new ListData<SociaxItem>();
                    JSONArray adsArr = js.optJSONArray("banner");
                    // A missing or empty "banner" array still passes an empty list to setAdsData.
                    if (null != adsArr && adsArr.length() > 0) {
                        for (int i = 0; i < adsArr.length(); i++) {
                            ModelAds ads = new ModelAds(adsArr.optJSONObject(i));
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

    public void initViewTwo(String read, String count) {
        // Each group gets one button per character of its value.
        RadioGroup readGroup = (RadioGroup) mHeaderView.findViewById(R.id.rg_ar_num_gadiogroup);
        RadioGroup countGroup = (RadioGroup) mHeaderView.findViewById(R.id.rg_dig_num_gadiogroup);
        addview(readGroup, read);
        addview(countGroup, count);
    }

    // 将数字字符串拆分为单个字符的列表
    public List<String> getDigits(String number) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < number.length(); i++) {
            list.add(number.substring(i, i + 1));
        }
        return list;
    }

    public void addview(RadioGroup radiogroup, String number) {
        RadioButton radioButton = null;
        int i = 0;
        // Clearing first lets repeated loads replace the old digits, and button ids restart at 0
        // in each group.
        radiogroup.removeAllViews();
        // For example, "1024" becomes the buttons "1", "0", "2" and "4" with ids 0 to 3. An empty
        // string leaves the group empty.
        List<String> list = getDigits(number);
        for (String digit : list) {
            radioButton = new RadioButton(getContext());
            setRadioBtnAttribute(radioButton, digit, i++);
            radiogroup.addView(radioButton);
            // The cast holds because setRadioBtnAttribute sets LinearLayout params, and RadioGroup
            // is itself a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
            // Margins are in pixels: 3 on the left and 12 on the right of each digit.
            param.setMargins(3, 0, 12, 0);
            radioButton.setLayoutParams(param);

        }
    }

    private void setRadioBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
        if (codeBtn == null)
            return;
        // A drawable with no bitmap hides the radio circle, so only the background image and the
        // digit show.
        codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);
        codeBtn.setId(id);
        codeBtn.setText(btnContent);
        codeBtn.setGravity(Gravity.CENTER);
        // The single-argument setTextSize uses scaled pixels, so this is 12sp.
        codeBtn.setTextSize(12);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        codeBtn.setLayoutParams(rlp);
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener{

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Restarting on completion makes the header video loop without end.
            videoView.start();
        }
    }


}
