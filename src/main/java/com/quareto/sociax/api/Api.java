/*
 * Builds signed request URLs for the server's api.php endpoint and sends them, either blocking and
 * returning the response text or asynchronously through an HttpResponseListener with an optional
 * Parser. Every call goes through createUrlBuild, which reads the host from shared preferences and
 * appends mod, act and the current OAuth token pair; request then copies name/value pairs onto a
 * Request or Post. The nested classes are thin groups of endpoint calls over the four get/post
 * helpers. The ItemList parsers turn a JSON array into a ListData of model items. mContext must be
 * assigned before any call, because getHost reads resources and preferences from it.
 */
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
import com.quareto.sociax.t4.exception.VerifyErrorException;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.quareto.sociax.t4.exception.UpdateException;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口：{server_url}api.php?mod=MOD&act=ACT&oauth_token=..&oauth_token_secret=..
 * 同步方法（在工作线程调用）返回应答的 JSON 文本；带 listener 的方法在主线程回调。
 */
public class Api {
	public static final String SETTING = "setting";
	public static final String SERVER_URL = "server_url";

	/**
	 * Shared application context that getHost reads resources and preferences from; while it is
	 * null every request fails with a NullPointerException before any network work.
	 */
	public static Context mContext;

	/** 服务器地址（以 / 结尾），设置项 setting/server_url，默认取字符串资源 server_url */
	public static String getHost() {
		// The string resource is only the fallback, used when no server_url has been saved under
		// the setting preferences.
		String def = mContext.getString(R.string.server_url);
		String url = mContext.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getString(SERVER_URL, def);
		// The slash is appended when missing so that the "api.php" concatenation in createUrlBuild
		// always forms a separate path segment, whichever way the saved host was written.
		return url.endsWith("/") ? url : url + "/";
	}

	/**
	 * Signs with the token pair currently held by Request, so calls made before login carry
	 * whatever Request.getToken returns at that moment.
	 */
	public static Uri.Builder createUrlBuild(String mod, String act) {
		return createUrlBuild(mod, act, Request.getToken(), Request.getSecretToken());
	}

	/**
	 * The explicit-token overload lets a caller query as a different account than the one stored
	 * in Request; Users.show relies on it. appendQueryParameter percent-encodes each value.
	 */
	private static Uri.Builder createUrlBuild(String mod, String act, String token, String secret) {
		return Uri.parse(getHost() + "api.php").buildUpon()
				.appendQueryParameter("mod", mod)
				.appendQueryParameter("act", act)
				.appendQueryParameter("oauth_token", token)
				.appendQueryParameter("oauth_token_secret", secret);
	}

	/**
	 * Params are read as alternating name, value; for ("uid", 5, "count", 10) the loop runs at i =
	 * 0 and i = 2 and adds two pairs. With an odd count the trailing value has no partner, so i +
	 * 1 < length stops the loop and it is dropped. Names pass through String.valueOf, so a null
	 * name becomes "null".
	 */
	private static Request request(Request req, Uri.Builder uri, Object... params) {
		req.setUri(uri);
		for (int i = 0; i + 1 < params.length; i += 2) {
			req.addBodyParam(String.valueOf(params[i]), params[i + 1]);
		}
		return req;
	}

	/** 同步 GET，params 为 名, 值, 名, 值 ... */
	protected static String get(String mod, String act, Object... params) throws ApiException {
		// Blocking call: it runs on the calling thread and returns the raw response text, which
		// every synchronous method below parses for itself.
		return ApiHttpClient.execute(request(new Request(), createUrlBuild(mod, act), params));
	}

	/** 同步 POST（表单） */
	protected static String post(String mod, String act, Object... params) throws ApiException {
		return ApiHttpClient.execute(request(new Post(), createUrlBuild(mod, act), params));
	}

