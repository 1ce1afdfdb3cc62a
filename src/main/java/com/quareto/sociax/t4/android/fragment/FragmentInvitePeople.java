/*
 * Shows the month's three top inviters and a button that shares an invite. inviteDatas fetches the
 * ranking on a background thread and posts the raw reply string to myHandler. myHandler parses it
 * on the handler's thread, fills the three rows, and stores the three users and the share url. The
 * row listeners do nothing until a reply has been parsed, and the invite button shares whatever
 * url is stored at click time.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowPostMore;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInvitePeople extends FragmentSociax implements View.OnClickListener {

    private Button btn_invite;
    private RoundedImageView img_head_1, img_head_2, img_head_3;
    private TextView tv_name_1, tv_name_2, tv_name_3;     //姓名
    private TextView tv_invite_num_1, tv_invite_num_2, tv_invite_num_3; //邀约数量
    private RelativeLayout rl_people_1, rl_people_2, rl_people_3;
    private TextView tv_month;
    /**
     * Users behind the three rows, set in order by myHandler. A reply with fewer than three
     * entries leaves the later ones null.
     */
    private ModelUser muser1, muser2, muser3;
    /**
     * Invite link used as the share title. It stays null until a reply parses fully, since it is
     * read only after all three rows.
     */
    private String url;
    @Override
    public void initView() {
        btn_invite=(Button)findViewById(R.id.btn_invite);
        img_head_1 = (RoundedImageView) findViewById(R.id.img_head_1);
        img_head_2 = (RoundedImageView) findViewById(R.id.img_head_2);
        img_head_3 = (RoundedImageView) findViewById(R.id.img_head_3);
        tv_name_1 = (TextView) findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView) findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView) findViewById(R.id.tv_name_3);
        tv_invite_num_1 = (TextView) findViewById(R.id.tv_invite_num_1);
        tv_invite_num_2 = (TextView) findViewById(R.id.tv_invite_num_2);
        tv_invite_num_3 = (TextView) findViewById(R.id.tv_invite_num_3);
        rl_people_1 = (RelativeLayout) findViewById(R.id.rl_people_1);
        rl_people_2 = (RelativeLayout) findViewById(R.id.rl_people_2);
        rl_people_3 = (RelativeLayout) findViewById(R.id.rl_people_3);
        tv_month = (TextView) findViewById(R.id.tv_month);

        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so March gives 2 and the +1 turns it into 3 before it
        // is passed to UnitSociax.ToCH.
        int month = cal.get(Calendar.MONTH) + 1;
        tv_month.setText(UnitSociax.ToCH(month) + "月");
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {

        btn_invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A matching uid gets only the tip; any other account builds a post and opens the
                // share popup.
                if(Quareto.getMy().getUid()==160410){//guest
                    UnitSociax.guestTip("游客账号无法操作",getContext());
                }else{
                    // 点击分享
                    ModelPost post = new ModelPost();
                    post.setPraise(-4);
                    // The title carries the url from the last fully parsed reply, so a click
                    // before the ranking loads shares a null title.
                    post.setTitle(url);
                    post.setContent(Quareto.getMy().getName() + "邀请你加入示例社区");
                    post.setPost_id(-1);
                    post.setWeiba(new ModelWeiba());
                    post.setImage(Quareto.getMy().getFace());
                    PopupWindowPostMore pup = new PopupWindowPostMore(v.getContext(), post, 1);
                    if (pup.isShowing()) {
                        pup.dismiss();
                    } else {
                        pup.showBottom(v);
                    }
                }

            }
        });


        rl_people_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // muser1 to muser3 are set only in myHandler, after the ranking has loaded; a row
                // without its user does nothing.
                if (muser1 == null) return;
                Intent intent=new Intent(getActivity(),ActivityUserInfo_2.class);
                intent.putExtra("uid",muser1.getUid());
                startActivity(intent);
            }
        });

        rl_people_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muser2 == null) return;
                Intent intent=new Intent(getActivity(),ActivityUserInfo_2.class);
                intent.putExtra("uid",muser2.getUid());
                startActivity(intent);
            }
        });

        rl_people_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muser3 == null) return;
                Intent intent=new Intent(getActivity(),ActivityUserInfo_2.class);
                intent.putExtra("uid",muser3.getUid());
                startActivity(intent);
            }
        });


    }

    @Override
    public void initData() {
        // Each call starts a new fetch, and replies overwrite the rows and fields in the order
        // they arrive.
        inviteDatas();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_people;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. That is what lets a reply sent from the worker thread touch the
     * views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its screen is dropped.
            if (getContext() == null) return;
            try {
                // On an ApiException the worker still sends an empty string, which JSONObject
                // rejects with a JSONException, so nothing on screen changes.
                JSONObject jsonObject = new JSONObject((String) msg.obj);
                JSONArray jsonArray = jsonObject.getJSONArray("user");

                // Rows are filled one at a time. If the array holds only two users, get(2) throws
                // after rows one and two are set, leaving muser3 and url unset.
                JSONObject jsonObject_1 = (JSONObject) jsonArray.get(0);
                muser1=new ModelUser(jsonObject_1);
                tv_name_1.setText(jsonObject_1.getString("name"));
                // With a count of "5" the label becomes 邀约5人.
                tv_invite_num_1.setText("邀约" + jsonObject_1.getString("count") + "人");
                // The avatar is cached on disk with DiskCacheStrategy.ALL, shows default_user
                // while loading, and is passed through GlideCircleTransform before it reaches
                // img_head_1.
                Glide.with(FragmentInvitePeople.this.getContext())
                        .load(jsonObject_1.getString("avatar_middle"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_user)
                        .transform(new GlideCircleTransform(FragmentInvitePeople.this.getContext()))
                        .crossFade()
                        .into(img_head_1);

                JSONObject jsonObject_2 = (JSONObject) jsonArray.get(1);
                muser2=new ModelUser(jsonObject_2);
                tv_name_2.setText(jsonObject_2.getString("name"));
                tv_invite_num_2.setText("邀约" + jsonObject_2.getString("count") + "人");
                Glide.with(FragmentInvitePeople.this.getContext())
                        .load(jsonObject_2.getString("avatar_middle"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_user)
                        .transform(new GlideCircleTransform(FragmentInvitePeople.this.getContext()))
                        .crossFade()
                        .into(img_head_2);

                JSONObject jsonObject_3 = (JSONObject) jsonArray.get(2);
                muser3=new ModelUser(jsonObject_3);
                tv_name_3.setText(jsonObject_3.getString("name"));
                tv_invite_num_3.setText("邀约" + jsonObject_3.getString("count") + "人");
                Glide.with(FragmentInvitePeople.this.getContext())
                        .load(jsonObject_3.getString("avatar_middle"))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_user)
                        .transform(new GlideCircleTransform(FragmentInvitePeople.this.getContext()))
                        .crossFade()
                        .into(img_head_3);

                // Read last, so any parse failure above leaves the previous url in place.
                url=jsonObject.getString("url");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs the network call off the main thread. The finally block sends the message whether the
     * call returns or throws, so myHandler receives a string on every run.
     */
    public void inviteDatas() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Starting empty keeps msg.obj a non-null String when getInviteDatas throws, so
                // the cast in myHandler holds.
                String result = "";
                try {
                    result = new Api.Credit().getInviteDatas();
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

}
