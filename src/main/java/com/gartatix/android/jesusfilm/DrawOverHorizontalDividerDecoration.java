package com.gartatix.android.jesusfilm;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Maintains RecyclerView item decoration functionality from the library used in this project,
 * but draws the dividers in onDrawOver() instead of onDraw().
 */
public class DrawOverHorizontalDividerDecoration extends HorizontalDividerItemDecoration {

  protected DrawOverHorizontalDividerDecoration(Builder builder) {
    super(builder);
  }

  /**
   * Left empty so the dividers are not drawn twice.
   */
  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // see onDrawOver
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    // Drawing in onDrawOver paints the dividers above the item views instead of beneath them.
    super.onDraw(c, parent, state);
  }

  public static class Builder extends HorizontalDividerItemDecoration.Builder {
    public Builder(Context context) {
      super(context);
    }

    @Override
    public HorizontalDividerItemDecoration build() {
      // Runs the library's parameter checks, then builds this subclass instead of the library's
      // own decoration.
      checkBuilderParams();
      return new DrawOverHorizontalDividerDecoration(this);
    }
  }


}
