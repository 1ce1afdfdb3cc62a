/*
 * Unread count of weiba comments, read from JSON; a missing key gives 0.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 未读消息数
 * JSON: weiba_comment
 */
public class ModelNotification implements Serializable {
	private static final long serialVersionUID = 1L;

	private int weibaComment;

	public ModelNotification(JSONObject data) {
		weibaComment = data.optInt("weiba_comment");
	}

	public int getWeibaComment() {
		return weibaComment;
	}
}
