/*
 * Called when a drag on the wheel begins, and when the finger lifts or the gesture is cancelled.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

/**
 * 滚轮开始、结束滚动
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
