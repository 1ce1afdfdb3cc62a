/*
 * TextWatcher that, after each edit, writes 140 minus the EditText's length into countView; 150
 * characters show -10. Only afterTextChanged does anything.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入字数：在 TextView 中显示还能输入的字数，超出时为负数
 */
public class WordCount implements TextWatcher {
	private static final int MAX_COUNT = 140;
	private final EditText editText;
	private final TextView countView;

	public WordCount(EditText editText, TextView countView) {
		this.editText = editText;
		this.countView = countView;
	}

	public int getMaxCount() {
		return MAX_COUNT;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Length counts UTF-16 chars, so an emoji outside the BMP counts as 2.
		countView.setText(String.valueOf(MAX_COUNT - editText.getText().length()));
	}
}
