/*
 * Weiba read from one JSON object, or built empty. Count fields stay strings defaulting to "0",
 * and follow becomes a boolean. The full response can be kept as text through setWeibaJson for
 * local caching. Equality uses weiba_id alone, and Parcels carry the whole serialized object
 * through SociaxParcelItem.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微吧(社群)
 * JSON: weiba_id, weiba_name, avatar_big, avatar_middle, intro, status, follower_count,
 * thread_count, bg_community, uid, admin_uid, follow (1 = 已关注)
 */
public class ModelWeiba extends SociaxParcelItem {
	private static final long serialVersionUID = 1L;

	private int weiba_id;
	private String weiba_name;
	private String avatar_big;
	private String avatar_middle;
	private String intro;
	private int status;
	private String follower_count;
	private String thread_count;
	private String bg_community;
	private int uid;
	private int admin_uid;
	private boolean follow;
	/** 整个微吧接口返回的json, 本地缓存用 */
	private String weibaJson;

	public ModelWeiba() {
	}

	public ModelWeiba(JSONObject data) {
		weiba_id = data.optInt("weiba_id");
		weiba_name = data.optString("weiba_name");
		avatar_big = data.optString("avatar_big");
		avatar_middle = data.optString("avatar_middle");
		intro = data.optString("intro");
		status = data.optInt("status");
		// Counts stay strings, and a missing key gives "0" rather than an empty string, so they
		// can be shown as they are.
		follower_count = data.optString("follower_count", "0");
		thread_count = data.optString("thread_count", "0");
		// The isNull check matters because optString returns the text "null" for a JSON null. With
		// it, both a missing key and a null value give a real null.
		bg_community = data.has("bg_community") && !data.isNull("bg_community") ? data.optString("bg_community") : null;
		uid = data.optInt("uid");
		admin_uid = data.optInt("admin_uid");
		// True only when follow is 1; 0, 2 or a missing key all read as not followed.
		follow = data.optInt("follow") == 1;
	}

	public int getWeiba_id() {
		return weiba_id;
	}

	public String getWeiba_name() {
		return weiba_name;
	}

	public String getAvatar_big() {
		return avatar_big;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public String getIntro() {
		return intro;
	}

	public int getStatus() {
		return status;
	}

	public String getFollower_count() {
		return follower_count;
	}

	public String getThread_count() {
		return thread_count;
	}

	public String getBg_community() {
		return bg_community;
	}

	public int getUid() {
		return uid;
	}

	public int getAdmin_uid() {
		return admin_uid;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public void setWeibaJson(String weibaJson) {
		this.weibaJson = weibaJson;
	}

	/**
	 * setWeibaJson 存入的整个返回, 没有时为 null
	 */
	public JSONObject getJsonObject() {
		// Parses the stored text again on each call. A parse failure returns null, the same as
		// when no text was stored.
		if (weibaJson == null) {
			return null;
		}
		try {
			return new JSONObject(weibaJson);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelWeiba && ((ModelWeiba) o).weiba_id == weiba_id;
	}

	@Override
	public int hashCode() {
		return weiba_id;
	}

	/**
	 * Required Parcelable creator; it casts the serialized object read from the Parcel back to
	 * ModelWeiba.
	 */
	public static final Creator<ModelWeiba> CREATOR = new SerialCreator<ModelWeiba>(ModelWeiba.class);
}
