/*
 * The entry screen. With a saved user it opens ActivityHome and finishes at once. Otherwise it
 * shows QQ and WeChat buttons that run ThirdLogin and pass the returned account to
 * ActivityBindThirdLoginUser as extras. getInstance returns the most recently created instance.
 */
package com.quareto.sociax.t4.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.landevik.R;
import com.quareto.sociax.t4.android.login.ActivityBindThirdLoginUser;
import com.quareto.sociax.thinksnsbase.utils.Anim;

import thirdlogin.ThirdLogin;

/**
 * 启动界面：已登录时进入首页，否则用第三方账号（QQ / 微信）登录，再绑定到本站账号
 */
public class QuaretoActivity extends Activity {
	private static QuaretoActivity instance;

	public static QuaretoActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the early return, so getInstance points at this activity even when it
		// finishes at once.
		instance = this;
		if (Quareto.getMy() != null) {
			startActivity(new Intent(this, ActivityHome.class));
			Anim.in(this);
			finish();
			// Returns before the login layout is set, because the activity is already finishing.
			return;
		}
		setContentView(R.layout.activity_login);
		findViewById(R.id.bt_login_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdLogin("qzone");
			}
		});
		findViewById(R.id.bt_login_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				thirdLogin("wechat");
			}
		});
	}

	/** 第三方登录，成功后打开绑定界面 */
	private void thirdLogin(String type) {
		ThirdLogin.login(type, new ThirdLogin.Callback() {
			@Override
			public void onComplete(ThirdLogin.Account account) {
				// This screen is not finished here and stays open behind the bind screen.
				Intent intent = new Intent(QuaretoActivity.this, ActivityBindThirdLoginUser.class);
				intent.putExtra("type", account.type);
				intent.putExtra("type_uid", account.typeUid);
				intent.putExtra("access_token", account.accessToken);
				intent.putExtra("name", account.name);
				intent.putExtra("gender", account.gender);
				intent.putExtra("icon", account.icon);
				startActivity(intent);
				Anim.in(QuaretoActivity.this);
			}
		});
	}
}
