/*
 * Final step of the weiba creation flow. It reads the name, icon id and background id passed along
 * from earlier steps, lets the user edit the intro and charter, and sends everything to the server
 * either as a save (commit type 0) or as a submission (commit type 1). Both actions need the
 * agreement box ticked and a yes in a confirm popup. The HTTP listener forwards each result to a
 * weak-referencing Handler, whose processHandler hides the progress dialog, toasts the result,
 * posts a ModelWeiba event and closes the screen. "上一步" returns to the third step carrying the
 * current text.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Listener.ListenerSociax;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowDialog1;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：微吧创建第四个界面--微吧创建界面
 */

public class ActivityWeibaCreateFourth extends QuaretoAbscractActivity implements View.OnClickListener {

    private EditText mEtIntrol;
    private EditText mEtConstitution;
    private Button mBtnSave;
    private Button mBtnCommit;
    private SmallDialog mSmallAddDialog;
    private String mWeibaName;
    /**
     * Icon and background ids, parsed from string extras in initIntent and sent to createWeiba as
     * ints.
     */
    private int mWeibaIcon;
    private int mWeibaBg;
    private String mWeibaCharter;
    private String mManagement;
    private String mWeibaIntro;
    /**
     * Approval and posting-permission values sent with createWeiba; nothing in this class changes
     * them from 0.
     */
    private int mWeibaApprove = 0;
    private int mWhoCanPost = 0;
    /**
     * 1 for submit and 0 for save, assigned just before each createWeiba call.
     */
    private int mCommitType;
    /**
     * The intent that started this screen, reused by the back step so every extra from earlier
     * steps travels back with it.
     */
    private Intent mIntent;
    private CheckBox mCbAgree;
    private LinearLayout mLlAgree;
    /**
     * Agreement state, restored from the "is_check" extra and kept in step with the checkbox by
     * onClick; save and submit both stop with a toast while it is false.
     */
    private boolean mIsCheck;

