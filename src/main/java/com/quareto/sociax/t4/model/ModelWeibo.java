/*
 * Weibo feed item read from one JSON object, with its photo addresses and image attachments copied
 * into lists. The constructor refuses data without feed_id. Every other key is optional and gives
 * 0 or an empty string when absent. Equality and hash use weiboId alone.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.t4.exception.WeiboDataInvalidException;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博(话题动态)
 * JSON: feed_id (必需), uid, uname, remark, avatar, content, publish_time (秒), digg_count,
 * comment_count, space_privacy, photos (图片地址数组), attach (图片附件数组, 见 ModelImageAttach)
 */
public class ModelWeibo extends SociaxItem {
	private static final long serialVersionUID = 1L;

	private int weiboId;
	private int uid;
	private String username;
	private String remark;
	private String userface;
	private String content;
	private int timestamp;
	private int diggNum;
	private int commentCount;
	private int space_privacy;
	/**
	 * Both lists start empty when the object is created, so the getters never return null, even
	 * without photos or attach.
	 */
	private List<String> photoList = new ArrayList<String>();
	private List<ModelImageAttach> attachImage = new ArrayList<ModelImageAttach>();

	public ModelWeibo(JSONObject data) throws WeiboDataInvalidException {
		// feed_id is checked before any field is set, so no partly filled object comes out of the
		// constructor.
		if (!data.has("feed_id")) {
			throw new WeiboDataInvalidException("feed_id");
		}
		weiboId = data.optInt("feed_id");
		uid = data.optInt("uid");
		username = data.optString("uname");
		remark = data.optString("remark");
		userface = data.optString("avatar");
		content = data.optString("content");
		// Seconds, kept as an int and read straight from publish_time.
		timestamp = data.optInt("publish_time");
		diggNum = data.optInt("digg_count");
		commentCount = data.optInt("comment_count");
		space_privacy = data.optInt("space_privacy");
		JSONArray photos = data.optJSONArray("photos");
		// The null test in the loop condition makes a missing photos array leave the list empty;
		// each element is read with optString.
		for (int i = 0; photos != null && i < photos.length(); i++) {
			photoList.add(photos.optString(i));
		}
		JSONArray attach = data.optJSONArray("attach");
		for (int i = 0; attach != null && i < attach.length(); i++) {
			// Each attach element becomes its own ModelImageAttach holding the three size
			// addresses.
			attachImage.add(new ModelImageAttach(attach.optJSONObject(i)));
		}
	}

	public int getWeiboId() {
		return weiboId;
	}

	public int getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getRemark() {
		return remark;
	}

	public String getUserface() {
		return userface;
	}

	public String getContent() {
		return content;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public int getDiggNum() {
		return diggNum;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getSpace_privacy() {
		return space_privacy;
	}

	public List getPhotoList() {
		return photoList;
	}

	public List getAttachImage() {
		return attachImage;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelWeibo && ((ModelWeibo) o).weiboId == weiboId;
	}

	@Override
	public int hashCode() {
		return weiboId;
	}
}
