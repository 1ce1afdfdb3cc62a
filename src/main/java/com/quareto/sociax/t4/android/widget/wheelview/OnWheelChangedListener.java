/*
 * Called after the wheel's current item moves from oldValue to newValue.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

/**
 * 滚轮当前项改变
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
