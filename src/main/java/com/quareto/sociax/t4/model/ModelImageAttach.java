/*
 * One image attachment at three sizes: small, middle and origin. Each address is read with
 * optString, so a missing size becomes an empty string rather than null.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 微博图片附件
 * JSON: small, middle, origin
 */
public class ModelImageAttach implements Serializable {
	private static final long serialVersionUID = 1L;

	private String small;
	private String middle;
	private String origin;

	public ModelImageAttach(JSONObject data) {
		small = data.optString("small");
		middle = data.optString("middle");
		origin = data.optString("origin");
	}

	public String getSmall() {
		return small;
	}

	public String getMiddle() {
		return middle;
	}

	public String getOrigin() {
		return origin;
	}
}
