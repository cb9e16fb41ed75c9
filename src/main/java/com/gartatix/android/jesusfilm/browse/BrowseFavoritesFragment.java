/*
 * Lists the user's favourite videos in a sortable list, with a more menu on each row for removing,
 * sharing or adding to a playlist. The playlist item is hidden for container components.
 * createAdapter builds a FavoritesAdapter and wires its more button to a popup handled by
 * ContextMenuClickListener. A sort change swaps the favourites query URI and restarts loader 0.
 * The options menu removes every favourite after a confirmation dialog, and the empty-state layout
 * offers a button that opens browsing.
 */
package com.gartatix.android.jesusfilm.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics.ScreenType;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.database.Favorites;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.playlists.PlaylistItemMedia;
import com.gartatix.android.jesusfilm.playlists.PlaylistSelectionDialogFragment;
import com.gartatix.android.jesusfilm.sharing.Social;

public class BrowseFavoritesFragment extends SortableBrowseFragment
{
    @Override
    protected BrowseAdapter createAdapter()
    {
        BrowseAdapter adapter = new FavoritesAdapter(getActivity(), listStyle);

        adapter.setOnCinematicClickListener(new OnCinematicClickListener(ScreenType.Favorites));
        adapter.setOnDescriptionClickListener(new OnDescriptionClickListener(ScreenType.Favorites));

        adapter.setOnMoreClickListener(new BrowseAdapter.OnClickListenerInterface(ScreenType.Favorites)
        {
            @Override
            public void onClick(View v, final MediaComponent mediaComponent, final MediaLanguage mediaLanguage)
            {
                PopupMenu popup = new PopupMenu(BrowseFavoritesFragment.this.getContext(), v, 0);
                popup.inflate(R.menu.favorites_context_menu);
                // For container components the add-to-playlist item is hidden, so the listener's
                // playlist branch runs only for other component types.
                if (mediaComponent.componentType == DratevanCacheDatabase.MediaComponents.ComponentType.Container)
                {
                    popup.getMenu().findItem(R.id.action_add_to_playlist).setVisible(false);
                }
                popup.show();
                popup.setOnMenuItemClickListener(new ContextMenuClickListener(mediaComponent, mediaLanguage));
            }
        });

        return adapter;
    }

    /**
     * Handles the favourites popup for one component and language pair. Remove and share return
     * false even though they act, add-to-playlist returns true, and unknown ids return false.
     */
    private class ContextMenuClickListener implements PopupMenu.OnMenuItemClickListener
    {
        private final MediaComponent mediaComponent;
        private final MediaLanguage mediaLanguage;

        ContextMenuClickListener(MediaComponent mediaComponent, MediaLanguage mediaLanguage)
        {
            this.mediaComponent = mediaComponent;
            this.mediaLanguage = mediaLanguage;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.action_remove:
                    // Removes the favourite for this exact component and language pair, then logs
                    // it with both ids.
                    Favorites.getInstance(getContext()).removeFavorite(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
                    AppAnalytics.getInstance().eventMedia("Remove Favorite", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, ScreenType.Favorites, getScreenInfo());
                    return false;

                case R.id.action_share:
                    Social.shareToGeneric(getActivity(), mediaComponent, mediaLanguage, ScreenType.Favorites, getScreenInfo());
                    return false;

                case R.id.action_add_to_playlist:
                    PlaylistItemMedia playlistItemMedia = new PlaylistItemMedia(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId);
                    // The playlist entry holds only the two ids; null is passed as the dialog's
                    // second argument.
                    PlaylistSelectionDialogFragment dialog = PlaylistSelectionDialogFragment.newInstance(playlistItemMedia, null, getNextScreenInfo());
                    dialog.show(getChildFragmentManager(), FRAGTAG_ADD_TO_PLAYLIST);
                    return true;

                default:
                    return false;
            }
        }
    }

    /**
     * On top of the base binding, adds only the native language name and a visible more button on
     * every row.
     */
    class FavoritesAdapter extends NoHeaderOrFooterBrowseAdapter
    {
        public FavoritesAdapter(Activity activity, ListStyle listStyle)
        {
            super(activity, listStyle, BrowseFavoritesFragment.this.getScreenInfo());
        }

        @Override
        public void onBindItemViewHolder(BrowseAdapter.VideoHolder holder, Cursor row)
        {
            super.onBindItemViewHolder(holder, row);

            super.displayNativeLanguageName(holder);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tag under which the add-to-playlist dialog is placed in the child fragment manager.
     */
    private static final String FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist";

    /**
     * Builds the argument bundle: list style, the unsorted root favourites URI, the top-level
     * layout id and the screen info.
     */
    public static BrowseFavoritesFragment createFragment(ListStyle listStyle, ScreenInfo screenInfo)
    {
        BrowseFavoritesFragment f = new BrowseFavoritesFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("EXTRA_LIST_STYLE", listStyle);
        arguments.putParcelable("EXTRA_QUERY_URI", JfmContract.getRootFavoritesUri());
        arguments.putInt("EXTRA_LAYOUT_ID", R.layout.browse_top_level_fragment);
        FragmentBase.bindFragmentScreenInfo(arguments, screenInfo);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Clears the inherited cancelled flag on every start, as onSortOrderChange also does
        // before reloading.
        cancelled = false;
    }

    @Override
    protected String getSortPreferenceKey()
    {
        return BrowsePreferences.KEY_FAVORITES_SORT;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this screen's actions after whatever the base class has already put in the menu.
        inflater.inflate(R.menu.my_videos_actions, menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Layout shown when the favourites query returns no rows.
        setNoItemsLayout(R.layout.browse_favorites_empty);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.bookmarks);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_remove_all:
                // removeAll and its analytics event run only on the positive button; the negative
                // button does nothing beyond closing the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.favorites_delete_confirm)
                        .setPositiveButton(R.string.remove, (dialog, which) -> {
                            Favorites.getInstance(getContext()).removeAll();
                            AppAnalytics.getInstance().event("Remove All Favorites", ScreenType.Favorites, getScreenInfo());
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> { })
                        .create()
                        .show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSortOrderChange(JfmContract.MyVideosOrder sortOrder)
    {
        // Rebuilds the favourites URI with the new order and restarts loader 0, so the list
        // reloads sorted that way.
        queryUri = JfmContract.getRootFavoritesUri(sortOrder);
        cancelled = false;
        getLoaderManager().restartLoader(0, null, this);

        AppAnalytics.getInstance().eventSort("Tap Sort", ScreenType.Favorites, sortOrder, getScreenInfo());
    }

    @Override
    public void onCreateViewNoItemsLayout(View view)
    {
        super.onCreateViewNoItemsLayout(view);
        // The empty-state button asks the callback to open browsing, then logs the tap for the
        // favourites screen.
        view.findViewById(R.id.goto_browse).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callback.openBrowse();
                AppAnalytics.getInstance().event("Open Browse", ScreenType.Favorites, getScreenInfo());
            }
        });
    }

    @Override
    public String getFriendlyName()
    {
        return "Browse Favorites";
    }
}
