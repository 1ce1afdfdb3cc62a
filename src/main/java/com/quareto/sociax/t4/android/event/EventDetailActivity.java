/*
 * Shows one event's details in a pull-to-refresh list: a non-selectable header holds the event
 * info, and the list rows hold its comments. onCreate reads the event id from the intent, binds
 * the header views, wires the clicks and then starts a refresh. The inner presenter makes network
 * calls, and their success callbacks post messages to the handler, which binds the header and
 * fills the comment list. A successful detail load triggers the comment load. The loaded model is
 * kept in eventDetail, which the click handlers, the "more" popup and the star callback read. An
 * EventBus comment notification reruns the whole refresh.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.component.TimeUtils;
import com.quareto.sociax.t4.adapter.AdapterEventBigImageList;
import com.quareto.sociax.t4.adapter.AdapterEventComment;
import com.quareto.sociax.t4.adapter.AdapterEventDetailMemberList;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowEventMore;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowShowNotify;
import com.quareto.sociax.t4.android.video.ActivityVideoDetail;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelEventDetail;
import com.quareto.sociax.t4.model.ModelEventNotifyComment;
import com.quareto.sociax.t4.unit.MyBlurTransformation;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.tschat.map.ActivityLocation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventDetailActivity extends QuaretoAbscractActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    /**
     * Message codes for the handler: one for a loaded event model, one for a loaded comment
     * result.
     */
    private static final int GET_DETAIL_OK = 401;
    private static final int GET_REPLY_OK = 402;
    protected String eid;
    protected PullToRefreshListView refreshView;
    protected View headerView;
    protected ListView mListView;
    /**
     * Set false in onDestroy. The presenter checks it before posting messages or navigating, so
     * late responses do not touch a destroyed screen.
     */
    protected boolean actAlive = true;
    protected AdapterEventBigImageList imgAdapter;
    protected AdapterEventComment commentAdapter;
    protected AdapterEventDetailMemberList memberAdapter;
    /**
     * doRefresh resets this to 1, and doLoadComments increments it before each request.
     */
    protected int mCurrentPage = 1;
    protected EventDetailPresenter mPresenter;
    private UnitSociax mUnitSociax;
    private PopupWindowEventMore pup;
    /**
     * Stays null until the first detail response arrives, so click handlers that read it check for
     * null first.
     */
    private ModelEventDetail eventDetail;
    private SmallDialog dialog;
    private TextView tvApply;

    private ImageView rl_detail_bg;
    private RelativeLayout btn_detail_attention; // 关注按钮
    private RelativeLayout btn_detail_comment;
    private TextView tv_detail_comment_count;
    private TextView tv_detail_attention;
    private RelativeLayout rlComments;
    private TextView tvComments;
    private RecyclerView rvMembers;
    private TextView tvMembers;
    private WebView tvDesc;

    private ImageView ivFace;
    private TextView tvLabel;
    private TextView tvInitiator;
    private TextView tvPosition;
    private TextView tvAddress;
    private TextView tvTime;
    private TextView tvPrice;
    private TextView tvTopic;

    private LinearLayout llTime;
    private LinearLayout llTopic;

    private RecyclerView rv_group_list;
    private ImageView img_vedio;

    private TextView tv_detail_price_label;
    private RelativeLayout rlPlace;
    private RelativeLayout rlPrice;
    private TextView tvDescShow;
    private RelativeLayout rlMembers;

    /**
     * Held in a field so the OK button's listener can dismiss the popup it belongs to.
     */
    private PopupWindow popupWindowShowNotify;

    /**
     * Each stub is inflated at most once in setWebViewContent. After inflate() a ViewStub is
     * removed from its parent, so getParent() returning null marks it as used.
     */
    private ViewStub stub_image_group;
    private ViewStub stub_media;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the activity's
     * main thread, so handleMessage can safely touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DETAIL_OK:
                    // Comments are requested as soon as the detail arrives. The header is bound
                    // after the request is sent, and the comment request does not read
                    // eventDetail.
                    mPresenter.getEventReply(mCurrentPage);
                    eventDetail = (ModelEventDetail) msg.obj;
                    appendHeaderContent(eventDetail);
                    break;
                case GET_REPLY_OK:
                    List<ModelEventNotifyComment> listComment = ((ModelExpandComment) msg.obj).getComment();
                    // Only the first five comments are shown here. For 8 comments, indices 0 to 4
                    // are copied into a new list rather than passing a subList view of the
                    // response.
                    if (listComment.size() > 5) {
                        commentAdapter.setHasData();
                        commentAdapter.resetData(new ArrayList<ModelEventNotifyComment>(listComment.subList(0, 5)));
                    } else if (listComment.size() > 0) {
                        commentAdapter.setHasData();
                        commentAdapter.resetData(listComment);
                    } else {
                        commentAdapter.setNoData();
                    }
                    // The header count uses the server's total, not the size of the shown list.
                    tv_detail_comment_count.setText("评论(" + ((ModelExpandComment) msg.obj).getCommentCount() + ")");
                    // On success the refresh indicator stops only here, after the comment step,
                    // not after the detail step.
                    refreshView.onRefreshComplete();
                    break;
            }
        }
    };

    @Override
    public String getTitleCenter() {
        return "活动详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: eid must be read before any request, views must exist before
        // listeners are attached, and initData starts the load last.
        initIntentData();
        findViews();
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initIntentData() {
        Bundle b = getIntent().getExtras();
        // Without extras there is no event to show, so this fails immediately. The id is stored as
        // an int extra, and Bundle.getInt returns 0 for a missing key.
        if (b == null)
            throw new AssertionError("intent no data!");
        eid = b.getInt("eid") + "";
    }

    private void findViews() {
        refreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        tvApply = (TextView) findViewById(R.id.tv_detail_apply);

        mListView = refreshView.getRefreshableView();
        mPresenter = new EventDetailPresenter();
        dialog = new SmallDialog(this, "操作中...");
        pup = new PopupWindowEventMore(this);
        mUnitSociax = new UnitSociax(this);

        // --------listview attr set
        initListViewAttr();
        // Must run before the member list below, because rvMembers is found in the inflated
        // header.
        initHeader();
        // --------listview header attr set--------
        memberAdapter = new AdapterEventDetailMemberList(this, null);
        rvMembers.setAdapter(memberAdapter);
        rvMembers.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The header is added before setAdapter, which older ListView versions require. The false
        // argument makes the header row non-selectable.
        mListView.addHeaderView(headerView, null, false);
        // --------set listview content(comment)
        commentAdapter = new AdapterEventComment(this, null);
        mListView.setAdapter(commentAdapter);
    }

    protected void initListViewAttr() {
        // A semi-transparent gray divider 0.2dp high, converted to pixels for this screen.
        mListView.setDivider(new ColorDrawable(0x72cccccc));
        mListView.setDividerHeight(com.quareto.sociax.thinksnsbase.utils.UnitSociax.dip2px(this, 0.2f));
        mListView.setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

    }

    private void initListener() {
        refreshView.setOnRefreshListener(this);
        tvApply.setOnClickListener(this);
        btn_detail_attention.setOnClickListener(this);
        btn_detail_comment.setOnClickListener(this);

        rlComments.setOnClickListener(this);
        rlPlace.setOnClickListener(this);
        rlPrice.setOnClickListener(this);

        // The popup's star action reuses the header button's click, so it gets the same null check
        // and progress dialog.
        pup.setStarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_detail_attention.performClick();
            }
        });

        rlMembers.setOnClickListener(this);
    }

    private void initData() {
        // Only shows the refresh indicator; the next line starts the actual load.
        refreshView.setRefreshing();
        onPullDownToRefresh(refreshView); // the pull-to-refresh library's setRefreshing() calls no listener
    }

    /**
     * Fetches the detail only. The comment reload follows from the handler once the detail
     * succeeds, and the page counter is reset here.
     */
    protected void doRefresh() {
        mPresenter.getEventDetail();
        mCurrentPage = 1;
    }

    protected void doLoadComments() {
        mCurrentPage++;
        mPresenter.getEventReply(mCurrentPage);
    }

    private void initHeader() {
        // Inflated without a parent, so the header views are looked up on headerView itself rather
        // than on the activity.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_event_detail, null);
        rl_detail_bg = (ImageView) headerView.findViewById(R.id.rl_detail_bg);                  // 背景

        btn_detail_attention = (RelativeLayout) headerView.findViewById(R.id.btn_detail_attention); // 底部关注按钮
        btn_detail_comment = (RelativeLayout) headerView.findViewById(R.id.btn_detail_comment);        // 底部评论按钮
        tv_detail_comment_count = (TextView) headerView.findViewById(R.id.tv_detail_comment_count);     // 底部的评论个数
        tv_detail_attention = (TextView) headerView.findViewById(R.id.tv_detail_attention);        // 底部的关注文字

        rlComments = (RelativeLayout) headerView.findViewById(R.id.rl_detail_comments);
        tvComments = (TextView) headerView.findViewById(R.id.tv_detail_comments);
        rvMembers = (RecyclerView) headerView.findViewById(R.id.rv_detail_members);

        rlMembers = (RelativeLayout) headerView.findViewById(R.id.rl_detail_members);
        tvMembers = (TextView) headerView.findViewById(R.id.tv_detail_members);
        tvDescShow = (TextView) headerView.findViewById(R.id.tv_detail_desc_show);
        tvDesc = (WebView) headerView.findViewById(R.id.tv_detail_desc);
        llTopic = (LinearLayout) headerView.findViewById(R.id.ll_detail_topic);
        tvTopic = (TextView) headerView.findViewById(R.id.tv_detail_topic);

        rlPrice = (RelativeLayout) headerView.findViewById(R.id.rl_detail_price);
        tvPrice = (TextView) headerView.findViewById(R.id.tv_detail_price);

        llTime = (LinearLayout) headerView.findViewById(R.id.ll_detail_time);
        tvTime = (TextView) headerView.findViewById(R.id.tv_detail_time);

        rlPlace = (RelativeLayout) headerView.findViewById(R.id.rl_detail_place);
        tvAddress = (TextView) headerView.findViewById(R.id.tv_detail_address);
        tvPosition = (TextView) headerView.findViewById(R.id.tv_detail_position);

        tvInitiator = (TextView) headerView.findViewById(R.id.tv_detail_initiator);
        tvLabel = (TextView) headerView.findViewById(R.id.tv_detail_label);
        ivFace = (ImageView) headerView.findViewById(R.id.iv_detail_face);
        tv_detail_price_label = (TextView) headerView.findViewById(R.id.tv_detail_price_label);

        // Optional image and video sections, inflated later only when the loaded event has them.
        stub_image_group = (ViewStub) headerView.findViewById(R.id.stub_image_group);
        stub_media = (ViewStub) headerView.findViewById(R.id.stub_media);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, R.drawable.icon_more);
    }

    @Override
    public View.OnClickListener getRightListener() {
        // A new listener is built on each call, and it reads eventDetail at click time, so the
        // popup may get null before the first load finishes.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pup.setEventDetail(eventDetail);
                pup.setDeleteListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The outcome of the delete, including navigation, is handled in the
                        // presenter's delEvent callback.
                        mPresenter.delEvent();
                    }
                });
                pup.show(v);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        doRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        doLoadComments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_apply:
                // details not loaded yet
                if (eventDetail == null) {
                    break;
                }
                // Stime is in seconds and is scaled to milliseconds. The long literal keeps the
                // product in long arithmetic, so a seconds value near 2,000,000,000 cannot
                // overflow as an int product would. If the start is still in the future, only a
                // toast is shown.
                if (eventDetail.getStime() * 1000L > System.currentTimeMillis()) {
                    ToastUtils.showToast("活动还未开始,敬请期待");
                    break;
                } else {
                    Intent intent = new Intent(this, EventApplyActivity.class);
                    intent.putExtra("eid", eid);
                    // The apply screen's answer comes back through onActivityResult, which checks
                    // the result code only, not this request code.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.btn_detail_attention:
                if (null != eventDetail) {
                    dialog.show();
                    // Passes the current state: true leads to unStar, false to star. The dialog is
                    // closed in starListener for both outcomes.
                    mPresenter.starAct(eventDetail.getStar());
                }
                break;

            case R.id.rl_detail_comments:
            case R.id.btn_detail_comment:
                Intent it = new Intent(this, EventDetailCommentActivity.class);
                it.putExtra("eid", eid);
                startActivity(it);
                break;
            case R.id.rl_detail_place:
                if (eventDetail == null) {
                    break;
                }
                Intent itt = new Intent(this, ActivityLocation.class);
                itt.putExtra("latitude", eventDetail.getLatitude());
                itt.putExtra("longitude", eventDetail.getLongitude());
                itt.putExtra("address", eventDetail.getLocation());
                itt.putExtra("city", eventDetail.getCity());
                // Tells the location screen that it was opened from this detail page.
                itt.putExtra("from_event_detail", true); // 由活动详情跳转过来的
                startActivity(itt);
                break;
            case R.id.rl_detail_price:
                // Opens only when there are fee tips. appendHeaderContent hides the price label in
                // the empty case.
                if (eventDetail != null && !TextUtils.isEmpty(eventDetail.getTips())) {
                    popupWindowShowNotify = new PopupWindowShowNotify.Builder(this)
                            .setTitle("费用详情")
                            .setContent(eventDetail.getTips())
                            .setOk("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindowShowNotify.dismiss();
                                }
                            }).build();
                    popupWindowShowNotify.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
                }
                break;
            case R.id.rl_detail_members:
                Intent itts = new Intent(this, EventDetailAllMemberActivity.class);
                itts.putExtra("eid", eid);
                startActivity(itts);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before unregistering, so callbacks already queued see the screen as gone.
        actAlive = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs network calls against this activity's eid and reports back through the handler, the
     * dialog and the header views.
     */
    private class EventDetailPresenter {
        public void getEventDetail() {
            ((Quareto) getApplicationContext()).getApiEvent().getInfo(eid, new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    if (actAlive)
                        handler.sendMessage(handler.obtainMessage(GET_DETAIL_OK, result));
                }

                @Override
                public void onError(Object result) {
                    // Ends the refresh indicator on failure, since the comment step that would
                    // normally end it is never reached.
                    refreshView.onRefreshComplete();
                    ToastUtils.showToast((String) result);
                }
            });
        }

        public void getEventReply(int page) {
            ((Quareto) getApplicationContext()).getApiEvent().getMyComment(eid, "0", true, new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    if (actAlive)
                        handler.sendMessage(handler.obtainMessage(GET_REPLY_OK, result));
                }

                @Override
                public void onError(Object result) {
                    if (actAlive) {
                        refreshView.onRefreshComplete();
                        // An error other than the generic load-failure text is shown as the empty
                        // comment state. The generic failure text is shown as a toast instead.
                        if (!((String) result).equals(getString(R.string.load_fail))) {
                            commentAdapter.setNoData();
                        } else {
                            ToastUtils.showToast((String) result);
                        }
                    }
                }
            });
        }

        /**
         * One listener is shared by star and unStar. A Boolean result is the new starred state,
         * while any other result only closes the dialog.
         */
        ApiHttpClient.HttpResponseListener starListener = new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof Boolean) {
                    // The model is updated so the next click sends the opposite request.
                    eventDetail.setStar((Boolean) result);
                    setAttentionState((Boolean) result);
                    if (pup != null) {
                        pup.showFavStatus((Boolean) result);
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Object result) {
                dialog.dismiss();
                ToastUtils.showToast((String) result);
            }
        };

        public void starAct(boolean isStar) {
            if (isStar) {
                ((Quareto) getApplicationContext()).getApiEvent().unStar(eid, starListener);
            } else {
                ((Quareto) getApplicationContext()).getApiEvent().star(eid, starListener);
            }
        }

        public void delEvent() {
            ((Quareto) getApplicationContext()).getApiEvent().delEvent(eid, new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    ToastUtils.showToast("删除成功");
                    // The toast appears on any success callback, but leaving the screen needs both
                    // a live activity and a true result. FLAG_ACTIVITY_CLEAR_TOP brings an
                    // existing EventActivity forward and finishes the activities above it,
                    // including this one.
                    if (actAlive && (Boolean) result) {
                        Intent it = new Intent(EventDetailActivity.this, EventActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(it);
                    }
                }

                @Override
                public void onError(Object result) {
                    ToastUtils.showToast((String) result);
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the event as joined locally and updates the button without fetching the detail
        // again.
        if (resultCode == EventApplyActivity.APPLY_RESULT) {
            eventDetail.setEnrollment(true);
            setApplyState(eventDetail);
        }
    }

    private void appendHeaderContent(final ModelEventDetail detail) {
        tvLabel.setText(detail.getName());
        // One load request feeds two targets: the plain image into the face view, and a blurred
        // copy into the header background.
        DrawableTypeRequest<String> result = Glide.with(this).load(detail.getImage());
        result.into(ivFace);
        result.bitmapTransform(new MyBlurTransformation(this, 5, 1, 0.6f)).into(rl_detail_bg);

        tvInitiator.setText(detail.getApplyUser().getUserName());
        // A null city or area becomes empty text. For example, city "A" with a null area gives "A
        // ".
        tvPosition.setText((detail.getCity() == null ? "" : detail.getCity()) + " " + (detail.getArea() == null ? "" : detail.getArea()));
        tvAddress.setText(detail.getLocation());
        tvTime.setText(TimeUtils.getTimeRange(detail.getStime(), detail.getEtime()));
        tvPrice.setText(detail.getPrice() + "元");
        if (TextUtils.isEmpty(detail.getTips())) {
            tv_detail_price_label.setVisibility(View.GONE);
        }
        tvTopic.setText(detail.getCate());
        // The member count shown is the size of the join list the adapter receives below.
        tvMembers.setText(detail.getJoinUsers().size() + "人");

        setWebViewContent(detail);

        setAttentionState(detail.getStar());
        setApplyState(detail);

        memberAdapter.refreshAll(detail.getJoinUsers());
    }


    public void setWebViewContent(final ModelEventDetail detail) {
        // The name is HTML-escaped and prepended as a paragraph, while the content is inserted as
        // is. String.valueOf turns a null name into the text "null".
        String newHtmlContent = "<p>" + TextUtils.htmlEncode(String.valueOf(detail.getName())) + "</p>" + detail.getContent();
        // Adds an inline style to every img tag so images fit the view width. For example, "<img
        // src=x>" becomes "<img style='max-width:100%;height:auto;' src=x>".
        newHtmlContent = newHtmlContent.replace("<img", "<img style='max-width:100%;height:auto;'");
        mUnitSociax.appendWebViewContent(tvDesc, newHtmlContent, null);


        if (null != detail.getImageList()) {
            // Only the first detail load inflates the stub. Later refreshes reuse rv_group_list
            // and imgAdapter from that first inflation.
            if (stub_image_group.getParent() != null) {
                stub_image_group.inflate();
                rv_group_list = (RecyclerView) headerView.findViewById(R.id.rv_image_group);

                imgAdapter = new AdapterEventBigImageList(this, null);
                rv_group_list.setAdapter(imgAdapter);
                rv_group_list.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false, false));
            }
            // The image list is handed to the adapter 300 ms later, posted on the list view's
            // message queue.
            rv_group_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imgAdapter.resetData(detail.getImageList());
                }
            }, 300);
        }

        if (detail.getVideoList() != null) {
            if (stub_media.getParent() != null) {
                // Only the first video in the list is used. The video section is built once, on
                // the first load that has videos.
                final ModelEventDetail.ModelVideo video = detail.getVideoList().get(0);
                FrameLayout ll_media = (FrameLayout) stub_media.inflate();
                // Looked up through the activity, which works because the header is already
                // attached to the list in the window.
                img_vedio = (ImageView) findViewById(R.id.img_vedio);
                // preview fills the screen width with a 16:9 aspect ratio
                int width = getResources().getDisplayMetrics().widthPixels;
                // Gives a 16:9 height using integer division. For example, a width of 1080 gives
                // 9720 / 16 = 607.
                int height = width * 9 / 16;
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_vedio.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                img_vedio.setLayoutParams(layoutParams);

                Glide.with(EventDetailActivity.this)
                        .load(video.getImgurl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 大多数Http图片不缓存到磁盘.需要缓存到磁盘，以及缓存变换后或未变换的图片
                        .placeholder(R.drawable.image602x338) // 占位图 宽高 602 x 338
                        .into(img_vedio);
                ll_media.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(v.getContext(), ActivityVideoDetail.class);
                        it.putExtra("url", video.getUrl());
                        it.putExtra("preview_url", video.getImgurl());
                        startActivity(it);
                    }
                });
            }
        }
    }

    protected void setAttentionState(boolean isStar) {
        tv_detail_attention.setText(isStar ? "已关注" : "关注活动");
    }

    public void setApplyState(ModelEventDetail detail) {
        // 已结束
        if (detail.getEtime() * 1000L < System.currentTimeMillis()) {
            tvApply.setEnabled(false);
            tvApply.setText("活动已结束");
            tvApply.setBackgroundResource(R.drawable.event_detail_button_gray_bg);
        } else {
            if (detail.getEnrollment()) { // 不能再报名了
                tvApply.setEnabled(false);
                tvApply.setText("已报名");
                tvApply.setBackgroundResource(R.drawable.event_detail_button_gray_bg);
            } else {
                tvApply.setEnabled(true);
                // An empty or "0" remainder shows the plain apply label. Any other value is
                // appended as the number of remaining places, for example "5".
                if (TextUtils.isEmpty(detail.getRemainder()) || detail.getRemainder().equals("0")) {
                    tvApply.setText("立即报名");
                } else {
                    tvApply.setText("立即报名" + "(剩余" + detail.getRemainder() + "个名额" + ")");
                }
                tvApply.setBackgroundResource(R.drawable.event_detail_button_bg);
            }
        }
    }


    @Subscribe
    public void refreshComment(ModelEventNotifyComment comment) {
        doRefresh();
    }
}
