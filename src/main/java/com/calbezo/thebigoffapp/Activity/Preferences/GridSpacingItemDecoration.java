/*
 * Adds spacing around the cells of a grid RecyclerView so that columns get equal widths. Each
 * item's left and right insets are fractions of the spacing chosen by its column, and its top
 * inset depends on whether it sits in the first row.
 */
package com.calbezo.thebigoffapp.Activity.Preferences;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration() {
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {

            // With spanCount 2 and spacing 10, column 0 gets left 10 and right 5, and column 1
            // gets left 5 and right 10, so the outer edges and the gap between columns are all 10.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;

        } else {

            // Without edges, the same numbers give column 0 left 0 and right 5, and column 1 left
            // 5 and right 0; only rows after the first get a top inset.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }

    }
}
