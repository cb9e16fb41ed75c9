// Stand-in for power-adapters (not served by Maven): PowerAdapter to PagerAdapter for the
// androidx ViewPager, one page per item.
package com.nextfaze.poweradapters.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.PowerAdapter;

public final class SupportPowerAdapters {

    private SupportPowerAdapters() {
    }

    /**
     * The pages follow the PowerAdapter's changes; each change makes the pager rebuild its pages.
     */
    public static PagerAdapter toPagerAdapter(final PowerAdapter adapter) {
        return new PagerAdapter() {
            {
                adapter.registerDataObserver(this::notifyDataSetChanged);
            }

            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object instantiateItem(final ViewGroup pager, final int position) {
                View view = adapter.newView(pager, adapter.getItemViewType(position));
                Container container = () -> pager;
                adapter.bindView(container, view, () -> position);
                pager.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup pager, int position, Object page) {
                pager.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }

            @Override
            public int getItemPosition(Object page) {
                return POSITION_NONE;
            }
        };
    }
}
