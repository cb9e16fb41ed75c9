/*
 * Shows one playlist's items and lets the user rename the playlist, reorder items by long-press
 * drag, select several items to remove or copy, share the playlist and download every item.
 * onCreate reads the playlist id from the arguments, loads the Couchbase document, builds a change
 * listener and starts the cursor loaders. onCreateView builds the views for a split or a vertical
 * layout and chains the adapters: a DataBindingAdapter, an optional prepended title header, the
 * drag-aware wrapper, then the drag manager's wrapper. Edits are written to the Playlist document.
 * While resumed, the change listener reacts by refreshing the title, notifying the playlist URI so
 * the items loader reloads, and restarting the download-status and size loaders. Loader results
 * fill fields that the title-row buttons and the downloads dialog read later.
 */
package com.gartatix.android.jesusfilm.playlists;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.Pair;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.couchbase.lite.Document;
import com.crashlytics.android.Crashlytics;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.gartatix.android.jesusfilm.ActivitySideNavigation;
import com.gartatix.android.jesusfilm.BackCallback;
import com.gartatix.android.jesusfilm.DrawOverHorizontalDividerDecoration;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.MainActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SelectionActionModeHelper;
import com.gartatix.android.jesusfilm.TintingImageView;
import com.gartatix.android.jesusfilm.TouchInterceptFrameLayout;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.browse.BrowseAdapter;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseUtil;
import com.gartatix.android.jesusfilm.couchbase.SafeDocumentChangeListener;
import com.gartatix.android.jesusfilm.couchbase.model.NullCouchbaseDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.couchbase.model.PlaylistItem;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.download.FileUtils;
import com.gartatix.android.jesusfilm.sharing.Social;
import com.gartatix.android.jesusfilm.videodetails.VideoDetailsFragment;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.SimpleDataObserver;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.data.DataBindingAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows {@link MediaComponent}s that a {@link Playlist} contains.
 */
