/*
 * Holds a recent search row's views: the whole item view as the click target and the query
 * TextView, found once per holder.
 */
package com.gartatix.android.jesusfilm.search;

import android.view.View;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;
import com.nextfaze.poweradapters.binding.ViewHolder;

public class RecentsHolder extends ViewHolder {

    public TextView txtQuery;
    public View root;

    public RecentsHolder(final View itemView) {
        super(itemView);

        root = itemView;
        txtQuery = itemView.findViewById(R.id.text_language);
    }
}
