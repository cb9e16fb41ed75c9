/*
 * Looks up the views of the group row layout once, so WifiboxItemBinder can fill them on every
 * bind without searching again.
 */
package com.gartatix.android.jesusfilm.wifibox.poweradapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.nextfaze.poweradapters.binding.ViewHolder;

public class WifiboxItemHolder extends ViewHolder {
    /**
     * The inflated row itself.
     */
    public View root;

    public LinearLayout llHeader;
    public TextView txtPrimary, txtSecondary;
    public ImageView imgCollapse;
    public View btnCollapse;
    public LinearLayout btnDownloadAll;
    public TintingImageView imgDownloadAll;
    public TextView txtDownloadAll;
    public LinearLayout llSubItems;

    /**
     * Each findViewById runs once per inflated view; a field is null if the layout has no view
     * with that id.
     */
    public WifiboxItemHolder(View view) {
        super(view);
        root = view;
        llHeader = view.findViewById(R.id.ll_header);
        txtPrimary = view.findViewById(R.id.txt_primary);
        txtSecondary = view.findViewById(R.id.txt_secondary);
        imgCollapse = view.findViewById(R.id.img_collapse);
        btnCollapse = view.findViewById(R.id.btn_collapse);
        btnDownloadAll = view.findViewById(R.id.btn_download_all);
        txtDownloadAll = view.findViewById(R.id.txt_download_all);
        imgDownloadAll = view.findViewById(R.id.ic_download_all);
        llSubItems = view.findViewById(R.id.ll_sub_items);
    }
}
