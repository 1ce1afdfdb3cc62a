/*
 * Operation result read from JSON. A missing status reads as 0, which is not the success value 1.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

/**
 * 操作返回的结果
 * JSON: status (1 = 成功), msg
 */
public class ModelBackMessage {
	private int status;
	private String msg;

	public ModelBackMessage(JSONObject data) {
		status = data.optInt("status");
		msg = data.optString("msg");
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
