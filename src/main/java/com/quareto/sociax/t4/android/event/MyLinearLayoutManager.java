/*
 * A linear layout manager whose scrolling can be switched off for both axes at construction, so a
 * drag on the nested list passes to the enclosing list.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在列表头里的 RecyclerView 用：canScroll 为 false 时不自己滚动，交给外层列表
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Defaults to true, so the three-argument constructor behaves like a plain
     * LinearLayoutManager.
     */
    private boolean canScroll = true;

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean canScroll) {
        super(context, orientation, reverseLayout);
        this.canScroll = canScroll;
    }

    @Override
    public boolean canScrollVertically() {
        // Both checks must pass: with canScroll false this returns false even for a vertical
        // layout.
        return canScroll && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScroll && super.canScrollHorizontally();
    }
}
