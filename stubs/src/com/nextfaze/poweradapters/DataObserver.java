// Stand-in for power-adapters (not served by Maven): the observer of an adapter, a data set or a
// condition; every change is reported as a whole.
package com.nextfaze.poweradapters;

public interface DataObserver {

    void onChanged();
}
