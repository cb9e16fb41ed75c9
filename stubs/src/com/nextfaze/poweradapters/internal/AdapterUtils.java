// Stand-in for power-adapters (not served by Maven).
package com.nextfaze.poweradapters.internal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.ViewFactory;

public final class AdapterUtils {

    private AdapterUtils() {
    }

    public static LayoutInflater layoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /** A factory inflating the layout into the parent, unattached. */
    public static ViewFactory layoutFactory(final int layoutResource) {
        return parent -> layoutInflater(parent).inflate(layoutResource, parent, false);
    }
}
