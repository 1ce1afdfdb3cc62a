/*
 * Opens a local image file as an input stream, either as the raw file or re-encoded as JPEG in
 * memory.
 */
package com.quareto.sociax.t4.android.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地图片
 */
public class Bimp {

	/** 读取本地图片文件；compress 为 true 时重新压缩成 JPEG(质量 80) */
	public static InputStream getInputStreamFromLocal(String path, boolean compress) throws IOException {
		if (!compress) {
			// The stream is open on the file, so the caller must close it.
			return new FileInputStream(path);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// decodeFile gives null for a file it cannot read or decode. Turning that into an
		// IOException gives callers a single error type to handle.
		if (bitmap == null) {
			throw new IOException("不是图片: " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole compressed image is held in memory and served from a byte array.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
