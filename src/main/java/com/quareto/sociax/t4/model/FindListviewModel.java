/*
 * One item of a horizontal image-and-text list, used for several kinds of content: ranked users,
 * help-page communities, posts and links, user avatars and community members. Each constructor
 * fills only the fields its kind needs and leaves the rest at null or 0, so readers must know
 * which constructor made the item. Help-page items also carry a helpMeType string supplied by the
 * caller.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页横向列表中的一项(图片 + 文字)
 */
public class FindListviewModel {
	private String imgUrl;
	private String tv_center;
	private String tv_bottom;
	private int id;
	/** 0: 文字在图片中间, 其他: 文字在图片下方 */
	private int type;
	private int follower_count;
	/**
	 * Created empty together with the object, so getMedals never returns null, even for items
	 * built without medals.
	 */
	private List<String> medals = new ArrayList<String>();
	private int user_level;
	private int space_privacy;
	private String url;
	private String qq;
	private String email;
	private String tel;
	private String helpMeType;
	private ModelPost post;

	public FindListviewModel(String imgUrl, String center, String bottom, int id, int type) {
		this.imgUrl = imgUrl;
		this.tv_center = center;
		this.tv_bottom = bottom;
		this.id = id;
		this.type = type;
	}

	/**
	 * 排行榜用户: follower_count 为积分, medals 为勋章图片地址数组 (简介、封面、关注状态不显示)
	 */
	public FindListviewModel(String imgUrl, String center, String bottom, int id, int type, String intro,
			int follower_count, String kind, String cover, int isFollowed, JSONArray medals, int userLevel) {
		// Delegates to the five-argument constructor, so imgUrl, the two texts, id and type are
		// set the same way as for plain items.
		this(imgUrl, center, bottom, id, type);
		this.follower_count = follower_count;
		// The null test sits in the loop condition, so a missing medals array leaves the list
		// empty instead of throwing.
		for (int i = 0; medals != null && i < medals.length(); i++) {
			this.medals.add(medals.optString(i));
		}
		this.user_level = userLevel;
	}

	/**
	 * 帮助页的社群: 名称在下方, logo 是图片
	 */
	public FindListviewModel(String name, String logo, int id, String qq, String email, String tel, String helpMeType) {
		// Does not chain to another constructor, so imgUrl stays null and type stays 0; the logo
		// goes into url and the name into tv_bottom.
		this.tv_bottom = name;
		this.url = logo;
		this.id = id;
		this.qq = qq;
		this.email = email;
		this.tel = tel;
		this.helpMeType = helpMeType;
	}

	/**
	 * 帮助页的帖子
	 */
	public FindListviewModel(ModelPost post, String helpMeType) {
		this.post = post;
		this.helpMeType = helpMeType;
	}

	/**
	 * 帮助页的链接
	 */
	public FindListviewModel(String url, String title, String helpMeType) {
		this.url = url;
		this.tv_bottom = title;
		this.helpMeType = helpMeType;
	}

	/**
	 * 用户头像
	 */
	public FindListviewModel(int uid, String avatar) {
		// type stays 0 here, which by the field's rule means text in the middle, although no text
		// is set.
		this.id = uid;
		this.imgUrl = avatar;
	}

	/**
	 * 社群成员: 名字、头像、uid、用户组
	 */
	public FindListviewModel(String name, String avatar, int uid, int userLevel) {
		this.tv_bottom = name;
		this.imgUrl = avatar;
		this.id = uid;
		this.user_level = userLevel;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTv_center() {
		return tv_center;
	}

	public String getTv_bottom() {
		return tv_bottom;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public List<String> getMedals() {
		return medals;
	}

	public int getUser_level() {
		return user_level;
	}

	public int getSpace_privacy() {
		return space_privacy;
	}

	public void setSpace_privacy(int space_privacy) {
		this.space_privacy = space_privacy;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}

	public String getTel() {
		return tel;
	}

	public String getHelpMeType() {
		return helpMeType;
	}

	public ModelPost getPost() {
		return post;
	}
}
