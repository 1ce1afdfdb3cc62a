/*
 * Base for title bars: keeps the owning activity, and each subclass supplies the view shown above
 * the content.
 */
package com.quareto.sociax.component;

import android.app.Activity;
import android.view.View;

/**
 * 界面顶部的标题栏
 */
public abstract class CustomTitle {
	protected final Activity context;

	protected CustomTitle(Activity context) {
		this.context = context;
	}

	/** 放在界面内容上方的标题栏视图 */
	public abstract View getView();
}
