/*
 * Immutable description of one file part in a multipart upload: the stream to read, the file and
 * field names written into the part header, and the content type.
 */
package com.quareto.sociax.thinksnsbase.utils;

import java.io.InputStream;

/**
 * 表单中上传的一个文件
 */
public class FormFile {
	/**
	 * FormPost.post reads this stream to its end and then closes it.
	 */
	private final InputStream inStream;
	private final String fileName;
	private final String parameterName;
	private final String contentType;

	public FormFile(InputStream inStream, String fileName, String parameterName, String contentType) {
		this.inStream = inStream;
		this.fileName = fileName;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	public InputStream getInStream() {
		return inStream;
	}

	public String getFileName() {
		return fileName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
