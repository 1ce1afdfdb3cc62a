/*
 * Edits an event's detail text and returns it in an EventDetailBean under detail_bean with
 * RESULT_OK, using the button and result flow of EventEditActivity.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.landevik.R;

/**
 * 活动详情文字，"完成" 以 RESULT_OK 交回 EventDetailBean
 */
public class EventDetailCreateActivity extends EventEditActivity {
    private EditText et_detail;

    @Override
    public String getTitleCenter() {
        return "活动详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_detail_create_activity;
    }

    @Override
    protected String getRightText() {
        return "完成";
    }

    @Override
    protected int getResultCode() {
        return RESULT_OK;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_detail = findEditText(R.id.event_detail_et, "detail_bean");
    }

    @Override
    protected void putResult(Intent intent) {
        // Only the content comes from the screen; attach and video are sent as empty strings.
        intent.putExtra("detail_bean", new EventDetailBean(et_detail.getText().toString(), "", ""));
    }
}
