/*
 * Makes a SociaxItem Parcelable by writing the whole object with Java serialization. Each subclass
 * supplies a SerialCreator for its own class to read it back.
 */
package com.quareto.sociax.t4.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.lang.reflect.Array;

/**
 * 整个以 Serializable 写进 Parcel 的 SociaxItem(ModelPost、ModelWeiba)
 */
public abstract class SociaxParcelItem extends SociaxItem implements Parcelable {
	private static final long serialVersionUID = 1L;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	/** 子类的 CREATOR: 从 Parcel 读回 type 的对象 */
	static class SerialCreator<T> implements Creator<T> {
		private final Class<T> type;

		SerialCreator(Class<T> type) {
			this.type = type;
		}

		@Override
		public T createFromParcel(Parcel in) {
			// type.cast throws ClassCastException if the Parcel holds an object of another class.
			return type.cast(in.readSerializable());
		}

		@Override
		@SuppressWarnings("unchecked")
		public T[] newArray(int size) {
			// Builds a real array of the subclass type by reflection, because Java cannot create a
			// generic T array with new.
			return (T[]) Array.newInstance(type, size);
		}
	}
}
