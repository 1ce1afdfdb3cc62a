/*
 * The application object keeps process-wide state in statics: its own instance, the logged-in user
 * and the user database helper. onCreate fills these statics and restores the saved user. setMy
 * keeps the request tokens in step with the current user. The API objects belong to the instance
 * and are created on first call.
 */
package com.quareto.sociax.t4.android;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.api.ApiEvent;
import com.quareto.sociax.db.UserSqlHelper;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.exception.UserDataInvalidException;

import java.io.File;

/**
 * 应用：当前登录用户、本地用户库和各接口对象
 */
public class Quareto extends Application {
	private static Quareto application;
	private static ModelUser my;
	private static UserSqlHelper userSql;

	private Api.Sites sites;
	private Api.WeibaApi weibaApi;
	private Api.Statuses statuses;
	private ApiEvent apiEvent;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Api receives the application context before the saved user is loaded.
		Api.mContext = this;
		userSql = UserSqlHelper.getInstance(this);
		try {
			// A missing or invalid saved user is treated as logged out.
			setMy(userSql.getLoginedUser());
		} catch (UserDataInvalidException e) {
			// 还没有登录
			setMy(null);
		}
	}

	/**
	 * Null until onCreate has run.
	 */
	public static Quareto getApplication() {
		return application;
	}

	public static Context getContext() {
		return application;
	}

	public static ModelUser getMy() {
		return my;
	}

	/** 设置当前用户，之后的请求带上它的 token */
	public static void setMy(ModelUser user) {
		my = user;
		// A null user clears both tokens, so setMy(null) logs out.
		Request.setToken(user == null ? null : user.getToken());
		Request.setSecretToken(user == null ? null : user.getSecretToken());
	}

	public static UserSqlHelper getUserSql() {
		return userSql;
	}

	public Api.Sites getSites() {
		if (sites == null) sites = new Api.Sites();
		return sites;
	}

	public Api.WeibaApi getWeibaApi() {
		if (weibaApi == null) weibaApi = new Api.WeibaApi();
		return weibaApi;
	}

	public Api.Statuses getStatuses() {
		if (statuses == null) statuses = new Api.Statuses();
		return statuses;
	}

	public ApiEvent getApiEvent() {
		if (apiEvent == null) apiEvent = new ApiEvent();
		return apiEvent;
	}

	/** 显示本地图片 */
	public void displayImage(String path, ImageView imageView) {
		// path is a local file path. Glide uses the application context, so the load is not tied
		// to any activity's lifecycle.
		Glide.with(this).load(new File(path)).into(imageView);
	}
}
