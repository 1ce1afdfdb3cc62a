/*
 * Behaves exactly like FunctionAdvertise1 under a second class name, through the same constructor
 * used when inflating from layouts.
 */
package com.quareto.sociax.t4.android.function;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 轮播广告(旧名)，同 FunctionAdvertise1
 */
public class FunctionAdvertise extends FunctionAdvertise1 {

	public FunctionAdvertise(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
