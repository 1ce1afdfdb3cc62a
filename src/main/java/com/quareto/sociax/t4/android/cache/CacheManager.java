/*
 * Stores one Java-serialized object per string key as a file in the app's cache directory, and
 * loads it back. All three public methods get the file path from the key through file(), so
 * saveObject, readObject and isExistDataCache with the same key all refer to the same file.
 */
package com.quareto.sociax.t4.android.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 数据缓存：按 key 把对象存成文件
 */
public class CacheManager {

	private static File file(Context context, String key) {
		// The file name is built from key.hashCode(), so two keys with equal hash codes share one
		// file, and the later save overwrites the earlier one.
		return new File(context.getCacheDir(), "cache_" + Integer.toHexString(key.hashCode()));
	}

	public static boolean saveObject(Context context, Serializable data, String key) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)))) {
			out.writeObject(data);
			return true;
		} catch (Exception e) {
			// Any failure gives false, including opening the file, writing the object, or a null
			// key hit inside the try.
			return false;
		}
	}

	public static Serializable readObject(Context context, String key) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(context, key)))) {
			return (Serializable) in.readObject();
		} catch (Exception e) {
			// null covers both an absent file and an unreadable or incompatible one.
			return null;
		}
	}

	public static boolean isExistDataCache(Context context, String key) {
		return file(context, key).exists();
	}
}
