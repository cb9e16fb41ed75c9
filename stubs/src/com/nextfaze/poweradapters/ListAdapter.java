// Stand-in for power-adapters (not served by Maven): an adapter over a list of items that it
// holds, telling its observers of each change.
package com.nextfaze.poweradapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListAdapter<T> extends PowerAdapter {

    private final List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    public T get(int position) {
        return items.get(position);
    }

    public boolean add(T item) {
        items.add(item);
        notifyDataSetChanged();
        return true;
    }

    public boolean addAll(Collection<? extends T> newItems) {
        boolean changed = items.addAll(newItems);
        notifyDataSetChanged();
        return changed;
    }

    public T set(int position, T item) {
        T old = items.set(position, item);
        notifyDataSetChanged();
        return old;
    }

    public T remove(int position) {
        T old = items.remove(position);
        notifyDataSetChanged();
        return old;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
