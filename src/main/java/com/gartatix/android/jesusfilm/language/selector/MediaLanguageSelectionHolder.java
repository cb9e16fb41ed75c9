package com.gartatix.android.jesusfilm.language.selector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

/**
 *      provides a ViewHolder for binding a language to a view.
 */
public class MediaLanguageSelectionHolder extends ViewHolder {
    // the root is used to set if the child has been selected
    public View root;

    // fields used to define if the language has been selected
    public TextView txtLanguage;
    public ImageView imgCheck;
    public ImageView btnPreview;

    /*
     * ctr creates and binds the views
     */
    public MediaLanguageSelectionHolder(View view) {
        super(view);
        // The whole row is the click target for choosing the language.
        root =  view;
        btnPreview = view.findViewById(R.id.button_play);
        txtLanguage = view.findViewById(R.id.text_language);
        imgCheck = view.findViewById(R.id.icon_check);
        // Both icons start hidden. The binder sets their real visibility on every bind.
        imgCheck.setVisibility(View.INVISIBLE);
        btnPreview.setVisibility(View.INVISIBLE);
    }
}
