/*
 * Emoji picker grid: fixed emoji strings in seven columns. After initSmileView binds an EditText,
 * tapping a cell inserts that emoji at the field's selection start.
 */
package com.quareto.sociax.thinksnsbase.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/**
 * 表情面板：点一个表情插入到输入框的光标处
 */
public class ListFaceView extends GridView {
	private static final String[] FACES = {"😀", "😂", "😊", "😍", "😘", "😜", "😎", "😭", "😡", "😱",
			"👍", "👏", "🙏", "💪", "🎉", "❤", "🌹", "☕", "😴", "🤔", "😅"};

	public ListFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, FACES));
	}

	/** 表情插入到 editText */
	public void initSmileView(final EditText editText) {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getSelectionStart is -1 when the field has no selection; clamping to 0 inserts
				// at the start instead.
				int start = Math.max(editText.getSelectionStart(), 0);
				// position indexes FACES directly, which matches the adapter built over the same
				// array.
				editText.getText().insert(start, FACES[position]);
			}
		});
	}
}
