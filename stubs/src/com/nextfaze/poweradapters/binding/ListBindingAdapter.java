// Stand-in for power-adapters (not served by Maven): a list of items that it holds, shown by the
// binders a mapper chooses.
package com.nextfaze.poweradapters.binding;

import android.view.View;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.ListAdapter;

public final class ListBindingAdapter<T> extends ListAdapter<T> {

    private final BindingAdapter<T> binding;

    public ListBindingAdapter(Binder<? super T, ?> binder) {
        this(BindingAdapter.singletonMapper(binder));
    }

    public ListBindingAdapter(Mapper mapper) {
        binding = new BindingAdapter<T>(mapper) {
            @Override
            protected T getItem(int position) {
                return get(position);
            }

            @Override
            public int getItemCount() {
                return size();
            }
        };
    }

    @Override
    public Object getItemViewType(int position) {
        return binding.getItemViewType(position);
    }

    @Override
    public View newView(ViewGroup parent, Object viewType) {
        return binding.newView(parent, viewType);
    }

    @Override
    public void bindView(Container container, View view, Holder holder) {
        binding.bindView(container, view, holder);
    }

    @Override
    public boolean hasStableIds() {
        return binding.hasStableIds();
    }

    @Override
    public long getItemId(int position) {
        return binding.getItemId(position);
    }
}
