/*
 * Opens the shop web pages inside a WebView. initData builds the address from the JiPuConfig
 * templates, using the item detail page when the "id" extra is non-empty and the shop home page
 * otherwise, and fills in the current user's token, secret token and uid from Quareto.getMy(). A
 * WebChromeClient drives the progress bar, and a WebViewClient keeps followed links in the same
 * WebView. The back key walks the WebView history before it leaves the activity. initView must run
 * before initListener and initData, because both of them use the views it finds.
 */
package com.quareto.sociax.t4.android.jipu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.LoadingView;

/**
 * 商城页面
 */

public class JiPuShopActivity extends QuaretoAbscractActivity {

    private String URL = "";
    private String id = "";
    //商城页面WebView
    private WebView wv_about_us;
    //页面加载进度
    private ProgressBar pb_bar;
    //关闭按钮
    private Button mBtClose;

    protected UnitSociax uint;

    /**
     * Intent extra key read in initData. An empty or missing value selects the home page instead
     * of a detail page.
     */
    public static final String BUNDLE_ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mBtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ends the activity at once and skips the page history that the
                // back key would walk.
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        id = getIntent().getStringExtra(BUNDLE_ID);
        if (!TextUtils.isEmpty(id)) {
            // Arguments follow the order of the detail template's slots: the item id first, then
            // the token, the secret token and the uid.
            URL = String.format(JiPuConfig.JIPU_SHOP_DETAIL_HEAD,
                    id,
                    Quareto.getMy().getToken(),
                    Quareto.getMy().getSecretToken(),
                    Quareto.getMy().getUid());
        } else {
            // The home template has only three slots, so the id is left out here.
            URL = String.format(JiPuConfig.JIPU_HOME_URL,
                    Quareto.getMy().getToken(),
                    Quareto.getMy().getSecretToken(),
                    Quareto.getMy().getUid());
        }
        uint = new UnitSociax(this);
        wv_about_us.setHorizontalScrollBarEnabled(false);
        wv_about_us.setVerticalScrollBarEnabled(false);

        // pb_bar is looked up here, not in initView, but it is assigned before the progress
        // callback below is registered.
        pb_bar = (ProgressBar) findViewById(R.id.pb_bar);

        wv_about_us.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows a hidden bar again, so a later
                // page load brings it back.
                if (newProgress == 100) {
                    pb_bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == pb_bar.getVisibility()) {
                        pb_bar.setVisibility(View.VISIBLE);
                    }
                    pb_bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }
        });

        wv_about_us.getSettings().setJavaScriptEnabled(true);
        wv_about_us.loadUrl(URL);
        wv_about_us.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the clicked URL in this same view and returning true keeps the
                // navigation inside the WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // loadingView is not declared in this class, so it is assigned through the parent
        // activity.
        loadingView = (LoadingView) findViewById(R.id.load_view3);
        wv_about_us = (WebView) findViewById(R.id.wv_about_us);
        mBtClose = (Button) findViewById(R.id.bt_close);
    }

    @Override
    public String getTitleCenter() {
        return getResources().getString(R.string.e_jipu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jipu_shop;
    }

    @Override
    protected CustomTitle setCustomTitle() {

        return new LeftAndRightTitle(R.drawable.img_back, "", this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Back steps one page back while the WebView has history. Only when canGoBack is false
        // does the base class handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_about_us.canGoBack()) {
            wv_about_us.goBack();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
}