public class PlaylistDetailsFragment extends FragmentBase
        implements LoaderManager.LoaderCallbacks<Cursor>, PlaylistSelectionDialogFragment.PlaylistSelectionDialogFragmentParentCallback, BackCallback {
    static final Logger logger = LoggerFactory.getLogger(PlaylistDetailsFragment.class);

    /**
     * Argument key, written by createFragment and read back in onCreate, that asks the list to
     * scroll to its last item once the first data arrives.
     */
    public static final String EXTRA_SCROLL_TO_BOTTOM = "ScrollToBottom";

    /**
     * Loader ids, each mapped to its own content URI in onCreateLoader. The first three start in
     * onCreate; LOADER_IF_CAN_DOWNLOAD_ALL starts only after startDownload begins a download.
     */
    private final static int LOADER_PLAYLISTITEMS = 139;
    private static final int LOADER_IF_IS_DOWNLOADED = 142;
    private static final int LOADER_GET_DOWNLOAD_SIZE = 141;
    private static final int LOADER_IF_CAN_DOWNLOAD_ALL = 143;

    /**
     * Set in onAttach by casting the host context, so the host must implement
     * PlaylistFragmentListener; cleared in onDestroy.
     */
    protected PlaylistFragmentListener listener;

    /**
     * Wraps the Couchbase document loaded in onCreate. Every rename, removal and reorder in this
     * class is written through it.
     */
    private Playlist playlist;
    /**
     * Read from the arguments in onCreate. Every loader URI is derived from it, and its web string
     * is passed along when video details are opened.
     */
    private PlaylistId parentPlaylistId;
    /**
     * Content URI for the playlist's items. The items loader queries it, and the document change
     * listener notifies it so that loader reloads.
     */
    private Uri playlistUri;

    private TextView titleView;
    private TextView subtitleView;
    private TintingImageView downloadAllView;
    private View selectAllView;
    private View shareView;

    /**
     * Receives up to four cinematic image URLs, taken from the first rows of each items cursor.
     */
    private PlaylistPreviewView previewView;

    private EditText titleEdit;
    /**
     * Root view returned by onCreateView. In edit mode its intercept callback ends editing when
     * the user touches outside the title field.
     */
    private TouchInterceptFrameLayout touchInterceptContainer;

    /**
     * Current title-row state, read by updateVisibilitySecondaryToolbar; it changes only through
     * setVisibilitySecondaryToolbar.
     */
    private SecondaryToolbarVisibility secondaryToolbarVisibility;
    /**
     * Taken from a resource boolean. It decides the layout, whether the title row is a list header
     * at adapter position 0, and whether notes are shown inline.
     */
    private boolean useSplitLayout;

    /**
     * True when the downloads loader reports no item that is neither queued nor downloaded. In the
     * Normal state the download button is then hidden, and its click does nothing.
     */
    private boolean isDownloadedOrQueued;
    /**
     * Low- and high-quality total sizes from LOADER_GET_DOWNLOAD_SIZE. They stay at -1 until that
     * loader delivers and are passed unchanged to the downloads dialog.
     */
    private long downloadSizeLow;
    private long downloadSizeHigh;

    protected static final String FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist";
    /**
     * Cursor-backed list data that also holds the selection. It is created in onCreateView and
     * shared by the binder, the adapter, the action-mode helper and the drag checks.
     */
    private PlaylistItemsData playlistItemsData;
    /**
     * Consumed once in onCreateView and cleared there, so a recreated view does not scroll again.
     */
    boolean scrollToBottom;
    /**
     * Registered on the document in onResume and removed in onPause, so document changes are only
     * applied while the fragment is resumed.
     */
    private SafeDocumentChangeListener playlistChangeListener;

    /**
     * Packs the playlist id and the scroll flag into arguments under the keys that onCreate reads.
     */
    public static PlaylistDetailsFragment createFragment(PlaylistId playlistId, boolean scrollToBottom) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ExtraPlaylistId", playlistId);
        bundle.putBoolean(EXTRA_SCROLL_TO_BOTTOM, scrollToBottom);

        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Title-row states. Normal shows title, share and, unless everything is downloaded or queued,
     * download. Selecting shows title and select-all. Selecting_SelectedAll shows only the title.
     * Edit shows only the title text field.
     */
    private enum SecondaryToolbarVisibility {
        Normal, Selecting, Selecting_SelectedAll, Edit
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold the playlist id; the constructor path through createFragment always
        // sets it.
        Bundle intent = getArguments();
        parentPlaylistId = intent.getParcelable("ExtraPlaylistId");
        try {
            // If no document exists for the id, Playlist.of throws NullCouchbaseDocument, and the
            // catch below logs it and finishes the host activity.
            playlist = Playlist.of(CouchbaseUtil.getDatabase().getExistingDocument(parentPlaylistId.getAsStringForWeb()));
        } catch (NullCouchbaseDocument exception) {
            logger.error("Playlist is null", exception);
            getActivity().finish();
        }
        useSplitLayout = getResources().getBoolean(R.bool.playlist_use_split_layout);

        scrollToBottom = intent.getBoolean(EXTRA_SCROLL_TO_BOTTOM);

        playlistUri = JfmContract.getPlaylist(parentPlaylistId);
        // The callback may arrive off the main thread, so the work is posted to the UI thread
        // because it touches views and loaders.
        playlistChangeListener = new SafeDocumentChangeListener() {
            @Override
            public void changedSafe(Document.ChangeEvent event) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateViews();

                        //if the playlist has changed in another activity or called from this one, notify browse Content Provider so that CursorLoaders get called
                        getContext().getContentResolver().notifyChange(playlistUri, null);

                        //if anything has changed, restart the download status and download size loaders
                        getLoaderManager().restartLoader(LOADER_IF_IS_DOWNLOADED, null, PlaylistDetailsFragment.this);
                        getLoaderManager().restartLoader(LOADER_GET_DOWNLOAD_SIZE, null, PlaylistDetailsFragment.this);
                    }
                });
            }
        };

        // -1 means the size is not known yet. It stays so until LOADER_GET_DOWNLOAD_SIZE finishes,
        // and it may reach the downloads dialog as is.
        downloadSizeHigh = downloadSizeLow = -1;

        // initLoader reuses a loader that already exists for the id, so a recreated fragment gets
        // the last cursor again instead of querying anew.
        getLoaderManager().initLoader(LOADER_PLAYLISTITEMS, null, this);
        getLoaderManager().initLoader(LOADER_IF_IS_DOWNLOADED, null, this);
        getLoaderManager().initLoader(LOADER_GET_DOWNLOAD_SIZE, null, this);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is wrapped in an intercepting frame so touches anywhere on the
        // screen can be inspected while the title is being edited.
        touchInterceptContainer = new TouchInterceptFrameLayout(getContext());

        int layoutId = useSplitLayout ? R.layout.playlist_details_split : R.layout.playlist_details_vertical;
        View view = inflater.inflate(layoutId, touchInterceptContainer, false);
        touchInterceptContainer.addView(view);

        final ActivitySideNavigation activity = (ActivitySideNavigation) getActivity();
        // The activity's own title is hidden because the fragment shows the playlist name in its
        // title row.
        activity.setTitleVisible(false, false);

        previewView = view.findViewById(R.id.playlist_details_preview);

        playlistItemsData = new PlaylistItemsData();
        // Binder and adapter share playlistItemsData, so cursor and selection changes reach both.
        PlaylistItemBinder binder = new PlaylistItemBinder(getActivity(), playlistItemsData);
        PowerAdapter adapter = new DataBindingAdapter<>(binder, playlistItemsData);

        ViewGroup titleGroup;
        // In the split layout the title row is part of the inflated layout. In the vertical layout
        // it is inflated separately and later prepended to the list as its first row.
        if (useSplitLayout) {
            titleGroup = view.findViewById(R.id.playlist_details_title_root);
        } else {
            titleGroup = (ViewGroup) inflater.inflate(R.layout.playlist_details_title, (ViewGroup) view, false);
            final View headerTopSpacingView = titleGroup.findViewById(R.id.playlist_details_title_topspacing);
            // Keeps the header's top spacer as tall as the preview's bottom edge. For example, a
            // preview ending at 240 px gives a 240 px spacer. The check on changed bottoms avoids
            // requesting a new layout when nothing moved.
            previewView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (bottom != oldBottom) {
                        headerTopSpacingView.getLayoutParams().height = bottom;
                        headerTopSpacingView.setLayoutParams(headerTopSpacingView.getLayoutParams());
                    }
                }
            });
        }
        final ConstraintLayout titleConstraintLayout = titleGroup.findViewById(R.id.playlist_details_title_constraintlayout);

        // Tapping the title enters edit mode, which copies the current name into the text field.
        View.OnClickListener listenerToggleEdit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(true);
            }
        };

        titleView = titleGroup.findViewById(R.id.playlist_details_title);
        titleView.setOnClickListener(listenerToggleEdit);

        subtitleView = titleGroup.findViewById(R.id.playlist_details_subtitle);

        titleEdit = titleGroup.findViewById(R.id.playlist_details_title_edit);
        // Only the IME Done action ends editing and commits the rename. Other actions return false
        // so default handling goes on.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        setEditMode(false);
                        return true;
                }
                return false;
            }
        });

        downloadAllView = titleGroup.findViewById(R.id.playlist_details_download_all);
        // The click is ignored when every item is already downloaded or queued.
        downloadAllView.setOnClickListener(v -> {
            if (!isDownloadedOrQueued) {
                showDownloadsDialog();
            }
        });

        shareView = titleGroup.findViewById(R.id.playlist_details_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Social.sharePlaylistToGeneric(PlaylistDetailsFragment.this.getActivity(), playlist, getScreenInfo());
            }
        });

        selectAllView = titleGroup.findViewById(R.id.playlist_details_select_all);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playlistItemsData.selectAll();
            }
        });

        // While selecting, select-all hides once the selected count equals the document's item
        // count. For example, 3 of 3 selected hides it and 2 of 3 shows it. Download and share are
        // hidden here directly. When selection ends, the Normal state is restored.
        playlistItemsData.getSelectedItemsObservable().subscribe(new Consumer<Set<PlaylistItem>>() {
            @Override
            public void accept(Set<PlaylistItem> mediaComponentSelectedDatas) throws Exception {
                if (playlistItemsData.isSelecting()) {
                    if (mediaComponentSelectedDatas.size() == playlist.getPlaylistItems().size()) {
                        selectAllView.setVisibility(View.GONE);
                    } else {
                        selectAllView.setVisibility(View.VISIBLE);
                    }
                    downloadAllView.setVisibility(View.GONE);
                    shareView.setVisibility(View.GONE);
                } else {
                    setVisibilitySecondaryToolbar(SecondaryToolbarVisibility.Normal);
                }
            }
        });
        // Analytics are logged only for selections of two or more items.
        playlistItemsData.getSelectedItemsObservable()
                .filter(new Predicate<Set<PlaylistItem>>() {
                    @Override
                    public boolean test(Set<PlaylistItem> playlistItems) throws Exception {
                        return playlistItems.size() > 1;
                    }
                }).subscribe(new Consumer<Set<PlaylistItem>>() {
            @Override
            public void accept(Set<PlaylistItem> playlistItems) throws Exception {
                AppAnalytics.getInstance().eventSelectMultiplePlaylistItems(playlist, playlistItems, getScreenInfo());
            }
        });
        // The selection is mapped to empty or non-empty, and distinctUntilChanged rewires the
        // constraints only when that changes. The text holder's end is anchored to select-all
        // while items are selected and to the download button otherwise.
        playlistItemsData.getSelectedItemsObservable()
                .map(new Function<Set<PlaylistItem>, Boolean>() {
                    @Override
                    public Boolean apply(Set<PlaylistItem> playlistItems) throws Exception {
                        return !playlistItems.isEmpty();
                    }
                }).distinctUntilChanged().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasSelection) throws Exception {
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(titleConstraintLayout);
                if (hasSelection) {
                    constraintSet.connect(R.id.playlist_details_title_textholder, ConstraintSet.END, R.id.playlist_details_select_all, ConstraintSet.START);
                } else {
                    constraintSet.connect(R.id.playlist_details_title_textholder, ConstraintSet.END, R.id.playlist_details_download_all, ConstraintSet.START);
                }
                constraintSet.applyTo(titleConstraintLayout);
            }
        });

        // In the split layout, notes are hosted inline and added only if no restored child already
        // sits in the holder. In the vertical layout, a notes child left over from a split-layout
        // instance is removed. commitNow applies both changes before the view is returned.
        PlaylistNotesFragment notesFragment = getNotesFragment();
        if (useSplitLayout) {
            if (notesFragment == null) {
                notesFragment = createNotesFragment();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.playlist_details_split_notes_holder, notesFragment);
                transaction.commitNow();
            }
        } else {
            if (notesFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(notesFragment);
                transaction.commitNow();
            }

            final ViewGroup headerView = titleGroup;
            // Puts the title row at adapter position 0, which is why getDataPosition subtracts one
            // in this layout. When the header scrolls off and detaches, the activity title is
            // shown; when the header attaches again, it is hidden.
            adapter = adapter.prepend(new ViewFactory() {
                @Override
                public View create(ViewGroup parent) {
                    headerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            ((ActivitySideNavigation) PlaylistDetailsFragment.this.getActivity()).setTitleVisible(false, true);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            ((ActivitySideNavigation) PlaylistDetailsFragment.this.getActivity()).setTitleVisible(true, true);
                        }
                    });

                    return headerView;
                }
            });
        }

        binder.setOnCinematicClickListener(new OnCinematicClickListener(playlist));
        binder.setOnDescriptionClickListener(new OnDescriptionClickListener());
        // Per-item overflow menu. "Select" adds the item to the selection, which starts selection
        // mode. "Remove" writes the removal to the document, and the change listener then makes
        // the items loader reload.
        binder.setOnMoreClickListener(new PlaylistItemBinder.OnMoreClickListener() {
            @Override
            public void onClick(View v, final MediaComponent mediaComponent, final MediaLanguage mediaLanguage, final PlaylistItem playlistItem) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v, 0);
                popupMenu.inflate(R.menu.playlist_video_context_menu);
                popupMenu.show();

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_share:
                                Social.shareToGeneric(getActivity(), mediaComponent, mediaLanguage, AppAnalytics.ScreenType.PlaylistDetails, getScreenInfo());
                                return true;
                            case R.id.action_select:
                                playlistItemsData.setIsSelected(playlistItem, true);
                                return true;
                            case R.id.action_remove:
                                AppAnalytics.getInstance().eventMedia("Remove Item From Playlist", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, AppAnalytics.ScreenType.PlaylistDetails, playlist, getScreenInfo());
                                playlist.removePlaylistItem(playlistItem);
                                playlist.setPlaylistByToMe();
                                return true;
                        }

                        return false;
                    }
                });
            }
        });

        final RecyclerView videosView = view.findViewById(R.id.playlist_details_videos_list);
        videosView.setLayoutManager(new LinearLayoutManager(getContext()));
        videosView.addItemDecoration(
                new DrawOverHorizontalDividerDecoration.Builder(getContext())
                        .positionInsideItem(true)
                        .colorResId(R.color.JfmBlack900_12)
                        .sizeResId(R.dimen.divider_size)
                        .build());

        // The flag is cleared before scrolling so it only acts for the first view created.
        if (scrollToBottom) {
            scrollToBottom = false;
            scrollToBottom(videosView);
        }

        // Drives the contextual action menu from the selection. Remove logs one analytics event
        // per selected item and then removes them all in one document write. Add-to-another opens
        // the playlist picker, excluding this playlist, and clears the selection.
        new SelectionActionModeHelper<>(playlistItemsData, activity, R.menu.playlist_video_selection_menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_remove:
                        Set<PlaylistItem> playlistItems = playlistItemsData.getSelectedItems();
                        for (PlaylistItem item1 : playlistItems) {
                            AppAnalytics.getInstance().eventMedia("Remove Item From Playlist", item1.getMediaComponentId(), item1.getMediaLanguageId(), AppAnalytics.ScreenType.PlaylistDetails, playlist, getScreenInfo());
                        }
                        playlist.removePlaylistItems(playlistItems);
                        playlist.setPlaylistByToMe();
                        return true;
                    case R.id.action_add_to_another_playlist:
                        Set<PlaylistItem> items = playlistItemsData.getSelectedItems();
                        Set<PlaylistId> exclude = Collections.singleton(playlist.getPlaylistId());
                        List<PlaylistItemMedia> playlistJfmDatas = new ArrayList<>(items.size());
                        for (PlaylistItem item1 : items) {
                            playlistJfmDatas.add(new PlaylistItemMedia(item1));
                        }
                        // The tag lets onAttachFragment find this dialog and set its parent
                        // callback, including when the dialog is restored.
                        PlaylistSelectionDialogFragment.newInstance(playlistJfmDatas, exclude, getScreenInfo()).show(getChildFragmentManager(), FRAGTAG_ADD_TO_PLAYLIST);
                        playlistItemsData.selectNone();
                        return true;
                }
                return false;
            }
        });

        // Drags start only on a long press. Can-drop checking is enabled so onCheckCanDrop is
        // consulted, which keeps the vertical layout's header out of drop targets.
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();
        dragDropManager.setInitiateOnLongPress(true);
        dragDropManager.setInitiateOnMove(false);
        dragDropManager.setInitiateOnTouch(false);
        dragDropManager.setCheckCanDropEnabled(true);

        int dragHoverAnimDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        FastOutSlowInInterpolator dragHoverAnimInterpolator = new FastOutSlowInInterpolator();

        // The dragged row grows to 1.1 times its size, animated over the platform's short
        // animation time.
        dragDropManager.setDraggingItemScale(1.1f);
        dragDropManager.setDragStartItemAnimationDuration(dragHoverAnimDuration);
        dragDropManager.setDragStartItemScaleAnimationInterpolator(dragHoverAnimInterpolator);

        dragDropManager.attachRecyclerView(videosView);

        // Adapter chain: the data adapter, with the header in the vertical layout, is wrapped by
        // the drag-aware converter and then by the drag manager's own wrapper.
        videosView.setAdapter(dragDropManager.createWrappedAdapter(new PlaylistConverterAdapterWrapper(adapter, new OnDragMoveListener() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // Adapter positions become list indices. For example, in the vertical layout,
                // moving from position 3 to 1 moves index 2 to 0, so [A, B, C] becomes [C, A, B].
                // The copied list is written back to the document in one call.
                final int fromItemIndex = getDataPosition(fromPosition);
                final int toItemIndex = getDataPosition(toPosition);

                List<PlaylistItem> items = playlist.getPlaylistItems();

                List<PlaylistItem> items2 = new ArrayList<>(items);

                List<PlaylistItem> items3 = new ArrayList<>();
                items3.add(items2.get(fromItemIndex));
                items2.remove(fromItemIndex);

                items2.add(toItemIndex, items3.get(0));

                playlist.setPlaylistItems(items2);
                playlist.setPlaylistByToMe();
            }
        })));

        return touchInterceptContainer;
    }

    /**
     * Logs the same message to Crashlytics and shows it as a short toast.
     */
    private final void showNonDownloadableToast() {
        Crashlytics.log(getContext().getString(R.string.dialog_non_downloadable_items));
        Toast.makeText(getContext(),
                R.string.dialog_non_downloadable_items,
                Toast.LENGTH_SHORT).show();
    }

    private final void showDownloadsDialog() {
        // Offers low and high quality with the sizes known so far, which may still be -1. The
        // cancel callback does nothing.
        FileUtils.showDownloadsDialog(this,
                downloadSizeLow,
                downloadSizeHigh,
                () -> startDownload(VideoDetailsFragment.VideoQuality.LOW),
                () -> startDownload(VideoDetailsFragment.VideoQuality.HIGH),
                () -> {
                    /*no-op*/
                }, false, null);
    }

    private final void startDownload(VideoDetailsFragment.VideoQuality quality) {
        // Download proceeds only when showAlertIfOffline returns true.
        if (JfmUtil.showAlertIfOffline(getContext())) {
            AppAnalytics.getInstance().eventPlaylist("Download All", playlist, getScreenInfo());
            List<PlaylistItem> items = playlist.getPlaylistItems();
            List mediaComponentIdMediaLanguageIdPairs = new ArrayList<>(items.size());
            for (PlaylistItem item : playlist.getPlaylistItems()) {
                // One component/language id pair per playlist item, in playlist order.
                mediaComponentIdMediaLanguageIdPairs.add(new Pair<>(item.getMediaComponentId(), item.getMediaLanguageId()));
            }
            JfmUtil.downloadVideos(getContext(),
                    quality,
                    mediaComponentIdMediaLanguageIdPairs,
                    getScreenInfo(),
                    false);

            //we only want to bother with the DB call to get a list of downloadable items if the user actually starts a download
            getLoaderManager().initLoader(LOADER_IF_CAN_DOWNLOAD_ALL, null, this);
        }
    }

    /**
     * Only acts when no data is loaded yet. A one-shot observer scrolls to position size() on the
     * first data change and then unregisters itself. If data is already present, nothing happens.
     */
    void scrollToBottom(final RecyclerView videosView) {
        if (playlistItemsData.isEmpty()) {
            playlistItemsData.registerDataObserver(new SimpleDataObserver() {
                @Override
                public void onChanged() {
                    videosView.smoothScrollToPosition(playlistItemsData.size());
                    playlistItemsData.unregisterDataObserver(this);
                }
            });
        }
    }

    /**
     * Stores the state, then reapplies all five visibilities at once.
     */
    private void setVisibilitySecondaryToolbar(SecondaryToolbarVisibility secondaryToolbarVisibility) {
        this.secondaryToolbarVisibility = secondaryToolbarVisibility;
        updateVisibilitySecondaryToolbar();
    }

    private void updateVisibilitySecondaryToolbar() {
        int viewTitle;
        int viewDownload;
        int viewShare;
        int viewTitleEdit;
        int viewSelectAll;
        // Each branch assigns all five visibilities, so every view is set on each call.
        switch (secondaryToolbarVisibility) {
            case Edit:
                viewDownload = viewShare = viewSelectAll = View.GONE;
                viewTitle = View.GONE;
                viewTitleEdit = View.VISIBLE;
                break;
            case Selecting:
            case Selecting_SelectedAll:
                if (SecondaryToolbarVisibility.Selecting_SelectedAll == secondaryToolbarVisibility) {
                    viewDownload = viewShare = viewSelectAll = View.GONE;
                    viewTitle = View.VISIBLE;
                } else {
                    viewDownload = viewShare = View.GONE;
                    viewTitle = View.VISIBLE;
                    viewSelectAll = View.VISIBLE;
                }
                viewTitleEdit = View.GONE;
                break;
            default:
                // In Normal state the download button is shown only while some item is neither
                // downloaded nor queued.
                viewDownload = isDownloadedOrQueued ? View.GONE : View.VISIBLE;
                viewShare = View.VISIBLE;
                viewTitle = View.VISIBLE;
                viewTitleEdit = viewSelectAll = View.GONE;
                break;
        }

        titleView.setVisibility(viewTitle);
        downloadAllView.setVisibility(viewDownload);
        shareView.setVisibility(viewShare);
        titleEdit.setVisibility(viewTitleEdit);
        selectAllView.setVisibility(viewSelectAll);
    }

    /**
     * Entering edit mode installs the outside-touch check before showing the field, then focuses
     * it and asks for the keyboard. Leaving edit mode removes the check, hides the keyboard,
     * restores Normal and then compares the typed name with the stored one.
     */
    private void setEditMode(boolean on) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (on) {
            setupTouchOutsideListener();
            setVisibilitySecondaryToolbar(SecondaryToolbarVisibility.Edit);
            titleEdit.setText(titleView.getText().toString());
            titleEdit.requestFocus();

            imm.showSoftInput(titleEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            clearTouchOutsideListener();
            imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
            setVisibilitySecondaryToolbar(SecondaryToolbarVisibility.Normal);

            String newName = titleEdit.getText().toString();

            // Only rename when the new name is non-empty and differs from the current one
            if (!newName.isEmpty() && !newName.equals(playlist.getPlaylistName())) {
                AppAnalytics.getInstance().eventRenamePlaylist(playlist, newName, getScreenInfo());
                playlist.setPlaylistName(titleEdit.getText().toString());
                playlist.setPlaylistByToMe();
            }
        }
    }

    private void setupTouchOutsideListener() {
        final Rect editRect = new Rect();
        final int[] coords = new int[2];

        // On each ACTION_DOWN the field's hit rectangle, shifted by its window location, is tested
        // against the raw touch point; a touch outside ends edit mode and commits the name. It
        // always returns false, so touches still reach the child views. The Rect and array are
        // reused across events.
        touchInterceptContainer.setOnInterceptTouchEventCallback(new TouchInterceptFrameLayout.OnInterceptTouchEventCallback() {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
                    titleEdit.getHitRect(editRect);
                    titleEdit.getLocationInWindow(coords);
                    editRect.offset(coords[0], coords[1]);
                    if (!editRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        setEditMode(false);
                    }
                }
                return false;
            }
        });
    }

    private void clearTouchOutsideListener() {
        touchInterceptContainer.setOnInterceptTouchEventCallback(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The playlist menu is inflated before calling super, so its items come first in this
        // menu.
        inflater.inflate(R.menu.playlist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem notes = menu.findItem(R.id.action_playlist_notes);
        // Notes are already shown inline in the split layout, so the menu entry is hidden and
        // disabled there.
        if (useSplitLayout) {
            notes.setEnabled(false);
            notes.setVisible(false);
        } else {
            notes.setEnabled(true);
            notes.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_playlist_delete:
                // After the delete is confirmed, the back stack is popped to leave this screen.
                PlaylistsFragment.startDeletePlaylistDialog(getContext(),
                        playlist,
                        () -> getFragmentManager().popBackStack(), getScreenInfo());
                return true;
            case R.id.action_playlist_notes:
                ((MainActivity) getActivity()).setFragment(createNotesFragment(), "playlist notes", true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finds the inline notes child by its holder id. It returns null when none is attached.
     */
    private PlaylistNotesFragment getNotesFragment() {
        return (PlaylistNotesFragment) getChildFragmentManager().findFragmentById(R.id.playlist_details_split_notes_holder);
    }

    private PlaylistNotesFragment createNotesFragment() {
        return PlaylistNotesFragment.createFragment(getContext(), playlist.getPlaylistId(), !useSplitLayout, getNextScreenInfo());
    }

    /**
     * Gives the playlist picker this fragment as its parent callback whenever a child with its tag
     * attaches, so a picker recreated by the system is reconnected too.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        String fragTag = childFragment.getTag();
        if (fragTag != null) {
            switch (fragTag) {
                case FRAGTAG_ADD_TO_PLAYLIST:
                    ((PlaylistSelectionDialogFragment) childFragment).setParentCallback(this);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the removal in onPause, so the listener is registered only while the
        // fragment is resumed.
        playlist.getDocument().addChangeListener(playlistChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // An unfinished edit with non-empty text is saved straight to the document as the name.
        // Unlike setEditMode, this path logs no analytics and makes no setPlaylistByToMe call.
        if (titleEdit.getVisibility() == View.VISIBLE && !titleEdit.getText().toString().isEmpty()) {
            playlist.setPlaylistName(titleEdit.getText().toString());
        }
        playlist.getDocument().removeChangeListener(playlistChangeListener);
        // Clearing the selection on pause means selection mode does not survive leaving the
        // screen.
        if (playlistItemsData != null) {
            playlistItemsData.selectNone();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement PlaylistFragmentListener.
        listener = (PlaylistFragmentListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Selected items that no longer exist in the data are dropped first. The list is invalidated
     * only when something was dropped. Then title and subtitle are read again from the document.
     */
    void updateViews() {
        if (playlistItemsData.trimMissingSelectedItems()) {
            // Refresh on trim, in case the short-lived adapter positions are still shown as if selected
            playlistItemsData.invalidate();
        }

        titleView.setText(playlist.getPlaylistName());
        subtitleView.setText(playlist.getNumVideosAndOwner(getResources()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each id maps to its own content URI for this playlist, with no projection, selection or
        // sort order. Any other id throws.
        switch (id) {
            case LOADER_PLAYLISTITEMS:
                return new CursorLoader(getContext(), playlistUri, null, null, null, null);
            case LOADER_IF_IS_DOWNLOADED:
                return new CursorLoader(getContext(),
                        JfmContract.getPlaylistDownloadsUri(parentPlaylistId),
                        null,
                        null,
                        null,
                        null);
            case LOADER_GET_DOWNLOAD_SIZE:
                return new CursorLoader(getContext(),
                        JfmContract.getPlaylistDownloadSize(parentPlaylistId),
                        null,
                        null,
                        null,
                        null);
            case LOADER_IF_CAN_DOWNLOAD_ALL:
                return new CursorLoader(getContext(),
                        JfmContract.getPlaylistDownloadableUri(parentPlaylistId),
                        null,
                        null,
                        null,
                        null);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_PLAYLISTITEMS:
                // Rewinds to before the first row so the first moveToNext lands on row 0. At most
                // four rows feed the preview; for example, a two-row cursor yields two URLs and
                // the loop stops at the third attempt.
                data.moveToPosition(-1);
                int previewImageSize = 4;
                List<PlaylistWithPreview.PreviewUrl> previewUrls = new ArrayList<>(previewImageSize);
                for (int i = 0; i < previewImageSize; i++) {
                    if (data.moveToNext()) {
                        MediaComponent mediaComponent = new MediaComponent(data);
                        previewUrls.add(new PlaylistWithPreview.PreviewUrl(mediaComponent.mediaComponentId, mediaComponent.imageUrls.mobileCinematicLow));
                    } else {
                        break;
                    }
                }
                previewView.setPreviewUrls(previewUrls);
                // The cursor is handed to the list only after the preview rows have been read.
                playlistItemsData.setCursor(data);
                updateViews();
                break;
            case LOADER_IF_IS_DOWNLOADED:
                // Rows are rebound because download status changed. The single result row's count
                // of items neither queued nor downloaded is then checked: 0 means everything is
                // downloaded or queued.
                playlistItemsData.invalidate();
                data.moveToFirst();
                isDownloadedOrQueued = data.getInt(data.getColumnIndex("downloadsNotQueuedOrDownloaded")) == 0;
                updateVisibilitySecondaryToolbar();
                break;
            case LOADER_GET_DOWNLOAD_SIZE:
                // The single result row holds both quality totals, read by the next downloads
                // dialog.
                data.moveToFirst();
                downloadSizeLow = data.getLong(data.getColumnIndex("sizeLow"));
                downloadSizeHigh = data.getLong(data.getColumnIndex("sizeHigh"));
                break;
            case LOADER_IF_CAN_DOWNLOAD_ALL:
                data.moveToFirst();
                // A value of 1 in the single result row means every item can be downloaded;
                // anything else shows the non-downloadable toast.
                boolean areAllDownloadable = data.getInt(data.getColumnIndex("are_all_downloadable")) == 1;
                if (!areAllDownloadable) {
                    showNonDownloadableToast();
                }

                // The check is only needed once per started download
                getLoaderManager().destroyLoader(LOADER_IF_CAN_DOWNLOAD_ALL);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the items loader feeds the list, so only its reset clears the cursor. Views are
        // refreshed only while visible.
        if (loader.getId() == LOADER_PLAYLISTITEMS) {
            playlistItemsData.setCursor(null);
            if (isVisible()) {
                updateViews();
            }
        }
    }

    @Override
    public AppAnalytics.ScreenType getScreenType() {
        return AppAnalytics.ScreenType.PlaylistDetails;
    }

    // The vertical layout has the title header at adapter position 0
    private int getDataPosition(int position) {
        // In the vertical layout adapter position 3 becomes data index 2; in the split layout
        // positions map one to one.
        return useSplitLayout ? position : position - 1;
    }

    /**
     * Receives raw adapter positions; the implementation converts them to list indices.
     */
    interface OnDragMoveListener {
        void onMove(int fromPosition, int toPosition);
    }

    /**
     * Turns the PowerAdapter into a RecyclerView adapter that the drag manager can wrap, and
     * forwards each completed move to the listener, which rewrites the document order.
     */
    public class PlaylistConverterAdapterWrapper extends RecyclerConverterAdapter implements DraggableItemAdapter<PlaylistConverterAdapterWrapper.ViewHolder> {
        private OnDragMoveListener onDragMoveListener;

        public PlaylistConverterAdapterWrapper(PowerAdapter adapter, OnDragMoveListener onDragMoveListener) {
            super(adapter);
            this.onDragMoveListener = onDragMoveListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerConverterAdapter.ViewHolder vh = super.onCreateViewHolder(parent, viewType);
            // The base holder is re-wrapped because the drag manager needs holders that implement
            // DraggableItemViewHolder.
            return new ViewHolder(vh.itemView, vh.container);
        }

        class ViewHolder extends RecyclerConverterAdapter.ViewHolder implements DraggableItemViewHolder {
            ViewHolder(View itemView, RecyclerViewContainer container) {
                super(itemView, container);
            }

            @Override
            public void setDragStateFlags(int flags) {
                //not used
            }

            @Override
            public int getDragStateFlags() {
                //not used
                return 0;
            }
        }

        @Override
        public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
            // A drag may start only outside the header row (position 0 in the vertical layout),
            // never while selecting, and only with at least two items.
            return (useSplitLayout || position > 0) && !playlistItemsData.isSelecting() && playlistItemsData.size() > 1;
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
            // A null range places no limit on where the item may be dragged; onCheckCanDrop does
            // the limiting.
            return null;
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            onDragMoveListener.onMove(fromPosition, toPosition);
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            // In the vertical layout nothing may be dropped at position 0, so the header stays
            // first.
            return useSplitLayout ? true : dropPosition > 0;
        }
    }

    /**
     * Implemented by the host activity to open a video's details. The playlist id is passed as its
     * web string.
     */
    public interface PlaylistFragmentListener {
        void openVideoDetails(MediaComponentId mediaComponentId, MediaLanguage mediaLanguage, MediaCountryId mediaCountryId, ScreenInfo screenInfo, String playlistID);
    }

    /**
     * Always opens the video details and logs a details-tap event for this screen.
     */
    private class OnDescriptionClickListener extends BrowseAdapter.OnClickListenerInterface {
        OnDescriptionClickListener() {
            super(AppAnalytics.ScreenType.PlaylistDetails);
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
            listener.openVideoDetails(mediaComponent.mediaComponentId, mediaLanguage, null, getNextScreenInfo(), parentPlaylistId.getAsStringForWeb());
            AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, getScreenInfo());
        }
    }

    /**
     * Holds the playlist given at construction so play and details analytics can include it.
     */
    private class OnCinematicClickListener extends BrowseAdapter.OnClickListenerInterface {
        private final Playlist playlist;

        OnCinematicClickListener(Playlist playlist) {
            super(AppAnalytics.ScreenType.PlaylistDetails);
            this.playlist = playlist;
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
            // Items whose content type is Video only log a play event here; every other content
            // type opens details instead.
            if (mediaComponent.contentType.equals(DratevanCacheDatabase.MediaComponents.ContentType.Video)) {
                AppAnalytics.getInstance().eventMedia("videoplay", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, playlist, getScreenInfo());
            } else {
                listener.openVideoDetails(mediaComponent.mediaComponentId, mediaLanguage, null, getNextScreenInfo(), parentPlaylistId.getAsStringForWeb());
                AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, playlist, getScreenInfo());
            }
        }
    }

    @Override
    public boolean onNavigateBack() {
        // While the title is being edited, back ends editing, which commits the name, and is
        // consumed. Otherwise false lets default back handling run.
        boolean isEdit = titleEdit.getVisibility() == View.VISIBLE;
        if (isEdit) {
            setEditMode(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getFriendlyName() {
        return "Playlist";
    }
}
