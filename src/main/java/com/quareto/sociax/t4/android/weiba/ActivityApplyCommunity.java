/*
 * Lets the signed-in user apply to join a group. It shows the user's own profile summary, takes a
 * reason, sends the request on a background thread, and hands the server's status and message back
 * to the caller as the activity result. The worker thread posts the raw response to myHandler,
 * which parses it on the main thread and calls returnResult; returnResult sets RESULT_OK and
 * finishes. Tapping the profile block opens the user's own profile page instead.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.img.RoundImageView;
import com.quareto.sociax.t4.android.user.ActivityOtherUserBaseInfo;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.tschat.widget.UIImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能：申请加入圈子的确认界面
*/
public class ActivityApplyCommunity extends QuaretoAbscractActivity implements View.OnClickListener{

    /**
     * These are the keys of the result intent extras filled in by returnResult; the caller reads
     * the status int and the msg string from them.
     */
    public static String STATUS = "status";
    public static String MSG = "msg";
    private EditText et_reason;
    private Button btn_apply;
    private String reason;
    private RoundImageView img_user_header;
    private TextView tv_my_username;
    private TextView tv_my_userintro;
    private TextView tv_user_info_from;
    private TextView tv_user_info_school;
    private TextView tv_user_info_tags;
    private int weiba_id;
    private LinearLayout ll_userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView needs the content view in place, and initData and initListener use the views it
        // binds, so these calls must stay in this order.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        img_user_header = (RoundImageView) findViewById(R.id.img_user_header);
        tv_my_username = (TextView) findViewById(R.id.tv_my_username);
        tv_my_userintro = (TextView) findViewById(R.id.tv_my_userintro);
        tv_user_info_school = (TextView) findViewById(R.id.tv_user_info_school);
        tv_user_info_from = (TextView) findViewById(R.id.tv_user_info_from);
        tv_user_info_tags = (TextView) findViewById(R.id.tv_user_info_tags);
        ll_userinfo = (LinearLayout) findViewById(R.id.ll_userinfo);
    }

    private void initListener() {
        btn_apply.setOnClickListener(this);
        ll_userinfo.setOnClickListener(this);
    }

    private void initData() {
        // Defaults to 0 when the caller passes no group id, and this value is sent to the server
        // as it is.
        weiba_id = getIntent().getIntExtra("weiba_id", 0);
        setWeibaHeaderContent();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back,null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_community;
    }

    @Override
    public String getTitleCenter() {
        return "申请加入";
    }

    public void setWeibaHeaderContent() {
        // Wrapped in runOnUiThread so the method can also be called from a worker thread. Called
        // from onCreate it runs at once, since that is already the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ModelUser me = Quareto.getMy();
                UIImageLoader.getInstance(img_user_header
                        .getContext()).displayImage(
                        me.getUserface(),
                        img_user_header);
                tv_my_username.setText(me.getName());
                String intro = me.getIntro();
                // A profile field may hold the literal text null as well as a real null or an
                // empty string, and each of these is shown as a placeholder text. The user tag has
                // no such check and is set exactly as returned.
                if (intro == null || intro.equals("null") || intro.equals("")){
                    tv_my_userintro.setText("这家伙很懒，什么也没留下");
                }else {
                    tv_my_userintro.setText(me.getIntro());
                }
                String location = me.getLocation();
                if (location == null || location.isEmpty() || location.equals("null")){
                    location = "来自星星的你";
                }
                tv_user_info_from.setText(location);
                String edu = me.getEdu();
                if (edu == null || edu.isEmpty() || edu.equals("null")){
                    edu = "暂未填写";
                }
                tv_user_info_school.setText(edu);
                tv_user_info_tags.setText(me.getUserTag());
            }
        });

    }

    /**
     * The request runs off the UI thread. The finally block always posts, so after an ApiException
     * the handler receives an empty string and tells the user the application failed.
     */
    public void applyCommunity(final int weiba_id, final String reason) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().applyCommunity(weiba_id, reason);
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // obtainMessage binds the message to myHandler. That handler was created on
                    // the main thread with the default looper, so handleMessage, and the UI work
                    // it does, runs there.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // A non-empty reply must be JSON with an int status and a string msg. If either is
            // missing or the text is not JSON, the JSONException is only logged and the screen
            // stays open with no message.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject res = new JSONObject(result);
                    int resStatus = res.getInt("status");
                    String resMsg = res.getString("msg");
                    returnResult(resStatus, resMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showToast("申请失败");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The profile block opens the signed-in user's own profile page; the apply button sends
        // the typed reason.
        switch (v.getId()) {
            case R.id.ll_userinfo:
                ModelUser user = Quareto.getMy();
                Intent intent = new Intent(v.getContext(),
                        ActivityOtherUserBaseInfo.class);
                intent.putExtra("uname", user.getUserName());
                intent.putExtra("uface", user.getUserface());
                intent.putExtra("city", user.getLocation());
                intent.putExtra("intro", user.getIntro());
                intent.putExtra("beizhu", user.getBeizhu());
                // Score and level are passed as strings, with 0 and 1 used when the user has no
                // credit or level object.
                intent.putExtra(
                        "score",
                        user.getUserCredit() == null ? "0" : user
                                .getUserCredit().getScore_value()
                                + "");
                intent.putExtra(
                        "level",
                        user.getUserLevel() == null ? "1" : user
                                .getUserLevel().getLevel() + "");
                intent.putExtra("user", user);
                startActivity(intent);
                break;
            case R.id.btn_apply:
                // Only an empty reason is rejected, so a reason made only of spaces still counts
                // as filled in.
                if (et_reason.getText().toString().length() > 0) {
                    applyCommunity(weiba_id, et_reason.getText().toString());
                } else {
                    ToastUtils.showToast("请填写申请原因");
                }
                break;
        }
    }

    /**
     * Every parsed server reply ends here, whatever its status. The result code is always
     * RESULT_OK, so the caller must read STATUS to tell a success from a refusal.
     */
    public void returnResult(int resStatus, String resMsg) {

        Intent intent = new Intent();
        intent.putExtra(STATUS, resStatus);
        intent.putExtra(MSG, resMsg);
        setResult(RESULT_OK, intent);
        finish();
    }

}
