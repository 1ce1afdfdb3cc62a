/*
 * A callback for the three outcomes of a task: error, success or cancel.
 */
package com.quareto.sociax.t4.android.Listener;

/**
 * 对话框等任务的结果回调
 */
public interface ListenerSociax {
	void onTaskError();

	void onTaskSuccess();

	void onTaskCancel();
}
