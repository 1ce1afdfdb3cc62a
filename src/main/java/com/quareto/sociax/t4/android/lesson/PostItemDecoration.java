/*
 * Adds spacing around the single-span cells of a GridLayoutManager grid. It asks the same span
 * lookup the grid uses for each cell's span size and column, and cells of any other span size get
 * no offsets.
 */
package com.quareto.sociax.t4.android.lesson;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the one-column cells of a two-column grid; entries spanning the full width keep no space.
 */
public class PostItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public PostItemDecoration(int space, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.space = space;
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION is returned for views being removed. Returning early leaves outRect as
        // passed in.
        if (position == RecyclerView.NO_POSITION || spanSizeLookup.getSpanSize(position) != 1) {
            return;
        }
        // The cast requires the parent to use a GridLayoutManager; any other manager throws
        // ClassCastException.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = spanSizeLookup.getSpanIndex(position, spanCount);
        // Example with space 20 and spanCount 2: column 0 gets left 20 and right 10, column 1 gets
        // left 10 and right 20. The outer edges keep the full space and the inner gap adds up to
        // 20, using integer division.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
