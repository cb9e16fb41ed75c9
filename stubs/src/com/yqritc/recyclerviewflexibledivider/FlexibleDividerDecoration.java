// Stand-in for recyclerview-flexibledivider's FlexibleDividerDecoration (not served by Maven):
// a RecyclerView (androidx) item decoration drawing a solid divider after each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider follows each item whose adapter position the {@link VisibilityProvider} does not
 * hide. Outside the item it takes room of its own (item offsets); with positionInsideItem it is
 * drawn over the item's last pixels.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final VisibilityProvider visibilityProvider;
    protected final Paint paint = new Paint();
    protected final int size;
    protected final boolean positionInsideItem;
    private final Rect bounds = new Rect();

    protected FlexibleDividerDecoration(Builder<?> builder) {
        visibilityProvider = builder.visibilityProvider;
        paint.setColor(builder.color);
        size = builder.size;
        positionInsideItem = builder.positionInsideItem;
    }

    /** Sets the bounds of the divider of the item {@code child} at {@code position}. */
    protected abstract void getDividerBound(Rect bounds, int position, RecyclerView parent, View child);

    /** Sets the room the divider of the item at {@code position} takes outside the item. */
    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || visibilityProvider.shouldHideDivider(position, parent)) {
                continue;
            }
            getDividerBound(bounds, position, parent, child);
            c.drawRect(bounds, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (positionInsideItem || position == RecyclerView.NO_POSITION
                || visibilityProvider.shouldHideDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            setItemOffsets(outRect, position, parent);
        }
    }

    public static class Builder<T extends Builder<T>> {

        protected final Context context;
        private VisibilityProvider visibilityProvider = (position, parent) -> false;
        private int color = Color.LTGRAY;
        private int size = 2;
        private boolean positionInsideItem;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T color(int color) {
            this.color = color;
            return self();
        }

        public T colorResId(int colorResId) {
            return color(ContextCompat.getColor(context, colorResId));
        }

        public T size(int size) {
            this.size = size;
            return self();
        }

        public T sizeResId(int sizeResId) {
            return size(context.getResources().getDimensionPixelSize(sizeResId));
        }

        public T visibilityProvider(VisibilityProvider provider) {
            this.visibilityProvider = provider;
            return self();
        }

        public T positionInsideItem(boolean positionInsideItem) {
            this.positionInsideItem = positionInsideItem;
            return self();
        }

        /**
         * Checks the parameters before a build: the size can't be negative.
         */
        protected void checkBuilderParams() {
            if (size < 0) {
                throw new IllegalArgumentException("Divider size " + size + " is negative");
            }
        }
    }
}
