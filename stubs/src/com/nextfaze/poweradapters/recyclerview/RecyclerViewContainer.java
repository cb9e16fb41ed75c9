// Stand-in for power-adapters (not served by Maven): a RecyclerView (androidx) as the container
// of an adapter's views.
package com.nextfaze.poweradapters.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nextfaze.poweradapters.Container;

public class RecyclerViewContainer implements Container {

    private final RecyclerView recyclerView;

    public RecyclerViewContainer(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewGroup getViewGroup() {
        return recyclerView;
    }
}
