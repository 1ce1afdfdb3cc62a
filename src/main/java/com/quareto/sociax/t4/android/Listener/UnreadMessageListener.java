/*
 * A single callback through which a page reports an unread count of a given type to its host.
 */
package com.quareto.sociax.t4.android.Listener;

/**
 * 未读消息：页面清空某类未读消息后通知宿主
 */
public interface UnreadMessageListener {
	void clearUnreadMessage(int type, int count);
}
