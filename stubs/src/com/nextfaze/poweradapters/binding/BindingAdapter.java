// Stand-in for power-adapters (not served by Maven): an adapter whose items are shown by the
// binders a mapper chooses.
package com.nextfaze.poweradapters.binding;

import android.view.View;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.PowerAdapter;

/**
 * The view type of an item is its binder.
 */
public abstract class BindingAdapter<T> extends PowerAdapter {

    private final Mapper mapper;

    protected BindingAdapter(Mapper mapper) {
        this.mapper = mapper;
    }

    /** Returns a mapper giving every item the binder. */
    public static Mapper singletonMapper(Binder<?, ?> binder) {
        return new MapperBuilder().bind(Object.class, binder).build();
    }

    protected abstract T getItem(int position);

    @SuppressWarnings("unchecked")
    private Binder<T, View> binder(T item, int position) {
        return (Binder<T, View>) mapper.getBinder(item, position);
    }

    @Override
    public Object getItemViewType(int position) {
        return mapper.getBinder(getItem(position), position);
    }

    @Override
    public View newView(ViewGroup parent, Object viewType) {
        return ((Binder<?, ?>) viewType).newView(parent);
    }

    @Override
    public void bindView(Container container, View view, Holder holder) {
        int position = holder.getPosition();
        T item = getItem(position);
        binder(item, position).bindView(container, item, view, holder);
    }

    @Override
    public boolean hasStableIds() {
        return mapper.hasStableIds();
    }

    @Override
    public long getItemId(int position) {
        T item = getItem(position);
        return binder(item, position).getItemId(item, position);
    }
}
