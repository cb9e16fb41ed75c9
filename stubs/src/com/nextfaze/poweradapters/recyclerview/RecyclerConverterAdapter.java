// Stand-in for power-adapters (not served by Maven): shows a PowerAdapter in a RecyclerView
// (androidx).
package com.nextfaze.poweradapters.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nextfaze.poweradapters.DataObserver;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.PowerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Observes the PowerAdapter while attached to a RecyclerView, and passes its changes on as full
 * data set changes. Each view type object of the PowerAdapter gets an int view type.
 */
public class RecyclerConverterAdapter extends RecyclerView.Adapter<RecyclerConverterAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final RecyclerViewContainer container;
        final Holder holder = () -> {
            int position = getBindingAdapterPosition();
            return position != RecyclerView.NO_POSITION ? position : getLayoutPosition();
        };

        public ViewHolder(View itemView, RecyclerViewContainer container) {
            super(itemView);
            this.container = container;
        }
    }

    private final PowerAdapter adapter;
    private final List<Object> viewTypes = new ArrayList<>();
    /**
     * Every change of the PowerAdapter reaches the RecyclerView as a full data set change in this
     * stub, unlike power-adapters, whose converter passes on changed, inserted, removed and moved
     * item ranges as such.
     */
    private final DataObserver observer = this::notifyDataSetChanged;
    private int attachedCount;

    public RecyclerConverterAdapter(PowerAdapter adapter) {
        this.adapter = adapter;
        setHasStableIds(adapter.hasStableIds());
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object viewType = adapter.getItemViewType(position);
        int index = viewTypes.indexOf(viewType);
        if (index == -1) {
            viewTypes.add(viewType);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = adapter.newView(parent, viewTypes.get(viewType));
        return new ViewHolder(view, new RecyclerViewContainer((RecyclerView) parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        adapter.bindView(holder.container, holder.itemView, holder.holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (attachedCount++ == 0) {
            adapter.registerDataObserver(observer);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (--attachedCount == 0) {
            adapter.unregisterDataObserver(observer);
        }
    }
}
