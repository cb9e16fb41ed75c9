package com.gartatix.android.jesusfilm;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces grid items so that outer columns get sideEdgeSpacing on their outer side. Other gaps
 * between columns get middleHorizontalSpacing, and every item gets middleVerticalSpacing below it.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Indicates that the given view position should, or should not, have spacing added around it.
   */
  public interface VisibilityProvider {

    /**
     * Indicates that the given view position should, or should not, have spacing added around it.
     * For example, this callback when combined with a {@link GridLayoutManager.SpanSizeLookup} allows you to
     * request margin-free sections in a {@link RecyclerView} with a mix of header/footer/spacing items.
     *
     * @param itemPosition index of the item being checked, provided as a convenience. Note that this is the
     *                     "physical" location. Use your own local copy of a {@link RecyclerView.Adapter} to determine
     *                     how this position maps to your item's "logical" location.
     * @param parent the {@link RecyclerView} that needs decoration
     * @return {@code true} if the view position represented by {@code itemPosition} should have spacing,
     *         {@code false} if not
     */
    boolean shouldAddSpacing(int itemPosition, RecyclerView parent);

  }

  private int spanCount;
  private int middleHorizontalSpacing;
  private int middleVerticalSpacing;
  private int sideEdgeSpacing;

  private VisibilityProvider visibilityProvider;

  public GridSpacingItemDecoration(int spanCount,
                                   int middleHorizontalSpacing,
                                   int middleVerticalSpacing,
                                   int sideEdgeSpacing,
                                   VisibilityProvider visibilityProvider) {

    this.spanCount = spanCount;
    this.middleHorizontalSpacing = middleHorizontalSpacing;
    this.middleVerticalSpacing = middleVerticalSpacing;
    this.sideEdgeSpacing = sideEdgeSpacing;
    this.visibilityProvider = visibilityProvider;
  }

  @Override
  public void getItemOffsets(Rect outRect,
                             View view,
                             RecyclerView parent,
                             RecyclerView.State state) {

    int position = parent.getChildAdapterPosition(view);

    GridLayoutManager.SpanSizeLookup spanSizeLookup = null;
    if (parent.getLayoutManager() instanceof GridLayoutManager) {
      spanSizeLookup = ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup();
    }

    boolean shouldAddDecoration = true;
    if (visibilityProvider != null) {
      // A null provider means every item gets spacing.
      shouldAddDecoration = visibilityProvider.shouldAddSpacing(position, parent);
    }

    if (shouldAddDecoration) {
      //think about a calculation for spanIndex when there are sections...
      // this might need to be aware of the actual position, rather than the visible position,
      // or we might need to calculate this based on sections too
      int spanIndex = spanSizeLookup != null ? spanSizeLookup.getSpanIndex(position, spanCount) : 0;

      // Without a GridLayoutManager every item has span index 0, so it is treated as the first
      // column.
      boolean firstColumn = spanIndex == 0;
      boolean lastColumn = spanIndex == spanCount - 1;

      boolean applySideEdges = firstColumn || lastColumn;

      // Example with spanCount 3, sideEdgeSpacing 16 and middleHorizontalSpacing 8: the columns
      // get left/right offsets of 16/8, 0/8 and 0/16.
      if (applySideEdges) {
        // A single column is both first and last, so both sides get the edge spacing.
        if (spanCount == 1) {
          outRect.left = sideEdgeSpacing;
          outRect.right = sideEdgeSpacing;
        } else {
          if (firstColumn) {
            outRect.left = sideEdgeSpacing;
            outRect.right = middleHorizontalSpacing;
          } else {
            outRect.left = 0;
            outRect.right = sideEdgeSpacing;
          }
        }

      } else {
        outRect.left = 0;
        outRect.right = middleHorizontalSpacing;
      }

      // Rows are separated only by bottom spacing. No top offset is added, including for the first
      // row.
      outRect.top = 0;
      outRect.bottom = middleVerticalSpacing;

      //reverse left/right in RTL languages (requires API 17)
      if (isRtl(parent)) {
        // Mirrors the offsets so the edge spacing stays on the outer side in right-to-left
        // layouts.
        int left = outRect.left;
        outRect.left = outRect.right;
        outRect.right = left;
      }

    } else {
      // Items the provider excludes get no offsets at all.
      outRect.left = 0;
      outRect.right = 0;
      outRect.top = 0;
      outRect.bottom = 0;
    }
  }

  private boolean isRtl(RecyclerView parent) {
    // getLayoutDirection exists only from API 17, so older versions are always treated as
    // left-to-right.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }
}
