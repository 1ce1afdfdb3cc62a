/*
 * Carousel ad read from a JSON object. optString turns a missing title, image or url into an empty
 * string, so the getters never return null.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 广告(轮播图)
 * JSON: title, image, url
 */
public class ModelAds extends SociaxItem {
	private static final long serialVersionUID = 1L;

	private String title;
	private String image;
	private String url;

	public ModelAds(JSONObject data) {
		title = data.optString("title");
		image = data.optString("image");
		url = data.optString("url");
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}
}
