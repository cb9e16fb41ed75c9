/*
 * A vertical layout holding a title TextView above a horizontally scrolling RecyclerView of cards.
 * init inflates the layout, finds both views, reads styled attributes (or the Defaults values when
 * there are none) and then applies each value through the public setters, so construction and
 * later changes use the same code. The setters keep the fields and the views in step: the title's
 * start padding is offset by the icon, the icon is tinted with the title color, the list snaps to
 * the start edge, and an item decoration spaces the cards. An optional TrackingListener is told
 * once when the user has scrolled the row past a threshold.
 */
package com.gartatix.android.jesusfilm.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;

/**
 * The side-scrolling cards view for the HomeView fragment
 */
public class SideScrollingCardsView extends LinearLayout {
    private TextView titleView;
    private RecyclerView listView;
    /**
     * Where the title text should start; the padding actually applied subtracts the icon and its
     * gap.
     */
    private int titlePadding;
    /**
     * May be replaced by a wrapped copy before Marshmallow, so it always refers to the drawable
     * shown on the title.
     */
    private Drawable icon;
    private boolean fullWidth;
    private ColorStateList titleColor;
    private SpacingItemDecoration spacingItemDecoration;
    private TrackingListener trackingListener;
    private RecyclerView.OnScrollListener trackingScrollListener;
    /**
     * Held so the current helper can be detached before a new one is attached.
     */
    private SnapHelper snapHelper;

    public SideScrollingCardsView(Context context) {
        super(context);
        init(null);
    }

    public SideScrollingCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SideScrollingCardsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * LinearLayout has this four-argument constructor only from API 21.
     */
    public SideScrollingCardsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    /**
     * Order matters: the layout must be inflated before findViewById, and the decoration must
     * exist before setCardSpacing writes to it. setTitlePadding and setTitleColor run while icon
     * is still null, so setIcon then recomputes both padding and tint with the real drawable.
     */
    protected void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        setClipChildren(false);
        LinearLayout.inflate(getContext(), R.layout.side_scrolling_cards_view, this);

        titleView = (TextView) findViewById(R.id.sscv_title);
        listView = (RecyclerView) findViewById(R.id.sscv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        spacingItemDecoration = new SpacingItemDecoration();
        listView.addItemDecoration(spacingItemDecoration);

        boolean fullWidth;
        int titlePadding;
        CharSequence title;
        ColorStateList titleColor;
        Drawable icon;
        int cardsPaddingStart;
        int cardSpacing;
        // getText, getColorStateList and getDrawable return null for absent attributes, so those
        // three are null-checked against Defaults; the others take their default directly.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SideScrollingCardsView);
            fullWidth = a.getBoolean(4, Defaults.getDefaultFullWidth());
            titlePadding = a.getDimensionPixelSize(6, Defaults.getDefaultTitlePadding());
            title = a.getText(1);
            title = title != null ? title : Defaults.getDefaultTitle();
            titleColor = a.getColorStateList(5);
            titleColor = titleColor != null ? titleColor : Defaults.getDefaultTitleColor(getContext());
            icon = a.getDrawable(0);
            icon = icon != null ? icon : Defaults.getDefaultIcon();
            cardsPaddingStart = a.getDimensionPixelSize(3, Defaults.getDefaultCardsPaddingStart());
            cardSpacing = a.getDimensionPixelSize(2, Defaults.getDefaultCardSpacing());
            a.recycle();
        } else {
            fullWidth = Defaults.getDefaultFullWidth();
            titlePadding = Defaults.getDefaultTitlePadding();
            title = Defaults.getDefaultTitle();
            titleColor = Defaults.getDefaultTitleColor(getContext());
            icon = Defaults.getDefaultIcon();
            cardsPaddingStart = Defaults.getDefaultCardsPaddingStart();
            cardSpacing = Defaults.getDefaultCardSpacing();
        }

