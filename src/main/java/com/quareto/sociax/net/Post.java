/*
 * Sends the request's parameters as a URL-encoded form body to the URI, reusing Request's
 * connection setup and response reading.
 */
package com.quareto.sociax.net;

import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * POST 请求，参数以表单（urlencoded）发送
 */
public class Post extends Request {

	@Override
	public String run() throws ApiException {
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined in the order they were added; for example, a="x y" and b=1 give
			// a=x+y&b=1.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(uri.toString());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (IOException e) {
			// Any I/O failure, including a failed response read, becomes one ApiException with a
			// fixed message.
			throw new ApiException("网络连接失败");
		}
	}
}
