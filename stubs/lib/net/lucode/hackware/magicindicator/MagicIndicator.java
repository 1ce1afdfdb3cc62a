// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** 放置一个标签条(CommonNavigator)的容器 */
public class MagicIndicator extends FrameLayout {
	private CommonNavigator navigator;

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(CommonNavigator navigator) {
		removeAllViews();
		this.navigator = navigator;
		addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		navigator.notifyDataSetChanged();
	}

	public CommonNavigator getNavigator() {
		return navigator;
	}

	/** 选中第 index 个标签 */
	public void onPageSelected(int index) {
		navigator.onPageSelected(index);
	}
}
