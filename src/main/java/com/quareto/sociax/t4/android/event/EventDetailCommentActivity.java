/*
 * Lists the comments on one event and lets the user post a comment, reply to one, copy one or
 * delete their own. onCreate reads "eid", binds the input bar, emoji panel and list, then starts a
 * first load. The inner presenter does the network work: loadData pages through comments with the
 * id cursor mMinId, and postComment sends text with an optional reply target from to_uid, to_uname
 * and to_comment_id. setupCommentUI fills that target when "评论" is chosen on a comment, and
 * resetCommentUI or a refresh clears it. Callbacks check actAlive so results that arrive after
 * onDestroy change nothing.
 */
package com.quareto.sociax.t4.android.event;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.listener.BlankTextSwitcher;
import com.quareto.sociax.t4.adapter.AdapterEventComment;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowListDialog;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelEventNotifyComment;
import com.quareto.sociax.thinksnsbase.activity.widget.ListFaceView;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EventDetailCommentActivity extends QuaretoAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener ,AdapterView.OnItemClickListener {

    private ListView mListView;
    private ListFaceView faceView;
    private AdapterEventComment commentAdapter;
    private String eid;
    private PullToRefreshListView pullRefreshList;
    private Button btnSendComment;
    private EditText etComment;
    /**
     * An empty or null to_uid means a plain comment; any other value makes the send button post a
     * reply.
     */
    private String to_uid,to_uname;
    private String to_comment_id;
    /**
     * Holds the last page result; pull-up results are only applied once a refresh has set it.
     */
    private ModelExpandComment modelComments;
    private ImageView imgFace;
    private LinearLayout llComment;
    private SmallDialog dialog;
    private EventDetailCommentPresenter mPresenter;
    private int currentPage = 1;
    private PopupWindowListDialog.Builder builder;
    /**
     * Paging cursor sent with every load; 0 asks for the first page. After each non-empty page it
     * becomes the comment_id of that page's last item, so if a page ends with id 120, the next
     * pull-up sends "120".
     */
    private int mMinId = 0;
    /**
     * Cleared in onDestroy and checked at the top of the presenter callbacks.
     */
    protected boolean actAlive = true;

    @Override
    public String getTitleCenter() {
        return "活动评论";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        initView();
        initListener();
        initData();
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null){
            throw new AssertionError("intent no data!");
        }
        eid = bundle.getString("eid");
    }

    private void initView() {
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        llComment = (LinearLayout) findViewById(R.id.ll_comment);

        faceView = (ListFaceView)findViewById(R.id.face_view);
        btnSendComment = (Button)findViewById(R.id.btn_send_comment);
        etComment = (EditText)findViewById(R.id.et_comment);
        imgFace = (ImageView)findViewById(R.id.img_face);
        faceView.initSmileView(etComment);
        mPresenter = new EventDetailCommentPresenter();
        mListView = pullRefreshList.getRefreshableView();

        dialog = new SmallDialog(this,"评论中...");

        initListViewAttr();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        LeftAndRightTitle title = new LeftAndRightTitle(R.drawable.img_back, this);
        return title;
    }

    private void initListener() {
        pullRefreshList.setOnRefreshListener(this);
        // The send button follows the input: the switcher's blank callback disables it and the
        // not-blank callback enables it.
        etComment.addTextChangedListener(new BlankTextSwitcher() {
            @Override
            protected void onTextBlank() {
                //输入为空
                btnSendComment.setEnabled(false);
            }

            @Override
            protected void onTextNotBlank() {
                //输入不为空
                btnSendComment.setEnabled(true);
            }
        });
        btnSendComment.setOnClickListener(this);
        imgFace.setOnClickListener(this);
        etComment.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        // Returning false lets the list keep scrolling and item clicks still fire. A touch on the
        // list drops any reply target through resetCommentUI only while nothing is typed, so a
        // draft survives scrolling.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etComment.clearFocus();
                faceView.setVisibility(View.GONE);
                imgFace.setImageResource(R.drawable.face_bar);
                UnitSociax.hideSoftKeyboard(EventDetailCommentActivity.this, etComment);
                if (TextUtils.isEmpty(etComment.getText())) {
                    resetCommentUI();
                }
                return false;
            }
        });
    }

    private void initData() {
        // The adapter is created before the first load so the callbacks always have rows to
        // replace.
        commentAdapter = new AdapterEventComment(this,null);
        mListView.setAdapter(commentAdapter);
        pullRefreshList.setRefreshing();
        onPullDownToRefresh(pullRefreshList); // the pull-to-refresh library's setRefreshing() calls no listener
    }

    protected void initListViewAttr() {
        mListView.setDivider(new ColorDrawable(0x72cccccc));
        mListView.setDividerHeight(UnitSociax.dip2px(this, 0.2f));
        mListView.setSelector(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
    }

    @Override
    protected void onDestroy() {
        actAlive = false;
        super.onDestroy();
    }

    /**
     * The reply target becomes "", which the send branch treats like null through
     * TextUtils.isEmpty; any typed text is discarded and the default hint is restored.
     */
    public void resetCommentUI(){
        to_uid = "";
        imgFace.setImageResource(R.drawable.face_bar);
        faceView.setVisibility(View.GONE);
        etComment.setText("");
        etComment.setHint(getString(R.string.comment_hint_edit));
        etComment.clearFocus();
        UnitSociax.hideSoftKeyboard(this, etComment);
    }

    /**
     * Reply ids are built from numeric values by string concatenation. The keyboard is shown from
     * a posted Runnable so it runs after the focus request has been handled. The hint prefers the
     * remark over the user name, but the sent prefix always uses to_uname.
     */
    public void setupCommentUI(ModelEventNotifyComment replyComment){
        to_uname = replyComment.getUname();
        to_uid = replyComment.getUid() + "";
        to_comment_id = replyComment.getComment_id()+"";
        imgFace.setImageResource(R.drawable.face_bar);
        faceView.setVisibility(View.GONE);
        etComment.requestFocus();
        etComment.post(new Runnable() {
            @Override
            public void run() {
                UnitSociax.showSoftKeyboard(EventDetailCommentActivity.this, etComment);
            }
        });
        String name = TextUtils.isEmpty(replyComment.getRemark()) ? replyComment.getUname() : replyComment.getRemark();
        etComment.setHint(String.format(getString(R.string.comment_format_reply), name));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cursor is reset so the refresh starts again at the first page.
        mMinId = 0;
        mPresenter.loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up reuses the cursor left by the last non-empty page.
        mPresenter.loadData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail_comment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles between the emoji panel and the keyboard, switching the icon between
            // face_bar and key_bar to match.
            case R.id.img_face:
                if (faceView.getVisibility() == View.GONE) {
                    UnitSociax.hideSoftKeyboard(this, etComment);
                    imgFace.setImageResource(R.drawable.key_bar);
                    faceView.setVisibility(View.VISIBLE);
                } else {
                    faceView.setVisibility(View.GONE);
                    imgFace.setImageResource(R.drawable.face_bar);
                    etComment.requestFocus();
                    UnitSociax.showSoftKeyboard(this, etComment);
                }
                break;
            case R.id.et_comment:
                faceView.setVisibility(View.GONE);
                imgFace.setImageResource(R.drawable.face_bar);
                break;
            case R.id.btn_send_comment:
                // The dialog is closed by the post's false or error path, or, after a successful
                // post, by the refresh that the post starts.
                dialog.show();
                // A reply is sent as the replyat string followed by to_uname, a full-width colon
                // and the text; with to_uname "u1" and text "hi", the content is replyat +
                // "u1：hi".
                if(!TextUtils.isEmpty(to_uid)){
                    mPresenter.postComment(getString(R.string.replyat)
                            + to_uname+"：" + etComment.getText().toString(), to_uid, to_comment_id);
                }else{
                    mPresenter.postComment(etComment.getText().toString(), to_uid, to_comment_id);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is used as the adapter index; header rows report a negative id, so they are skipped,
        // and so is the no-data state.
        if (!commentAdapter.getNoData() && id >= 0) {
            ModelEventNotifyComment replyComment = commentAdapter.getItem((int) id);
            getItemOptions(replyComment);
        }
    }

    private void getItemOptions(ModelEventNotifyComment replyComment) {
        // Ownership is a numeric uid comparison. The first menu entry is "删除" for your own comment
        // and "评论" otherwise, followed by "复制" at index 1 and "取消" at index 2.
        boolean isMy = (replyComment.getUid()==(Quareto.getMy().getUid()));
        List<String> datas = new ArrayList<>();
        if (isMy)
            datas.add("删除");
        else
            datas.add("评论");
        datas.add("复制");
        datas.add("取消");
        createOptionsMenu(datas, replyComment);
    }

    private void createOptionsMenu(final List<String> datas, final ModelEventNotifyComment replyComment) {
        builder = new PopupWindowListDialog.Builder(EventDetailCommentActivity.this);
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 checks ownership again rather than reading the label. Position 2
                // ("取消") only closes the menu, which every choice does.
                if (position == 0) {
                    if (replyComment.getUid()==(Quareto.getMy().getUid())) {
                        deleteComment(replyComment);
                    } else {
                        setupCommentUI(replyComment);
                    }
                } else if (position == 1) {
                    com.quareto.sociax.t4.unit.UnitSociax.copy(replyComment.getContent(), EventDetailCommentActivity.this);
                }
                builder.dismiss();
            }
        });
        builder.create(datas);
    }

    private class EventDetailCommentPresenter {

        public void loadData(final boolean isRefresh) {
            ((Quareto)getApplicationContext()).getApiEvent().getMyComment(eid, mMinId+"", true,new ApiHttpClient.HttpResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    if(!actAlive){//界面已销毁时不再处理
                        return;
                    }
                    // Both ends of a load stop the pull indicator and close the "评论中..." dialog
                    // that a post may have left open.
                    pullRefreshList.onRefreshComplete();
                    dialog.dismiss();
                    // A refresh clears the reply target and the input field, including any draft
                    // that was being typed.
                    if(isRefresh) {
                        to_uid = null;
                        to_comment_id = null;
                        to_uname = null;
                        resetCommentUI();
                        modelComments = (ModelExpandComment) result;
                        // An empty first page shows the full-screen empty state and leaves mMinId
                        // at 0.
                        if (modelComments.getComment().size() == 0) {
                            commentAdapter.setNoDataWithFullScreen();
                        }else {
                            //重新加载时，minid 取第一页的最后一条
                            mMinId = modelComments.getComment().get(modelComments.getComment().size() -1).getComment_id();
                            commentAdapter.setHasData();
                            commentAdapter.resetData(modelComments.getComment());
                        }
                    }else if(modelComments != null){
                        modelComments = (ModelExpandComment) result;
                        if (modelComments.getComment().size() == 0) {
                            // no older comments: the loaded ones stay
                        }else {
                            mMinId = modelComments.getComment().get(modelComments.getComment().size() -1).getComment_id();
                            commentAdapter.setHasData();
                            commentAdapter.addAll(modelComments.getComment());
                        }
                    }
                }

                @Override
                public void onError(Object result) {
                    if(!actAlive){//界面已销毁时不再处理
                        return;
                    }
                    dialog.dismiss();
                    pullRefreshList.onRefreshComplete();
                    // A non-load_fail error on an empty list shows the full-screen empty state
                    // with no toast; every other error is shown as a toast.
                    if(!((String) result).equals(getString(R.string.load_fail))
                            && commentAdapter.getCount() == 0){
                        commentAdapter.setNoDataWithFullScreen();
                    }else{
                        ToastUtils.showToast((String) result);
                    }
                }
            });
        }

        public void postComment(String content,String to_uid,String to_comment_id){
            ((Quareto)getApplicationContext()).getApiEvent()
                    .postComment(eid,content,to_uid,to_comment_id,new ApiHttpClient.HttpResponseListener() {
                        @Override
                        public void onSuccess(Object result) {
                            if (!actAlive) {//界面已销毁时不再处理
                                return;
                            }
                            // The result is a Boolean success flag. On false the wait ends and the
                            // typed text stays for another try.
                            if ((Boolean) result) {
                                mMinId = 0;//发表评论成功之后，评论从第一页开始刷新
                                loadData(true);
                                //发表成功之后通过 EventBus 发出通知
                                ModelEventNotifyComment comment = new ModelEventNotifyComment();
                                EventBus.getDefault().post(comment);
                                // Clears the sent text and the reply target at once, without
                                // waiting for the refresh to finish.
                                resetCommentUI();
                            } else {
                                dialog.dismiss();
                                ToastUtils.showToast("评论失败");
                            }
                        }

                        @Override
                        public void onError(Object result) {
                            if (!actAlive) {//界面已销毁时不再处理
                                return;
                            }
                            dialog.dismiss();
                            ToastUtils.showToast((String) result);
                        }
                    });
        }
    }

    /**
     * On success the comment is removed from the list here and the same object is posted on
     * EventBus; both outcomes toast the server's result as text.
     */
    private void deleteComment(final ModelEventNotifyComment replyComment) {
        Quareto.getApplication().getApiEvent().deleteComment(replyComment.getComment_id(), new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showToast(String.valueOf(result));
                commentAdapter.removeItem(replyComment);
                EventBus.getDefault().post(replyComment);
            }

            @Override
            public void onError(Object result) {
                ToastUtils.showToast(String.valueOf(result));
            }
        });

    }
}
