// Stand-in for power-adapters (not served by Maven): makes a view for a parent.
package com.nextfaze.poweradapters;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {

    View create(ViewGroup parent);
}
