/*
 * Lets the user edit a community's introduction and charter, then hands the edited texts back to
 * the screen that opened it. On creation the views are bound and the community model, intro,
 * charter and approve value are read from the launching Intent. The form is then filled while
 * Glide loads the logo and background. Save checks that both fields are non-empty and sends the
 * request on a worker thread. The reply string reaches myHandler on the main thread, and a reply
 * that parses as JSON ends the screen with RESULT_OK. Tapping either image opens a three-item menu
 * that starts an image picker under request code 1561 or 1562.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowListDialog;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getLayoutId, setCustomTitle and getTitleCenter override the base activity to name this screen's
 * layout, its back-arrow title bar and its title text. The activity is also the click listener for
 * the save button and both images.
 */
public class ActivityCommunityInfoForEdit extends QuaretoAbscractActivity implements View.OnClickListener {

    private EditText tv_community_intro;
    private EditText tv_community_charter;
    private Button btn_save;
    private ImageView iv_logo;
    private ImageView iv_bg;
    /**
     * Community being edited, taken from the "weiba" extra. It is dereferenced for the image URLs
     * and for the id sent on save, so the extra must be present.
     */
    private ModelWeiba weiba;
    private String intro;
    /**
     * Initial texts from the Intent. When charter is null, its field keeps whatever the layout
     * gives it.
     */
    private String charter;
    private int approve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which fills the views through setWeibaHeaderContent.
        // It must also run before initListener, which attaches listeners to those same views.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        btn_save.setOnClickListener(this);
        iv_bg.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
    }

    private void initData() {
        weiba = getIntent().getParcelableExtra("weiba");
        intro = getIntent().getStringExtra("intro");
        charter = getIntent().getStringExtra("charter");
        approve = getIntent().getIntExtra("approve",0);
        setWeibaHeaderContent();
    }

    private void initView() {
        tv_community_intro = (EditText) findViewById(R.id.tv_community_intro);
        tv_community_charter = (EditText) findViewById(R.id.tv_community_charter);
        btn_save = (Button) findViewById(R.id.btn_save);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_detail02_for_edit;
    }

    @Override
    public String getTitleCenter() {
        return "编辑社群内容";
    }

    public void setWeibaHeaderContent() {
        // Called from onCreate on the main thread, so runOnUiThread runs the block at once instead
        // of posting it.
        runOnUiThread(new Runnable() {
            public void run() {
                tv_community_intro.setText(intro);
                if (charter != null) {
                    tv_community_charter.setText(charter);
                }
                // The application context keeps these loads from being tied to this activity. Each
                // placeholder shows until its image arrives.
                Glide.with(getApplicationContext())
                        .load(weiba.getAvatar_middle())
                        .crossFade()
                        .placeholder(R.drawable.default_image_small)
                        .into(iv_logo);
                Glide.with(getApplicationContext())
                        .load(weiba.getBg_community())
                        .crossFade()
                        .placeholder(R.drawable.img_community_home_bg)
                        .into(iv_bg);
            }

        });
    }

    /**
     * Runs the edit call on a new thread so the network request stays off the main thread, then
     * passes the reply string to myHandler.
     */
    public void editCommunityInfo(final int weiba_id, final String intro, final String charter, final int approve, final String logo, final String bg) {


        new Thread(new Runnable() {

            @Override
            public void run() {

                // Stays empty when the API throws ApiException, and myHandler treats an empty
                // reply as a failure.
                String result = "";

                try {
                    result = new Api.Credit()
                            .editCommunityInfo(weiba_id, intro, charter, "", logo, bg);
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally so each request yields exactly one message, whether the
                    // call returned or threw. obtainMessage binds the message to myHandler, which
                    // handles it on the main thread.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    /**
     * Created with the activity on the main thread, so handleMessage may touch views. An empty
     * result (a failed request) is told to the user, and the screen stays open.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Any response that parses as JSON counts as success
                    JSONObject js = new JSONObject(result);
                    ToastUtils.showToast("修改成功！");
                    // Reads the fields again instead of reusing the sent values. The two match
                    // unless the user typed after tapping save.
                    returnResult(tv_community_intro.getText().toString(),tv_community_charter.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("修改失败");
                }
            } else {
                ToastUtils.showToast("修改失败");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both images open the same menu. The menu choice, not the tapped view, decides whether
        // the logo or the background is picked.
        switch (v.getId()) {
            case R.id.iv_bg:
                showSelectImagePopUpWindow(v);
                break;
            case R.id.iv_logo:
                showSelectImagePopUpWindow(v);
                break;
            case R.id.btn_save:
                // The intro is checked first, so with both fields empty only the intro prompt
                // shows and no request is sent.
                if (tv_community_intro.getText().toString() == null || tv_community_intro.getText().toString().length() <= 0) {
                    ToastUtils.showToast("请填写简介");
                } else if (tv_community_charter.getText().toString() == null || tv_community_charter.getText().toString().length() <= 0) {
                    ToastUtils.showToast("请填写章程");
                } else {
                    editCommunityInfo(weiba.getWeiba_id(), tv_community_intro.getText().toString(), tv_community_charter.getText().toString(), approve, "", "");
                }
                break;
        }
    }

    /**
     * The caller gets the texts under the "intro" and "charter" extras with RESULT_OK. finish
     * closes this screen straight after setting the result.
     */
    public void returnResult(String intro, String charter){
        Intent intent = new Intent();
        intent.putExtra("intro",intro);
        intent.putExtra("charter",charter);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showSelectImagePopUpWindow(View v) {

        PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());

        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of datas below: 0 is the logo entry and 1 is the
                // background entry, so the list and these branches must change together.
                if (position == 0) {
                    selectPicFromLocalForLogo();
                } else if (position == 1) {
                    selectPicFromLocalForBG();
                } else {
                    // Any other position, here the third label, only dismisses the popup.
                    builder.dismiss();
                }
            }
        });

        List<String> datas = new ArrayList<>();
        datas.add("更换社群LOGO");
        datas.add("更换社群背景图");
        datas.add("取消");
        builder.create(datas);
    }

    private void selectPicFromLocalForLogo() {
        // Opens the picker without a camera tile, in select_count_mode 0, with an empty
        // preselection. Request code 1561 marks the reply as the logo choice.
        Intent getImage = new Intent(ActivityCommunityInfoForEdit.this, MultiImageSelectorActivity.class);
        getImage.putExtra("show_camera", false);
        getImage.putExtra("select_count_mode", 0);
        getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
        this.startActivityForResult(getImage, 1561);
    }

    private void selectPicFromLocalForBG() {
        // Same picker setup as for the logo, but request code 1562 marks the reply as the
        // background choice.
        Intent getImage = new Intent(ActivityCommunityInfoForEdit.this, MultiImageSelectorActivity.class);
        getImage.putExtra("show_camera", false);
        getImage.putExtra("select_count_mode", 0);
        getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
        this.startActivityForResult(getImage, 1562);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the picker returns no Intent there is nothing to read, so both request codes stop
        // here.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1561:
                // Chosen paths arrive under "select_result" and only the first one is taken. A
                // missing or empty list is skipped.
                List<String> listLogo = data.getStringArrayListExtra("select_result");
                if (listLogo != null && listLogo.size() > 0) {
                    String pathLogo = listLogo.get(0);
                    if (TextUtils.isEmpty(pathLogo)) {
                    }
                }
                break;
            case 1562:
                List<String> listBg = data.getStringArrayListExtra("select_result");
                if (listBg != null && listBg.size() > 0) {
                    String pathBg = listBg.get(0);
                    if (TextUtils.isEmpty(pathBg)) {

                    }
                }
                break;
            default:
                break;
        }
    }


}