    /**
     * Holds the activity only weakly, so a queued result does not keep a closed screen alive; a
     * message that arrives after the activity is gone or finishing is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ActivityWeibaCreateFourth> mWeakRef;

        public MyHandler(ActivityWeibaCreateFourth activityWeibaCreate) {
            mWeakRef = new WeakReference<>(activityWeibaCreate);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityWeibaCreateFourth activity = mWeakRef.get();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    activity.processHandler(msg);
                }
            }
        }
    }

    private MyHandler mHandler;
    /**
     * Message codes for createWeiba results; processHandler switches on them.
     */
    private static final int HANDLER_CREATE_RESULT_SUCC = 3;
    private static final int HANDLER_CREATE_RESULT_FAIL = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent has to run first because initView fills the text fields and the checkbox from
        // the values it reads.
        initIntent();
        initView();
    }

    private void initView() {
        mEtIntrol = (EditText) findViewById(R.id.et_intro);
        mEtConstitution = (EditText) findViewById(R.id.et_constitution);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mBtnCommit = (Button) findViewById(R.id.btn_commmit);
        mBtnCommit.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mLlAgree = (LinearLayout) findViewById(R.id.ll_agree);
        mLlAgree.setClickable(true);
        mCbAgree.setChecked(mIsCheck);
        mLlAgree.setOnClickListener(this);
        mCbAgree.setOnClickListener(this);
        SpannableString spannableString = new SpannableString("已阅读并同意服务声明");
        // The span starts at index 6, just after the six characters of "已阅读并同意", so only the
        // trailing "服务声明" (indices 6 to 9) is tinted.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc8b57")), 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCbAgree.setText(spannableString);
        // One non-cancelable progress dialog serves both actions; processHandler hides it for
        // either result.
        mSmallAddDialog = new SmallDialog(ActivityWeibaCreateFourth.this, "提交中");
        mSmallAddDialog.setCancelable(false);
        mSmallAddDialog.setCanceledOnTouchOutside(false);
        // Created with the no-argument Handler constructor on the thread running onCreate, so
        // processHandler runs on that thread whichever thread the HTTP listener calls back on.
        mHandler = new MyHandler(ActivityWeibaCreateFourth.this);
        if (!TextUtils.isEmpty(mWeibaIntro)) {
            mEtIntrol.setText(mWeibaIntro);
        }
        if (!TextUtils.isEmpty(mWeibaCharter)) {
            mEtConstitution.setText(mWeibaCharter);
        }
    }

    private void initIntent() {
        mIntent = getIntent();
        mWeibaName = mIntent.getStringExtra("weiba_name");
        // Both parseInt calls need "image_id" and "weiba_bg" to hold integer strings; a missing or
        // non-numeric extra throws NumberFormatException and onCreate fails.
        mWeibaIcon =  Integer.parseInt(mIntent.getStringExtra("image_id"));
        mWeibaBg =  Integer.parseInt(mIntent.getStringExtra("weiba_bg"));
        mWeibaIntro =  mIntent.getStringExtra("weiba_intro");
        mWeibaCharter =  mIntent.getStringExtra("weiba_charter");
        mIsCheck =  mIntent.getBooleanExtra("is_check",false);
    }

    @Override
    public String getTitleCenter() {
        return "创建社群";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, "上一步", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibar_create_fourth;
    }

    @Override
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreStep();
            }
        };
    }

    private void showPreStep() {
        mIntent.setClass(ActivityWeibaCreateFourth.this, ActivityWeibaCreateThird.class);
        // The trimmed intro and charter and the agreement flag are written into the reused intent,
        // so the third step can carry them forward again and initView restores them on return.
        mIntent.putExtra("weiba_intro", mEtIntrol.getText().toString().trim());
        mIntent.putExtra("weiba_charter", mEtConstitution.getText().toString().trim());
        mIntent.putExtra("is_check",mIsCheck);
        startActivity(mIntent);
        finish();
    }

    private String getWeibaIntro() {
        return mEtIntrol.getText().toString().trim();
    }

    private String getWeibaCharter() {
        return mEtConstitution.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                onSaveCreateWeiba();
                break;
            // A click on the row or on the box flips mIsCheck; setChecked then forces the box to
            // match, because a click on the CheckBox has already toggled it by itself.
            case R.id.ll_agree:
            case R.id.cb_agree:
                mIsCheck = !mIsCheck;
                mCbAgree.setChecked(mIsCheck);
                break;
            case R.id.btn_commmit:
                onCommitCreateWeiba();
                break;
        }
    }

    /**
     * Submits with commit type 1.
     */
    private void onCommitCreateWeiba() {
        if(!mIsCheck){
            ToastUtils.showToast(ActivityWeibaCreateFourth.this,"请选择同意");
        }else{
            PopupWindowDialog1 dialog1 = new PopupWindowDialog1(ActivityWeibaCreateFourth.this,
                    "","是否提交申请？","是","否");
            dialog1.setListenerSociax(new ListenerSociax() {
                @Override
                public void onTaskError() {

                }

                @Override
                public void onTaskSuccess() {
                    mSmallAddDialog.show();
                    try {
                        mCommitType = 1;
                        // Management goes out as an empty string; intro and charter are read
                        // trimmed from the fields at confirm time, not from the values passed in.
                        new Api.WeibaApi().createWeiba(mWeibaName, mWeibaIcon,
                                mWeibaBg,
                                getWeibaCharter(), "",
                                getWeibaIntro(), mWeibaApprove, mWhoCanPost, mCommitType, mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskCancel() {

                }
            });
            dialog1.show();
        }
    }

    /**
     * Saves with commit type 0.
     */
    private void onSaveCreateWeiba() {
        if(!mIsCheck){
            ToastUtils.showToast(ActivityWeibaCreateFourth.this,"请选择同意");
        }else{
            PopupWindowDialog1 dialog1 = new PopupWindowDialog1(ActivityWeibaCreateFourth.this,
                    "","是否保存？","是","否");
            dialog1.setListenerSociax(new ListenerSociax() {
                @Override
                public void onTaskError() {

                }

                @Override
                public void onTaskSuccess() {
                    try {
                        mSmallAddDialog.show();
                        mCommitType = 0;
                        // Same request as submit, differing only in commit type 0.
                        new Api.WeibaApi().createWeiba(mWeibaName, mWeibaIcon,
                                mWeibaBg,
                                getWeibaCharter(), "",
                                getWeibaIntro(), mWeibaApprove, mWhoCanPost, mCommitType, mListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskCancel() {

                }
            });
            dialog1.show();
        }
    }

    /**
     * Called back by ApiHttpClient; each outcome is wrapped in a Message for mHandler instead of
     * touching views here.
     */
    ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {
        @Override
        public void onSuccess(Object obj) {
            JSONObject resultData = (JSONObject) obj;
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_CREATE_RESULT_SUCC;
            msg.obj = resultData;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onError(Object obj) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_CREATE_RESULT_FAIL;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    };


    public void processHandler(Message msg) {
        // Hidden before the switch, so the progress dialog closes on success, on a JSON error and
        // on failure alike.
        mSmallAddDialog.hide();
        switch (msg.what) {
            case HANDLER_CREATE_RESULT_SUCC:
                try {
                    JSONObject json = (JSONObject) msg.obj;
                    // A missing or non-integer "status" or a missing "msg" throws JSONException
                    // and shows the first failure text; the value of status itself does not pick a
                    // branch.
                    int status = json.getInt("status");
                    String realData = json.getString("msg");
                    ToastUtils.showLongToast(ActivityWeibaCreateFourth.this, realData);
                    ModelWeiba obj = new ModelWeiba();
                    // Any response that has both keys gets its "msg" toasted, then an empty
                    // ModelWeiba is posted on the default EventBus and the screen finishes.
                    EventBus.getDefault().post(obj);
                    finish();
                } catch (JSONException e) {
                    ToastUtils.showLongToast(ActivityWeibaCreateFourth.this, "创建失败1");
                }
                break;
            case HANDLER_CREATE_RESULT_FAIL:
                // Server or network errors show the second failure text and leave the screen open,
                // so the user can try again.
                ToastUtils.showLongToast(ActivityWeibaCreateFourth.this, "创建失败2");
                break;

        }

    }


}
