/*
 * Shows one block of text passed in by the launching Intent under its "content" extra, inside a
 * title bar that has a back icon and a fixed centre title.
 */
package com.quareto.sociax.t4.android.info;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

public class ActivityText extends QuaretoAbscractActivity {
    protected static final String TAG = "ActivityText";
    private TextView tv_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initIntentData, because initIntentData writes into tv_text,
        // which is still null until findViewById has run.
        initView();
        initIntentData();
        initListener();
        initData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // When an Intent exists but has no "content" extra, getStringExtra returns null and
            // the view shows no text. The fallback string below is used only when getIntent itself
            // returns null.
            tv_text.setText(intent.getStringExtra("content"));
        } else {
            tv_text.setText("没有内容");
        }
    }

    private void initView() {
        tv_text = (TextView) findViewById(R.id.tv_text);
    }


    private void initData() {

    }


    private void initListener() {

    }



    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "全部内容";
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_text;
    }

}
