// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** 给出标签的个数和每个标签 */
public abstract class CommonNavigatorAdapter {

	public abstract int getCount();

	public abstract IPagerTitleView getTitleView(Context context, int index);

	/** 标签下的指示线，null 为没有 */
	public abstract IPagerIndicator getIndicator(Context context);
}
