/*
 * Builds a three-part title bar from one inflated layout. Every public constructor funnels into
 * the private one, which takes the centre text and both click listeners from the activity and then
 * lets show() choose an icon or text for each side.
 */
package com.quareto.sociax.component;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 左、中、右三部分的标题栏：左右可以是图标或文字，中间是 getTitleCenter() 的标题
 */
public class LeftAndRightTitle extends CustomTitle {
	private final View view;

	public LeftAndRightTitle(int leftRes, Activity context) {
		this(context, leftRes, null, 0, null);
	}

	public LeftAndRightTitle(int leftRes, String rightText, Activity context) {
		this(context, leftRes, null, 0, rightText);
	}

	public LeftAndRightTitle(Activity context, int leftRes, int rightRes) {
		this(context, leftRes, null, rightRes, null);
	}

	public LeftAndRightTitle(Activity context, int leftRes, String rightText) {
		this(context, leftRes, null, 0, rightText);
	}

	public LeftAndRightTitle(Activity context, String leftText, String rightText) {
		this(context, 0, leftText, 0, rightText);
	}

	/**
	 * When a side has resource 0 and no text, it stays as the layout defines it. For example,
	 * (activity, R.drawable.back, "保存") gives a left icon and a right text.
	 */
	private LeftAndRightTitle(Activity context, int leftRes, String leftText, int rightRes, String rightText) {
		super(context);
		// Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
		// layout attributes take effect without attaching the bar; the caller places getView()
		// itself.
		view = context.getLayoutInflater().inflate(R.layout.title_left_right, new LinearLayout(context), false);
		ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_title_left);
		TextView tvLeft = (TextView) view.findViewById(R.id.tv_title_left);
		ImageView ivRight = (ImageView) view.findViewById(R.id.iv_title_right);
		TextView tvRight = (TextView) view.findViewById(R.id.tv_title_right);
		TextView tvCenter = (TextView) view.findViewById(R.id.tv_title_center);
		View.OnClickListener left = null;
		View.OnClickListener right = null;
		// Only this activity type supplies the centre text and listeners. For any other activity
		// the centre keeps its layout text and neither side gets a listener.
		if (context instanceof QuaretoAbscractActivity) {
			QuaretoAbscractActivity activity = (QuaretoAbscractActivity) context;
			tvCenter.setText(activity.getTitleCenter());
			left = activity.getLeftListener();
			right = activity.getRightListener();
		}
		show(ivLeft, tvLeft, leftRes, leftText, left);
		show(ivRight, tvRight, rightRes, rightText, right);
	}

	private static void show(ImageView iv, TextView tv, int res, String text, View.OnClickListener listener) {
		// An icon wins over text: with a non-zero res the text is ignored even if given, and the
		// listener goes on the icon alone.
		if (res != 0) {
			iv.setImageResource(res);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(listener);
		} else if (!TextUtils.isEmpty(text)) {
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
			tv.setOnClickListener(listener);
		}
	}

	@Override
	public View getView() {
		return view;
	}
}
