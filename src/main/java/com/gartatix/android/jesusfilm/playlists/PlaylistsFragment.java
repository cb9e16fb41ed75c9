/*
 * Shows the user's playlists as cards in a RecyclerView whose column count comes from the screen
 * width in dp, puts one blank header per column ahead of the cards, and toggles an empty-state
 * view from a data observer. Each card has a popup menu, and a multi-selection action mode acts on
 * several playlists at once. The host activity must implement both listener interfaces, which
 * onAttach checks, and navigation goes out through them. Deletion runs through a static
 * confirmation dialog that logs an analytics event before deleting each playlist.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.GridSpacingItemDecoration;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SelectionActionModeHelper;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.browse.BrowseFragment;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem;
import com.gartatix.android.jesusfilm.sharing.Social;
import com.nextfaze.poweradapters.Condition;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.SimpleDataObserver;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.internal.AdapterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PlaylistsFragment extends FragmentBase implements PlaylistSelectionDialogFragment.PlaylistSelectionDialogFragmentParentCallback{
    /**
     * The same tag is used when showing the dialog and when matching it in onAttachFragment, so
     * changing one without the other leaves the dialog with no parent callback.
     */
    protected static final String FRAGTAG_ADD_TO_ANOTHER_PLAYLIST = "add_to_another_playlist";
    private PlaylistsData playlistsData;
    /**
     * Set from the host activity in onAttach and cleared in onDetach; card taps dereference it, so
     * they must arrive while the fragment is attached.
     */
    private PlaylistsFragmentListener callback;
    /**
     * Assigned in onCreateView and shown or hidden by the data observer whenever playlistsData
     * changes.
     */
    private View emptyView;
    private BrowseFragment.BrowseFragmentListener callbackReturnToHome;

    @Override
    public AppAnalytics.ScreenType getScreenType() {
        return AppAnalytics.ScreenType.Playlists;
    }

    /**
     * Implemented by the host activity; the card click below passes removeStack as false.
     */
    public interface PlaylistsFragmentListener {
        void openPlaylistDetails(PlaylistId playlistId, boolean removeStack);
    }

    /**
     * Required empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PlaylistsFragment() {
    }

    /**
     * Screen info is stored in the arguments bundle, which the framework keeps when it recreates
     * the fragment through the empty constructor.
     */
    public static PlaylistsFragment newInstance(ScreenInfo screenInfo) {
        PlaylistsFragment fragment = new PlaylistsFragment();

        Bundle args = new Bundle();
        FragmentBase.bindFragmentScreenInfo(args, screenInfo);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_playlists, container, false);

        emptyView = view.findViewById(R.id.empty_view);
        Button gotoPlaylists = (Button)view.findViewById(R.id.goto_browse);
        // This button returns to browse through the host callback and logs an analytics event.
        gotoPlaylists.setOnClickListener((View clickedView) -> {
            callbackReturnToHome.openBrowse();
            AppAnalytics.getInstance().event("Open Browse", AppAnalytics.ScreenType.Playlists, getScreenInfo());
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        // Pixel width divided by density gives the width in dp, e.g. 1080 px at density 3.0 is 360
        // dp.
        float dpWidth  = outMetrics.widthPixels / density;

        // find window size, todo, listen for orinetations changes???
        //
        // Set card size
        //
        int columns = Math.max(1, Math.round(dpWidth) / 300);
        // The column count above is the rounded dp width integer-divided by 300, with a minimum of
        // 1: 360 dp gives 1 column, and 960 dp gives 3.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // A single column uses a plain linear list instead of a one-span grid.
        if (columns <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        }
        // The decoration gets the same column count, and its provider returns true for every
        // position, so header rows get spacing as well.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                columns,
                getResources().getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                getResources().getDimensionPixelSize(R.dimen.browse_grid_column_spacing_cards),
                getResources().getDimensionPixelSize(R.dimen.browse_side_padding_normal),
                new GridSpacingItemDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldAddSpacing(int position, RecyclerView parent) {
                        return true;
                    }
                }
        ));

        //
        // Bind Data
        //
        playlistsData = new PlaylistsData(false);
        PlaylistsBinder playlistsBinder = new PlaylistsBinder(R.layout.playlists_item_card, playlistsData, true);
        // Tapping a card opens its details without clearing the back stack.
        playlistsBinder.setOnPlaylistClickListener((View clickedView, Playlist playlist)-> callback.openPlaylistDetails(playlist.getPlaylistId(), false));
        playlistsBinder.setOnMoreClickListener((View clickedView, Playlist playlist)-> {

            // The popup is anchored to the tapped "more" view; its listener is set before the menu
            // is inflated and shown.
            PopupMenu popupMenu = new PopupMenu(getContext(), clickedView);
            popupMenu.setOnMenuItemClickListener( item -> {

                // Handled items return true, and unknown ids return false so the menu treats them
                // as unhandled.
                switch (item.getItemId()) {
                    case R.id.action_playlist_share:
                        Social.sharePlaylistToGeneric(getActivity(), playlist, getScreenInfo());
                        break;
                    case R.id.action_playlist_delete:
                        // Passes no onFinish, so nothing runs after the deletion.
                        startDeletePlaylistDialog(getContext(), playlist, null, getScreenInfo());
                        break;
                    case R.id.action_playlist_select:
                        // Marks this playlist in playlistsData, the same selection state that the
                        // action-mode handler below reads.
                        playlistsData.setIsSelected(playlist, true);
                        break;
                    default:
                        return false;
                }
                return true;
            });
            popupMenu.inflate(R.menu.playlists_item_context_menu);
            popupMenu.show();

        });
        PowerAdapter powerAdapter = new DataBindingAdapter<>(playlistsBinder, playlistsData);
        // one empty header per column
        for (int index = 0 ; index < columns ; index++){
            // Each prepend wraps the previous adapter, so with 3 columns the list starts with 3
            // empty views. In a grid these fill the first row, and every card's adapter position
            // is shifted by the column count.
            powerAdapter = powerAdapter.prepend(new ViewFactory() {
                @Override
                public View create(ViewGroup parent) {
                    return AdapterUtils.layoutInflater(parent).inflate(R.layout.empty, parent, false);
                }
            });
        }

        //
        // Setup Empty View processing
        //
        ExternallyNotifiedCondition isEmptyCondition = new ExternallyNotifiedCondition() {
            @Override
            public boolean eval() {
                // Reads the live size on each call, so it reflects the data at the moment it is
                // asked.
                return playlistsData.size() == 0;
            }
        };
        // The empty view is updated only when the data reports a change; until then it keeps the
        // visibility set by the layout.
        playlistsData.registerDataObserver(new SimpleDataObserver() {
            @Override
            public void onChanged() {

                // Lets the condition's own observers know its answer may have changed before the
                // view is toggled.
                isEmptyCondition.notifyChangedExt();

                if (isEmptyCondition.eval()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                else{
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        //
        // Convert to a RecyclersView.ViewAdapter
        //
        recyclerView.setAdapter(new RecyclerConverterAdapter(powerAdapter));

        //
        // Setup Multiple Selection mode
        //
        new SelectionActionModeHelper<>(playlistsData, (AppCompatActivity)getActivity(), R.menu.playlists_item_selection_menu, (MenuItem item) -> {
            // Handles the selection action-mode menu; ids not listed here fall through and return
            // false.
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deletes the whole selected set, but only after the user confirms in the
                    // dialog.
                    startDeletePlaylistDialog(getContext(), playlistsData.getSelectedItems(), null, getScreenInfo());
                    return true;
                case R.id.action_select_all:
                    playlistsData.selectAll();
                    return true;
                case R.id.action_add_to_another_playlist:
                    Set<Playlist> selectedPlayLists = playlistsData.getSelectedItems();
                    // The selected playlists' ids are passed to the dialog as exclusions, so the
                    // items aren't offered back to their own playlists.
                    Set<PlaylistId> excludingPlaylistsIds = new ArraySet<>(selectedPlayLists.size());
                    List<PlaylistItemMedia> selectedItems = new ArrayList<>(selectedPlayLists.size()); // start with the number of playlists but each playlist can contain multiple items.
                    for (Playlist playlist : selectedPlayLists) {
                        excludingPlaylistsIds.add(playlist.getPlaylistId());

                        // Items from all selected playlists are flattened into one list; because
                        // it is a List, an item found in two playlists appears twice.
                        for (PlaylistItem playlistItem : playlist.getPlaylistItems()) {
                            selectedItems.add(new PlaylistItemMedia(playlistItem));
                        }
                    }
                    PlaylistSelectionDialogFragment dialog = PlaylistSelectionDialogFragment.newInstance(selectedItems, excludingPlaylistsIds, getScreenInfo());
                    dialog.show(getChildFragmentManager(), FRAGTAG_ADD_TO_ANOTHER_PLAYLIST);
                    // Clears the selection right after showing the dialog, which has already
                    // received the item list and the ids built above.
                    playlistsData.selectNone();
                    return true;
            }
            return false;
        });

        // Assumes the host is an AppCompatActivity with a support action bar.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle(R.string.playlists);

        return view;
    }

    /**
     * Exposes Condition's notifyChanged so the data observer above can call it from outside the
     * condition.
     */
    private abstract class ExternallyNotifiedCondition extends Condition {
        public void notifyChangedExt() {
            notifyChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first interface is checked with instanceof. The second is checked by a cast whose
        // ClassCastException is rethrown with a message naming the missing interface.
        if (context instanceof PlaylistsFragmentListener) {
            callback = (PlaylistsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
        try{
            callbackReturnToHome = (BrowseFragment.BrowseFragmentListener) context;
        }catch(ClassCastException e){
            throw new ClassCastException(context + " must implement BrowseFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference taken in onAttach.
        callback = null;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Only the add-to-playlist dialog uses this tag, so the cast holds for it. Wiring the
        // callback here, rather than at show time, also reaches a dialog the fragment manager
        // recreates.
        if (FRAGTAG_ADD_TO_ANOTHER_PLAYLIST.equals(childFragment.getTag())) {
            PlaylistSelectionDialogFragment playlistSelectionDialogFragment = (PlaylistSelectionDialogFragment)childFragment;
            playlistSelectionDialogFragment.setParentCallback(this);
        }
    }

    /**
     * Logs the analytics event before deleting, while the playlist's data is still intact.
     */
    private static void deletePlaylist(Playlist playlist, ScreenInfo screenInfo){
        AppAnalytics.getInstance().eventPlaylist("Remove Playlist", playlist, screenInfo);
        playlist.delete();
    }

    @Override
    public String getFriendlyName() {
        return "Playlists";
    }

    /**
     * Wraps the single playlist in a one-element list and reuses the Iterable overload.
     */
    public static void startDeletePlaylistDialog(final Context context, Playlist playlist, Runnable onFinish, ScreenInfo screenInfo){

        List<Playlist> list = new ArrayList<>();
        list.add(playlist);
        startDeletePlaylistDialog(context, list, onFinish, screenInfo);
    }

    /**
     * Static so other screens can call it with their own context. The Iterable is walked only when
     * Delete is pressed, not when the dialog opens.
     */
    public static void startDeletePlaylistDialog(final Context context, Iterable<Playlist> playlists, Runnable onFinish, ScreenInfo screenInfo){

        AlertDialog.Builder builder   = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_playlist_dialog);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.delete,
                (DialogInterface dialog, int which) -> {
                    for ( Playlist playlist:playlists) {
                        deletePlaylist(playlist, screenInfo);
                        // Runs inside the loop, so onFinish fires once per deleted playlist:
                        // deleting three playlists runs it three times.
                        if (onFinish != null){
                            onFinish.run();
                        }
                    }
                });
        // Cancel closes the dialog without deleting, and setCancelable(true) lets back or an
        // outside tap do the same.
        builder.setNegativeButton(R.string.cancel,
                (DialogInterface dialoginterface, int i) -> dialoginterface.cancel());
        builder.create().show();
    }
}
