/*
 * Comment model extended with the commenter's uname and name; getName returns this name, not the
 * parent's.
 */
package com.quareto.sociax.modle;

import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import org.json.JSONObject;

/**
 * 评论：ModelComment 的字段，加上评论人的 uname（账号）与 name（昵称）
 */
public class Comment extends ModelComment {
	private String uname;
	private String name;

	public Comment() {
		super();
	}

	public Comment(JSONObject data) throws DataInvalidException {
		super(data);
		// optString gives an empty string for a missing key, so neither field is null after this
		// constructor.
		setUname(data.optString("uname"));
		setName(data.optString("name"));
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
