/*
 * Base for event edit screens. Subclasses supply the right button text, the result code and how to
 * fill the result intent. This class builds the title bar with that text and, when the button is
 * tapped, fills a new intent, sets it as the result and finishes. findEditText lets subclasses
 * prefill fields from string extras.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 活动的一项填写：标题栏右边的按钮把填好的内容（putResult）以 getResultCode() 交回
 */
public abstract class EventEditActivity extends QuaretoAbscractActivity {

    /** 标题栏右边按钮的字 */
    protected abstract String getRightText();

    /** 交回的结果码 */
    protected abstract int getResultCode();

    /** 把填好的内容放进交回的 intent */
    protected abstract void putResult(Intent intent);

    /** id 的输入框，intent 带着 key 时填上它 */
    protected EditText findEditText(int id, String key) {
        EditText et = (EditText) findViewById(id);
        // Only a non-null extra is applied, so the layout's own text stays when the key is absent,
        // while an empty string still clears it.
        if (getIntent().getStringExtra(key) != null) {
            et.setText(getIntent().getStringExtra(key));
        }
        return et;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, getRightText(), this);
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // putResult runs before setResult so the returned intent already carries the
                // subclass's values, and setResult must come before finish for the caller to
                // receive them.
                putResult(intent);
                setResult(getResultCode(), intent);
                finish();
            }
        };
    }
}
