// Stand-in for power-adapters (not served by Maven): a data set that loads on its own and tells
// its observers when its items or its loading state change.
package com.nextfaze.poweradapters.data;

import com.nextfaze.poweradapters.DataObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class Data<T> implements Iterable<T> {

    public interface LoadingObserver {
        void onLoadingChange();
    }

    private final List<DataObserver> dataObservers = new ArrayList<>();
    private final List<LoadingObserver> loadingObservers = new ArrayList<>();

    public abstract int size();

    public abstract T get(int position, int flags);

    public T get(int position) {
        return get(position, 0);
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < size();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return get(next++);
            }
        };
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public abstract boolean isLoading();

    /** Returns how many more items may come; unknown by default. */
    public int available() {
        return Integer.MAX_VALUE;
    }

    /** Loads the items again, keeping the current ones meanwhile. */
    public abstract void refresh();

    /** Drops the items and loads them again. */
    public abstract void reload();

    /** Drops the items; they are loaded again when next observed. */
    public abstract void invalidate();

    public void registerDataObserver(DataObserver observer) {
        dataObservers.add(observer);
        if (dataObservers.size() == 1) {
            onFirstDataObserverRegistered();
        }
    }

    public void unregisterDataObserver(DataObserver observer) {
        if (dataObservers.remove(observer) && dataObservers.isEmpty()) {
            onLastDataObserverUnregistered();
        }
    }

    public void registerLoadingObserver(LoadingObserver observer) {
        loadingObservers.add(observer);
    }

    public void unregisterLoadingObserver(LoadingObserver observer) {
        loadingObservers.remove(observer);
    }

    protected void onFirstDataObserverRegistered() {
    }

    protected void onLastDataObserverUnregistered() {
    }

    protected void notifyDataSetChanged() {
        for (DataObserver observer : new ArrayList<>(dataObservers)) {
            observer.onChanged();
        }
    }

    protected void notifyLoadingChanged() {
        for (LoadingObserver observer : new ArrayList<>(loadingObservers)) {
            observer.onLoadingChange();
        }
    }
}
