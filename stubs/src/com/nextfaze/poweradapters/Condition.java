// Stand-in for power-adapters (not served by Maven): a boolean that tells its observers when it
// may have changed.
package com.nextfaze.poweradapters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses call {@link #notifyChanged()} when {@link #eval()} may give another value. Derived
 * conditions observe their sources only while observed themselves.
 */
public abstract class Condition {

    private final List<DataObserver> observers = new ArrayList<>();

    public abstract boolean eval();

    public void registerObserver(DataObserver observer) {
        observers.add(observer);
        if (observers.size() == 1) {
            onFirstObserverRegistered();
        }
    }

    public void unregisterObserver(DataObserver observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onLastObserverUnregistered();
        }
    }

    protected void onFirstObserverRegistered() {
    }

    protected void onLastObserverUnregistered() {
    }

    protected void notifyChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public Condition and(Condition other) {
        final Condition self = this;
        return new Derived(this, other) {
            @Override
            public boolean eval() {
                return self.eval() && other.eval();
            }
        };
    }

    public Condition or(Condition other) {
        final Condition self = this;
        return new Derived(this, other) {
            @Override
            public boolean eval() {
                return self.eval() || other.eval();
            }
        };
    }

    public Condition not() {
        final Condition self = this;
        return new Derived(this) {
            @Override
            public boolean eval() {
                return !self.eval();
            }
        };
    }

    /** Returns a condition that applies the predicate to the adapter, again on each change of it. */
    public static Condition adapter(final PowerAdapter adapter, final Predicate<PowerAdapter> predicate) {
        return new Condition() {
            private final DataObserver observer = this::notifyChanged;

            @Override
            public boolean eval() {
                return predicate.apply(adapter);
            }

            @Override
            protected void onFirstObserverRegistered() {
                adapter.registerDataObserver(observer);
            }

            @Override
            protected void onLastObserverUnregistered() {
                adapter.unregisterDataObserver(observer);
            }
        };
    }

    private abstract static class Derived extends Condition {

        private final List<Condition> sources;
        private final DataObserver sourceObserver = this::notifyChanged;

        Derived(Condition... sources) {
            this.sources = Arrays.asList(sources);
        }

        @Override
        protected void onFirstObserverRegistered() {
            for (Condition source : sources) {
                source.registerObserver(sourceObserver);
            }
        }

        @Override
        protected void onLastObserverUnregistered() {
            for (Condition source : sources) {
                source.unregisterObserver(sourceObserver);
            }
        }
    }
}
