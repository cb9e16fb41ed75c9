// Stand-in for power-adapters (not served by Maven): conditions on a Data, evaluated again when
// its items or its loading state change.
package com.nextfaze.poweradapters.data;

import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.DataObserver;
import com.nextfaze.poweradapters.Predicate;

public final class DataConditions {

    private DataConditions() {
    }

    public static Condition isEmpty(Data<?> data) {
        return data(data, Data::isEmpty);
    }

    public static Condition isNotEmpty(Data<?> data) {
        return data(data, d -> !d.isEmpty());
    }

    public static Condition isLoading(Data<?> data) {
        return data(data, Data::isLoading);
    }

    public static <D extends Data<?>> Condition data(final D data, final Predicate<? super D> predicate) {
        return new Condition() {
            private final DataObserver dataObserver = this::notifyChanged;
            private final Data.LoadingObserver loadingObserver = this::notifyChanged;

            @Override
            public boolean eval() {
                return predicate.apply(data);
            }

            @Override
            protected void onFirstObserverRegistered() {
                data.registerDataObserver(dataObserver);
                data.registerLoadingObserver(loadingObserver);
            }

            @Override
            protected void onLastObserverUnregistered() {
                data.unregisterDataObserver(dataObserver);
                data.unregisterLoadingObserver(loadingObserver);
            }
        };
    }
}
