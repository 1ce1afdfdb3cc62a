/*
 * Profile completion screen. Four rows pick school, department, major and hometown through child
 * activities, and save sends the four displayed texts to the server. Picks cascade: a school must
 * be picked before departments, and a department before majors, and picking a higher level clears
 * the levels below it. On success the server's user JSON replaces the logged-in user, keeping the
 * local tokens, and is written to the user database before the screen closes.
 */
package com.quareto.sociax.t4.android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 完善资料：学校、院系、专业、家乡，保存到服务器和本机的登录用户
 */
public class ActivityChangeUserInfo extends QuaretoAbscractActivity implements View.OnClickListener {
    private TextView tv_school, tv_ept, tv_major, tv_home;
    /**
     * Both ids are set only by picks made on this screen. Prefilled profile text carries no id, so
     * department and major stay locked until a school is picked here.
     */
    private String school_id, ept_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_school = (TextView) findViewById(R.id.tv_select_school);
        tv_ept = (TextView) findViewById(R.id.tv_select_ept);
        tv_major = (TextView) findViewById(R.id.tv_select_major);
        tv_home = (TextView) findViewById(R.id.tv_select_home);
        ModelUser my = Quareto.getMy();
        // Department is not prefilled; only school, major and location come from the stored user.
        tv_school.setText(my.getEdu());
        tv_major.setText(my.getMajor());
        tv_home.setText(my.getLocation());
        findViewById(R.id.rl_select_school).setOnClickListener(this);
        findViewById(R.id.rl_select_ept).setOnClickListener(this);
        findViewById(R.id.rl_select_major).setOnClickListener(this);
        findViewById(R.id.rl_select_home).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_school:
                // Request codes 1230, 1231, 1232 and 123 pair with the cases in onActivityResult.
                startActivityForResult(new Intent(this, ActivitySearchSchool.class), 1230);
                break;
            case R.id.rl_select_ept:
                if (school_id == null) {
                    ToastUtils.showToast("请先选择学校信息");
                } else {
                    startActivityForResult(new Intent(this, ActivitySearchEpt.class).putExtra("school_id", school_id), 1231);
                }
                break;
            case R.id.rl_select_major:
                if (ept_id == null) {
                    ToastUtils.showToast("请先选择院系信息");
                } else {
                    startActivityForResult(new Intent(this, ActivitySearchMajor.class).putExtra("ept_id", ept_id), 1232);
                }
                break;
            case R.id.rl_select_home:
                startActivityForResult(new Intent(this, ActivityEditLocationInfo.class), 123);
                break;
            case R.id.btn_save:
                // The displayed names are sent, not the ids. A row not picked this session sends
                // its prefilled text, or an empty string after a cascade reset.
                new Api.Users().saveEduInfo(tv_school.getText().toString(), tv_ept.getText().toString(),
                        tv_major.getText().toString(), tv_home.getText().toString(), new ApiHttpClient.HttpResponseListener() {
                            @Override
                            public void onSuccess(Object result) {
                                ModelUser my = Quareto.getMy();
                                try {
                                    // The parsed server user has no tokens, so they are copied
                                    // from the current user before it replaces it. Without this,
                                    // the stored login would lose them.
                                    ModelUser saved = new ModelUser((JSONObject) result);
                                    saved.setToken(my.getToken());
                                    saved.setSecretToken(my.getSecretToken());
                                    Quareto.setMy(saved);
                                    Quareto.getUserSql().addUser(saved, true);
                                } catch (DataInvalidException e) {
                                    // On a parse failure the message is shown, the current user is
                                    // left unchanged and the screen stays open.
                                    ToastUtils.showToast(e.getMessage());
                                    return;
                                }
                                ToastUtils.showToast("保存成功");
                                finish();
                            }

                            @Override
                            public void onError(Object result) {
                                // The error object is shown as text through String.valueOf.
                                ToastUtils.showToast(String.valueOf(result));
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves ids and texts unchanged, and data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1230:
                school_id = data.getStringExtra("school_id");
                // A new school clears the department id and both lower texts, so a department or
                // major from the previous school cannot be saved with it.
                ept_id = null;
                tv_school.setText(data.getStringExtra("school_name"));
                tv_ept.setText("");
                tv_major.setText("");
                break;
            case 1231:
                ept_id = data.getStringExtra("ept_id");
                tv_ept.setText(data.getStringExtra("ept_name"));
                // A new department clears only the major text; a major pick stores no id.
                tv_major.setText("");
                break;
            case 1232:
                tv_major.setText(data.getStringExtra("major_name"));
                break;
            case 123:
                String[] names = data.getStringArrayExtra("extra_abbr_names");
                // Requires at least two names; {"A", "B"} is shown as "A B", and a shorter array
                // throws ArrayIndexOutOfBoundsException.
                tv_home.setText(names[0] + " " + names[1]);
                break;
        }
    }

    @Override
    public String getTitleCenter() {
        return "完善资料";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_info;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
