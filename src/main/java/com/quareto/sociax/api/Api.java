package com.quareto.sociax.api;

import android.content.Context;
import android.net.Uri;

import com.landevik.R;
import com.quareto.sociax.net.Post;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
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
