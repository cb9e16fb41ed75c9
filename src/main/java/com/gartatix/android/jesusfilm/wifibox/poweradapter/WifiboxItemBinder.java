/*
 * Binds one collapsible group row of the wifibox list. The row has a header with title, subtitle
 * and a download-all button, then a sub item row for each entry of WifiboxItemData. newViewHolder
 * wraps the inflated group layout in a WifiboxItemHolder, and bindViewHolder fills it, rebuilding
 * the sub item rows on each bind. Download clicks go to the optional ClickListener. Collapse
 * clicks flip the collapsed flag kept in the data object, so the state outlives a rebind.
 * getDownloadText turns a sub item's DownloadStatus into its button label.
 */
package com.gartatix.android.jesusfilm.wifibox.poweradapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.wifibox.WifiboxFragment;
import com.gartatix.common.download.DownloadStatus;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

public final class WifiboxItemBinder extends ViewHolderBinder<WifiboxItemData, WifiboxItemHolder> {

    private Context context;
    /**
     * May be null when the single-argument constructor is used; every click handler checks it
     * first, so clicks are then ignored.
     */
    private ClickListener clickListener;

    public WifiboxItemBinder(Context context) {
        this(context, null);
    }

    public WifiboxItemBinder(Context context, ClickListener clickListener) {
        // The superclass gets the group layout that is inflated for each row this binder handles.
        super(R.layout.wifibox_item_collapseable);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected WifiboxItemHolder newViewHolder(View view) {
        return new WifiboxItemHolder(view);
    }

    @Override
    protected void bindViewHolder(WifiboxItemData data, WifiboxItemHolder holder, Holder baseHolder) {
        super.bindViewHolder(data, holder, baseHolder);

        // Download-all calls onClickDownload once for each sub item, whatever that sub item's own
        // status is; the listener decides what to do with each.
        holder.btnDownloadAll.setOnClickListener(v -> {
            if (clickListener != null) {
                for (WifiboxSubItemData subitem : data.getSubItems()) {
                    clickListener.onClickDownload(subitem);
                }
            }
        });

        // The flag lives in the data, not the view, so a recycled holder shows the right state
        // when this data is bound again; the views are also updated here because nothing rebinds
        // after the click.
        holder.btnCollapse.setOnClickListener(v -> {
            data.toggleCollapsed();
            holder.llSubItems.setVisibility(data.isCollapsed() ? View.GONE : View.VISIBLE);
            holder.imgCollapse.setImageResource(data.isCollapsed() ? R.drawable.ic_collapsable_collapse : R.drawable.ic_collapsable_expand);
        });
        
        holder.txtPrimary.setText(data.getTitle());
        holder.txtSecondary.setText(data.getSubTitle());
        holder.txtDownloadAll.setText(data.getDownloadAllText());

        // Set the appropriate download icon and styles for this experience.
        if (data.getDownloadStatus() == DownloadStatus.STATUS_NOT_QUEUED) {
            int jfmBrandRed600 = context.getResources().getColor(R.color.JfmRed600);
            holder.txtDownloadAll.setTextColor(jfmBrandRed600);
            holder.imgDownloadAll.setImageResource(R.drawable.ic_video_details_download_red);
            // Only a group in STATUS_NOT_QUEUED accepts the download-all click; any other group
            // status greys and disables the button.
            holder.btnDownloadAll.setEnabled(true);
        } else {
            int jfmBlack_54 = context.getResources().getColor(R.color.JfmBlack900_54);
            holder.txtDownloadAll.setTextColor(jfmBlack_54);
            holder.imgDownloadAll.setImageResource(R.drawable.ic_downloaded_gray);
            holder.btnDownloadAll.setEnabled(false);
        }

        // Sub item rows are not recycled: the container is emptied and refilled on every bind, so
        // no rows from a previously bound group remain.
        holder.llSubItems.removeAllViewsInLayout();
        holder.imgCollapse.setImageResource(data.isCollapsed() ? R.drawable.ic_collapsable_collapse : R.drawable.ic_collapsable_expand);
        for (WifiboxSubItemData subitem : data.getSubItems()) {
            // One child view per sub item, added in list order.
            View child = inflate(holder.llSubItems, R.layout.wifibox_subitem);
            ((TextView) child.findViewById(R.id.txt_primary)).setText(subitem.getTitle());
            ((TextView) child.findViewById(R.id.txt_secondary)).setText(subitem.getSubTitle());

            ((TextView) child.findViewById(R.id.txt_secondary)).setVisibility((data.getSortMode() == WifiboxFragment.SortMode.TITLE) ? View.GONE : View.VISIBLE);
            final TextView txtDownload = ((TextView) child.findViewById(R.id.txt_download));
            txtDownload.setText(getDownloadText(subitem));
            final LinearLayout llDownload = ((LinearLayout) child.findViewById(R.id.btn_download));
            // The lambda captures this loop's sub item, so each row reports its own data.
            llDownload.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClickDownload(subitem);
                }
            });

