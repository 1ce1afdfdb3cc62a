package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 活动费用及费用说明，"确定" 以结果码 1230 交回
 */
public class EventCastActivity extends QuaretoAbscractActivity {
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
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, "确定", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_cast = (EditText) findViewById(R.id.event_cast_et);
        et_cast_detail = (EditText) findViewById(R.id.event_cast_detail_et);
        if (getIntent().getStringExtra("cast") != null) {
            et_cast.setText(getIntent().getStringExtra("cast"));
        }
        if (getIntent().getStringExtra("cast_detail") != null) {
            et_cast_detail.setText(getIntent().getStringExtra("cast_detail"));
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("cast", et_cast.getText().toString());
                intent.putExtra("cast_detail", et_cast_detail.getText().toString());
                setResult(CAST_RESULT, intent);
                finish();
            }
        };
    }
}
