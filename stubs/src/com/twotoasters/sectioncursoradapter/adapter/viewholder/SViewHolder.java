// Stand-in for SectionCursorAdapter 2's view holder (not served by Maven), on the androidx
// RecyclerView.
package com.twotoasters.sectioncursoradapter.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SViewHolder extends RecyclerView.ViewHolder {

    public SViewHolder(View itemView) {
        super(itemView);
    }
}
