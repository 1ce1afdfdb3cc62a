package com.quareto.sociax.api;

import android.content.Context;
import android.net.Uri;

import com.landevik.R;
import com.quareto.sociax.net.Post;
import com.quareto.sociax.net.Request;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient.HttpResponseListener;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient.Parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器接口：{server_url}api.php?mod=MOD&act=ACT&oauth_token=..&oauth_token_secret=..
 * 同步方法（在工作线程调用）返回应答的 JSON 文本；带 listener 的方法在主线程回调。
 */
public class Api {
	public static final String SETTING = "setting";
	public static final String SERVER_URL = "server_url";

	public static Context mContext;

	/** 服务器地址（以 / 结尾），设置项 setting/server_url，默认取字符串资源 server_url */
	public static String getHost() {
		String def = mContext.getString(R.string.server_url);
		String url = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(SERVER_URL, def);
		return url.endsWith("/") ? url : url + "/";
	}

	public static Uri.Builder createUrlBuild(String mod, String act) {
		return createUrlBuild(mod, act, Request.getToken(), Request.getSecretToken());
	}

	private static Uri.Builder createUrlBuild(String mod, String act, String token, String secret) {
		return Uri.parse(getHost() + "api.php").buildUpon()
				.appendQueryParameter("mod", mod)
				.appendQueryParameter("act", act)
				.appendQueryParameter("oauth_token", token)
				.appendQueryParameter("oauth_token_secret", secret);
	}

	private static Request request(Request req, Uri.Builder uri, Object... params) {
		req.setUri(uri);
		for (int i = 0; i + 1 < params.length; i += 2) {
			req.addBodyParam(String.valueOf(params[i]), params[i + 1]);
		}
		return req;
	}

	/** 同步 GET，params 为 名, 值, 名, 值 ... */
	protected static String get(String mod, String act, Object... params) throws ApiException {
		return ApiHttpClient.execute(request(new Request(), createUrlBuild(mod, act), params));
	}

	/** 同步 POST（表单） */
	protected static String post(String mod, String act, Object... params) throws ApiException {
		return ApiHttpClient.execute(request(new Post(), createUrlBuild(mod, act), params));
	}

	/** 异步 GET：parser 为 null 时回调解析出的 JSONObject / JSONArray */
	protected static void get(HttpResponseListener listener, Parser parser, String mod, String act, Object... params) {
		ApiHttpClient.execute(request(new Request(), createUrlBuild(mod, act), params), parser, listener);
	}

	/** 异步 POST（表单） */
	protected static void post(HttpResponseListener listener, Parser parser, String mod, String act, Object... params) {
		ApiHttpClient.execute(request(new Post(), createUrlBuild(mod, act), params), parser, listener);
	}

