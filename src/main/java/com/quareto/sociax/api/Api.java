package com.quareto.sociax.api;

import android.content.Context;
import android.net.Uri;

import com.landevik.R;
import com.quareto.sociax.net.Post;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelUser;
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
		// ---- 课程、自学、创业（Lesson）与助学申请（Public） ----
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
			String act = "BP".equals(type) ? ApiHelpMe.HELP_ME_BP : "FAN".equals(type) ? ApiHelpMe.HELP_ME_FAN
					: "VOLUNTEER".equals(type) ? ApiHelpMe.HELP_ME_VOLUNTEER : ApiHelpMe.HELP_ME_STUDY;
			return post(ApiHelpMe.MOD_NAME, act, "province", province, "city", city, "name", name, "age", age,
					"school", school, "major", major, "phone", phone, "intro", intro, "type", type, "from", from);
		}

		/** 我提交过的申请 */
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
		// ---- 课程、自学、创业 end ----
	}

	/**
	 * 社群（微吧）
	 */
	public static class WeibaApi {
		// ---- 课程、自学、创业的分类与帖子列表（Lesson） ----
		/** 某类（cid）的分类；回调 JSONArray */
		public void getSelfCondition(int type, HttpResponseListener listener) throws VerifyErrorException,
				ApiException, ListAreEmptyException, DataInvalidException, ExceptionIllegalParameter {
			get(listener, null, ApiHelpSelf.MOD_NAME, "condition", "cid", type);
		}

		/** 自学帖子：weibaId 为分类，0 为自学全部；回调 ListData（ModelPost） */
		public ListData<SociaxItem> getPostSelfStudy(int weibaId, int type, int count, int maxId,
				HttpResponseListener listener) throws ExceptionIllegalParameter {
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
			}, ApiHelpSelf.MOD_NAME, act, params);
			return null;
		}
		// ---- 课程、自学、创业 end ----
	}

	/**
	 * 微博
	 */
	public static class WeiboApi {
	}

	/**
	 * 动态（活动列表）
	 */
	public static class Statuses {
	}
}
