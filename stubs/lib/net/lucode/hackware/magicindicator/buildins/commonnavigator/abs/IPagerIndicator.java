// Stands in for the MagicIndicator tab-strip library (net.lucode.hackware.magicindicator, not served by
// Maven Central): only the members the app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** 标签下的指示线 */
public interface IPagerIndicator {
}
