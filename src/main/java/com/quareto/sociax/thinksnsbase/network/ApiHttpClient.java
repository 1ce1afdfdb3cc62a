/*
 * Runs a Request and parses its reply text as JSON, turning error replies (status 0 with a msg)
 * into ApiException. The synchronous execute makes the call on the caller's thread. The
 * asynchronous execute runs it on a shared cached pool, applies the optional Parser there, and
 * then posts onSuccess or onError to the main thread.
 */
package com.quareto.sociax.thinksnsbase.network;

import android.os.Handler;
import android.os.Looper;

import com.quareto.sociax.net.Request;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求
 */
public class ApiHttpClient {

	/**
	 * 请求结果回调
	 */
	public interface HttpResponseListener {
		void onSuccess(Object result);

		void onError(Object result);
	}

	/**
	 * 把应答的 JSON（JSONObject、JSONArray 或简单值）变成回调给界面的结果；在后台线程执行
	 */
	public interface Parser {
		Object parse(Object json) throws Exception;
	}

	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * 同步发送请求：返回应答文本；网络失败或错误应答 {"status":0,"msg":..} 抛出 ApiException(msg)
	 */
	public static String execute(Request request) throws ApiException {
		// Blocks the calling thread, so keep it off the main thread.
		String text = request.run();
		Object json = parse(text);
		if (json instanceof JSONObject) {
			JSONObject o = (JSONObject) json;
			// An error needs a JSONObject that has both status and msg, with status reading as 0;
			// {"status":0} without msg is returned as normal text.
			if (o.has("status") && o.optInt("status", 1) == 0 && o.has("msg")) {
				throw new ApiException(o.optString("msg"));
			}
		}
		return text;
	}

	/**
	 * 异步发送请求：在主线程回调 listener.onSuccess(解析结果) 或 listener.onError(错误信息)
	 */
	public static void execute(final Request request, final Parser parser, final HttpResponseListener listener) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				boolean ok = false;
				try {
					// The text is parsed twice: once inside execute for the error check, and again
					// here for the parser.
					Object json = parse(execute(request));
					result = parser == null ? json : parser.parse(json);
					ok = true;
				} catch (ApiException e) {
					// onError receives the server's msg.
					result = e.getMessage();
				} catch (Exception e) {
					// Any other failure, a Parser exception included, reports this fixed
					// parse-failure text.
					result = "数据解析失败";
				}
				// Copied into finals so the main-thread Runnable can capture them.
				final boolean success = ok;
				final Object value = result;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// With a null listener the result is dropped.
						if (listener == null) return;
						if (success) {
							listener.onSuccess(value);
						} else {
							listener.onError(value);
						}
					}
				});
			}
		});
	}

	private static Object parse(String text) {
		try {
			// nextValue returns a JSONObject, JSONArray, number, boolean, string or
			// JSONObject.NULL; text that fails to parse comes back as the raw string.
			return new JSONTokener(text.trim()).nextValue();
		} catch (Exception e) {
			return text;
		}
	}
}
