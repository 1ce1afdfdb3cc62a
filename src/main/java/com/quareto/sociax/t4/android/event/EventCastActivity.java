/*
 * Edits an event's fee and fee note on top of EventEditActivity. The two fields are prefilled from
 * the cast and cast_detail extras, and the confirm button returns both under the same keys with
 * CAST_RESULT.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.landevik.R;

/**
 * 活动费用及费用说明，"确定" 以结果码 1230 交回
 */
public class EventCastActivity extends EventEditActivity {
    public static final int CAST_RESULT = 1230;
    private EditText et_cast;
    private EditText et_cast_detail;

    @Override
    public String getTitleCenter() {
        return "活动费用";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_cast_activity;
    }

    @Override
    protected String getRightText() {
        return "确定";
    }

    @Override
    protected int getResultCode() {
        return CAST_RESULT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prefill keys match those in putResult, so returned values can be passed back in to
        // prefill the next edit.
        et_cast = findEditText(R.id.event_cast_et, "cast");
        et_cast_detail = findEditText(R.id.event_cast_detail_et, "cast_detail");
    }

    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("cast", et_cast.getText().toString());
        intent.putExtra("cast_detail", et_cast_detail.getText().toString());
    }
}
