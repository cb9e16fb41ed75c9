// Stand-in for power-adapters (not served by Maven): makes and binds the views of one kind of item.
package com.nextfaze.poweradapters.binding;

import android.view.View;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.ViewFactory;

public abstract class Binder<T, V extends View> {

    public interface BindViewFunction<T, V extends View> {
        void bindView(Container container, T item, V view, Holder holder);
    }

    public abstract V newView(ViewGroup parent);

    public abstract void bindView(Container container, T item, V view, Holder holder);

    public boolean hasStableIds() {
        return false;
    }

    public long getItemId(T item, int position) {
        return PowerAdapter.NO_ID;
    }

    /** Returns a binder making views with the factory and binding them with the function. */
    public static <T, V extends View> Binder<T, V> create(final ViewFactory viewFactory,
            final BindViewFunction<T, V> bindFunction) {
        return new Binder<T, V>() {
            @SuppressWarnings("unchecked")
            @Override
            public V newView(ViewGroup parent) {
                return (V) viewFactory.create(parent);
            }

            @Override
            public void bindView(Container container, T item, V view, Holder holder) {
                bindFunction.bindView(container, item, view, holder);
            }
        };
    }
}
