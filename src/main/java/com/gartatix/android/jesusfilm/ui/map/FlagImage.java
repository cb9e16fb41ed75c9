/*
 * Shows a country's flag in an ImageView by building a drawable name from a size prefix and the
 * lowercased country id, then looking that name up among the app's resources at run time.
 */
package com.gartatix.android.jesusfilm.ui.map;

import android.content.Context;
import android.widget.ImageView;

import com.gartatix.android.jesusfilm.model.Country;

import java.util.Locale;

public class FlagImage {
    private ImageView imageView;
    private Context activity;
    private String countryIso2Code;

    public FlagImage(Context activity, ImageView imageView, Country country) {
        this.imageView = imageView;
        // Locale.US keeps lowercasing fixed whatever the device locale, so an id such as "FR"
        // always becomes "fr".
        this.countryIso2Code = country.getCountryId().toLowerCase(Locale.US);
        this.activity = activity;
    }

    public FlagImage(Context activity, ImageView imageView, String countryId) {
        this.imageView = imageView;
        this.countryIso2Code = countryId.toLowerCase(Locale.US);
        this.activity = activity;
    }

    public void setFlag(String sizePrefix) {
		if (this.activity != null) {
			String nameFlag = sizePrefix + '_' + this.countryIso2Code;
			// getIdentifier returns 0 when no drawable has that name; for example, prefix "small"
			// with id "fr" looks up "small_fr".
			int resourceIdFlag = this.activity.getResources().getIdentifier(nameFlag, "drawable", this.activity.getPackageName());
			this.imageView.setImageResource(resourceIdFlag);
		}
    }

}
