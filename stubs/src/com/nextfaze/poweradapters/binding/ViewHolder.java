// Stand-in for power-adapters (not served by Maven): holds an item view and, in subclasses, its
// child views.
package com.nextfaze.poweradapters.binding;

import android.view.View;

public class ViewHolder {

    public final View view;

    public ViewHolder(View view) {
        this.view = view;
    }
}
