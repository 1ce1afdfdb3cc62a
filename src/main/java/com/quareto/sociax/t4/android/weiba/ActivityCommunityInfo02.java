/*
 * Shows a community's detail screen. It reads the community passed in the intent, loads its
 * details on a background thread and fills the header, owner, member and pending-applicant
 * sections from the returned JSON. Each load goes from getCommunityInfo through infoHandler to
 * setWeibaHeaderContent. That method compares the owner's uid with the current user's to decide
 * whether the approval switch and its related sections appear. Toggling that switch calls
 * editCommunityInfo, whose reply reaches editHandler and updates the stored approve value, while
 * the intro, charter and approve fields are shared between the loaded data, the edit screen
 * started with request code 1601 and that screen's result.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.kyleduo.switchbutton.SwitchButton;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.adapter.AdapterCommunityInfoListview;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.quareto.sociax.t4.android.user.ActivityFollowUser;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.user.ActivityWaitUser;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.component.GlideRoundTransform;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommunityInfo02 extends QuaretoAbscractActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Extra keys read from the edit screen's result in onActivityResult; the same "intro" key is
     * used when that screen is launched.
     */
    public static final String EDIT_INTRO = "intro";
    public static final String EDIT_CHARTER = "charter";

    /**
     * Community passed in under "weiba_info". initData needs it to be present, because its id
     * drives every load and edit, and the quit flow flips its follow flag before posting it on the
     * event bus.
     */
    private ModelWeiba weiba;
    private ImageView iv_community_icon;
    private TextView tv_community_name;
    private TextView tv_community_create_date;
    private TextView tv_community_intro;
    private TextView tv_community_charter;

    private TextView tv_wait_number;
    private TextView tv_member_number;
    private TextView tv_no_people_to_wait;

    private HorizontalListView lv_community_master;
    private HorizontalListView lv_community_wait;
    private HorizontalListView lv_community_member;

    private LinearLayout ll_edit_community;
    private LinearLayout ll_community_member;
    private LinearLayout ll_community_wait;
    private LinearLayout ll_community_quanxian;

    private LinearLayout ll_wait;
    private LinearLayout ll_verify;

    private SwitchButton tb_verify;

    /**
     * The three adapters start with no data (null) and are filled later by refresh calls in
     * setWeibaHeaderContent; the master list only ever gets the one manager entry.
     */
    private AdapterCommunityInfoListview adapter_master;
    private AdapterCommunityInfoListview adapter_mems;
    private AdapterCommunityInfoListview adapter_apply;
    private TextView tv_quit_community;

    private boolean fuckSw = true;

    /**
     * Approval setting as last loaded (1 turns the switch on, any other value turns it off) or as
     * last confirmed by editHandler; it is passed to the edit screen.
     */
    private int approve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because the load's result is written into the views
        // that initView binds.
        initView();
        initData();
        initListener();
    }

    /**
     * Only the rows and lists get listeners here; the switch and the quit button get theirs in
     * setWeibaHeaderContent, since what they do depends on the loaded data.
     */
    private void initListener() {
        ll_community_member.setOnClickListener(this);
        ll_community_wait.setOnClickListener(this);
        ll_edit_community.setOnClickListener(this);
        lv_community_master.setOnItemClickListener(this);
        lv_community_wait.setOnItemClickListener(this);
        lv_community_member.setOnItemClickListener(this);
    }

    /**
     * Reads the community and starts the first load. onResume starts another one right after
     * onCreate, so each start of the screen makes two requests, and each of them refills all
     * views.
     */
    private void initData() {
        weiba = getIntent().getParcelableExtra("weiba_info");
        getCommunityInfo(weiba.getWeiba_id());
    }

    private void initView() {
        tb_verify = (SwitchButton) findViewById(R.id.tb_verify);
        iv_community_icon = ((ImageView) findViewById(R.id.iv_community_icon));
        ll_edit_community = (LinearLayout) findViewById(R.id.ll_edit_community);
        ll_community_member = (LinearLayout) findViewById(R.id.ll_community_member);
        ll_community_wait = (LinearLayout) findViewById(R.id.ll_community_wait);
        ll_community_quanxian = ((LinearLayout) findViewById(R.id.ll_community_quanxian));
        tv_community_name = (TextView) findViewById(R.id.tv_community_name);
        tv_community_create_date = (TextView) findViewById(R.id.tv_community_create_date);
        tv_community_intro = (TextView) findViewById(R.id.tv_community_intro);
        tv_community_charter = (TextView) findViewById(R.id.tv_community_charter);
        tv_quit_community = (TextView) findViewById(R.id.tv_quit_community);
        tv_wait_number = (TextView) findViewById(R.id.tv_wait_number);
        tv_member_number = (TextView) findViewById(R.id.tv_member_number);
        tv_no_people_to_wait = (TextView) findViewById(R.id.tv_no_people_to_wait);
        lv_community_master = (HorizontalListView) findViewById(R.id.lv_community_master);
        lv_community_wait = (HorizontalListView) findViewById(R.id.lv_community_wait);
        lv_community_member = (HorizontalListView) findViewById(R.id.lv_community_member);
        ll_wait = (LinearLayout) findViewById(R.id.ll_wait);
        ll_verify = (LinearLayout) findViewById(R.id.ll_verify);

        adapter_master = new AdapterCommunityInfoListview(this, null);
        lv_community_master.setAdapter(adapter_master);
        adapter_mems = new AdapterCommunityInfoListview(this, null);
        lv_community_member.setAdapter(adapter_mems);
        adapter_apply = new AdapterCommunityInfoListview(this, null);
        lv_community_wait.setAdapter(adapter_apply);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail02;
    }

    @Override
    public String getTitleCenter() {
        return "社群详情";
    }


    /**
     * Created on the UI thread, so handleMessage runs there. An empty result, which
     * getCommunityInfo sends after a failed request, is ignored, and a result that is not a JSON
     * object is only logged.
     */
    private Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                JSONObject detail;
                try {
                    detail = new JSONObject(result);
                    setWeibaHeaderContent(detail);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Any reply that parses as a JSON object counts as success here: the toast shows and approve
     * takes the value carried in arg1, without any status field being read. An empty or
     * unparseable reply leaves approve unchanged.
     */
    private Handler editHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            final int approveInt = msg.arg1;
            if (!TextUtils.isEmpty(result)) {
                try {
                    new JSONObject(result);
                    ToastUtils.showToast("修改成功！");
                    approve = approveInt;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    //填充社群所有信息---头部
    public void setWeibaHeaderContent(final JSONObject detail) {
        // Runs the whole fill on the UI thread. Every read uses the throwing getters, so one
        // missing key or an empty user_group array jumps to the catch and leaves all later
        // sections unfilled.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Glide.with(ActivityCommunityInfo02.this).load(detail.getString("avatar_big"))
                            .transform(new GlideRoundTransform(ActivityCommunityInfo02.this)).crossFade()
                            .placeholder(R.drawable.image80x80yuanjiao).into(iv_community_icon);
                    tv_community_name.setText(detail.getString("weiba_name"));
                    // ctime is read as an int and handed to TimeHelper as its decimal string.
                    tv_community_create_date.setText("创建于" + TimeHelper.getPostFriendlyDate(String.valueOf(detail.getInt("ctime"))));
                    intro = detail.getString("intro");
                    // A JSON null comes back from getString as the text "null". Here it becomes a
                    // null charter, and on the view below it becomes placeholder text; intro is
                    // stored as received, with no such check.
                    charter = (detail.getString("charter") != null && !detail.getString("charter").equals("null")) ? detail.getString("charter") : null;
                    tv_community_intro.setText(intro);
                    tv_community_charter.setText((detail.getString("charter") != null && !detail.getString("charter").equals("null")) ? detail.getString("charter") : "这个社群没有写章程");
                    tv_wait_number.setText(String.valueOf(detail.getInt("applycount")));
                    tv_member_number.setText(String.valueOf(detail.getInt("followcount")));
                    JSONObject manager = (JSONObject) detail.get("manager");//群主
                    List<FindListviewModel> dataMaster = new ArrayList<FindListviewModel>();
                    JSONArray manage_group=(JSONArray)manager.get("user_group");
                    // The level comes from the first entry of the user's user_group array; members
                    // and applicants below use the same rule.
                    int manage_level  = ((JSONObject)manage_group.get(0)).getInt("user_group_id");
                    dataMaster.add(new FindListviewModel(manager.getString("name"), manager
                            .getString("avatar"), manager.getInt("uid"),manage_level));
                    adapter_master.refresh(dataMaster);
                    //判断是否是群主，是则可以设置社群权限，否则不能
                    if (manager.getInt("uid") != Quareto.getMy().getUid()) {
                        ll_wait.setVisibility(View.GONE);
                        ll_verify.setVisibility(View.GONE);
                        ll_community_quanxian.setVisibility(View.GONE);
                    } else {
                        approve = detail.getInt("approve");
                        // The checked state is set before the listener below is attached, so on
                        // the first load this setChecked sends no edit.
                        if (approve == 1) {
                            tb_verify.setChecked(true);
                        } else {
                            tb_verify.setChecked(false);
                        }
                        tb_verify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Sends the intro as the view shows it and the charter as loaded
                                // ("" leaves a missing one unset, not the placeholder the view
                                // shows), with empty logo and bg strings. The request runs off the
                                // UI thread.
                                editCommunityInfo(weiba.getWeiba_id(), tv_community_intro.getText().toString(), charter == null ? "" : charter, isChecked ? "1" : "0", "", "");
                            }
                        });
                    }

                    // Members come from the "follow" array, one list entry per element in array
                    // order; an empty array gives an empty list.
                    List<FindListviewModel> dataMember = new ArrayList<FindListviewModel>();
                    JSONArray mems = (JSONArray) detail
                            .get("follow");//成员
                    for (int i = 0; i < mems.length();i++) {
                        JSONObject mem_data = (JSONObject) mems.get(i);
                        JSONArray mems_group=(JSONArray)mem_data.get("user_group");
                        int mems_level  = ((JSONObject)mems_group.get(0)).getInt("user_group_id");
                        dataMember.add(new FindListviewModel(mem_data.getString("name"), mem_data
                                .getString("avatar"), mem_data.getInt("uid"),mems_level));
                    }
                    adapter_mems.refresh(dataMember);
                    // With applycount below 1, the pending list is hidden, a no-applicants label
                    // shows and the "apply" array is not read; otherwise its entries fill the
                    // pending list.
                    if (detail.getInt("applycount") < 1) {//待审核人数
                        tv_no_people_to_wait.setVisibility(View.VISIBLE);
                        lv_community_wait.setVisibility(View.GONE);
                    } else {
                        List<FindListviewModel> dataApply = new ArrayList<FindListviewModel>();
                        JSONArray applys = (JSONArray) detail
                                .get("apply");//待审核
                        for (int i = 0; i < applys.length();i++) {
                            JSONObject apply_data = (JSONObject) applys.get(i);
                            JSONArray apply_group=(JSONArray)apply_data.get("user_group");
                            int apply_level  = ((JSONObject)apply_group.get(0)).getInt("user_group_id");
                            dataApply.add(new FindListviewModel(apply_data.getString("name"), apply_data
                                    .getString("avatar"), apply_data.getInt("uid"),apply_level));
                        }
                        adapter_apply.refresh(dataApply);
                    }

                    // The quit button is made visible only for a following user who is neither the
                    // community's uid nor its admin_uid.
                    if (weiba.isFollow()) {
                        if (Quareto.getMy().getUid() != weiba.getUid() && Quareto.getMy().getUid() != weiba.getAdmin_uid()) {
                            tv_quit_community.setVisibility(View.VISIBLE);
                        }
                    }
                    tv_quit_community.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(v.getContext());
                            builder.setMessage("确认退出社群吗?",18);
                            builder.setTitle(null, 0);
                            builder.setPositiveButton("确定",
                                    new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The confirm button sends the follow change for this
                                            // community. onFailure adds nothing beyond the
                                            // superclass, so a failed request leaves the screen
                                            // open and the flag unchanged.
                                            new Api.WeibaApi().changeWeibaFollow(weiba.getWeiba_id(), true, new JsonHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    super.onSuccess(statusCode, headers, response);
                                                    try {
                                                        // Status 1 flips the follow flag. Any other status
                                                        // returns 0 with the server's msg. Either way
                                                        // returnResult finishes this screen, and the weiba
                                                        // is still posted on the event bus afterwards, since
                                                        // finish() does not stop this method.
                                                        if (response.getInt("status") == 1) {
                                                            // Toggles the local follow flag to match the change
                                                            // the server accepted, so listeners of the event bus
                                                            // see the new state.
                                                            if (weiba.isFollow()) {
                                                                weiba.setFollow(false);
                                                            } else {
                                                                weiba.setFollow(true);
                                                            }
                                                           returnResult(1,"");
                                                        }else{

                                                            returnResult(0,response.getString("msg"));
                                                        }
                                                        EventBus.getDefault().post(weiba);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                                }
                                            });
                                        }
                                    });
                            // The cancel button does nothing of its own.
                            builder.setNegativeButton("取消",
                                    new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            builder.create();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the details on a new thread. The finally block always posts to infoHandler, even
     * after the return in the ApiException branch; in that case result is still "" and the handler
     * drops it.
     */
    public void getCommunityInfo(final int cid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().getCommunityInfo(cid);
                } catch (ApiException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    Message msg = infoHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    /**
     * When the current uid is 160410, the pending and member rows show a tip instead of opening
     * their list. The edit row sends the community, the current intro, the charter (null when none
     * was loaded) and approve, and request code 1601 ties its result to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_community_wait://待审核成员
                if(Quareto.getMy().getUid() == 160410) {
                    UnitSociax.guestTip("游客账号无法查看",getApplicationContext() );
                }else{
                    Intent intent = new Intent(this, ActivityWaitUser.class);
                    intent.putExtra("weiba_id", weiba.getWeiba_id());
                    startActivity(intent);
                }
                break;
            case R.id.ll_community_member://社群成员
                if(Quareto.getMy().getUid() == 160410) {
                    UnitSociax.guestTip("游客账号无法查看",getApplicationContext() );
                }else{

                    Intent intent = new Intent(this, ActivityFollowUser.class);
                    intent.putExtra("type", "weiba_follower");
                    intent.putExtra("weiba_id", weiba.getWeiba_id());
                    startActivity(intent);
                }
                break;
            case R.id.ll_edit_community://编辑社群资料
                Intent intent = new Intent(this, ActivityCommunityInfoForEdit.class);
                intent.putExtra("weiba", (Serializable) weiba);
                intent.putExtra("intro", intro);
                intent.putExtra("charter", charter);
                intent.putExtra("approve", approve);
                startActivityForResult(intent, 1601);
                break;
        }
    }

    /**
     * A tap in any of the three lists opens that user's profile unless the entry's space_privacy
     * is 1, in which case a toast is shown instead. Pending applicants are opened with request
     * code 99, which onActivityResult does not handle.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FindListviewModel data;
        switch (parent.getId()) {
            case R.id.lv_community_master://社群管理员
                data = (FindListviewModel) adapter_master.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent1 = new Intent(this, ActivityUserInfo_2.class);
                    intent1.putExtra("uid", data.getId());
                    startActivity(intent1);
                }
                break;
            case R.id.lv_community_wait://待审核成员
                data = (FindListviewModel) adapter_apply.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent2 = new Intent(this, ActivityUserInfo_2.class);
                    intent2.putExtra("uid", data.getId());
                    startActivityForResult(intent2, 99);
                }
                break;
            case R.id.lv_community_member://社群成员
                data = (FindListviewModel) adapter_mems.getItem(position);
                if (data.getSpace_privacy() == 1) {
                    ToastUtils.showToast("您没有权限查看他的个人主页");
                } else {
                    Intent intent3 = new Intent(this, ActivityUserInfo_2.class);
                    intent3.putExtra("uid", data.getId());
                    startActivity(intent3);
                }
                break;
        }
    }

    /**
     * Last loaded or edited texts. charter is null when the server had none; intro is stored as
     * received.
     */
    private String charter;
    private String intro;

    /**
     * Only a RESULT_OK reply to request 1601 is used: the returned texts replace both views and
     * fields. A missing extra gives null, which the TextView shows as empty. onResume runs after
     * this, and its reload then refills them from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1601:
                    String introStr = data.getStringExtra(EDIT_INTRO);
                    String charterStr = data.getStringExtra(EDIT_CHARTER);
                    tv_community_intro.setText(introStr);
                    tv_community_charter.setText(charterStr);
                    intro = introStr;
                    charter = charterStr;
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //编辑社群资料
    public void editCommunityInfo(final int weiba_id, final String intro, final String charter, final String approve, final String logo, final String bg) {
        // Sends the edit on a new thread. As in getCommunityInfo, the finally block posts even
        // after a failure, with an empty result that editHandler ignores. arg1 is 1 only for the
        // exact string "1", so "0" or anything else gives 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    result = new Api.Credit().editCommunityInfo(weiba_id, intro, charter, approve, logo, bg);
                } catch (ApiException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    Message msg = editHandler.obtainMessage();
                    msg.obj = result;
                    // pass the new approve state on so the handler can store it
                    msg.arg1 = "1".equals(approve) ? 1 : 0;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Reloads the details each time the screen resumes, which also covers coming back from the
     * edit, member and profile screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCommunityInfo(weiba.getWeiba_id());
    }

  /**
   * Hands the quit outcome back to the caller under the keys defined by ActivityApplyCommunity,
   * always with RESULT_OK, then finishes. The outcome is status 1 with an empty message, or 0 with
   * the server's msg.
   */
  public void returnResult(int resStatus,String resMsg) {
        Intent intent=new Intent();
        intent.putExtra(ActivityApplyCommunity.STATUS,resStatus);
        intent.putExtra(ActivityApplyCommunity.MSG,resMsg);
        setResult(RESULT_OK,intent);
        finish();
  }


}
