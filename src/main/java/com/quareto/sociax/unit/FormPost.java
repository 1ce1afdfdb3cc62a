/*
 * Sends one multipart/form-data POST over HttpURLConnection. Each text param becomes a part, then
 * each FormFile is streamed as a file part, then the closing boundary is written. The reply body
 * is returned as UTF-8 text; for status 400 and above, the error body is returned instead.
 */
package com.quareto.sociax.unit;

import com.quareto.sociax.thinksnsbase.utils.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 上传：文本参数和文件
 */
public class FormPost {
	private static final String BOUNDARY = "----SociaxFormBoundary7MA4YWxk";

	public static String post(String actionUrl, Map<String, String> params, FormFile... files) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(actionUrl).openConnection();
		// 15 s to connect and 60 s allowed for each read.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Each part is a boundary line, a Content-Disposition header, a blank line, the
				// value, then CRLF.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		for (FormFile file : files) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
					+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
					+ "\r\n\r\n").getBytes("UTF-8"));
			InputStream in = file.getInStream();
			byte[] buf = new byte[4096];
			// Copies 4 KB at a time until read reports the end.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			// CRLF ends the file data before the next boundary.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" marks the final boundary, which must come after every part.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		// For status 400 and above the body is in the error stream, and getInputStream would
		// throw.
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			result.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return result.toString("UTF-8");
	}
}
