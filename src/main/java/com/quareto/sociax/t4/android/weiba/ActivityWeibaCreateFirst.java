/*
 * First step of creating a weiba: it collects a trimmed, non-empty name, prefilled from the
 * weiba_name extra when that extra is not empty. It then reuses the incoming Intent to start
 * ActivityWeibaCreateSecond and closes itself.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;

/**
 * 功能描述：微吧创建第一个界面 微吧名称
 */
public class ActivityWeibaCreateFirst extends QuaretoAbscractActivity {
	private EditText mEtName;
	/**
	 * Kept so the Intent this screen was started with, with all its extras, is forwarded to the
	 * next step.
	 */
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		mEtName = (EditText) findViewById(R.id.et_weiba_name);
		if (!TextUtils.isEmpty(mIntent.getStringExtra("weiba_name"))) {
			mEtName.setText(mIntent.getStringExtra("weiba_name"));
		}
	}

	@Override
	public String getTitleCenter() {
		return "创建社群";
	}

	@Override
	protected CustomTitle setCustomTitle() {
		// The title bar shows 取消 on the left and 下一步 on the right.
		return new LeftAndRightTitle(this, "取消", "下一步");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weiba_create_first;
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = mEtName.getText().toString().trim();
				// Input of only spaces trims to empty, so it is rejected with a toast and nothing
				// is started.
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showToast("请填写社群名称");
					return;
				}
				// 同一个 Intent 传到后面的步骤
				mIntent.setClass(ActivityWeibaCreateFirst.this, ActivityWeibaCreateSecond.class);
				mIntent.putExtra("weiba_name", name);
				startActivity(mIntent);
				// finish removes this step from the back stack, so pressing back on the next step
				// does not return here.
				finish();
			}
		};
	}
}
