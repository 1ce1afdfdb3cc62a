/*
 * One user in a people-search result, read from JSON; missing keys give 0 or an empty string.
 * space_privacy is kept as the raw int.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 找人结果中的一个用户
 * JSON: uid, uname, avatar, intro, space_privacy (1 = 不公开主页)
 */
public class ModelSearchUser extends SociaxItem {
	private static final long serialVersionUID = 1L;

	private int uid;
	private String uname;
	private String avatar;
	private String intro;
	private int space_privacy;

	public ModelSearchUser(JSONObject data) {
		uid = data.optInt("uid");
		uname = data.optString("uname");
		avatar = data.optString("avatar");
		intro = data.optString("intro");
		space_privacy = data.optInt("space_privacy");
	}

	public int getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIntro() {
		return intro;
	}

	public int getSpace_privacy() {
		return space_privacy;
	}

	@Override
	public boolean equals(Object o) {
		// Equality and hash depend only on uid, so the same user found twice counts only once in a
		// set.
		return o instanceof ModelSearchUser && ((ModelSearchUser) o).uid == uid;
	}

	@Override
	public int hashCode() {
		return uid;
	}
}
