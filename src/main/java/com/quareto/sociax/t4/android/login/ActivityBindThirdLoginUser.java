/*
 * Binds a third-party login to an existing account using a username and password. onCreate reads
 * the third-party name, gender and icon from the intent and prefills the form. A bind click checks
 * both fields, shows the wait dialog, and sends the credentials with the intent's type, type_uid
 * and access_token. mListener first gets a ModelUser and then asks for that user's details. On a
 * one-element reply it stores the user and sends AUTH_DOWN, which opens the home screen and
 * finishes this screen and QuaretoActivity. Errors appear in the dialog, which closes after a
 * delay.
 */
package com.quareto.sociax.t4.android.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.concurrent.Worker;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.QuaretoActivity;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.Anim;

/**
 * 绑定第三方登录用户
 * 
 */
public class ActivityBindThirdLoginUser extends QuaretoAbscractActivity {


	private ImageView iv_bind_thrid;
	private EditText etName;
	private EditText etPasswd;
	private Button bt_bind;
	/**
	 * Launch intent; bindUser and initView read its type, type_uid and access_token extras after
	 * onCreate stores it.
	 */
	private Intent data;
	private String name;
	private String sex;
	private String icon;
	/**
	 * ActivityHandler reads the app and calls sleep through this, so it must be set before that
	 * handler gets a message.
	 */
	private static Worker thread = null;
	/**
	 * Created on each bind click, bound to the screen that sends the request.
	 */
	private static DialogHandler dialogHandler  = null;
	protected static ActivityHandler handler = null;

	/**
	 * Inner and not static, so it can dismiss this screen's dialog and start activities from it.
	 */
	private final class DialogHandler extends Handler{

		public static final int AUTH_ERROR = 0;
		public static final int CLOSE_DIALOG = 1;
		public static final int AUTH_DOWN = 2;
		public static final int SINA_LOGIN = 3;
		public static final int FOR_REG  = 4;

