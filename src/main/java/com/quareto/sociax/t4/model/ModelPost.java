/*
 * Post in a weiba, either read from one JSON object or built empty and filled by setters. The
 * image array is kept as JSON text and parsed again on each getImg call. The author is parsed into
 * a ModelUser when present. The owning weiba is never read from JSON and is attached with
 * setWeiba. Equality uses post_id alone, and the object crosses Parcels as one serialized object
 * through SociaxParcelItem.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微吧帖子(文章)
 * JSON: post_id, weiba_id, title, content, post_time (秒), reply_count, read_count, praise,
 * post_type ("post" / "info" / "video" / 其他), image (封面), img (图片数组 [{"small": ..}]),
 * video (视频地址), uface (作者头像), is_final, user_info (作者, 见 ModelUser)
 */
public class ModelPost extends SociaxParcelItem {
	private static final long serialVersionUID = 1L;

	private int post_id;
	private int weiba_id;
	private String title;
	private String content;
	private String post_time;
	private int reply_count;
	private int read_count;
	private int praise;
	private String post_type;
	private String image;
	/** img 数组的 json 文本 */
	private String img;
	private String video;
	private String uface;
	private int is_final;
	private ModelUser user;
	private ModelWeiba weiba;

	public ModelPost() {
	}

	public ModelPost(JSONObject data) {
		post_id = data.optInt("post_id");
		weiba_id = data.optInt("weiba_id");
		title = data.optString("title");
		content = data.optString("content");
		post_time = data.optString("post_time");
		reply_count = data.optInt("reply_count");
		read_count = data.optInt("read_count");
		praise = data.optInt("praise");
		// A missing post_type defaults to "post" rather than to an empty string.
		post_type = data.optString("post_type", "post");
		image = data.optString("image");
		JSONArray imgs = data.optJSONArray("img");
		// Stored as text, not as a JSONArray, so the post can go through Java serialization; a
		// missing array leaves img null.
		img = imgs == null ? null : imgs.toString();
		video = data.optString("video");
		uface = data.optString("uface");
		is_final = data.optInt("is_final");
		JSONObject userInfo = data.optJSONObject("user_info");
		if (userInfo != null) {
			// A user_info without uid makes ModelUser throw. The error is printed, and the post is
			// still built with user set to null.
			try {
				user = new ModelUser(userInfo);
			} catch (DataInvalidException e) {
				e.printStackTrace();
			}
		}
	}

	public int getPost_id() {
		return post_id;
	}

	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}

	public int getWeiba_id() {
		return weiba_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPost_time() {
		return post_time;
	}

	public int getReply_count() {
		return reply_count;
	}

	public int getRead_count() {
		return read_count;
	}

	public int getPraise() {
		return praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public String getPostType() {
		return post_type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * 图片数组, 没有时为 null
	 */
	public JSONArray getImg() {
		// Parses a new JSONArray on each call, so changes to the returned array are not kept. A
		// parse failure returns null, the same as a missing array.
		if (img == null) {
			return null;
		}
		try {
			return new JSONArray(img);
		} catch (JSONException e) {
			return null;
		}
	}

	public String getVideo() {
		return video;
	}

	public String getUface() {
		return uface;
	}

	public int getIs_final() {
		return is_final;
	}

	public ModelUser getUser() {
		return user;
	}

	public ModelWeiba getWeiba() {
		return weiba;
	}

	public void setWeiba(ModelWeiba weiba) {
		this.weiba = weiba;
	}

	@Override
	public boolean equals(Object o) {
		// Only post_id counts: a post and an edited copy with the same id are equal, and hashCode
		// returns the id to match.
		return o instanceof ModelPost && ((ModelPost) o).post_id == post_id;
	}

	@Override
	public int hashCode() {
		return post_id;
	}

	/**
	 * Parcelable needs this public static field; it reads the serialized ModelPost back from the
	 * Parcel.
	 */
	public static final Creator<ModelPost> CREATOR = new SerialCreator<ModelPost>(ModelPost.class);
}
