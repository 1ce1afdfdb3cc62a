// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** 文字标签：未选中时为文字颜色，选中时为 clip 颜色 */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
	private int textColor;
	private int clipColor;

	public ClipPagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	@Override
	public void setTextColor(int color) {
		textColor = color;
		super.setTextColor(color);
	}

	public void setClipColor(int color) {
		clipColor = color;
	}

	/** size 单位为像素 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void onSelected(int index, int totalCount) {
		super.setTextColor(clipColor);
	}

	@Override
	public void onDeselected(int index, int totalCount) {
		super.setTextColor(textColor);
	}
}
