/*
 * Runs a GET by appending the added parameters to the URI as a query string and returning the
 * response body as text; Post reuses its open and read helpers. The oauth token pair sits in
 * static fields shared by every request in the process.
 */
package com.quareto.sociax.net;

import android.net.Uri;

import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次网络请求（GET），并保存当前登录用户的 oauth_token / oauth_token_secret
 */
public class Request {
	private static String token = "";
	private static String secretToken = "";

	protected Uri.Builder uri;
	protected final Map<String, String> params = new LinkedHashMap<String, String>();

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		// Null is stored as an empty string, so getToken() never returns null.
		Request.token = token == null ? "" : token;
	}

	public static String getSecretToken() {
		return secretToken;
	}

	public static void setSecretToken(String secretToken) {
		Request.secretToken = secretToken == null ? "" : secretToken;
	}

	public void setUri(Uri.Builder uri) {
		this.uri = uri;
	}

	/** 值为 null 的参数不发送 */
	public Request addBodyParam(String key, Object value) {
		if (value != null) params.put(key, String.valueOf(value));
		return this;
	}

	/** 发送请求，返回服务器应答的文本 */
	public String run() throws ApiException {
		// Building and copying the URI puts the query parameters on a new builder, so running
		// twice does not stack them on the stored one.
		Uri.Builder b = uri.build().buildUpon();
		for (Map.Entry<String, String> e : params.entrySet()) {
			b.appendQueryParameter(e.getKey(), e.getValue());
		}
		try {
			HttpURLConnection conn = open(b.toString());
			return read(conn);
		} catch (IOException e) {
			throw new ApiException("网络连接失败");
		}
	}

	protected static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	protected static String read(HttpURLConnection conn) throws IOException {
		// For status 400 and above the body comes from the error stream, so server error messages
		// are still returned as text.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try {
			for (int n; in != null && (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
		} finally {
			// The stream and the connection are released even when reading fails.
			if (in != null) in.close();
			conn.disconnect();
		}
		return out.toString("UTF-8");
	}
}
