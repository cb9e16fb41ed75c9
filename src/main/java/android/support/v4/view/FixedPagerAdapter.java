/*
 * Keeps this adapter's own data-set observer registration in step with the observer the pager
 * hands it, so at most one observer set through this path stays registered.
 */
package android.support.v4.view;

import android.database.DataSetObserver;

public abstract class FixedPagerAdapter extends PagerAdapter {

    private DataSetObserver mRegisteredObserver;

    @Override
    void setViewPagerObserver(DataSetObserver observer) {
        super.setViewPagerObserver(observer);
        // When the same observer is passed again, nothing changes, so it is never registered
        // twice.
        if (observer != mRegisteredObserver) {
            if (mRegisteredObserver != null) {
                unregisterDataSetObserver(mRegisteredObserver);
            }
            mRegisteredObserver = observer;
            if (mRegisteredObserver != null) {
                registerDataSetObserver(mRegisteredObserver);
            }
        }
    }
}
