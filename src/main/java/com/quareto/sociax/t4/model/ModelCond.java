/*
 * Pairs a weiba id with its name, either passed directly or read from weiba_id and weiba_name.
 * Missing keys give 0 and an empty name.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

/**
 * 分类(条件)：一个微吧的 id 与名称
 * JSON: weiba_id, weiba_name
 */
public class ModelCond {
	private int weibaId;
	private String weibaName;

	public ModelCond(int weibaId, String weibaName) {
		this.weibaId = weibaId;
		this.weibaName = weibaName;
	}

	public ModelCond(JSONObject data) {
		this(data.optInt("weiba_id"), data.optString("weiba_name"));
	}

	public int getWeibaId() {
		return weibaId;
	}

	public String getWeibaName() {
		return weibaName;
	}
}