            // The icon, colour and enabled state below follow the same rule as the header, but use
            // this sub item's own status.
            final TintingImageView imgDownload = ((TintingImageView) child.findViewById(R.id.ic_download));
            // Set the correct icon and styles depending on download status.
            if(subitem.getDownloadStatus() == DownloadStatus.STATUS_NOT_QUEUED) {
                txtDownload.setTextColor(context.getResources().getColor(R.color.JfmRed600));
                imgDownload.setImageResource(R.drawable.ic_video_details_download_red);
                llDownload.setEnabled(true);
            } else {
                txtDownload.setTextColor(context.getResources().getColor(R.color.JfmBlack900_54));
                imgDownload.setImageResource(R.drawable.ic_downloaded_gray);
                llDownload.setEnabled(false);
            }
            holder.llSubItems.addView(child);
        }
        // Applied from the stored flag so a rebind keeps the group open or closed as the user left
        // it.
        holder.llSubItems.setVisibility(data.isCollapsed() ? View.GONE : View.VISIBLE);
    }

    /**
     *
     * @param subitem Sub item data to have text added.
     * @return Localized text for the download button.
     */
    public String getDownloadText(WifiboxSubItemData subitem) {
        String result;
        // Each status maps to a fixed string; only STATUS_NOT_QUEUED shows a size, and a status
        // matched by no branch falls to the last one, which shows the queued text.
        if (subitem.getDownloadStatus() == DownloadStatus.STATUS_DOWNLOADING) {
            result = context.getString(R.string.DownloadStatusDownloading);
        } else if (subitem.getDownloadStatus() == DownloadStatus.STATUS_ERROR_DOWNLOADING) {
            result = context.getString(R.string.DownloadStatusErrorDownloading);
        } else if (subitem.getDownloadStatus() == DownloadStatus.STATUS_FULLY_DOWNLOADED) {
            result = context.getString(R.string.DownloadStatusDownloaded);
        } else if (subitem.getDownloadStatus() == DownloadStatus.STATUS_NOT_DOWNLOADABLE) {
            result = context.getString(R.string.DownloadStatusNotDownloadable);
        } else if (subitem.getDownloadStatus() == DownloadStatus.STATUS_NOT_DOWNLOADABLE) {
            result = context.getString(R.string.DownloadStatusQueued);
        } else if(subitem.getDownloadStatus() == DownloadStatus.STATUS_NOT_QUEUED){
            long size = subitem.getDownloadSize();
            // Bytes to megabytes with one decimal: divide by 100000, round, divide by 10; for
            // example 123456789 bytes gives 1234.57, then 1235, then 123.5 MB.
            double sizeRounded = Math.round((float)size / 100000f) / 10f;
            String download_size = context.getResources().getString(R.string.download_size_mb, sizeRounded);

            // From 1000000000 bytes up the size is shown in gigabytes instead, for example
            // 1500000000 bytes gives 15, then 1.5 GB.
            if (size >= 1000000000) {
                sizeRounded = Math.round((float)size / 100000000f) / 10f;  // 11122233444 -> 11.1
                download_size = context.getResources().getString(R.string.download_size_gb, sizeRounded);
            }
            // The formatted size is placed into the localized download label.
            result  = context.getResources().getString(R.string.wifibox_download, download_size);
        } else {
            result =  context.getString(R.string.DownloadStatusQueued);
        }
        return result;
    }

    /**
     * Receives download requests one sub item at a time; download-all calls it for every sub item
     * of the group.
     */
    public interface ClickListener {
        public void onClickDownload(WifiboxSubItemData data);
    }
}
