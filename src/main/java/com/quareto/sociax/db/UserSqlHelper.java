/*
 * Keeps a per-application SQLite store with two tables: user rows keyed by uid, holding the user's
 * JSON and a logged-in flag, and a set of account names. addUser writes users and moves the
 * logged-in mark, and getLoginedUser reads it back. hasUname and addSiteUser test and record
 * names.
 */
package com.quareto.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quareto.sociax.t4.model.ModelUser;

import com.quareto.sociax.thinksnsbase.exception.UserDataInvalidException;

import org.json.JSONObject;

/**
 * 本地用户库：已登录的用户（含 token）和登录用过的账号名
 */
public class UserSqlHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "sociax_user.db";
	private static UserSqlHelper instance;
	private final Context context;

	private UserSqlHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/** 每个应用（进程）一个实例；context 为 null 时返回已创建的实例 */
	public static synchronized UserSqlHelper getInstance(Context context) {
		// A call with a different application context replaces the shared instance, so later
		// callers get a helper bound to the newer context.
		if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
			instance = new UserSqlHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE user (uid INTEGER PRIMARY KEY, json TEXT, logined INTEGER)");
		db.execSQL("CREATE TABLE site_user (uname TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存用户；isLogin 为 true 时它成为当前登录用户 */
	public void addUser(ModelUser user, boolean isLogin) {
		SQLiteDatabase db = getWritableDatabase();
		if (isLogin) {
			// Clearing every flag first leaves the user written below as the only row marked 1
			// after this call.
			ContentValues off = new ContentValues();
			off.put("logined", 0);
			db.update("user", off, null, null);
		}
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("json", user.toJSON().toString());
		values.put("logined", isLogin ? 1 : 0);
		// REPLACE puts a whole new row in place of an existing uid. Saving the current user with
		// isLogin false therefore also drops its logged-in mark.
		db.insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 当前登录用户；没有或读不出时抛出 UserDataInvalidException */
	public ModelUser getLoginedUser() throws UserDataInvalidException {
		Cursor c = getReadableDatabase().query("user", new String[]{"json"}, "logined = ?", new String[]{"1"},
				null, null, null);
		try {
			// Takes the first matching row; a bad JSON string ends in the same exception as having
			// no row.
			if (c.moveToFirst()) return new ModelUser(new JSONObject(c.getString(0)));
		} catch (Exception e) {
			// 读不出，同没有
		} finally {
			c.close();
		}
		throw new UserDataInvalidException("没有登录用户");
	}

	public boolean hasUname(String uname) {
		Cursor c = getReadableDatabase().query("site_user", new String[]{"uname"}, "uname = ?",
				new String[]{String.valueOf(uname)}, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	public void addSiteUser(String uname) {
		ContentValues values = new ContentValues();
		values.put("uname", uname);
		getWritableDatabase().insertWithOnConflict("site_user", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}
}
