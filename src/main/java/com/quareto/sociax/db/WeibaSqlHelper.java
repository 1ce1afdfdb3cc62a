/*
 * Caches one JSON detail document per weiba id in a single-table SQLite store. addWeiba writes or
 * replaces the document, and getWeibaInfo rebuilds a ModelWeiba from it.
 */
package com.quareto.sociax.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quareto.sociax.t4.model.ModelWeiba;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地缓存的微吧详情：每个微吧存一份详情接口返回的 json
 */
public class WeibaSqlHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "weiba.db";
	private static final String TABLE = "weiba";
	private static WeibaSqlHelper instance;

	private WeibaSqlHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized WeibaSqlHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WeibaSqlHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (weiba_id INTEGER PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存微吧详情（weiba.getJsonObject()），同一微吧只存最新一份 */
	public void addWeiba(ModelWeiba weiba) {
		JSONObject json = weiba.getJsonObject();
		// With no JSON document there is nothing to cache, so nothing is written and any older row
		// stays.
		if (json == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("weiba_id", weiba.getWeiba_id());
		values.put("json", json.toString());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 取缓存的微吧，没有时为 null */
	public ModelWeiba getWeibaInfo(int weibaId) {
		Cursor c = getReadableDatabase().query(TABLE, new String[]{"json"}, "weiba_id = ?",
				new String[]{String.valueOf(weibaId)}, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			String json = c.getString(0);
			// The model is built from the stored document's weiba_info object, while setWeibaJson
			// receives the whole stored text.
			ModelWeiba weiba = new ModelWeiba(new JSONObject(json).getJSONObject("weiba_info"));
			weiba.setWeibaJson(json);
			return weiba;
		} catch (JSONException e) {
			return null;
		} finally {
			c.close();
		}
	}
}