        setFullWidth(fullWidth);
        setTitlePadding(titlePadding);
        setTitle(title);
        setTitleColor(titleColor);
        setIcon(icon);
        setCardsPaddingStart(cardsPaddingStart);
        setCardSpacing(cardSpacing);
    }

    /**
     * Full-width rows snap like a pager and add the peek dimension to the list's current end
     * padding; with end padding 0 and a peek of 24px, the end padding becomes 24px, so part of the
     * next card stays visible.
     */
    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null); // Detach the old snapHelper
        }
        if (fullWidth) {
            snapHelper = new GravityPagerSnapHelper(Gravity.START);
            ViewCompat.setPaddingRelative(listView, ViewCompat.getPaddingStart(listView),
                    listView.getPaddingTop(), ViewCompat.getPaddingEnd(listView) +
                            getResources().getDimensionPixelSize(R.dimen.home_fullwidth_card_peek_size),
                    listView.getPaddingBottom());
        } else {
            snapHelper = new GravitySnapHelper(Gravity.START);
        }
        snapHelper.attachToRecyclerView(listView);
    }

    public void setTitlePadding(int padding) {
        titlePadding = padding;
        updateTitlePadding();
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    public void setTitleColor(ColorStateList color) {
        titleColor = color;
        titleView.setTextColor(color);
        updateTitleDrawableTint();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleView, icon, null, null, null);
        updateTitlePadding();
        updateTitleDrawableTint();
    }

    /**
     * Changes only the start padding, keeping the end padding and any peek added by setFullWidth.
     */
    public void setCardsPaddingStart(int paddingStart) {
        ViewCompat.setPaddingRelative(listView, paddingStart, listView.getPaddingTop(),
                ViewCompat.getPaddingEnd(listView), listView.getPaddingBottom());
    }

    /**
     * Offsets are cached per item, so they must be invalidated for the new spacing to take effect.
     */
    public void setCardSpacing(int spacing) {
        spacingItemDecoration.spacing = spacing;
        listView.invalidateItemDecorations();
    }

    /**
     * Start padding is titlePadding minus the icon's width and the icon-padding dimension; with
     * titlePadding 48, a 24px icon and an 8px gap it is 16. Without an icon it is titlePadding
     * itself, and a wide icon can make it negative.
     */
    private void updateTitlePadding() {
        int startPadding = titlePadding;
        if (icon != null) {
            startPadding -= icon.getIntrinsicWidth() + getResources().getDimensionPixelSize(R.dimen.home_card_icon_padding);
        }
        ViewCompat.setPaddingRelative(titleView, startPadding, 0, 0, 0);
    }

    private void updateTitleDrawableTint() {
        // Before Marshmallow the icon is wrapped so that it can be tinted with the title's text color.
        if (titleColor != null && icon != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                icon = DrawableCompat.wrap(icon);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(titleView, icon, null, null, null);
            }
            // Uses the color for the text's current state, not the whole ColorStateList.
            int color = titleView.getCurrentTextColor();
            DrawableCompat.setTint(icon, color);
        }
    }

    /**
     * Removes the previous scroll listener first, so only one tracker is attached at a time.
     */
    public void setTrackingListener(TrackingListener listener) {
        if (trackingScrollListener != null) {
            listView.removeOnScrollListener(trackingScrollListener);
        }
        trackingListener = listener;
        trackingScrollListener = new RecyclerView.OnScrollListener() {
            int threshold = getResources().getDimensionPixelSize(R.dimen.home_card_substantial_scroll_threshold);
            int totalScroll = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dx is signed, so scrolling back lowers the total; with a threshold of 100,
                // scrolls of 60 and then 50 reach 110 and fire on the second.
                totalScroll += dx;
                if (totalScroll > threshold) {
                    trackingListener.onScrolledThrough();
                    listView.removeOnScrollListener(this); // This should only be sent once
                }
            }
        };
        listView.addOnScrollListener(trackingScrollListener);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    interface TrackingListener {
        void onScrolledThrough();
    }

    /**
     * Puts the card spacing on each item's trailing side.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // For any other adapter, position stays 0 and both flags stay false, so every item
            // gets spacing.
            int position = 0;
            boolean isHeader = false;
            boolean isFooter = false;
            if (parent.getAdapter() instanceof SectionHeaderAndFooterCursorAdapter) {
                SectionHeaderAndFooterCursorAdapter adapter = (SectionHeaderAndFooterCursorAdapter) parent.getAdapter();
                // getChildAdapterPosition returns NO_POSITION (-1) for a view with no adapter
                // position; a negative index below gets no spacing.
                position = parent.getChildAdapterPosition(view);

                isHeader = adapter.isSectionHeader(position);
                isFooter = adapter.isSectionFooter(position);
                position = adapter.getPositionIndexWithoutSections(position);
            }
            // Section headers and footers get no spacing after them
            if (position < 0 || isHeader || isFooter) {
                outRect.right = 0;
            } else {
                outRect.right = spacing;
            }

            // In right-to-left layouts the gap moves to the left side, which is again the trailing
            // side.
            if (isRtl(parent)) {
                int leftSpace = outRect.right;
                outRect.right = outRect.left;
                outRect.left = leftSpace;
            }
        }

        /**
         * getLayoutDirection exists only from API 17, so earlier versions are treated as
         * left-to-right.
         */
        private boolean isRtl(RecyclerView parent) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
    }

    /**
     * Values used when an attribute is absent or when the view is built without attributes.
     */
    private static class Defaults {
        private static boolean getDefaultFullWidth() {
            return false;
        }

        private static int getDefaultTitlePadding() {
            return 0;
        }

        private static CharSequence getDefaultTitle() {
            return "";
        }

        /**
         * Looks up textColorPrimary through the theme, reads it as a ColorStateList and recycles
         * the TypedArray afterwards.
         */
        private static ColorStateList getDefaultTitleColor(Context context) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, tv, true);
            TypedArray a = context.obtainStyledAttributes(tv.data, new int[]{android.R.attr.textColorPrimary});
            ColorStateList result = a.getColorStateList(0);
            a.recycle();
            return result;
        }

        private static Drawable getDefaultIcon() {
            return null;
        }

        private static int getDefaultCardsPaddingStart() {
            return 0;
        }

        private static int getDefaultCardSpacing() {
            return 0;
        }
    }
}