	/** 异步 GET：parser 为 null 时回调解析出的 JSONObject / JSONArray */
	protected static void get(HttpResponseListener listener, Parser parser, String mod, String act, Object... params) {
		// With a parser the listener receives whatever parse returns; with null it receives the
		// JSONObject or JSONArray directly, which is why so many methods below pass null.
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
			// The cast expects a JSON object; if the server answers with an array the
			// ClassCastException leaves parse, which is declared to throw Exception.
			post(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					return new ModelUser((JSONObject) json);
				}
			}, "Oauth", "authorize", "uname", uname, "upwd", pwd, "type", type, "type_uid", typeUid,
					"access_token", accessToken);
		}
	}

	/** JSONArray 的每一项由 item 构造，得到 ListData */
	private static abstract class ItemList implements Parser {
		/**
		 * Casts the parsed response to a JSONArray and builds one item per element in server
		 * order; an empty array gives an empty ListData. Any element that is not an object makes
		 * getJSONObject throw a JSONException, so no partial list is returned.
		 */
		@Override
		public Object parse(Object json) throws Exception {
			JSONArray array = (JSONArray) json;
			ListData<SociaxItem> list = new ListData<SociaxItem>();
			for (int i = 0; i < array.length(); i++) {
				list.add(item(array.getJSONObject(i)));
			}
			return list;
		}

		abstract SociaxItem item(JSONObject json) throws Exception;
	}

	/** JSONArray 的每一项为一个 ModelUser */
	private static final Parser USER_LIST = new ItemList() {
		@Override
		SociaxItem item(JSONObject json) throws Exception {
			// Stateless, so this single static instance is reused by every call that needs a
			// ModelUser list, including the member and applicant lists in WeibaApi.
			return new ModelUser(json);
		}
	};

	/**
	 * 用户
	 */
	public static class Users {
		/** 最近加入的用户（回调 ModelUser 列表） */
		public void getRecentUser(int count, HttpResponseListener listener) {
			get(listener, USER_LIST, "Users", "recent", "count", count);
		}

		/** 取用户资料（用该用户自己的 token）；回调只含这一个 ModelUser 的 ListData */
		public void show(final ModelUser user, HttpResponseListener listener) {
			// Builds the URL with the shown user's own token pair instead of the stored one, so
			// the profile is fetched as that account.
			Request req = request(new Request(), createUrlBuild("Users", "show", user.getToken(), user.getSecretToken()),
					"uid", user.getUid());
			ApiHttpClient.execute(req, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					// The tokens are copied onto the parsed user because the server response is
					// not relied on to carry them, and callers keep using this object to make
					// further calls as that user.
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

		/** 主页资料（含 is_liked：我赞过），看别人的主页记一次访问；回调 JSONObject */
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

		/**
		 * Static fields initialise when the class loads, before any method here runs, so this
		 * field being declared after its users is not a problem.
		 */
		private static final Parser SEARCH_USERS = new ItemList() {
			@Override
			SociaxItem item(JSONObject json) throws Exception {
				return new ModelSearchUser(json);
			}
		};
	}

	/**
	 * 站点设置
	 */
	public static class Sites {
		/** 是否支持第三方登录 */
		public boolean isSupport() throws ApiException, VerifyErrorException, ListAreEmptyException,
				DataInvalidException {
			// Blocking; see flag for how the response text becomes the boolean.
			return flag(get("Sites", "isSupport"));
		}

		/** 是否支持第三方注册 */
		public boolean isSupportReg() throws ApiException, VerifyErrorException, ListAreEmptyException,
				DataInvalidException {
			return flag(get("Sites", "isSupportReg"));
		}

		/**
		 * Turns the response text into a boolean. Text that is not a JSON object raises
		 * DataInvalidException; an object without "data" raises ListAreEmptyException.
		 */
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
			// optInt gives 0 for a value it cannot read as a number, and it converts numeric
			// strings, so {"data":1} and {"data":"1"} both give true, while {"data":0} or
			// {"data":"yes"} give false.
			return json.optInt("data") == 1;
		}
	}

	/**
	 * 首页、发现、助学、课程与社群资料等
	 */
	public static class Credit {
		/** 首页与发现页的数据（横幅、排行、活动、社群、话题、频道、资讯、找人、礼品、商城…） */
		public String getFindFragmentData(double lat, double lng, String needs, String needsType) throws ApiException {
			// Blocking and unparsed: callers receive the whole response text and pick out the
			// sections they asked for through needs.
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

		/** 自学/创业文章库首页：data.read、data.count 与分类 weiba */
		public String getSelfHelpData(int cid) throws ApiException {
			return get(ApiHelpSelf.MOD_NAME, ApiHelpSelf.GET_HOME, "cid", cid);
		}

		/** 视频课程：各分类及其最新四课 */
		public String getVideoFragmentData(int latitude, int longitude, String needs, String needsType) throws ApiException {
			return get(ApiHelpSelf.MOD_NAME, ApiHelpSelf.LESSON, "type", "video", "latitude", latitude,
					"longitude", longitude, "needs", needs, "needs_type", needsType);
		}

		/** 创业课程：各分类及其最新四课 */
		public String getStartFragmentData(int latitude, int longitude, String needs, String needsType) throws ApiException {
			return get(ApiHelpSelf.MOD_NAME, ApiHelpSelf.LESSON, "type", "start", "latitude", latitude,
					"longitude", longitude, "needs", needs, "needs_type", needsType);
		}

		/** 提交申请（BP、泛海扬帆、志愿者，其余为助学金） */
		public String applyHelpMe(String province, String city, String name, String age, String school, String major,
				String phone, String intro, String type, String from) throws ApiException {
			// Picks the act from the type code; String.equals on the literal also accepts a null
			// type. For "FAN" the act is HELP_ME_FAN, while null or any unknown code falls through
			// to HELP_ME_STUDY. The type itself is still sent as a form field.
			String act = "BP".equals(type) ? ApiHelpMe.HELP_ME_BP : "FAN".equals(type) ? ApiHelpMe.HELP_ME_FAN
					: "VOLUNTEER".equals(type) ? ApiHelpMe.HELP_ME_VOLUNTEER : ApiHelpMe.HELP_ME_STUDY;
			return post(ApiHelpMe.MOD_NAME, act, "province", province, "city", city, "name", name, "age", age,
					"school", school, "major", major, "phone", phone, "intro", intro, "type", type, "from", from);
		}

		/** 我提交过的申请，最新的在前：id、title、status、time，times 为已完成各步的时间 */
		public String getApplyList() throws ApiException {
			return get(ApiHelpMe.MOD_NAME, "applyList");
		}
		/** 课程详情：回调 JSONObject（post、comments、digg_users、is_digg、is_collect） */
		public void getLessonDetail(int postId, HttpResponseListener listener) {
			get(listener, null, ApiHelpSelf.MOD_NAME, "detail", "post_id", postId);
		}

		/** 赞一课 */
		public void diggLesson(int postId, HttpResponseListener listener) {
			post(listener, null, ApiHelpSelf.MOD_NAME, "digg", "post_id", postId);
		}

		/** 收藏或取消收藏一课 */
		public void collectLesson(int postId, HttpResponseListener listener) {
			post(listener, null, ApiHelpSelf.MOD_NAME, "collect", "post_id", postId);
		}

		/** 评论一课：回调新评论 ModelComment */
		public void commentLesson(int postId, String content, HttpResponseListener listener) {
			post(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					return new ModelComment((JSONObject) json);
				}
			}, ApiHelpSelf.MOD_NAME, "comment", "post_id", postId, "content", content);
		}

		/** 申请加入社群；返回 status、msg（status 0 时 msg 为原因） */
		public String applyCommunity(int weibaId, String reason) throws ApiException {
			// Builds the Post with the same helpers but sends it through the request's own run()
			// rather than ApiHttpClient.execute; the response text is returned without parsing.
			return request(new Post(), createUrlBuild("Weiba", "apply"), "weiba_id", weibaId, "reason", reason).run();
		}

		/** 社群详情：群主、成员、申请人和设置 */
		public String getCommunityInfo(int weibaId) throws ApiException {
			return get("Weiba", "community_info", "weiba_id", weibaId);
		}

		/** 修改社群简介、章程、加入审核（"1"/"0"）、LOGO 与背景（附件 id）；"" 为不改 */
		public String editCommunityInfo(int weibaId, String intro, String charter, String approve, String logo,
				String bg) throws ApiException {
			// Every field is sent on each call; per the note above, an empty string leaves that
			// field unchanged, so callers pass "" for the parts they do not edit.
			return post("Weiba", "edit_community", "weiba_id", weibaId, "intro", intro, "charter", charter,
					"approve", approve, "logo", logo, "bg", bg);
		}
	}

	/**
	 * 社群（微吧）
	 */
	public static class WeibaApi {
		/** 社群 id 与名称的对应表 {"id":"名称",...} */
		public String getWeibaName() throws ApiException {
			// Blocking; the caller parses the id-to-name object itself.
			return get("Weiba", "get_weiba_name");
		}

		/** 猜你喜欢的帖子（每页 count 条，max_id 之前）；回调 ModelPost 的 ListData */
		public ListData<SociaxItem> getPostGuessYouLike(int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, POST_LIST, "Weiba", "guess_you_like", "count", count, "max_id", maxId);
			// The list is delivered through listener as POST_LIST output, so the return value is
			// always null and callers must not use it.
			return null;
		}

		/** 某类（cid）的分类；回调 JSONArray */
		public void getSelfCondition(int cid, HttpResponseListener listener) throws VerifyErrorException,
				ApiException, ListAreEmptyException, DataInvalidException, ExceptionIllegalParameter {
			get(listener, null, ApiHelpSelf.MOD_NAME, "condition", "cid", cid);
		}

		/** 自学帖子：weibaId 为分类，0 为自学全部；回调 ListData（ModelPost） */
		public ListData<SociaxItem> getPostSelfStudy(int weibaId, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
			// These five methods share lessonPosts; the name/value pairs after the act name go in
			// as lessonPosts' params array, and because an Object[] passed to an Object...
			// parameter is not wrapped again, Api.get receives the same flat list.
			return lessonPosts(listener, "getPostSelfStudy", "weiba_id", weibaId, "type", type, "count", count, "max_id", maxId);
		}

		/** 某类（kind 即 cid）的全部自学帖子 */
		public ListData<SociaxItem> getPostSelfStudyPostAll(int kind, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
			return lessonPosts(listener, "getPostSelfStudyPostAll", "cid", kind, "type", type, "count", count, "max_id", maxId);
		}

		/** 文章库帖子：weibaId 为分类，0 为 cid 类全部 */
		public ListData<SociaxItem> getPostPostAll(int weibaId, int cid, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
			return lessonPosts(listener, "getPostPostAll", "weiba_id", weibaId, "cid", cid, "type", type, "count", count,
					"max_id", maxId);
		}

		/** 创业帖子：weibaId 为分类，0 为 kind 类全部 */
		public ListData<SociaxItem> getPostSelfStart(int weibaId, int kind, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
			return lessonPosts(listener, "getPostSelfStart", "weiba_id", weibaId, "cid", kind, "type", type, "count", count,
					"max_id", maxId);
		}

		/** 某类（kind 即 cid）的全部创业帖子 */
		public ListData<SociaxItem> getPostSelfStartPostAll(int kind, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
			return lessonPosts(listener, "getPostSelfStartPostAll", "cid", kind, "type", type, "count", count, "max_id", maxId);
		}

		/** 帖子列表（post_id 小于 max_id 的较新 count 篇）：结果由 listener 收到，返回 null */
		private static ListData<SociaxItem> lessonPosts(HttpResponseListener listener, String act, Object... params) {
			get(listener, POST_LIST, ApiHelpSelf.MOD_NAME, act, params);
			// The posts arrive through the listener, so this method always returns null.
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

		/** 微吧详情：回调 JSONObject（weiba_info、follow、weiba_post 一页帖子） */
		public void getWeibaPostList(int weibaId, int count, int maxId, HttpResponseListener listener) {
			get(listener, null, "Weiba", "weiba_detail", "weiba_id", weibaId, "count", count, "max_id", maxId);
		}

		/** 加入（isFollow 为 false）或退出微吧；失败时回调 status 0 与 msg */
		public void changeWeibaFollow(int weibaId, boolean isFollow, final JsonHttpResponseHandler handler) {
			get(new HttpResponseListener() {
				@Override
				public void onSuccess(Object result) {
					// The status code 200 and null headers are filled in here only so the
					// handler's onSuccess can be called; the result is expected to be a JSON
					// object.
					handler.onSuccess(200, null, (JSONObject) result);
				}

				@Override
				public void onError(Object result) {
					// Errors are turned into a synthetic {"status":0,"msg":...} object and also
					// delivered through onSuccess, so the handler only needs onSuccess and must
					// check status to tell success from failure.
					JSONObject json = new JSONObject();
					try {
						json.put("status", 0);
						json.put("msg", result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					handler.onSuccess(200, null, json);
				}
			}, null, "Weiba", isFollow ? "unfollow" : "follow", "weiba_id", weibaId);
		}

		/** 创建微吧：commitType 1 提交审核，0 保存；回调 JSONObject（status、msg） */
		public void createWeiba(String name, int logo, int bg, String charter, String management, String intro,
				int approve, int whoCanPost, int commitType, HttpResponseListener listener) {
			// Logo and background are sent as integer ids, and commit carries commitType
			// unchanged.
			post(listener, null, "Weiba", "create", "weiba_name", name, "logo", logo, "bg", bg, "charter", charter,
					"management", management, "intro", intro, "approve", approve, "who_can_post", whoCanPost,
					"commit", commitType);
		}

		/** 全部微吧，一页 count 个 */
		public void getAllWeiba(int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBA_LIST, "Weiba", "all", "count", count, "max_id", maxId);
		}

		/** 答疑微吧 */
		public void getFAQWeiba(int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBA_LIST, "Weiba", "faq", "count", count, "max_id", maxId);
		}

		/** 用户创建和加入的微吧 */
		public void getMyWeiba(int uid, int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBA_LIST, "Weiba", "my", "uid", uid, "count", count, "max_id", maxId);
		}

		/** 用户管理的微吧 */
		public void getOwnWeiba(int uid, int count, int maxId, HttpResponseListener listener) {
			get(listener, WEIBA_LIST, "Weiba", "own", "uid", uid, "count", count, "max_id", maxId);
		}

		/** 申请加入微吧的人（回调 ModelUser 列表，reason 为申请原因） */
		public void getApplyUser(int weibaId, int count, int maxId, HttpResponseListener listener) {
			get(listener, USER_LIST, "Weiba", "apply_list", "weiba_id", weibaId, "count", count, "max_id", maxId);
		}

		/** 微吧的成员（回调 ModelUser 列表） */
		public void getWeibaFollower(int weibaId, int count, int maxId, HttpResponseListener listener) {
			get(listener, USER_LIST, "Weiba", "members", "weiba_id", weibaId, "count", count, "max_id", maxId);
		}

		/** 微吧全部帖子（同步） */
		public ListData<SociaxItem> getPostAll(int weibaId, int count, int maxId) throws ExceptionIllegalParameter,
				ApiException {
			// Blocking: fetches the text on the calling thread, then reuses the same ItemList
			// parser that the asynchronous calls use.
			String text = get("Weiba", "post_all", "weiba_id", weibaId, "count", count, "max_id", maxId);
			try {
				// The unchecked cast holds because POST_LIST always builds a ListData<SociaxItem>.
				return (ListData<SociaxItem>) POST_LIST.parse(new JSONArray(text));
			} catch (Exception e) {
				// Any failure, including text that is not a JSON array or an item ModelPost cannot
				// build, is reported as the same ApiException, and the original cause is not
				// attached.
				throw new ApiException("数据解析失败");
			}
		}

		/** 微吧精华帖 */
		public ListData<SociaxItem> getPostDigest(int weibaId, int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, POST_LIST, "Weiba", "post_digest", "weiba_id", weibaId, "count", count, "max_id", maxId);
			return null;
		}

		/** 热门帖子 */
		public ListData<SociaxItem> getPostHot(int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, POST_LIST, "Weiba", "post_hot", "count", count, "max_id", maxId);
			return null;
		}

		/** 项目微吧的项目（帖子） */
		public ListData<SociaxItem> getPostGYG(int weibaId, int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, POST_LIST, "Weiba", "post_all", "weiba_id", weibaId, "count", count, "max_id", maxId);
			return null;
		}

		/** 项目展示：项目微吧的精华项目 */
		public ListData<SociaxItem> getPostProjectsShow(int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, POST_LIST, "Weiba", "projects_show", "count", count, "max_id", maxId);
			return null;
		}

		/** 帖子的评论（同步，最新的在前） */
		public ListData<SociaxItem> getPostCommentList(int count, int feedId, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter, ApiException {
			// Filled synchronously from the response; an empty array gives an empty list.
			ListData<SociaxItem> list = new ListData<SociaxItem>();
			try {
				// feedId is sent as post_id. The response must be a JSON array of comment objects,
				// otherwise the JSONException below is raised again as an ApiException.
				JSONArray array = new JSONArray(get("Weiba", "comment_list", "post_id", feedId, "count", count,
						"max_id", maxId));
				for (int i = 0; i < array.length(); i++) {
					list.add(new ModelComment(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				throw new ApiException("数据解析失败");
			}
			return list;
		}

		/** 回复帖子（comment_id 为帖子 id）或帖子的评论（replyCommentId、to_uid） */
		public ModelBackMessage replyPost(ModelComment comment) throws ApiException, VerifyErrorException,
				UpdateException {
			try {
				// The comment's fields are mapped onto the form: comment_id goes out as post_id,
				// replyCommentId as to_comment_id. The response must be a JSON object for
				// ModelBackMessage.
				return new ModelBackMessage(new JSONObject(post("Weiba", "reply_post", "post_id",
						comment.getComment_id(), "content", comment.getContent(), "to_comment_id",
						comment.getReplyCommentId(), "to_uid", comment.getTo_uid())));
			} catch (JSONException e) {
				throw new ApiException("数据解析失败");
			}
		}

		/**
		 * Shared parser for every WeibaApi list of ModelWeiba items.
		 */
		private static final Parser WEIBA_LIST = new ItemList() {
			@Override
			SociaxItem item(JSONObject json) throws Exception {
				return new ModelWeiba(json);
			}
		};

		/**
		 * Shared parser that turns a post array into ModelPost items; getPostAll calls it directly
		 * and the asynchronous post lists hand it to the client.
		 */
		private static final Parser POST_LIST = new ItemList() {
			@Override
			SociaxItem item(JSONObject json) throws Exception {
				return new ModelPost(json);
			}
		};
	}

	/**
	 * 微博
	 */
	public static class WeiboApi {
		/** uid 的益友（friend）、关注的人（my）、粉丝（fme）的微博，各 count 条 */
		public void getFriendWeibo(int uid, int count, int maxId, AsyncHttpResponseHandler handler) {
			// Skips ApiHttpClient and uses a new AsyncHttpClient per call with every parameter in
			// the query string, so the handler receives the raw response and does its own parsing.
			new AsyncHttpClient().get(createUrlBuild("Weibo", "friend_weibo").appendQueryParameter("uid", String.valueOf(uid))
					.appendQueryParameter("count", String.valueOf(count))
					.appendQueryParameter("max_id", String.valueOf(maxId)).build().toString(), handler);
		}

		/** 同上，只取 key（friend、my、fme）那一组；回调 ModelWeibo 的 ListData */
		public void getFriendWeibo(int uid, int count, final String key, HttpResponseListener listener) {
			get(listener, new Parser() {
				@Override
				public Object parse(Object json) throws Exception {
					// The response object holds one array per group; only the array under key is
					// parsed. If key is missing, getJSONArray throws and parse fails. max_id is
					// fixed at 0 in this overload.
					return WEIBO_LIST.parse(((JSONObject) json).getJSONArray(key));
				}
			}, "Weibo", "friend_weibo", "uid", uid, "count", count, "max_id", 0);
		}

		/** uid 收藏的微博，max_id 之后 count 条；回调 ModelWeibo 的 ListData */
		public ListData<SociaxItem> collectWeibo(int uid, int count, int maxId, HttpResponseListener listener)
				throws ExceptionIllegalParameter {
			get(listener, WEIBO_LIST, "Weibo", "collect", "uid", uid, "count", count, "max_id", maxId);
			// The list reaches the listener only, so the return value is always null.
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

		/**
		 * Shared by every WeiboApi list call, including the key-picking parser in getFriendWeibo.
		 */
		private static final Parser WEIBO_LIST = new ItemList() {
			@Override
			SociaxItem item(JSONObject json) throws Exception {
				return new ModelWeibo(json);
			}
		};
	}

	/**
	 * 动态（活动列表）
	 */
	public static class Statuses {
		/** 活动列表第 page 页（同步），JSONArray */
		public JSONArray getEventList(int page) throws ApiException, JSONException {
			// Blocking; a response without a "data" array throws JSONException, which callers must
			// handle along with ApiException.
			return new JSONObject(get("Event", "getList", "page", page)).getJSONArray("data");
		}
	}

	/**
	 * 每日签到
	 */
	public static class CheckIn {
		/** 今天签到；回调新的签到信息 JSONObject {ischeck, con_num, total_num} */
		public void checkIn(HttpResponseListener listener) {
			// Only mod and act are sent; the user is identified by the token pair that
			// createUrlBuild appends.
			post(listener, null, "Checkin", "checkin");
		}
	}

	/**
	 * 资讯
	 */
	public static class Information {
		/** 资讯列表（新的在前）；回调 JSONArray，项 {id, subject, pic, url} */
		public void getNewsList(int count, int maxId, HttpResponseListener listener) {
			get(listener, null, "Information", "news_list", "count", count, "max_id", maxId);
		}
	}

	/**
	 * 话题
	 */
	public static class Topics {
		/** 全部话题；回调 JSONArray，项 {topic_id, topic_name, pic, count} */
		public void getTopicList(HttpResponseListener listener) {
			get(listener, null, "Topic", "list");
		}

		/** 话题下的微博（新的在前）；回调 JSONArray of weibo */
		public void getTopicWeibo(int topicId, int count, int maxId, HttpResponseListener listener) {
			get(listener, null, "Topic", "weibo", "topic_id", topicId, "count", count, "max_id", maxId);
		}
	}

	/**
	 * 频道
	 */
	public static class Channels {
		/** 全部频道；回调 JSONArray，项 {channel_category_id, title, pic, count} */
		public void getChannelList(HttpResponseListener listener) {
			get(listener, null, "Channel", "list");
		}

		/** 频道下的微博（新的在前）；回调 JSONArray of weibo */
		public void getChannelWeibo(int channelId, int count, int maxId, HttpResponseListener listener) {
			get(listener, null, "Channel", "weibo", "channel_id", channelId, "count", count, "max_id", maxId);
		}
	}

	/**
	 * 积分商城
	 */
	public static class Gifts {
		/** 礼物列表；回调 JSONArray，项 {id, name, image, score, count} */
		public void getGiftList(HttpResponseListener listener) {
			get(listener, null, "Gift", "list");
		}

		/** 一件礼物；回调 JSONObject {id, name, image, score, count, info} */
		public void getGiftDetail(String id, HttpResponseListener listener) {
			get(listener, null, "Gift", "detail", "id", id);
		}
	}

	/**
	 * 微博评论、发帖、搜索社群
	 */
	public static class Posts {
		/** 一条微博的评论（新的在前）；回调 JSONArray，项 {comment_id, uid, uname, avatar, content, ctime} */
		public void getWeiboComments(int feedId, int count, int maxId, HttpResponseListener listener) {
			get(listener, null, "Weibo", "comments", "feed_id", feedId, "count", count, "max_id", maxId);
		}

		/** 在社群里发帖；回调 JSONObject {status, msg, post_id} */
		public void createPost(int weibaId, String title, String content, int type, HttpResponseListener listener) {
			// The type is sent as given; the listener receives the status object unparsed.
			post(listener, null, "Weiba", "create_post", "weiba_id", weibaId, "title", title, "content", content,
					"type", type);
		}

		/** 按名字搜索社群（空关键字为全部）；回调 JSONArray of weiba */
		public void searchWeiba(String key, HttpResponseListener listener) {
			get(listener, null, "Weiba", "search_weiba", "key", key);
		}
	}
}
