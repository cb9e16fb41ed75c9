// Stand-in for power-adapters (not served by Maven): shows the items of a Data through binders,
// following its changes while observed.
package com.nextfaze.poweradapters.data;

import com.nextfaze.poweradapters.DataObserver;
import com.nextfaze.poweradapters.binding.Binder;
import com.nextfaze.poweradapters.binding.BindingAdapter;
import com.nextfaze.poweradapters.binding.Mapper;

public class DataBindingAdapter<T> extends BindingAdapter<T> {

    private final Data<T> data;
    private final DataObserver dataObserver = this::notifyDataSetChanged;

    public DataBindingAdapter(Binder<? super T, ?> binder, Data<T> data) {
        this(singletonMapper(binder), data);
    }

    public DataBindingAdapter(Mapper mapper, Data<T> data) {
        super(mapper);
        this.data = data;
    }

    @Override
    protected T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    protected void onFirstObserverRegistered() {
        data.registerDataObserver(dataObserver);
    }

    @Override
    protected void onLastObserverUnregistered() {
        data.unregisterDataObserver(dataObserver);
    }
}
