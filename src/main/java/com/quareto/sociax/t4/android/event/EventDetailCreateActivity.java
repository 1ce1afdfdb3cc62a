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
 * 活动详情文字，"完成" 以 RESULT_OK 交回 EventDetailBean
 */
public class EventDetailCreateActivity extends QuaretoAbscractActivity {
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
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, "完成", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_detail = (EditText) findViewById(R.id.event_detail_et);
        if (getIntent().getStringExtra("detail_bean") != null) {
            et_detail.setText(getIntent().getStringExtra("detail_bean"));
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("detail_bean", new EventDetailBean(et_detail.getText().toString(), "", ""));
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }
}
