/*
 * Looks up the flag, name and check-mark views of one country row once, so the binder can set them
 * on each bind.
 */
package com.gartatix.android.jesusfilm.country;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

public class CountryHolder extends ViewHolder {

    public View root;
    public ImageView imgFlag;
    public TextView txtCountry;
    public ImageView imgCheck;

    public CountryHolder(View root) {
        super(root);
        this.root = root;
        imgFlag = (ImageView) root.findViewById(R.id.img_flag);
        txtCountry = (TextView) root.findViewById(R.id.txt_country);
        imgCheck = (ImageView) root.findViewById(R.id.img_check);
        // Starts hidden; the binder shows it only for the selected country.
        imgCheck.setVisibility(View.GONE);
    }
}
