/*
 * Starts a named looper thread on construction, so getLooper() can be used at once to post work to
 * it; it also carries the app object.
 */
package com.quareto.sociax.concurrent;

import android.os.HandlerThread;
import android.os.Looper;

import com.quareto.sociax.t4.android.Quareto;

/**
 * 带消息循环的后台工作线程
 */
public class Worker {
	private final Quareto app;
	private final HandlerThread thread;

	public Worker(Quareto app, String name) {
		this.app = app;
		thread = new HandlerThread(name);
		thread.start();
	}

	public Looper getLooper() {
		return thread.getLooper();
	}

	public Quareto getApp() {
		return app;
	}

	/** 当前线程暂停 millis 毫秒 */
	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the exception cleared, so the caller can still see
			// the interruption.
			Thread.currentThread().interrupt();
		}
	}
}
