package com.gartatix.android.jesusfilm.map;

import android.content.Context;
import android.widget.ImageView;

import com.gartatix.android.jesusfilm.dratevan.MediaCountry;

import java.util.Locale;

/**
 * Convenience class that load the flag of a country from the res drawable folder.
 */
public class FlagImage {

    // The country iso2Code
    private String countryIso2Code;

    // The image to set.
    private ImageView imageView;

    // Context used to look up the drawable.
    private Context activity;

    /**
     * Constructor of FlagImage
     * @param activity This context will be used to find the flag drawable
     * @param imageView The image that should be set.
     * @param currentCountry The country of the flag.
     */
    public FlagImage(Context activity, ImageView imageView, MediaCountry currentCountry) {

        this.imageView = imageView;
        // Lower-cased with Locale.US so the resource name is the same on every device locale. Some
        // locales, such as Turkish, lower-case "I" differently.
        countryIso2Code = currentCountry.countryId.getAsStringForWeb().toLowerCase(Locale.US);

        this.activity = activity;
    }

    /**
     * Set the flag drawable named {@code <dirName>_<iso2code>} on the image.
     */
    public void setFlag(final String dirName) {

        // if the activity is not null (aka user open the app, smile, and press the back button too fast)
        if (activity != null) {
            // For dirName "flag_map" and code "fr" this is "flag_map_fr". It must match a drawable
            // resource name exactly.
            final String filename = dirName+"_"+countryIso2Code;
            // getIdentifier returns 0 when no drawable has that name.
            int identifier = activity.getResources().getIdentifier(filename, "drawable", activity.getPackageName());
            imageView.setImageResource(identifier);
        }
    }
}