	/**
	 * 登录授权
	 */
	public static class Oauth {
		/** 用账号密码登录并绑定第三方账号；回调 ModelUser（含 token） */
		public void authorize(String uname, String pwd, String type, String typeUid, String accessToken,
				HttpResponseListener listener) {
			post(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					return new ModelUser((JSONObject) json);
				}
			}, "Oauth", "authorize", "uname", uname, "upwd", pwd, "type", type, "type_uid", typeUid,
					"access_token", accessToken);
		}
	}

	/**
	 * 用户
	 */
	public static class Users {
		/** 取用户资料（用该用户自己的 token）；回调只含这一个 ModelUser 的 ListData */
		public void show(final ModelUser user, HttpResponseListener listener) {
			Request req = request(new Request(), createUrlBuild("Users", "show", user.getToken(), user.getSecretToken()),
					"uid", user.getUid());
			ApiHttpClient.execute(req, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					ModelUser shown = new ModelUser((JSONObject) json);
					shown.setToken(user.getToken());
					shown.setSecretToken(user.getSecretToken());
					ListData<SociaxItem> list = new ListData<SociaxItem>();
					list.add(shown);
					return list;
				}
			}, listener);
		}

		/** 找人：关键字与条件，或 type 指定的快捷查询；回调 ModelSearchUser 的 ListData */
		public void searchUser(int uid, String key, String type, String sex, String edu, String dept, String major,
				String home, int count, int maxId, HttpResponseListener listener) {
			get(listener, SEARCH_USERS, "Users", "searchUser", "uid", uid, "key", key, "type", type, "sex", sex,
					"edu", edu, "dept", dept, "major", major, "home", home, "count", count, "max_id", maxId);
		}

		/** 访问（type visit）或点赞（type like）过 uid 主页的人；回调 ModelSearchUser 的 ListData */
		public void getVisitUsers(int uid, String type, HttpResponseListener listener) {
			get(listener, SEARCH_USERS, "Users", "visitors", "uid", uid, "type", type);
		}

		/** 主页资料（含 visit_count、like_count、is_liked），看别人的主页记一次访问；回调 JSONObject */
		public void getProfile(int uid, HttpResponseListener listener) {
			get(listener, null, "Users", "profile", "uid", uid);
		}

		/** 给 uid 的主页点赞或取消；回调新的主页资料 */
		public void likeUser(int uid, HttpResponseListener listener) {
			post(listener, null, "Users", "like", "uid", uid);
		}

		/** 保存自己的学校、院系、专业、家乡；回调保存后的资料 JSONObject */
		public void saveEduInfo(String edu, String dept, String major, String location, HttpResponseListener listener) {
			post(listener, null, "Users", "saveInfo", "edu", edu, "dept", dept, "major", major, "location", location);
		}

		/** 学校（名称含 key）；回调 JSONArray，每项 id、name */
		public void searchSchool(String key, HttpResponseListener listener) {
			get(listener, null, ApiHelpMe.MOD_NAME, ApiHelpMe.SEARCH_SCHOOL, "key", key);
		}

		/** 学校的院系 */
		public void getEpt(String schoolId, String key, HttpResponseListener listener) {
			get(listener, null, ApiHelpMe.MOD_NAME, ApiHelpMe.SEARCH_EPT, "school_id", schoolId, "key", key);
		}

		/** 院系的专业 */
		public void getMajor(String eptId, String key, HttpResponseListener listener) {
			get(listener, null, ApiHelpMe.MOD_NAME, ApiHelpMe.SEARCH_MAJOR, "ept_id", eptId, "key", key);
		}

		/** 地区（pid 0 为城市） */
		public void getArea(String pid, String key, HttpResponseListener listener) {
			get(listener, null, ApiHelpMe.MOD_NAME, "getArea", "pid", pid, "key", key);
		}

		private static final Parser SEARCH_USERS = new Parser() {
			@Override
			public Object parse(Object json) throws Exception {
				JSONArray array = (JSONArray) json;
				ListData<SociaxItem> list = new ListData<SociaxItem>();
				for (int i = 0; i < array.length(); i++) {
					list.add(new ModelSearchUser(array.getJSONObject(i)));
				}
				return list;
			}
		};
	}

	/**
	 * 站点设置
	 */
	public static class Sites {
		/** 是否支持第三方登录 */
		public boolean isSupport() throws ApiException, ListAreEmptyException, DataInvalidException {
			return flag(get("Sites", "isSupport"));
		}

		/** 是否支持第三方注册 */
		public boolean isSupportReg() throws ApiException, ListAreEmptyException, DataInvalidException {
			return flag(get("Sites", "isSupportReg"));
		}

		private static boolean flag(String text) throws ListAreEmptyException, DataInvalidException {
			JSONObject json;
			try {
				json = new JSONObject(text);
			} catch (Exception e) {
				throw new DataInvalidException("数据格式错误");
			}
			if (!json.has("data")) {
				throw new ListAreEmptyException();
			}
			return json.optInt("data") == 1;
		}
	}

	/**
	 * 积分、首页、助学等（各区域在此添加方法）
	 */
	public static class Credit {
		/** 首页与发现页的数据（横幅、排行、活动、社群、话题、频道、资讯、找人、礼品、商城…） */
		public String getFindFragmentData(double lat, double lng, String needs, String needsType) throws ApiException {
			return get("Public", "find_data", "latitude", lat, "longitude", lng, "needs", needs, "needs_type", needsType);
		}

		/** 新版首页的数据（推荐社群、热门微博、文章、实名会员、大赛） */
		public String getFindFragmentDataNew(double lat, double lng, String needs, String needsType) throws ApiException {
			return get("Public", "find_data_new", "latitude", lat, "longitude", lng, "needs", needs, "needs_type", needsType);
		}

		/** 首页热门话题（JSON 数组） */
		public String getTopicData() throws ApiException {
			return get("Public", "hot_topics");
		}

		/** 资助与小助手页面的数据 */
		public String getHelpMeFragmentData(String needsType) throws ApiException {
			return get(ApiHelpMe.MOD_NAME, ApiHelpMe.HELP_ME, "needs_type", needsType);
		}

		/** 本月邀请排行前三与邀请链接 */
		public String getInviteDatas() throws ApiException {
			return get("Public", "invite_rank");
		}
	}

	/**
	 * 社群（微吧）
	 */
	public static class WeibaApi {
		/** 社群 id 与名称的对应表 {"id":"名称",...} */
		public String getWeibaName() throws ApiException {
			return get("Weiba", "get_weiba_name");
		}

		/** 猜你喜欢的帖子（每页 count 条，max_id 之前）；回调 ModelPost 的 ListData */
		public ListData<SociaxItem> getPostGuessYouLike(int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					JSONArray array = (JSONArray) json;
					ListData<SociaxItem> list = new ListData<SociaxItem>();
					for (int i = 0; i < array.length(); i++) {
						list.add(new ModelPost(array.getJSONObject(i)));
					}
					return list;
				}
			}, "Weiba", "guess_you_like", "count", count, "max_id", maxId);
			return null;
		}

		/** 热门文章（阅读多的在前），type 为 "recent" 时只取近期的；回调 ModelPost 的 ListData */
		public void getHotPostList(String type, int count, int maxId, HttpResponseListener listener) {
			get(listener, POST_LIST, "Weiba", "hot_post_list", "type", type, "count", count, "max_id", maxId);
		}

		/** 用户 uid 发的文章，新的在前 */
		public void getUserPostList(int uid, int count, int maxId, HttpResponseListener listener) {
			get(listener, POST_LIST, "Weiba", "user_post_list", "uid", uid, "count", count, "max_id", maxId);
		}

		private static final Parser POST_LIST = new Parser() {
			@Override
			public Object parse(Object json) throws Exception {
				JSONArray array = (JSONArray) json;
				ListData<ModelPost> list = new ListData<ModelPost>();
				for (int i = 0; i < array.length(); i++) {
					list.add(new ModelPost(array.getJSONObject(i)));
				}
				return list;
			}
		};
	}

	/**
	 * 微博
	 */
	public static class WeiboApi {
		/** uid 的益友（friend）、关注的人（my）、粉丝（fme）的微博，各 count 条 */
		public void getFriendWeibo(int uid, int count, int maxId, AsyncHttpResponseHandler handler) {
			new AsyncHttpClient().get(createUrlBuild("Weibo", "friend_weibo").appendQueryParameter("uid", String.valueOf(uid))
					.appendQueryParameter("count", String.valueOf(count))
					.appendQueryParameter("max_id", String.valueOf(maxId)).build().toString(), handler);
		}

		/** 同上，只取 key（friend、my、fme）那一组；回调 ModelWeibo 的 ListData */
		public void getFriendWeibo(int uid, int count, final String key, HttpResponseListener listener) {
			get(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					return WEIBO_LIST.parse(((JSONObject) json).getJSONArray(key));
				}
			}, "Weibo", "friend_weibo", "uid", uid, "count", count, "max_id", 0);
		}

		/** uid 收藏的微博，max_id 之后 count 条；回调 ModelWeibo 的 ListData */
		public ListData<SociaxItem> collectWeibo(int uid, int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, WEIBO_LIST, "Weibo", "collect", "uid", uid, "count", count, "max_id", maxId);
			return null;
		}

		/** 短视频微博 */
		public void getVideoWeibo(int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBO_LIST, "Weibo", "video", "count", count, "max_id", maxId);
		}

		/** 推荐（赞多的）微博 */
		public void getRecommendWeibo(int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBO_LIST, "Weibo", "recommend", "count", count, "max_id", maxId);
		}

		private static final Parser WEIBO_LIST = new Parser() {
			@Override
			public Object parse(Object json) throws Exception {
				JSONArray array = (JSONArray) json;
				ListData<SociaxItem> list = new ListData<SociaxItem>();
				for (int i = 0; i < array.length(); i++) {
					list.add(new ModelWeibo(array.getJSONObject(i)));
				}
				return list;
			}
		};
	}

	/**
	 * 动态（活动列表）
	 */
	public static class Statuses {
	}
}
