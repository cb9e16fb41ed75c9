/*
 * Sets grid item offsets for a RecyclerView. Grid edges get sideEdgeSpacing, gaps between columns
 * get middleHorizontalSpacing on the item's right side, and every item gets middleVerticalSpacing
 * below. The column comes from a GridLayoutManager's SpanSizeLookup; with any other layout
 * manager, every item is treated as column 0. An optional VisibilityProvider can zero all offsets
 * for chosen positions, and horizontal offsets are swapped in right-to-left layouts.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int middleHorizontalSpacing;
    private int middleVerticalSpacing;
    private int sideEdgeSpacing;
    private VisibilityProvider visibilityProvider;

    public GridSpacingItemDecoration(int spanCount, int middleHorizontalSpacing, int middleVerticalSpacing, int sideEdgeSpacing, VisibilityProvider visibilityProvider) {
        this.spanCount = spanCount;
        this.middleHorizontalSpacing = middleHorizontalSpacing;
        this.middleVerticalSpacing = middleVerticalSpacing;
        this.sideEdgeSpacing = sideEdgeSpacing;
        this.visibilityProvider = visibilityProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The position can be RecyclerView.NO_POSITION for a view being removed. It is passed on
        // to the provider and the lookup unchanged.
        int position = parent.getChildAdapterPosition(view);

        GridLayoutManager.SpanSizeLookup spanSizeLookup = null;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanSizeLookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        }

        boolean shouldAddSpacing = true;
        if (visibilityProvider != null) {
            shouldAddSpacing = visibilityProvider.shouldAddSpacing(position, parent);
        }

        if (shouldAddSpacing) {
            int subColumn = 0;
            if (spanSizeLookup != null) {
                // Example with spanCount 3, middle 8 and side 16: column 0 gets left 16 and right
                // 8, column 1 gets left 0 and right 8, and column 2 gets left 0 and right 16.
                subColumn = spanSizeLookup.getSpanIndex(position, spanCount);
            }
            boolean isLeftEdge = (subColumn == 0);
            boolean isRightEdge = (subColumn == spanCount - 1);
            boolean hasSideEdgeSpacing = isLeftEdge || isRightEdge;

            if (hasSideEdgeSpacing) {
                // With a single column, the item is at both edges, so both sides get the edge
                // spacing.
                if (spanCount == 1) {
                    outRect.left = sideEdgeSpacing;
                    outRect.right = sideEdgeSpacing;
                } else if (isLeftEdge) {
                    outRect.left = sideEdgeSpacing;
                    outRect.right = middleHorizontalSpacing;
                } else {
                    outRect.left = 0;
                    outRect.right = sideEdgeSpacing;
                }
            } else {
                outRect.left = 0;
                outRect.right = middleHorizontalSpacing;
            }

            outRect.top = 0;
            outRect.bottom = middleVerticalSpacing;

            // Mirrors the left and right offsets so the edge spacing stays on the outer sides in
            // right-to-left order.
            if (isRtl(parent)) {
                int right = outRect.right;
                outRect.right = outRect.left;
                outRect.left = right;
            }
        } else {
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }

    private boolean isRtl(RecyclerView recyclerView) {
        return recyclerView.getLayoutDirection() == RecyclerView.LAYOUT_DIRECTION_RTL;
    }

    public interface VisibilityProvider {
        boolean shouldAddSpacing(int itemPosition, RecyclerView parent);
    }

}
