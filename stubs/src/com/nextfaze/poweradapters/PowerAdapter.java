// Stand-in for power-adapters (not served by Maven): an adapter of views that can be joined to
// others and shown only while a condition holds, then shown by a RecyclerView or a ViewPager.
package com.nextfaze.poweradapters;

import android.view.View;
import android.view.ViewGroup;

import com.nextfaze.poweradapters.internal.AdapterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of items, each shown by a view made by {@link #newView(ViewGroup, Object)} for its view
 * type and bound by {@link #bindView(Container, View, Holder)}. Observers are told of every
 * change as a whole. Adapters made from others observe them only while observed themselves.
 */
public abstract class PowerAdapter {

    public static final long NO_ID = -1;

    private final List<DataObserver> observers = new ArrayList<>();

    public abstract int getItemCount();

    public boolean hasStableIds() {
        return false;
    }

    public long getItemId(int position) {
        return NO_ID;
    }

    /**
     * Returns the view type of the item: views are made per type, and a view made for a type is
     * bound to any item of that type. By default all items have one type, this adapter.
     */
    public Object getItemViewType(int position) {
        return this;
    }

    public abstract View newView(ViewGroup parent, Object viewType);

    public abstract void bindView(Container container, View view, Holder holder);

    public void registerDataObserver(DataObserver observer) {
        observers.add(observer);
        if (observers.size() == 1) {
            onFirstObserverRegistered();
        }
    }

    public void unregisterDataObserver(DataObserver observer) {
        if (observers.remove(observer) && observers.isEmpty()) {
            onLastObserverUnregistered();
        }
    }

    protected void onFirstObserverRegistered() {
    }

    protected void onLastObserverUnregistered() {
    }

    protected void notifyDataSetChanged() {
        for (DataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    /** Returns an adapter with this adapter's items while the condition holds, and none otherwise. */
    public PowerAdapter showOnlyWhile(Condition condition) {
        return new ConditionalAdapter(this, condition);
    }

    public PowerAdapter append(PowerAdapter... adapters) {
        List<PowerAdapter> all = new ArrayList<>();
        all.add(this);
        all.addAll(Arrays.asList(adapters));
        return new ConcatAdapter(all);
    }

    public PowerAdapter append(ViewFactory... views) {
        return append(asAdapter(views));
    }

    public PowerAdapter prepend(PowerAdapter... adapters) {
        List<PowerAdapter> all = new ArrayList<>(Arrays.asList(adapters));
        all.add(this);
        return new ConcatAdapter(all);
    }

    public PowerAdapter prepend(ViewFactory... views) {
        return prepend(asAdapter(views));
    }

    /** Returns an adapter with one item per view, in order. */
    public static PowerAdapter asAdapter(ViewFactory... views) {
        return new ViewAdapter(views);
    }

    /** Returns an adapter with one item per layout, in order. */
    public static PowerAdapter asAdapter(int... layoutResources) {
        ViewFactory[] views = new ViewFactory[layoutResources.length];
        for (int i = 0; i < views.length; i++) {
            views[i] = AdapterUtils.layoutFactory(layoutResources[i]);
        }
        return new ViewAdapter(views);
    }

    /** Returns an adapter with the items of each adapter, in order. */
    public static PowerAdapter concat(PowerAdapter... adapters) {
        return new ConcatAdapter(Arrays.asList(adapters));
    }

    /** Items that are plain views. */
    private static final class ViewAdapter extends PowerAdapter {

        private final ViewFactory[] views;

        ViewAdapter(ViewFactory[] views) {
            this.views = views;
        }

        @Override
        public int getItemCount() {
            return views.length;
        }

        @Override
        public Object getItemViewType(int position) {
            return views[position];
        }

        @Override
        public View newView(ViewGroup parent, Object viewType) {
            return ((ViewFactory) viewType).create(parent);
        }

        @Override
        public void bindView(Container container, View view, Holder holder) {
        }
    }

    /** Adapters made from other adapters pass on their changes while observed. */
    private abstract static class DerivedAdapter extends PowerAdapter {

        final List<PowerAdapter> sources;
        /** The adapter that reported each view type, which makes that type's views. */
        private final Map<Object, PowerAdapter> viewTypeSources = new HashMap<>();
        private final DataObserver sourceObserver = this::notifyDataSetChanged;

        DerivedAdapter(List<PowerAdapter> sources) {
            this.sources = sources;
        }

        Object viewTypeOf(PowerAdapter source, int position) {
            Object viewType = source.getItemViewType(position);
            viewTypeSources.put(viewType, source);
            return viewType;
        }

        @Override
        public View newView(ViewGroup parent, Object viewType) {
            return viewTypeSources.get(viewType).newView(parent, viewType);
        }

        @Override
        protected void onFirstObserverRegistered() {
            for (PowerAdapter source : sources) {
                source.registerDataObserver(sourceObserver);
            }
        }

        @Override
        protected void onLastObserverUnregistered() {
            for (PowerAdapter source : sources) {
                source.unregisterDataObserver(sourceObserver);
            }
        }
    }

    private static final class ConcatAdapter extends DerivedAdapter {

        ConcatAdapter(List<PowerAdapter> adapters) {
            super(adapters);
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (PowerAdapter adapter : sources) {
                count += adapter.getItemCount();
            }
            return count;
        }

        private int offsetOf(int index) {
            int offset = 0;
            for (int i = 0; i < index; i++) {
                offset += sources.get(i).getItemCount();
            }
            return offset;
        }

        /** Returns the index of the adapter holding the position. */
        private int indexOf(int position) {
            int offset = 0;
            for (int i = 0; i < sources.size(); i++) {
                offset += sources.get(i).getItemCount();
                if (position < offset) {
                    return i;
                }
            }
            throw new IndexOutOfBoundsException("Position " + position + ", item count " + offset);
        }

        @Override
        public Object getItemViewType(int position) {
            int index = indexOf(position);
            return viewTypeOf(sources.get(index), position - offsetOf(index));
        }

        @Override
        public long getItemId(int position) {
            int index = indexOf(position);
            return sources.get(index).getItemId(position - offsetOf(index));
        }

        @Override
        public void bindView(Container container, View view, final Holder holder) {
            final int index = indexOf(holder.getPosition());
            sources.get(index).bindView(container, view, () -> holder.getPosition() - offsetOf(index));
        }
    }

    private static final class ConditionalAdapter extends DerivedAdapter {

        private final Condition condition;
        private final DataObserver conditionObserver = this::notifyDataSetChanged;

        ConditionalAdapter(PowerAdapter adapter, Condition condition) {
            super(java.util.Collections.singletonList(adapter));
            this.condition = condition;
        }

        @Override
        public int getItemCount() {
            return condition.eval() ? sources.get(0).getItemCount() : 0;
        }

        @Override
        public boolean hasStableIds() {
            return sources.get(0).hasStableIds();
        }

        @Override
        public long getItemId(int position) {
            return sources.get(0).getItemId(position);
        }

        @Override
        public Object getItemViewType(int position) {
            return viewTypeOf(sources.get(0), position);
        }

        @Override
        public void bindView(Container container, View view, Holder holder) {
            sources.get(0).bindView(container, view, holder);
        }

        @Override
        protected void onFirstObserverRegistered() {
            super.onFirstObserverRegistered();
            condition.registerObserver(conditionObserver);
        }

        @Override
        protected void onLastObserverUnregistered() {
            super.onLastObserverUnregistered();
            condition.unregisterObserver(conditionObserver);
        }
    }
}
