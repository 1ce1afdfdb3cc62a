/*
 * A single callback with no arguments and no result, which implementers use to react to a tab
 * being tapped again.
 */
package com.quareto.sociax.t4.android.interfaces;

/**
 * 首页底部标签被再次点击
 */
public interface OnTabListener {
	void onTabClickListener();
}
