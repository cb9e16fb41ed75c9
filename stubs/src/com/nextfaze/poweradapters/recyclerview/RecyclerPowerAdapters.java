// Stand-in for power-adapters (not served by Maven): PowerAdapter to RecyclerView (androidx)
// adapter.
package com.nextfaze.poweradapters.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.nextfaze.poweradapters.PowerAdapter;

public final class RecyclerPowerAdapters {

    private RecyclerPowerAdapters() {
    }

    public static RecyclerView.Adapter<?> toRecyclerAdapter(PowerAdapter adapter) {
        return new RecyclerConverterAdapter(adapter);
    }
}
