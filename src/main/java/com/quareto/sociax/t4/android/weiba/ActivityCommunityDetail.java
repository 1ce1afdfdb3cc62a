/*
 * Shows one community: a header with its logo, name, counts and follow mark, above a
 * pull-to-refresh list that shows either posts or events depending on the selected tab. Startup
 * reads the community from the intent and builds the views. It then requests detail data, whose
 * listener fills the header on the UI thread, and selects the post tab. Tab changes go through
 * setSelected, which posts a SELECT message to ResultHandler; the handler restyles the buttons and
 * swaps the list adapter. Scrolling posts FLOAT_HEADER_VIEW messages that move the tab strip
 * between the header and the title bar, and a ModelWeiba event on EventBus reloads the header.
 */
package com.quareto.sociax.t4.android.weiba;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.view.ViewHelper;
import com.quareto.sociax.adapter.AdapterWeibaEvents;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.db.WeibaSqlHelper;
import com.quareto.sociax.t4.adapter.AdapterPostList;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.component.GlideRoundTransform;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommunityDetail extends QuaretoAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final int PAGE_COUNT = 0;


    private ImageView mIvBack;
    private TextView tv_title;

    private RadioButton rbPost;
    private RadioButton rbActivity;
    private View vPost;
    private View vActivity;
    private LinearLayout ll_tabs;
    private View tabView;
    private LinearLayout ll_tab_title;
    private RelativeLayout ll_title;
    private ModelWeiba weiba;
    private ImageView img_right;

    private AdapterPostList mAdapterPost;
    private AdapterWeibaEvents mAdapterWeibaEvents;

    /**
     * FLOAT_GONE and FLOAT_VISIBILITY travel in arg1 of a FLOAT_HEADER_VIEW message; FLOAT_GONE
     * keeps the tabs inside the header, FLOAT_VISIBILITY docks them under the title bar.
     */
    private static final int FLOAT_GONE = 29;
    private View headerView;
    private View titleBottomLine;
    private static final int FLOAT_HEADER_VIEW = 28;
    private static final int FLOAT_VISIBILITY = 30;


    /**
     * SELECT_POST and SELECT_ACTIVITY are the tab values kept in selected; SELECT is the message
     * code that makes the handler apply whatever value selected holds.
     */
    private static final int SELECT_POST = 1;
    private static final int SELECT_ACTIVITY = 2;
    private static final int SELECT = 3;

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTag = "MainTaskActivity";
        // The community must be read first, since loadHeaderData and both adapters use its id;
        // initData must run before setSelected posts to the handler, and views must exist before
        // listeners are attached to them.
        initIntentData();
        super.onCreateNoTitle(savedInstanceState);
        initData();
        initView();
        initListener();
        loadHeaderData();
        initFragment();
        // Matched by the unregister in onDestroy, so refreshWatchState receives ModelWeiba events
        // only while this screen exists.
        EventBus.getDefault().register(this);
        setSelected(SELECT_POST);
    }

    /**
     * Stores the value at once, then sends a SELECT message from a short-lived worker thread;
     * because ResultHandler is bound to the main thread, the button restyling and adapter swap run
     * there.
     */
    public void setSelected(final int selected) {
        this.selected = selected;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = resultHandler.obtainMessage();
                msg.arg1 = selected;
                msg.what = SELECT;
                msg.sendToTarget();
            }
        }).start();

    }


    /**
     * Any value other than SELECT_POST or SELECT_ACTIVITY leaves the list as it is.
     */
    public void setListViewContent() {
        if (selected == SELECT_ACTIVITY) {
            selectActivity();
        } else if (selected == SELECT_POST) {
            selectPost();
        }
    }


    private void initData() {
        // The no-argument Handler constructor binds to the looper of the calling thread, here the
        // main thread during onCreate, so messages sent from the worker thread in setSelected are
        // handled on the UI thread.
        resultHandler = new ResultHandler();
    }
    /**
     * The post adapter is built once and reused; each time the post tab is chosen it is set on the
     * list again and loadInitData is called again.
     */
    private void selectPost() {
        if(mAdapterPost==null){
            mAdapterPost = new AdapterPostList(ActivityCommunityDetail.this, null, weiba.getWeiba_id(), null);
        }
        listView.setAdapter(mAdapterPost);
        mAdapterPost.loadInitData();
    }


    /**
     * Same pattern for events: the adapter is built on first selection, then reattached with
     * loadInitData called each time the events tab is chosen.
     */
    private void selectActivity() {
        if(mAdapterWeibaEvents==null){
            mAdapterWeibaEvents = new AdapterWeibaEvents(ActivityCommunityDetail.this,null,weiba.getWeiba_id());
        }
        listView.setAdapter(mAdapterWeibaEvents);
        mAdapterWeibaEvents.loadInitData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The response goes to mListener, which refills the header; refreshWatchState calls this again
     * so follow changes made elsewhere show up here.
     */
    private void loadHeaderData() {
        new Api.WeibaApi().getWeibaPostList(weiba.getWeiba_id(), 0, 0, mListener);
    }

    private void initView() {

        mIvBack = (ImageView) findViewById(R.id.img_back);
        img_right = (ImageView) findViewById(R.id.img_more);
        ll_tab_title = (LinearLayout) findViewById(R.id.ll_tab_title);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        titleBottomLine = findViewById(R.id.title_bottom_line);
        initHeader();
        initListView();


    }

    ListData<SociaxItem> userList = new ListData<SociaxItem>();
    private ListView listView;
    private PullToRefreshListView pullRefresh;

    private void initListView() {

        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_weiba);
        // BOTH enables pull-down and pull-up, which map to the selected adapter's header and
        // footer refresh in the callbacks below.
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(this);
        listView = pullRefresh.getRefreshableView();
        listView.setFocusable(false);
        listView.setItemsCanFocus(false);
        // The header becomes the list's first row and scrolls with the content; its on-screen
        // bottom is what the scroll listener compares with the title bar.
        listView.addHeaderView(headerView);
        // Shifts the list up by 10 pixels through the NineOldAndroids helper.
        ViewHelper.setTranslationY(listView, -10);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Each scroll callback posts one message with a 20 ms delay. The tabs dock once
                // the header's bottom is above the title bar's bottom plus the tab strip's height:
                // with a title bottom of 120 and a tab height of 90 the limit is 210, so a header
                // bottom of 200 docks and 230 does not. Until loadFinish is set the result is
                // always FLOAT_GONE.
                if (resultHandler != null) {
                    Message msg = resultHandler.obtainMessage(FLOAT_HEADER_VIEW);
                    if (headerView.getBottom() < ll_title.getBottom() + tabView.getHeight() && loadFinish) {
                        msg.arg1 = FLOAT_VISIBILITY;
                    } else {
                        msg.arg1 = FLOAT_GONE;
                    }
                    resultHandler.sendMessageDelayed(msg, 20);
                }
            }

        });

    }

    /**
     * Builds a fresh post adapter with its footer hidden and stores it in mAdapterPost, replacing
     * any adapter selectPost created; the result of the local-database lookup is not kept.
     */
    public AdapterPostList createAdapter() {
        WeibaSqlHelper.getInstance(ActivityCommunityDetail.this).getWeibaInfo(weiba.getWeiba_id());
        mAdapterPost = new AdapterPostList(ActivityCommunityDetail.this, null, weiba.getWeiba_id(), null);
        mAdapterPost.setShowFooter(false);

        return mAdapterPost;

    }

    private ImageView mIvCommunityIcon;
    private TextView mTvCommunityName;
    private TextView mTvMemberCount;
    private TextView mTvPostCount;
    private TextView mTvActivityCount;
    private TextView mTvSign;
    private ImageView iv_weiba_bg;


    /**
     * tabView is inflated without a parent so the handler can move it between ll_tabs in the
     * header and ll_tab_title in the title bar; it starts attached to neither, and the first
     * FLOAT_HEADER_VIEW message places it.
     */
    private void initHeader() {
        tabView = LayoutInflater.from(ActivityCommunityDetail.this).inflate(R.layout.community_home_tab_items, null);
        rbPost = (RadioButton) tabView.findViewById(R.id.rb_post);
        rbActivity = (RadioButton) tabView.findViewById(R.id.rb_activity);
        vPost = tabView.findViewById(R.id.v_post);
        vActivity = tabView.findViewById(R.id.v_activity);


        headerView = LayoutInflater.from(ActivityCommunityDetail.this).inflate(R.layout.activity_community_detail_header, null);
        mIvCommunityIcon = (ImageView) headerView.findViewById(R.id.iv_weiba_logo1);
        mTvCommunityName = (TextView) headerView.findViewById(R.id.tv_weiba_title1);
        mTvMemberCount = (TextView) headerView.findViewById(R.id.tv_member_count);
        mTvPostCount = (TextView) headerView.findViewById(R.id.tv_post_count);
        mTvActivityCount = (TextView) headerView.findViewById(R.id.tv_activity_count);
        ll_tabs = (LinearLayout) headerView.findViewById(R.id.ll_tabs);
        mTvSign = (TextView) headerView.findViewById(R.id.tv_weiba_isfollow);
        iv_weiba_bg = (ImageView) headerView.findViewById(R.id.iv_weiba_bg);

        rbPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(SELECT_POST);

            }
        });

        rbActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(SELECT_ACTIVITY);

            }
        });
    }

    private void initListener() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommunityDetail.this, ActivityCommunityInfo02.class);
                // The weiba is passed on as a Parcelable under "weiba_info", which is the key and
                // type ActivityCommunityInfo02 reads.
                intent.putExtra("weiba_info", (Parcelable) weiba);
                startActivity(intent);
            }
        });
    }

    /**
     * -1 means no tab has been chosen yet; onCreate replaces it with SELECT_POST straight away.
     */
    private int selected = -1;
    private ResultHandler resultHandler;

    private void initIntentData() {
        // The caller must supply the community as a Serializable under "weiba"; if that extra is
        // missing, weiba stays null and every later getWeiba_id call throws.
        weiba = (ModelWeiba) getIntent().getSerializableExtra("weiba");
    }








    private JSONObject weibaDetail;

    protected ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {

        @Override
        public void onSuccess(Object result) {
            // The result is cast to JSONObject; the ModelWeiba built below stays local, so the
            // header is filled by setWeibaHeaderContent parsing the same object again.
            weibaDetail = (JSONObject) result;
            try {
                ModelWeiba mWeibaData = new ModelWeiba(weibaDetail.getJSONObject("weiba_info"));
                mWeibaData.setWeibaJson(result.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setWeibaHeaderContent(weibaDetail);

        }

        @Override
        public void onError(Object result) {
            // Only a toast is shown: the header keeps its current content and loadFinish is not
            // touched, so if no load ever succeeds the tabs never dock.
            Toast.makeText(ActivityCommunityDetail.this, result.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    private void initFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail;
    }


    @Override
    public void refreshHeader() {

    }

    @Override
    public void refreshFooter() {

    }

    /**
     * Stays false until the first header fill has run; while false, scrolling never docks the
     * tabs.
     */
    private boolean loadFinish = false;

    public void setWeibaHeaderContent(final JSONObject detail) {
        // View updates are posted through runOnUiThread, so this method can be called from the
        // network listener whatever thread that runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //重新设置上个页面传递过来的微吧
                    if (detail != null) {
                        // The server copy replaces the community passed in the intent. Follow is
                        // true only when "follow" equals 1; a missing or non-integer value counts
                        // as not followed.
                        weiba = new ModelWeiba(detail.getJSONObject("weiba_info"));
                        try {
                            boolean isFollow = false;
                            int follow = detail.getInt("follow");
                            if (follow == 1){
                                isFollow = true;
                            }
                            weiba.setFollow(isFollow);
                        } catch (Exception e) {
                            e.printStackTrace();
                            weiba.setFollow(false);
                        }
                    }

                    mTvPostCount.setText("帖子" + "  " + weiba.getThread_count());
                    mTvCommunityName.setText(weiba.getWeiba_name());
                    // Glide will not start a load for a destroyed activity, so work stops here;
                    // this early return also skips setting loadFinish.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    Glide.with(ActivityCommunityDetail.this)
                            .load(weiba.getAvatar_big())
                            .transform(new GlideRoundTransform(ActivityCommunityDetail.this))
                            .crossFade()
                            .placeholder(R.drawable.image80x80yuanjiao)
                            .into(mIvCommunityIcon);
                    // The background is loaded only when the model has one; otherwise the
                    // ImageView keeps what the layout gives it.
                    if (weiba.getBg_community() != null) {
                        Glide.with(ActivityCommunityDetail.this)
                                .load(weiba.getBg_community())
                                .transform(new GlideRoundTransform(ActivityCommunityDetail.this))
                                .into(iv_weiba_bg);
                    }


                    mTvMemberCount.setText("成员" + "  " + weiba.getFollower_count());
                    // INVISIBLE rather than GONE keeps the mark's space, so the header layout does
                    // not shift when the follow state changes.
                    if (weiba.isFollow()) {
                        mTvSign.setVisibility(View.VISIBLE);
                    } else {
                        mTvSign.setVisibility(View.INVISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even after a parse error, so docking becomes possible once any response has
                // been processed.
                loadFinish = true;
            }
        });


    }

    @SuppressLint("NewApi")
    void setRadioButtonBackGround(int selete) {
        rbPost.setChecked(false);
        rbActivity.setChecked(false);
        rbPost.setTextSize(14);
        rbActivity.setTextSize(14);
        rbPost.setTextColor(getResources().getColor(R.color.title_black));
        rbActivity.setTextColor(getResources().getColor(R.color.title_black));
        switch (selete) {
            case SELECT_POST:
                rbPost.setChecked(true);
                rbPost.setTextColor(getResources().getColor(R.color.title_org));
                vPost.setVisibility(View.VISIBLE);
                vActivity.setVisibility(View.INVISIBLE);
                break;
            case SELECT_ACTIVITY:
                rbActivity.setChecked(true);
                rbActivity.setTextColor(getResources().getColor(R.color.title_org));
                vPost.setVisibility(View.INVISIBLE);
                vActivity.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Any ModelWeiba posted on the default EventBus triggers a fresh detail request; the event's
     * contents are not read.
     */
    @Subscribe
    public void refreshWatchState(ModelWeiba weiba) {
        loadHeaderData();
    }

    private ListData<SociaxItem> list;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both pull directions act on the adapter of the selected tab.
        (selected == SELECT_ACTIVITY ? mAdapterWeibaEvents : mAdapterPost).doRefreshHeader();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        (selected == SELECT_ACTIVITY ? mAdapterWeibaEvents : mAdapterPost).doRefreshFooter();

    }

    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        pullRefresh.onRefreshComplete();
    }

    /**
     * Handles two message codes on the main thread: FLOAT_HEADER_VIEW restyles the title bar and
     * moves the tab strip, and SELECT applies the tab held in selected.
     */
    private class ResultHandler extends Handler {
        // 请求成功
        private static final int SUCCESS = 0;
        // 请求失败
        private static final int ERROR = 1;
        private ModelUser resultUser = null;

        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {

            if (msg.what == FLOAT_HEADER_VIEW) {

                if (msg.arg1 == FLOAT_GONE) {
                    // Header still in view: dark title background with white icons, no title text
                    // or bottom line, and the tab strip back inside the header.
                    ll_title.setBackground(getResources().getDrawable(R.drawable.ic_black_top));
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                    img_right.setImageDrawable(getResources().getDrawable(R.drawable.img_community_more_white));
                    tv_title.setVisibility(View.GONE);
                    titleBottomLine.setVisibility(View.GONE);

                    // A view can have only one parent and addView throws if it already has one, so
                    // the strip is removed from the other container first; the parent check turns
                    // repeated messages into no-ops.
                    if (tabView.getParent() != ll_tabs) {
                        ll_tab_title.removeView(tabView);
                        ll_tabs.addView(tabView);
                    }
                } else {
                    // Header scrolled away: solid title background, dark icons, the community name
                    // as the title, and the tab strip docked under the title bar.
                    ll_title.setBackgroundColor(getResources().getColor(R.color.bg_ios));
                    mIvBack.setImageDrawable(getResources().getDrawable(R.drawable.img_back));
                    img_right.setImageDrawable(getResources().getDrawable(R.drawable.img_community_more_org));
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setText(weiba.getWeiba_name());
                    titleBottomLine.setVisibility(View.VISIBLE);
                    if (tabView.getParent() != ll_tab_title) {
                        ll_tabs.removeView(tabView);
                        ll_tab_title.addView(tabView);
                    }
                }
            } else if (msg.what == SELECT) {
                // Reads the field, not msg.arg1, so after two quick setSelected calls both
                // messages apply the value stored last.
                setRadioButtonBackGround(selected);
                setListViewContent();



            }


        }
    }


}
