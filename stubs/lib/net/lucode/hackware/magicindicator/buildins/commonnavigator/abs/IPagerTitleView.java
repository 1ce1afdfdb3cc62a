// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** 一个标签(是一个 View) */
public interface IPagerTitleView {
	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);
}
