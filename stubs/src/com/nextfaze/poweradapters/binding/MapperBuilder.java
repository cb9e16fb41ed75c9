// Stand-in for power-adapters (not served by Maven): a mapper choosing binders by item class.
package com.nextfaze.poweradapters.binding;

import java.util.ArrayList;
import java.util.List;

/**
 * An item gets the binder of the first class bound that it is an instance of.
 */
public final class MapperBuilder {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Binder<?, ?>> binders = new ArrayList<>();

    public MapperBuilder bind(Class<?> itemClass, Binder<?, ?> binder) {
        classes.add(itemClass);
        binders.add(binder);
        return this;
    }

    public Mapper build() {
        final List<Class<?>> classes = new ArrayList<>(this.classes);
        final List<Binder<?, ?>> binders = new ArrayList<>(this.binders);
        return new Mapper() {
            @Override
            public Binder<?, ?> getBinder(Object item, int position) {
                for (int i = 0; i < classes.size(); i++) {
                    if (classes.get(i).isInstance(item)) {
                        return binders.get(i);
                    }
                }
                throw new IllegalStateException("No binder for " + item);
            }

            @Override
            public boolean hasStableIds() {
                for (Binder<?, ?> binder : binders) {
                    if (!binder.hasStableIds()) {
                        return false;
                    }
                }
                return true;
            }
        };
    }
}
