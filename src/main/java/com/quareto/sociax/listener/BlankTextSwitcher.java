/*
 * Watches a field and, after each edit, calls onTextBlank or onTextNotBlank depending on whether
 * the trimmed text is empty.
 */
package com.quareto.sociax.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框的文字在“空白”与“非空白”之间变化时回调
 */
public abstract class BlankTextSwitcher implements TextWatcher {

	protected abstract void onTextBlank();

	protected abstract void onTextNotBlank();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fires on every edit, not only when the state changes; for example, "  " gives
		// onTextBlank and " a" gives onTextNotBlank.
		if (s.toString().trim().length() == 0) {
			onTextBlank();
		} else {
			onTextNotBlank();
		}
	}
}
