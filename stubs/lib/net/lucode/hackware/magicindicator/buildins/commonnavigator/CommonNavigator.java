// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** 可横向滚动的一排标签，标签由 CommonNavigatorAdapter 给出 */
public class CommonNavigator extends HorizontalScrollView {
	private final LinearLayout titles;
	private CommonNavigatorAdapter adapter;
	private int selected;

	public CommonNavigator(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		titles = new LinearLayout(context);
		addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 滑过的标签是否显示为选中；这里的标签只能点选，没有滑动翻页，无需处理 */
	public void setSkimOver(boolean skimOver) {
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		this.adapter = adapter;
	}

	/** 按 adapter 重新生成标签 */
	public void notifyDataSetChanged() {
		titles.removeAllViews();
		int count = adapter == null ? 0 : adapter.getCount();
		int padding = (int) (getResources().getDisplayMetrics().density * 12);
		for (int i = 0; i < count; i++) {
			// Unlike the library's CommonNavigator, this one never calls the adapter's
			// getIndicator, so no indicator line is drawn under the titles.
			View title = (View) adapter.getTitleView(getContext(), i);
			title.setPadding(padding, 0, padding, 0);
			titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		onPageSelected(Math.min(selected, Math.max(0, count - 1)));
	}

	public void onPageSelected(int index) {
		selected = index;
		for (int i = 0; i < titles.getChildCount(); i++) {
			IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
			if (i == index) {
				title.onSelected(i, titles.getChildCount());
			} else {
				title.onDeselected(i, titles.getChildCount());
			}
		}
	}
}
