/*
 * Hosts the event post detail fragment under a title bar with back and share buttons.
 * Pull-to-refresh calls and the list view are handed straight to the fragment. getTitleCenter
 * reads the "post" extra for the title and, as a side effect, picks the image URL that the share
 * popup later passes along. Back presses from the title bar and from the hardware key both go
 * through onBackPressed, which can redirect to the event web page instead of simply closing.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.listener.OnTouchListListener;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentAllNew;
import com.quareto.sociax.t4.android.fragment.FragmentPostDetailForEvent;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowPostMore;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.yixia.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPostDetailForEvent extends QuaretoAbscractActivity {

    /**
     * Created in onCreate; the refresh, list and share callbacks all dereference it, so they rely
     * on onCreate having run.
     */
    public FragmentPostDetailForEvent fragment;
    /**
     * Set only by getTitleCenter and stays null when the post has no usable image, which selects
     * the popup constructor without an image.
     */
    String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initFragment() {
        fragment = new FragmentPostDetailForEvent();
        // fragmentTransaction comes from the superclass and is committed once here.
        fragmentTransaction.add(R.id.ll_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, R.drawable.ic_share_more);
    }

    @Override
    public OnTouchListListener getListView() {
        return fragment.getListView();
    }

    @Override
    public void refreshHeader() {
        fragment.doRefreshHeader();
    }

    @Override
    public void refreshFooter() {
        fragment.doRefreshFooter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_noloadingview;
    }

    @Override
    public String getTitleCenter() {
        String title;
        // Without a "post" extra the title falls back to a fixed string and imgUrl is not touched.
        if (getIntent().hasExtra("post")) {
            ModelPost post = (ModelPost) getIntent().getSerializableExtra("post");
            JSONObject img = null;
            try {
                // With no img entry, img stays null and only getImage() is checked.
                img = post.getImg() == null ? null : post.getImg().optJSONObject(0);

                // The post's own image string takes priority, and the "small" URL of the first img
                // entry is only a fallback.
                if (post.getImage() != null && StringUtils.isNotEmpty(post.getImage())) {
                    imgUrl = post.getImage();
                } else if (img != null && StringUtils.isNotEmpty(img.getString("small"))) {
                    imgUrl = img.getString("small");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the catch, so a missing "small" key that throws still leaves the title
            // set from the post.
            title = post.getTitle();
        } else {
            title = "详情";
        }
        return title;
    }

    @Override
    public View.OnClickListener getLeftListener() {
        // Routing through onBackPressed makes the title back button follow the same type "1"
        // redirect as the hardware key.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    /**
     * 重写实体返回键的响应事件，
     * type 为 "1" 时返回至 NetActivity
     */
    @Override
    public void onBackPressed() {
        // For type "1" NetActivity is started with a URL that carries the user's token, secret and
        // uid, in place of this activity.
        if (getIntentData().getString("type") != null && getIntentData().getString("type").equals("1")) {
            Intent intent = new Intent(this, NetActivity.class);
            String url = FragmentAllNew.eventUrl + "?oauth_token=" + Request.getToken()
                    + "&oauth_token_secret=" + Request.getSecretToken() + "&uid=" + Quareto.getMy().getUid();
            intent.putExtra("url", url);
            intent.putExtra("uurl", FragmentAllNew.eventUrl);
            intent.putExtra("title", "周年作品大赛");
            intent.putExtra("flag", 3);
            intent.putExtra("from", "event");

            // finish() after starting NetActivity removes this screen, so backing out of the web
            // page does not land here again.
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Nothing happens until the fragment has a post to share.
                if (fragment.getPost() != null) {
                    // A fixed uid of 160410 gets a tip instead of the share popup.
                    if (Quareto.getMy().getUid() == 160410) {
                        UnitSociax.guestTip("游客账号无法分享", ActivityPostDetailForEvent.this);
                    } else {
                        final PopupWindow popupWindow;
                        PopupWindowPostMore pup;
                        // Example: a post whose getImage() is empty but whose img[0].small holds a
                        // URL still reaches the image-carrying constructor once getTitleCenter has
                        // stored that URL.
                        if (imgUrl != null) {
                            pup = new PopupWindowPostMore(v.getContext(), fragment.getPost(), imgUrl, true);
                        } else {
                            pup = new PopupWindowPostMore(v.getContext(), fragment.getPost(), true);
                        }
                        popupWindow = pup.getPopupWindowInstance();

                        // A background drawable together with outside-touchable and focusable lets
                        // a tap outside the popup dismiss it, and the dismiss listener then resets
                        // the alpha to 1.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                backgroundAlpha(1f);
                            }
                        });
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            backgroundAlpha(1f);
                        } else {
                            // The popup is anchored at the bottom of the screen, and the alpha is
                            // lowered to 0.7 while it is open.
                            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            backgroundAlpha(0.7f);
                        }
                    }
                }
            }
        };
    }


    /**
     * 设置背景透明度，当前为空实现
     */
    public void backgroundAlpha(float bgAlpha) {
    }
}
