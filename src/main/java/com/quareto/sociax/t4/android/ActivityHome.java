package com.quareto.sociax.t4.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;

/**
 * 首页：底部标签栏，上面是当前标签的内容
 */
public class ActivityHome extends FragmentActivity {
	/** 新注册的用户（不弹每日弹窗） */
	public boolean new_user;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_help),
				(TextView) findViewById(R.id.tv_tab_find), (TextView) findViewById(R.id.tv_tab_my)};
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setButtomUI1(index);
				}
			});
		}
		setButtomUI1(0);
	}

	/** 打开帮助标签的第 type 页 */
	public void initHelpMe(int type) {
	}

	/** 底部标签栏选中第 index 个 */
	public void setButtomUI1(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
	}
}
