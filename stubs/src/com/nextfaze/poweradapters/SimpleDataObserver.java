// Stand-in for power-adapters (not served by Maven): an observer told of every change.
package com.nextfaze.poweradapters;

public abstract class SimpleDataObserver implements DataObserver {

    @Override
    public abstract void onChanged();
}
