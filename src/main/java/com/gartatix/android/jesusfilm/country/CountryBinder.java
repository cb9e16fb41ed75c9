/*
 * Binds one country row of a list: each CountryDataModel becomes a CountryHolder inflated from
 * country_list_item_single, showing the flag, the country name and a check mark when the row is
 * the selected country. A tap on the row is passed, with that row's model, to the optional
 * ClickListener given at construction.
 */
package com.gartatix.android.jesusfilm.country;

import android.content.Context;
import android.view.View;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.map.FlagImage;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.binding.ViewHolderBinder;

public final class CountryBinder extends ViewHolderBinder<CountryDataModel, CountryHolder> {

    private ClickListener clickListener;

    private Context context;

    public CountryBinder(Context context) {
        this(context, null);
    }

    public CountryBinder(Context context, ClickListener clickListener) {
        super(R.layout.country_list_item_single);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    protected CountryHolder newViewHolder(View view) {
        return new CountryHolder(view);
    }

    @Override
    protected void bindViewHolder(final CountryDataModel data, CountryHolder holder, Holder h) {
        super.bindViewHolder(data, holder, h);
        // The listener is set again on every bind so that a recycled view reports the model now
        // bound to it, not the one it showed before.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CountryBinder.this.clickListener != null) {
                    CountryBinder.this.clickListener.onClick(data);
                }
            }
        });

        FlagImage flagImage = new FlagImage(context, holder.imgFlag, data.getMediaCountry());
        flagImage.setFlag("flag_map");

        holder.txtCountry.setText(data.getMediaCountry().name);
        // Both branches set the visibility, so a recycled row never keeps a previous row's check
        // mark.
        if (data.isSelected()) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.GONE);
        }
    }

    public interface ClickListener {
        void onClick(CountryDataModel data);
    }
}
