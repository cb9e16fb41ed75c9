// Stand-in for power-adapters (not served by Maven): the view group that shows an adapter's views.
package com.nextfaze.poweradapters;

import android.view.ViewGroup;

public interface Container {

    ViewGroup getViewGroup();
}
