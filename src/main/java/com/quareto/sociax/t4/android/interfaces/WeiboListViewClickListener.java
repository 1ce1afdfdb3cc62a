package com.quareto.sociax.t4.android.interfaces;

/**
 * 微博列表的点击回调(由列表所在界面实现)
 */
public interface WeiboListViewClickListener {
}
