/*
 * An item decoration that sets equal gaps between grid cells, optionally adding outer gaps at the
 * grid's edges. Each cell's column is its adapter position modulo the span count, so every item is
 * treated as filling one span.
 */
package com.calteto.emisoras.de.guatemala.en.linea.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean includeEdge;
    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Spread the spacing evenly across the columns of the grid
        if (this.includeEdge) {
            // Example with 3 spans and spacing 12: the columns get left/right 12/4, 8/8 and 4/12,
            // so neighbours sum to 12.
            outRect.left = spacing - ((column * spacing) / spanCount);
            outRect.right = ((column + 1) * spacing) / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            return;
        }
        // With the same numbers the columns get 0/8, 4/4 and 8/0, leaving no outer gap.
        outRect.left = (column * spacing) / spanCount;
        outRect.right = spacing - (((column + 1) * spacing) / spanCount);
        // The first row gets no top gap, and each later row carries the gap above it.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
