/*
 * Shows a three-tab pager of playlists, downloads and favorites, with each tab header carrying an
 * icon and a live item count. onCreate reads the list style and optional destination tab from the
 * arguments, starts two cursor loaders for the download and favorite counts and subscribes to
 * playlist data for the playlist count. onCreateView builds the pager, links it to the activity's
 * shared app-bar TabLayout and keeps the count TextViews that those callbacks later update. The
 * Tab enum supplies each page's fragment, title, icon and analytics event, and TabAdapter maps
 * pager positions to enum ordinals.
 */
package com.gartatix.android.jesusfilm.browse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.playlists.PlaylistsData;
import com.gartatix.android.jesusfilm.playlists.PlaylistsFragment;
import com.nextfaze.poweradapters.SimpleDataObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyVideosFragment extends FragmentBase implements
        LoaderManager.LoaderCallbacks<Cursor>, LoaderObserver {
    /**
     * Argument key holding a Tab ordinal, so reordering the Tab constants changes which tab a
     * stored value selects.
     */
    private static final String EXTRA_DESTINATION_TAB = "dest_tab";
    /**
     * Marker for no chosen tab; it cannot clash with an ordinal, which is never negative.
     */
    private static final int NO_TAB = -1;
    /**
     * State key recording that the destination tab was already applied, so a recreated fragment
     * doesn't jump back to it.
     */
    private static final String STATE_HANDLED_DESTINATION_TAB = "handled_dest";
    static final Logger logger = LoggerFactory.getLogger(MyVideosFragment.class);
    /**
     * Counts are cached because the loaders and the playlist observer can report before the tab
     * views exist; onCreateView copies these cached values into the views.
     */
    private int countPlaylists;
    private int countDownloads;
    private int countFavorites;
    /**
     * Null until onCreateView takes them from the custom tab views.
     */
    private TextView txtCountPlaylists;
    private TextView txtCountDownloads;
    private TextView txtCountFavorites;
    private final static String STATE_CURRENT_TAB_POSITION = "cur_tab";
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    private boolean handledDestinationTab;
    private Tab destinationTab;
    private ListStyle listStyle;
    protected static final String EXTRA_LIST_STYLE = "list_style";
    /**
     * Set by onLoaderShouldCancel; once true, every later loader result is closed unused.
     */
    private boolean cancelled = false;

    public static MyVideosFragment createFragment(Context context, ListStyle listStyle, ScreenInfo screenInfo) {
        return createFragment(context, listStyle, null, screenInfo);
    }

    /**
     * The destination is stored as its ordinal and left out when null, so onCreate detects no
     * destination by the missing key.
     */
    public static MyVideosFragment createFragment(Context context, ListStyle listStyle, MyVideosFragment.Tab destinationTab, ScreenInfo screenInfo) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_LIST_STYLE, listStyle);
        if (destinationTab != null) {
            args.putInt(EXTRA_DESTINATION_TAB, destinationTab.ordinal());
        }
        FragmentBase.bindFragmentScreenInfo(args, screenInfo);
        return (MyVideosFragment) instantiate(context,
                MyVideosFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listStyle = getArguments().getParcelable(EXTRA_LIST_STYLE);

        if (savedInstanceState != null) {
            handledDestinationTab = savedInstanceState.getBoolean(STATE_HANDLED_DESTINATION_TAB, false);
        }

        if (getArguments().containsKey(EXTRA_DESTINATION_TAB)) {
            // Turns the stored ordinal back into a Tab; for example 2 gives Favorites.
            destinationTab = Tab.values()[getArguments().getInt(EXTRA_DESTINATION_TAB)];
        }

        // Id 139 loads the downloads count and 138 the favorites count; onCreateLoader and
        // onLoadFinished branch on these same ids.
        getLoaderManager().initLoader(139, null, this);
        getLoaderManager().initLoader(138, null, this);

        final PlaylistsData playlistsData = new PlaylistsData(false);
        // Keeps countPlaylists current on each change and updates the label only once the tab view
        // exists.
        playlistsData.registerDataObserver(new SimpleDataObserver() {
            @Override
            public void onChanged() {
                countPlaylists = playlistsData.size();

                if (txtCountPlaylists != null) {
                    txtCountPlaylists.setText("" + countPlaylists);
                }
            }
        });
    }

    @Override
    public void onLoaderShouldCancel() {
        this.cancelled = true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i == 139) {
            // Counts the downloads that are not hidden
            return new CursorLoader(getContext(), JfmContract.getDownloadsCountUri(), null, "hidden=0", null, null);

        } else if (i == 138) {
            return new CursorLoader(getContext(), JfmContract.getRootFavoritesUri(), null, null, null, null);

        }

        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // After cancellation the cursor is closed here because nothing else will use it.
        if (this.cancelled) {
            loader.stopLoading();
            data.close();
            return;
        }

        // Both count cursors are read from the column named count in their first row.
        if (loader.getId() == 139) {
            data.moveToFirst();
            countDownloads = data.getInt(data.getColumnIndex("count"));
            txtCountDownloads.setText("" + countDownloads);
        }

        if (loader.getId() == 138) {
            data.moveToFirst();
            countFavorites = data.getInt(data.getColumnIndex("count"));
            txtCountFavorites.setText("" + countFavorites);
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Do nothing.
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.my_videos_fragment, container, false);

        getActivity().setTitle(R.string.my_videos);

        int currentTabPosition = NO_TAB;

        // Saved state wins over the destination tab. Bundle.getInt yields 0 when the key is
        // missing, for example when no pager existed at save time, so that case opens the first
        // tab.
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt(STATE_CURRENT_TAB_POSITION);
        } else {
            // The destination is applied only on a fresh start and only once, since the flag is
            // saved with the instance state.
            if (destinationTab != null && !handledDestinationTab) {
                currentTabPosition = destinationTab.ordinal();
                handledDestinationTab = true;
            }
        }

        Tab currentTab = null;

        if (currentTabPosition != NO_TAB) {
            currentTab = Tab.values()[currentTabPosition];
        }

        // The TabLayout belongs to the activity's app bar rather than this fragment's layout, so
        // it is shown here and hidden again in onDestroyView.
        setTabLayoutVisibility(true);
        final TabLayout tabs = ((TabLayout) (getActivity()).findViewById(R.id.app_bar_tabs));

        // The child fragment manager makes this fragment the owner of the page fragments.
        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager = root.findViewById(R.id.viewpager);

        if (viewPager == null || tabs == null) {
            logger.error("Unable to find views");
        } else {
            viewPager.setAdapter(tabAdapter);
            tabs.setupWithViewPager(viewPager);

            // Give each tab its icon and a custom view showing its item count
            for (int position = 0; position < tabs.getTabCount(); position++) {
                int tabIconResId = Tab.values()[position].getIconRes();
                TabLayout.Tab layoutTab = tabs.getTabAt(position);
                layoutTab.setIcon(tabIconResId);

                layoutTab.setCustomView(R.layout.my_videos_tab);
                ImageView tabOverviewIcon = layoutTab.getCustomView().findViewById(android.R.id.icon);
                TextView tabNum = layoutTab.getCustomView().findViewById(R.id.txt_number);

                if (position == 0) {
                    txtCountPlaylists = tabNum;
                    txtCountPlaylists.setText("" + countPlaylists);
                }

                if (position == 1) {
                    txtCountDownloads = tabNum;
                    txtCountDownloads.setText("" + countDownloads);
                }

                if (position == 2) {
                    txtCountFavorites = tabNum;
                    txtCountFavorites.setText("" + countFavorites);
                }

                // Tints the custom view's icon with a color state list, so its color can follow
                // the tab's state.
                JfmUtil.setTintColorStateList(getContext(), tabOverviewIcon, R.color.my_videos_tab_color, PorterDuff.Mode.SRC_IN);
            }
            // The initial selection happens before the page listener is added, so it sends no
            // analytics event.
            if (currentTab != null) {
                viewPager.setCurrentItem(currentTab.ordinal());
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each later page change logs that tab's tracker event with this screen's
                    // info.
                    AppAnalytics.getInstance().event(Tab.values()[position].getTrackerEvent(), getScreenInfo());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is null if no view was ever created, and then no position is saved.
        if (viewPager != null) {
            outState.putInt(STATE_CURRENT_TAB_POSITION, viewPager.getCurrentItem());
        }

        outState.putBoolean(STATE_HANDLED_DESTINATION_TAB, handledDestinationTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        setTabLayoutVisibility(false);
        TabLayout tabs = ((TabLayout)(getActivity()).findViewById(R.id.app_bar_tabs));
        if (tabs != null) {
            // Clears the tabs that setupWithViewPager added to the shared TabLayout, so the next
            // screen starts without them.
            tabs.removeAllTabs();
        }
    }

    private void setTabLayoutVisibility(boolean visible) {
        // Does nothing when detached, because the TabLayout is reached through the activity.
        if (getActivity() == null) {
            return;
        }

        TabLayout tabLayout = (TabLayout)(getActivity()).findViewById(R.id.app_bar_tabs);
        if (tabLayout != null) {
            tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Needs onCreateView to have run, since viewPager is assigned there; posting delays the switch
     * until the pager's queued work has run.
     */
    public void goToTab(final Tab tab, final boolean smoothScroll) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(tab.ordinal(), smoothScroll);
            }
        });
    }

    @Override
    public String getFriendlyName() {
        return "My Videos";
    }

    /**
     * Declaration order defines the pager positions and is what stored ordinals refer to; keep it
     * in step with the position checks in onCreateView.
     */
    public enum Tab {
        Playlists {
            @Override
            Fragment createFragment(MyVideosFragment parent) {
                return PlaylistsFragment.newInstance(null);
            }

            @Override
            int getTitleRes() {
                return R.string.playlists;
            }

            @Override
            int getIconRes() {
                return R.drawable.ic_header_playlists;
            }

            @Override
            String getTrackerEvent() {
                return "Tab Switch Playlists";
            }
        },
        Downloads {
            @Override
            Fragment createFragment(MyVideosFragment parent) {
                // Hands this fragment's list style to the page.
                return BrowseDownloadsFragment.createFragment(parent.listStyle, null);
            }

            @Override
            int getTitleRes() {
                return R.string.downloads;
            }

            @Override
            int getIconRes() {
                return R.drawable.ic_tab_downloads;
            }

            @Override
            String getTrackerEvent() {
                return "Tab Switch Downloads";
            }
        },
        Favorites {
            @Override
            Fragment createFragment(MyVideosFragment parent) {
                return BrowseFavoritesFragment.createFragment(parent.listStyle, null);
            }

            @Override
            int getTitleRes() {
                return R.string.favorites;
            }

            @Override
            int getIconRes() {
                return R.drawable.ic_tab_favorites;
            }

            @Override
            String getTrackerEvent() {
                return "Tab Switch Favorites";
            }
        };

        abstract Fragment createFragment(MyVideosFragment parent);
        abstract int getTitleRes();
        abstract int getIconRes();

        /**
         * @return the name of the event to track with the analytics provider
         */
        abstract String getTrackerEvent();
    }

    /**
     * FragmentPagerAdapter calls getItem only when its manager holds no fragment for that position
     * yet, so each page is built once per manager.
     */
    class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return Tab.values()[position].createFragment(MyVideosFragment.this);
        }

        @Override
        public int getCount() {
            return Tab.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(Tab.values()[position].getTitleRes());
        }
    }
}
