/*
 * Base list adapter that keeps its rows in mDatas. Count, items and ids are read straight from
 * that list, and getView hands row creation to subclasses through getRealView.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据在 mDatas 中，子类在 getRealView 中生成每一行
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setData runs.
	 */
	protected List<T> mDatas = new ArrayList<T>();

	public ListBaseAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when it moves.
		return position;
	}

	/** 换成这些数据并刷新 */
	public void setData(List<T> data) {
		// Clears and then copies, so the caller's list is not kept; a null list makes addAll throw
		// after the old rows are already gone.
		mDatas.clear();
		mDatas.addAll(data);
		notifyDataSetChanged();
	}

	/** 加载更多的起点，0 为从头 */
	public int getMaxId() {
		// 0 here, meaning a load from the start.
		return 0;
	}

	/** 该项在列表中的位置，没有时为 -1 */
	public int getPositionForItem(T item) {
		// Matching uses equals, so an equal but different instance is found; -1 when absent.
		return mDatas.indexOf(item);
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		return LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getRealView(position, convertView, parent);
	}

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
