/*
 * Paints group headers on top of a RecyclerView's rows. getItemOffsets reserves headerOffset
 * pixels above each position the SectionCallback reports as a section. onDrawOver fills one lazily
 * inflated header view from that position's WifiboxItemData and draws it into that gap, or pinned
 * at the top when sticky. The same header view is reused for every drawn header, so its texts and
 * icons are overwritten before each draw. The callback supplies both the data and the click
 * handling.
 */
package com.gartatix.android.jesusfilm.wifibox.poweradapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.common.download.DownloadStatus;

/**
 * Draws the collapsible section headers over the recyclerview's items.
 */
public class WifiboxItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    /**
     * Height in pixels left free above each section row; the header is drawn into that space.
     */
    private final int headerOffset;
    private final boolean sticky;
    private View headerView;
    private View btnCollapse;
    private ImageView imgCollapse;
    private LinearLayout btnDownload;
    private TextView txtPrimary, txtSecondary, txtDownload;
    private TintingImageView imgDownload;
    private final WifiboxItemDecoration.SectionCallback sectionCallback;

    public WifiboxItemDecoration(Context context, int headerHeight, boolean sticky, WifiboxItemDecoration.SectionCallback sectionCallback) {
        this.context = context;
        this.headerOffset = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Can be RecyclerView.NO_POSITION (-1) for a view being removed; isSection receives it
        // unchanged.
        int pos = parent.getChildAdapterPosition(view);
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // The header is inflated with attachToRoot false and never added to the RecyclerView, so
        // it is built once here and measured and laid out by hand.
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wifibox_item_collapseable_only, parent, false);

            txtPrimary = headerView.findViewById(R.id.txt_primary);
            txtSecondary = headerView.findViewById(R.id.txt_secondary);
            imgCollapse = headerView.findViewById(R.id.img_collapse);
            btnCollapse = headerView.findViewById(R.id.btn_collapse);
            btnDownload = headerView.findViewById(R.id.btn_download_all);
            txtDownload = headerView.findViewById(R.id.txt_download_all);
            imgDownload = headerView.findViewById(R.id.ic_download_all);

            fixLayoutSize(headerView, parent);
        }

        // Every visible child gets a header drawn above it when the callback returns data for its
        // position; null data means no header for that child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(child);
            final WifiboxItemData data = sectionCallback.getItemData(pos);

            btnDownload.setOnClickListener(v -> {
                sectionCallback.clickDownload(pos);
            });

            btnCollapse.setOnClickListener(v -> {
                sectionCallback.clickCollapse(pos);
                imgCollapse.setImageResource(data.isCollapsed() ? R.drawable.ic_collapsable_collapse : R.drawable.ic_collapsable_expand);
            });

            if (data != null) {
                txtPrimary.setText(data.getTitle());
                txtSecondary.setText(data.getSubTitle());
                txtDownload.setText(data.getDownloadAllText());
                // Set the appropriate download icon and styles for this experience.
                if (data.getDownloadStatus() == DownloadStatus.STATUS_NOT_QUEUED) {
                    int jfmBrandRed600 = context.getResources().getColor(R.color.JfmRed600);
                    txtDownload.setTextColor(jfmBrandRed600);
                    imgDownload.setImageResource(R.drawable.ic_video_details_download_red);
                } else {
                    int jfmBlack_54 = context.getResources().getColor(R.color.JfmBlack900_54);
                    txtDownload.setTextColor(jfmBlack_54);
                    // Non-NOT_QUEUED groups show the complete icon here, where the binder shows
                    // the gray downloaded icon.
                    imgDownload.setImageResource(R.drawable.ic_video_details_download_complete);
                }
                imgCollapse.setImageResource(data.isCollapsed() ? R.drawable.ic_collapsable_collapse : R.drawable.ic_collapsable_expand);
                drawHeader(c, child, headerView);
            }
        }
    }

    private void drawHeader(Canvas c, View child, View header) {
        // save and restore keep this translation from shifting anything drawn later on the shared
        // canvas.
        c.save();
        // Sticky mode clamps the offset at 0 so the header stays at the top while its row scrolls
        // under it; for example, child top 40 and header height 100 give 0 instead of -60.
        if (sticky) {
            c.translate(0, Math.max(0, child.getTop() - header.getHeight()));
        } else {
            c.translate(0, child.getTop() - header.getHeight());
        }
        header.draw(c);
        c.restore();
    }

    private void fixLayoutSize(View view, ViewGroup parent) {
        // Specs for parent (RecyclerView)
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        // Width is exact so the header spans the list, and height is UNSPECIFIED so the header
        // takes its own height rather than the list's.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        // Specs for children (headers)
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                view.getLayoutParams().width);
        // getChildMeasureSpec subtracts the parent's padding and applies the header layout's own
        // width and height params.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);

        // Laid out at the origin; drawHeader places it by translating the canvas instead.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Positions passed to these methods are adapter positions from getChildAdapterPosition.
     */
    public interface SectionCallback {
        boolean isSection(int position);

        void clickCollapse(int position);

        void clickDownload(int position);

        WifiboxItemData getItemData(int position);
    }
}
