package com.quareto.sociax.listener;

/**
 * 界面中可下拉刷新、上拉加载的列表
 */
public interface OnTouchListListener {
}
