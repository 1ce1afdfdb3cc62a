/*
 * Comment read from JSON for display, or built empty when composing one. The JSON constructor
 * fills the display fields. The id and the reply target fields are set through setters. Equality
 * and hash use only comment_id.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 评论
 * JSON: comment_id, uid, uname, remark, avatar, content, ctime (秒)
 * comment_id 为 0 的是列表的占位评论
 */
public class ModelComment extends SociaxItem {
	private static final long serialVersionUID = 1L;

	private int comment_id;
	private String uid;
	private String name;
	private String remark;
	private String avatar;
	private String content;
	private String ctime;
	/** 发评论时: 被回复的评论 id 与用户 */
	private int replyCommentId;
	private int to_uid;

	/**
	 * Used when composing: every field starts as null or 0 until a setter fills it.
	 */
	public ModelComment() {
	}

	public ModelComment(JSONObject data) {
		comment_id = data.optInt("comment_id");
		uid = data.optString("uid");
		name = data.optString("uname");
		remark = data.optString("remark");
		avatar = data.optString("avatar");
		content = data.optString("content");
		ctime = data.optString("ctime");
	}

	public int getComment_id() {
		return comment_id;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getRemark() {
		return remark;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public int getReplyCommentId() {
		return replyCommentId;
	}

	public void setReplyCommentId(int replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public int getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(int to_uid) {
		this.to_uid = to_uid;
	}

	@Override
	public boolean equals(Object o) {
		// Only the id counts, so two comments with the same id are equal whatever their content.
		// Two placeholders with id 0 are therefore also equal in a set, or for list contains and
		// remove.
		return o instanceof ModelComment && ((ModelComment) o).comment_id == comment_id;
	}

	@Override
	public int hashCode() {
		return comment_id;
	}
}
