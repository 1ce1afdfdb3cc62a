/*
 * User page for the uid extra, defaulting to the signed-in user. onCreate binds the views, starts
 * the joined-activities adapter and requests the profile. profileListener fills the header, the
 * like button and the info line, and it creates the post-list adapter the first time a profile
 * arrives. The like button calls likeUser with that same listener, so its response redraws the
 * header the same way. The visit and like rows open ActivityVisitUser with the matching type and
 * this uid.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.adapter.AdapterUserInfoCoshow;
import com.quareto.sociax.t4.adapter.AdapterUserInfoJoinActivity;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 用户主页（extra uid）：资料、点赞，看访问和点赞的人，参加的活动，益友、关注、粉丝的微博
 */
public class ActivityUserInfo_2 extends QuaretoAbscractActivity implements View.OnClickListener {
    /**
     * The uid whose page this is; it is also compared with the signed-in uid to hide the like
     * button on the user's own page.
     */
    private int uid;
    /**
     * The latest parsed profile, replaced on each successful response.
     */
    private ModelUser user;
    private ImageView img_head;
    private TextView tv_name, tv_intro, tv_info;
    private Button btn_like;
    private ListView lv_coshow;
    /**
     * Stays null until the first profile arrives, because the adapter is built with that
     * ModelUser.
     */
    private AdapterUserInfoCoshow adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; with no uid extra, the page shows the current user's own
        // profile.
        uid = getIntent().getIntExtra("uid", Quareto.getMy().getUid());
        super.onCreate(savedInstanceState);
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btn_like = (Button) findViewById(R.id.btn_like);
        lv_coshow = (ListView) findViewById(R.id.lv_coshow);
        findViewById(R.id.ll_visit).setOnClickListener(this);
        findViewById(R.id.ll_like).setOnClickListener(this);
        btn_like.setOnClickListener(this);
        btn_like.setVisibility(uid == Quareto.getMy().getUid() ? View.GONE : View.VISIBLE);
        AdapterUserInfoJoinActivity events = new AdapterUserInfoJoinActivity(this);
        ((ListView) findViewById(R.id.lv_join_activity)).setAdapter(events);
        events.loadData();
        new Api.Users().getProfile(uid, profileListener);
    }

    /**
     * Shared by getProfile and likeUser, so both responses are cast to a JSONObject and read for
     * profile fields such as dept and is_liked.
     */
    private ApiHttpClient.HttpResponseListener profileListener = new ApiHttpClient.HttpResponseListener() {
        @Override
        public void onSuccess(Object result) {
            JSONObject data = (JSONObject) result;
            try {
                // If ModelUser rejects the data, the exception message is shown and every view
                // keeps its previous content.
                user = new ModelUser(data);
            } catch (DataInvalidException e) {
                ToastUtils.showToast(e.getMessage());
                return;
            }
            tv_name.setText(user.getName());
            tv_intro.setText(user.getIntro());
            // dept comes from the raw JSON while the other parts come from ModelUser; join drops
            // the empty ones.
            tv_info.setText(join(user.getEdu(), data.optString("dept"), user.getMajor(), user.getLocation()));
            // is_liked equal to 1 shows 已赞; any other value, or a missing one, shows 赞.
            btn_like.setText(data.optInt("is_liked") == 1 ? "已赞" : "赞");
            Glide.with(ActivityUserInfo_2.this).load(user.getFace()).placeholder(R.drawable.default_user).into(img_head);
            // This guard stops a later response, such as the one after liking, from rebuilding the
            // list or loading it again.
            if (adapter == null) {
                adapter = new AdapterUserInfoCoshow(ActivityUserInfo_2.this, new ListData<SociaxItem>(), user);
                lv_coshow.setAdapter(adapter);
                adapter.loadInitData();
            }
        }

        @Override
        public void onError(Object result) {
            ToastUtils.showToast(String.valueOf(result));
        }
    };

    /**
     * Joins the non-empty parts with " · ": for example ("A", null, "", "B") gives "A · B", and
     * all-empty input gives "".
     */
    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (p != null && p.length() > 0) {
                // The separator goes in front of every non-empty part except the first one added.
                b.append(b.length() > 0 ? " · " : "").append(p);
            }
        }
        return b.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_visit:
            case R.id.ll_like:
                Intent intent = new Intent(this, ActivityVisitUser.class);
                // Both rows share this case, and the clicked view's id picks TYPE_VISIT or
                // TYPE_LIKE.
                intent.putExtra(ActivityVisitUser.TYPE, v.getId() == R.id.ll_visit
                        ? ActivityVisitUser.TYPE_VISIT : ActivityVisitUser.TYPE_LIKE);
                intent.putExtra(ActivityVisitUser.UID, uid);
                startActivity(intent);
                break;
            case R.id.btn_like:
                new Api.Users().likeUser(uid, profileListener);
                break;
        }
    }

    @Override
    public String getTitleCenter() {
        return "个人主页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_2;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
