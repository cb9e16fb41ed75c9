// Stand-in for power-adapters (not served by Maven): a binder that gives each view it makes a
// view holder, and binds items to the holders.
package com.nextfaze.poweradapters.binding;

import android.view.View;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.internal.AdapterUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Subclasses make holders in {@link #newViewHolder(View)} and bind in either
 * {@link #bindViewHolder(Container, Object, ViewHolder, Holder)}, which by default calls
 * {@link #bindViewHolder(Object, ViewHolder, Holder)}, or that one, which by default does nothing.
 */
public abstract class ViewHolderBinder<T, H extends ViewHolder> extends Binder<T, View> {

    private final ViewFactory viewFactory;
    private final Map<View, H> viewHolders = new WeakHashMap<>();

    public ViewHolderBinder(int layoutResource) {
        this(AdapterUtils.layoutFactory(layoutResource));
    }

    public ViewHolderBinder(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    public View newView(ViewGroup parent) {
        View view = viewFactory.create(parent);
        viewHolders.put(view, newViewHolder(view));
        return view;
    }

    @Override
    public void bindView(Container container, T item, View view, Holder holder) {
        bindViewHolder(container, item, viewHolders.get(view), holder);
    }

    protected abstract H newViewHolder(View view);

    protected void bindViewHolder(Container container, T item, H viewHolder, Holder holder) {
        bindViewHolder(item, viewHolder, holder);
    }

    protected void bindViewHolder(T item, H viewHolder, Holder holder) {
    }
}
