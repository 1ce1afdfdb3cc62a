/*
 * A vertical LinearLayout that shows visibleItems rows from an AbstractWheelTextAdapter, centred
 * on currentItem, and moves the current item as the finger drags by whole row heights.
 * setCurrentItem is where the index changes: it refills the rows through rebuild and notifies the
 * changing listeners. onTouchEvent reports the start and end of a drag to the scrolling listeners.
 * Until an adapter is set, setCurrentItem returns early and onTouchEvent passes events to the base
 * class.
 */
package com.quareto.sociax.t4.android.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及上下各 visibleItems/2 项，上下拖动一项高度切换一项
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * An odd count keeps the current item in the middle; with 5, two rows sit above it and two
     * below.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * When true, indexes wrap around the ends instead of stopping there.
     */
    private boolean cyclic = false;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    /**
     * True from the first move of a drag until its up or cancel, so the start and the finish are
     * each reported once per drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Children are removed first, so rebuild inflates fresh rows from the new adapter instead
        // of reusing the old ones.
        removeAllViews();
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Removing children lets rebuild create exactly count rows; otherwise extra old rows would
        // stay when the count shrinks.
        removeAllViews();
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // The children are kept and only refilled, since the number of rows does not change.
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // On a cyclic wheel an out-of-range index wraps: with 10 items, -1 becomes 9 and 12
        // becomes 2. A non-cyclic wheel ignores the call.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only about real changes; setting the same index does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** 子项依次显示 currentItem-visibleItems/2 ... currentItem+visibleItems/2，复用已有子项 */
    private void rebuild() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            // With visibleItems 5 and currentItem 3, the rows show indexes 1 to 5.
            int index = currentItem - half + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // Existing children are passed to the adapter to be refilled; a new view is added only
            // for a slot that has no child yet.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = viewAdapter.getItem(index, old, this);
            if (old == null) {
                addView(view);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        // The first row's height is the step size, at least 1, so the division below never divides
        // by zero before layout.
        int itemHeight = Math.max(1, getChildAt(0).getHeight());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a ScrollView from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                float dy = event.getY() - lastY;
                if (Math.abs(dy) >= itemHeight) {
                    // Truncation keeps only whole rows. With 40px rows, a 95px downward drag gives
                    // 2 steps; lastY moves 80px and the remaining 15px carries into the next move.
                    // Dragging down lowers currentItem.
                    int steps = (int) (dy / itemHeight);
                    lastY += steps * itemHeight;
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
