/*
 * User account read from a JSON object; the object's text is kept so it can be written back with
 * toJSON. The constructor rejects data without uid and reads absent optional fields as null. It
 * creates the credit and level holders only when their keys exist. The login token pair can be
 * replaced through setters, and toJSON lays the current pair over the stored text.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 用户
 */
public class ModelUser extends SociaxItem {
	private static final long serialVersionUID = 1L;

	private int uid;
	private String userName;
	private String name;
	private String face;
	private String edu;
	private String major;
	private String intro;
	private String location;
	private String userTag;
	private String beizhu;
	private String token;
	private String secretToken;
	private UserCredit userCredit;
	private UserLevel userLevel;
	/** 构造时的 JSON 文本，用于保存到数据库 */
	private String json;

	public ModelUser(JSONObject data) throws DataInvalidException {
		// Checks only that the key is present: a uid of "abc" passes, and optInt then turns it
		// into 0.
		if (data == null || !data.has("uid")) {
			throw new DataInvalidException("用户数据错误");
		}
		// Taken before any field is read, so toJSON later returns the whole original object,
		// including keys this class ignores.
		json = data.toString();
		uid = data.optInt("uid");
		userName = data.optString("uname", null);
		// Falls back to the uname value, so JSON without name gives name equal to userName, or
		// null if both keys are missing.
		name = data.optString("name", userName);
		face = data.optString("avatar_middle", null);
		edu = data.optString("edu", null);
		major = data.optString("major", null);
		intro = data.optString("intro", null);
		location = data.optString("location", null);
		userTag = data.optString("user_tag", null);
		beizhu = data.optString("beizhu", null);
		token = data.optString("oauth_token", null);
		secretToken = data.optString("oauth_token_secret", null);
		// Without a score or level key these stay null, so getUserCredit and getUserLevel can
		// return null.
		if (data.has("score")) {
			userCredit = new UserCredit(data.optInt("score"));
		}
		if (data.has("level")) {
			userLevel = new UserLevel(data.optInt("level"));
		}
	}

	/** 含 token 的 JSON，与构造方法对应 */
	public JSONObject toJSON() {
		try {
			// json came from toString of an already parsed object, so a parse failure here means
			// broken state and is rethrown as IllegalStateException.
			JSONObject o = new JSONObject(json);
			// Overwrites the stored token pair with the current fields, so tokens changed by the
			// setters appear in the output; a null token removes its key.
			o.put("oauth_token", token);
			o.put("oauth_token_secret", secretToken);
			return o;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getFace() {
		return face;
	}

	public String getUserface() {
		return face;
	}

	public String getPostUface() {
		return face;
	}

	public String getEdu() {
		return edu;
	}

	public String getMajor() {
		return major;
	}

	public String getIntro() {
		return intro;
	}

	public String getLocation() {
		return location;
	}

	public String getUserTag() {
		return userTag;
	}

	public String getBeizhu() {
		return beizhu;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSecretToken() {
		return secretToken;
	}

	public void setSecretToken(String secretToken) {
		this.secretToken = secretToken;
	}

	public UserCredit getUserCredit() {
		return userCredit;
	}

	public UserLevel getUserLevel() {
		return userLevel;
	}

	/** 积分 */
	public static class UserCredit implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int score_value;

		UserCredit(int score) {
			this.score_value = score;
		}

		public int getScore_value() {
			return score_value;
		}
	}

	/** 等级 */
	public static class UserLevel implements Serializable {
		private static final long serialVersionUID = 1L;
		private final int level;

		UserLevel(int level) {
			this.level = level;
		}

		public int getLevel() {
			return level;
		}
	}
}
