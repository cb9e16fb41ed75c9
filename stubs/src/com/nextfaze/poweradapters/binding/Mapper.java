// Stand-in for power-adapters (not served by Maven): chooses the binder of each item.
package com.nextfaze.poweradapters.binding;

public interface Mapper {

    Binder<?, ?> getBinder(Object item, int position);

    boolean hasStableIds();
}