		public DialogHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Dispatch is on arg1. Only CLOSE_DIALOG and AUTH_DOWN have cases, so other values
			// pass through with no action.
			switch (msg.arg1) {
			case CLOSE_DIALOG:
				dialog.dismiss();
				break;
			case AUTH_DOWN:
				dialog.dismiss();
				Intent intent = new Intent(ActivityBindThirdLoginUser.this, ActivityHome.class);
				startActivity(intent);
				Anim.in(ActivityBindThirdLoginUser.this);
				// Also finishes the QuaretoActivity instance, so neither screen remains beneath
				// the home screen.
				QuaretoActivity.getInstance().finish();
				ActivityBindThirdLoginUser.this.finish();
				break;
			}
		}

	}
	private SmallDialog dialog;

	/**
	 * Static nested handler on the looper it is given. It relays results to dialogHandler, so
	 * dialogHandler must be set before it handles a message.
	 */
	private final static class ActivityHandler extends Handler {

		private final static long SLEEP_TIME = 2000;
		/**
		 * Static, so the context given to the most recently constructed handler is also what
		 * mListener uses for the user database.
		 */
		private static Context context =null;

		public ActivityHandler(Looper looper,Context context) {
			super(looper);
			ActivityHandler.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isSupport = false;
			Quareto app = thread.getApp();
			Api.Sites siteLog = app.getSites();
			// Two messages are used because the error and the close go out at different times, and
			// a queued Message cannot be sent again.
			Message errorMessage = new Message();
			Message errorStatus = new Message();
			try{
				// what 2 asks isSupport and what 3 asks isSupportReg. The answer is relayed with
				// arg1 SINA_LOGIN or FOR_REG and arg2 1 or 0. An empty list counts as unsupported.
				switch (msg.what) {
					case 2:
						try {
							isSupport = siteLog.isSupport();
						} catch (ListAreEmptyException e1) {
							e1.printStackTrace();
						}
						errorMessage.arg1 = DialogHandler.SINA_LOGIN;
						errorMessage.arg2 = isSupport?1:0;
						dialogHandler.sendMessage(errorMessage);
						break;
					case 3:
						try {
							isSupport = siteLog.isSupportReg();
						} catch (ListAreEmptyException e1) {
							e1.printStackTrace();
						}
						errorMessage.arg1 = DialogHandler.FOR_REG;
						errorMessage.arg2 = isSupport?1:0;
						dialogHandler.sendMessage(errorMessage);
						break;

				}

			}catch (DataInvalidException e) {
				errorMessage.obj = e.getMessage();
				errorMessage.arg1 = DialogHandler.AUTH_ERROR;
				dialogHandler.sendMessage(errorMessage);

				// Calls thread.sleep with SLEEP_TIME (2000) between the error and the close, so
				// CLOSE_DIALOG is sent only after that call returns.
				thread.sleep(SLEEP_TIME);
				errorStatus.arg1 = DialogHandler.CLOSE_DIALOG;
				dialogHandler.sendMessage(errorStatus);
			}catch (VerifyErrorException e) {
				errorMessage.obj = e.getMessage();
				errorMessage.arg1 = DialogHandler.AUTH_ERROR;
				dialogHandler.sendMessage(errorMessage);
				thread.sleep(SLEEP_TIME);
				errorStatus.arg1 = DialogHandler.CLOSE_DIALOG;
				dialogHandler.sendMessage(errorStatus);
			}catch (ApiException e) {
				errorMessage.obj = e.getMessage();
				errorMessage.arg1 = DialogHandler.AUTH_ERROR;
				dialogHandler.sendMessage(errorMessage);

				thread.sleep(SLEEP_TIME);
				errorStatus.arg1 = DialogHandler.CLOSE_DIALOG;
				dialogHandler.sendMessage(errorStatus);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per screen and reused by every bind click.
		dialog = new SmallDialog(this,getString(R.string.please_wait));
		dialog.setCanceledOnTouchOutside(false);
		/** 获取intent */
		data = getIntent();
		name = data.getStringExtra("name");
		sex = data.getStringExtra("gender");
		// Inverts the gender flag: "0" becomes "1", while "1", an empty value or a missing extra
		// all become "0".
		if (!TextUtils.isEmpty(sex) && sex.equals("0")) {
			sex = "1";
		} else {
			sex = "0";
		}
		icon = data.getStringExtra("icon");
		initView();
	}

	/**
	 * 绑定第三方账号
	 * @param uname
	 * @param psw
	 */
	private void bindUser(String uname, String psw) {
		// The response arrives at mListener, first as the authorize result and then as the user
		// details.
		new Api.Oauth().authorize(uname, psw , data.getStringExtra("type"), data.getStringExtra("type_uid"), data.getStringExtra("access_token"),mListener);
	}
	
	final ApiHttpClient.HttpResponseListener mListener = new ApiHttpClient.HttpResponseListener() {

		@Override
		public void onSuccess(Object result) {
			if (result instanceof ModelUser) {
				ModelUser authorizeResult = (ModelUser) result;
				// Passes this same listener, so the details reply comes back into onSuccess and is
				// handled by the ListData branch.
				new Api.Users().show(authorizeResult, this);
			} else if (result instanceof ListData<?>) {
				@SuppressWarnings("unchecked")
				ListData<SociaxItem> list = (ListData<SociaxItem>) result;
				// Exactly one element is taken as the logged-in user; other sizes send no message.
				if (list != null && list.size() == 1) {
					ModelUser loginedUser = (ModelUser) list.get(0);
					Quareto.setMy(loginedUser);
					// Uses the static context held by ActivityHandler, not this screen, for the
					// database helper.
					UserSqlHelper db = UserSqlHelper.getInstance(ActivityHandler.context);
					db.addUser(loginedUser, true);
					String username = loginedUser.getUserName();
					// Adds the site user record only when the name is not there yet, so repeated
					// binds do not duplicate it.
					if (!db.hasUname(username)) {
						db.addSiteUser(username);
					}
					
					Message message = new Message();
					// AUTH_DOWN: dismiss, open home and finish.
					message.arg1 = DialogHandler.AUTH_DOWN;
					dialogHandler.sendMessage(message);
				}
			}
		}

		@Override
		public void onError(Object result) {
			// result must be non-null, since toString is called on it; the text replaces the
			// dialog's content.
			dialog.setContent(result.toString());
			Message errorMessage = new Message();
			errorMessage.arg1 = DialogHandler.CLOSE_DIALOG;
			// Delayed 1000 ms so the error text is visible before CLOSE_DIALOG dismisses the
			// dialog.
			dialogHandler.sendMessageDelayed(errorMessage, 1000);
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		iv_bind_thrid = (ImageView) findViewById(R.id.iv_bind_thrid);
		etName = (EditText) findViewById(R.id.bind_et_name);
		etPasswd = (EditText) findViewById(R.id.bind_et_passwd);
		bt_bind = (Button) findViewById(R.id.bt_bind);
		bt_bind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uname = etName.getText().toString().trim();
				String psw = etPasswd.getText().toString().trim();
				if (TextUtils.isEmpty(uname)) {
					Toast.makeText(ActivityBindThirdLoginUser.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(psw)) {
					Toast.makeText(ActivityBindThirdLoginUser.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// A new DialogHandler for each click, built on the UI thread, so its messages
					// are handled there.
					dialogHandler = new DialogHandler();
					dialog.show();
					bindUser(uname, psw);
				}
			}
		});
		if (!TextUtils.isEmpty(name)) { // 显示第三方账号的名字
			etName.setText(name);
			// Puts the cursor after the prefilled name.
			etName.setSelection(name.length());
		}
		/**非QQ登录时直接用Glide显示微信绑定图标**/
		if (!data.getStringExtra("type").equals("qzone")){
			Glide.with(this)
					.load(R.drawable.bind_wechat)
					.into(iv_bind_thrid);
		}
	}

	@Override
	public String getTitleCenter() {
		return "绑定三方账号";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bind__user__register;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.img_back,this);
	}

}
