package com.nornenix.th.customs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An ItemDecoration that adds even spacing between the items of a grid with spanCount columns.
 * If includeEdge is true, spacing is also added along the outer edges of the grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    /**
     * spanCount must be non-zero, because position % spanCount throws ArithmeticException when it
     * is 0.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {

        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, each item's left plus right equals spacing, and neighbours split each
            // gap. With spanCount 3 and spacing 30, column 0 gets 30/10, column 1 gets 20/20 and
            // column 2 gets 10/30. Division truncates.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing; each later row is separated by the bottom
            // spacing of the row above it.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the outer sides get nothing. With spanCount 3 and spacing 30, column
            // 0 gets 0/20, column 1 gets 10/10 and column 2 gets 20/0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // The first row gets no top offset, so the grid starts flush.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
