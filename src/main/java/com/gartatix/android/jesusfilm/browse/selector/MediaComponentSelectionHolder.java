/*
 * Row view holder for the selection list that keeps the row root for click handling and the title
 * TextView, found once by id so that binds skip repeated lookups.
 */
package com.gartatix.android.jesusfilm.browse.selector;

import android.view.View;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

public class MediaComponentSelectionHolder extends ViewHolder {

    public View root;
    public TextView txtVideoName;

    public MediaComponentSelectionHolder(View root) {
        super(root);
        this.root = root;
        this.txtVideoName = (TextView) root.findViewById(R.id.text_language);
    }

}
