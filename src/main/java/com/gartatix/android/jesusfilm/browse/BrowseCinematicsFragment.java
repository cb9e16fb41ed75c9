/*
 * Shows a list of media components from a collection query and adds playlist, download and survey
 * actions to it. The static factories turn a collection id, language and country into a query URI
 * and pack it with the layout, list style and sub-fragment flag into the fragment arguments. The
 * top-level screen reads the last known location, if coarse location permission is granted, and
 * passes it to the survey banner. A sub-fragment instead adds inset dividers and a per-item
 * overflow menu. setMediaLanguage swaps the query URI and restarts loader 0 so the list reloads.
 */
package com.gartatix.android.jesusfilm.browse;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.DrawOverHorizontalDividerDecoration;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SectionHeaderAndFooterCursorAdapter;
import com.gartatix.android.jesusfilm.SurveyHandler;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.playlists.PlaylistItemMedia;
import com.gartatix.android.jesusfilm.playlists.PlaylistSelectionDialogFragment;
import com.gartatix.android.jesusfilm.videodetails.VideoDetailsFragment;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment displaying list of Videos.
 */
public class BrowseCinematicsFragment extends BrowseFragment implements PlaylistSelectionDialogFragment.PlaylistSelectionDialogFragmentParentCallback {
    /**
     * The same tag is used to show the playlist dialog and to recognise it in onAttachFragment, so
     * the two uses must stay equal or the dialog never gets its parent callback.
     */
    private static final String FRAGTAG_ADD_TO_PLAYLIST = "add_to_playlist";
    private static final Logger logger = LoggerFactory.getLogger(BrowseCinematicsFragment.class);

    /**
     * Created in onCreate; onActivityResult and processSurvey dereference it, so they rely on
     * onCreate having run first.
     */
    private SurveyHandler surveyHandler;

    @Override
    public AppAnalytics.ScreenType getScreenType() {
        return AppAnalytics.ScreenType.Browse;
    }

    /**
     * Builds the top-level catalog: the initial container in the user's preferred language id, no
     * country, card items, isSubFragment false and defaultLanguage true. It goes through the
     * id-only overload, so the stored mediaLanguage argument is null and the layout is
     * browse_top_level_fragment.
     */
    public static BrowseFragment createTopLevelCatalogFragment(Context context, ScreenInfo screenInfo) {
        return createFragment(
                Constants.WellKnownMediaComponent.INITIAL_CONTAINER_ID,
                MediaLanguagePreferences.getInstance().getLanguage().mediaLanguageId,
                null,
                new ListStyle(ListStyle.ItemStyle.Card,
                        R.integer.browse_columns_full_width,
                        R.dimen.browse_top_padding_list,
                        R.dimen.browse_side_padding_normal), false, true, screenInfo);
    }

    /**
     * Public entry for nested lists; it always passes isSubFragment true, which selects the
     * browse_fragment layout and the divider and overflow-menu behaviour.
     */
    public static BrowseCinematicsFragment createFragment(MediaComponentId collectionId,
                                                  MediaLanguage mediaLanguage,
                                                  MediaCountryId countryId,
                                                  ListStyle listStyle,
                                                  boolean defaultLanguage, ScreenInfo screenInfo) {
        return createFragment(collectionId, mediaLanguage, countryId, listStyle, true, defaultLanguage, screenInfo);
    }

    /**
     * Overload for callers holding only a language id; no MediaLanguage object is available, so
     * null is stored under the mediaLanguage key.
     */
    private static BrowseCinematicsFragment createFragment(MediaComponentId collectionId, MediaLanguageId mediaLanguageId,
                                                   MediaCountryId countryId, ListStyle listStyle, boolean isSubFragment,
                                                   boolean defaultLanguage, ScreenInfo screenInfo) {
        return createFragment(
                DratevanContract.getCollectionUri(collectionId, mediaLanguageId, defaultLanguage), null, countryId, listStyle, isSubFragment, screenInfo);
    }

    /**
     * Overload that keeps the whole MediaLanguage object in the arguments alongside the URI built
     * from its id.
     */
    private static BrowseCinematicsFragment createFragment(MediaComponentId containerId, MediaLanguage mediaLanguage, MediaCountryId countryId, ListStyle listStyle, boolean isSubFragment, boolean defaultLanguage, ScreenInfo screenInfo) {
        return createFragment(
                DratevanContract.getCollectionUri(containerId, mediaLanguage.mediaLanguageId, defaultLanguage), mediaLanguage, countryId, listStyle, isSubFragment, screenInfo);
    }

    /**
     * All factories end here; the argument keys written below are the contract the fragment reads
     * after creation or recreation.
     */
    private static BrowseCinematicsFragment createFragment(Uri queryUri, MediaLanguage mediaLanguage, MediaCountryId countryId, ListStyle listStyle, boolean isSubFragment, ScreenInfo screenInfo) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_QUERY_URI", queryUri);
        args.putInt("EXTRA_LAYOUT_ID", isSubFragment ? R.layout.browse_fragment : R.layout.browse_top_level_fragment);
        args.putParcelable("EXTRA_LIST_STYLE", listStyle);
        args.putBoolean("EXTRA_IS_SUBFRAGMENT", isSubFragment);
        args.putParcelable("mediaLanguage", mediaLanguage);
        args.putParcelable("countryId", countryId);
        FragmentBase.bindFragmentScreenInfo(args, screenInfo);

        BrowseCinematicsFragment fragment = new BrowseCinematicsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A ViewStub replaces itself in the hierarchy once inflated, so a null lookup means the banner
     * is already in place and the handler is not called again. The location may be null when
     * permission is missing or the lookup failed.
     */
    private void processSurvey(Location location, View mainView) {
        final ViewStub stub = (ViewStub) mainView.findViewById(R.id.survey_banner_root);
        if (stub != null) {
            surveyHandler.onCreateView(BrowseCinematicsFragment.this, stub, location);
        }
    }

    /**
     * Only the survey request code is forwarded; every other result is ignored here and is not
     * passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code used by the survey flow
        if (requestCode == 15119) {
            surveyHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        surveyHandler = new SurveyHandler();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mainView = super.onCreateView(inflater, container, savedInstanceState);

        // Only the top-level screen hosts the survey banner, so location is requested only for it.
        if (!isSubFragment) {
            boolean hasPermissions = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (hasPermissions) {
                FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
                // The listener can fire after the fragment has detached; a null activity drops the
                // result, and runOnUiThread moves the view work to the main thread. A failed task
                // passes null, and a successful one may also yield a null location.
                locationProviderClient.getLastLocation().addOnCompleteListener(
                        task -> {
                            Activity activity1 = getActivity();
                            if (activity1 != null) {
                                activity1.runOnUiThread(() -> processSurvey(task.isSuccessful() ? task.getResult() : null, mainView));
                            }
                        });
            } else {
                processSurvey(null, mainView);
            }

        } else if (isSubFragment) {
            // Sub-fragments get dividers drawn inside each item, starting at the screen start
            // margin and reaching the right edge.
            RecyclerView mRecyclerView = getRecyclerView();
            HorizontalDividerItemDecoration decoration = new DrawOverHorizontalDividerDecoration.Builder(getContext())
                    .positionInsideItem(true)
                    .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                        @Override
                        public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
                            SectionHeaderAndFooterCursorAdapter playlistDetailsAdapter = getAdapter();
                            // Hides the divider at position 0 and at the last two positions. For
                            // example, with an item count of 10 it is hidden at 0, 8 and 9 and
                            // drawn at 1 to 7.
                            return i == 0 || i >= playlistDetailsAdapter.getItemCount() - 2;
                        }
                    })
                    .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                        @Override
                        public int dividerLeftMargin(int i, RecyclerView recyclerView) {
                            return getResources().getDimensionPixelSize(R.dimen.screenStartMargin);
                        }

                        @Override
                        public int dividerRightMargin(int i, RecyclerView recyclerView) {
                            return 0;
                        }
                    }).colorResId(R.color.JfmBlack900_12)
                    .sizeResId(R.dimen.divider_size)
                    .build();
            mRecyclerView.addItemDecoration(decoration);
        }
        return mainView;
    }

    @Override
    protected BrowseAdapter createAdapter() {
        // Each bound item is adjusted after the default binding: sub-fragments show the overflow
        // button, while the top level hides the play button.
        final BrowseAdapter<String, SectionHeaderAndFooterCursorAdapter.NullViewHolder, SectionHeaderAndFooterCursorAdapter.NullViewHolder> adapter = new NoHeaderOrFooterBrowseAdapter(getActivity(), listStyle, getScreenInfo()) {
            @Override
            public void onBindItemViewHolder(BrowseAdapter<String, SectionHeaderAndFooterCursorAdapter.NullViewHolder, SectionHeaderAndFooterCursorAdapter.NullViewHolder>.VideoHolder videoHolder, Cursor cursor) {
                super.onBindItemViewHolder(videoHolder, cursor);

                if (isSubFragment) {
                    videoHolder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    videoHolder.playButton.setVisibility(View.GONE);
                }
            }
        };

        // Both listeners get the parent country id from the arguments, so the actions they trigger
        // keep that country context.
        BrowseAdapter.OnClickListenerInterface onCinematicClickListener = new OnCinematicClickListener(getScreenType(), parentMediaCountryId);
        BrowseAdapter.OnClickListenerInterface onDescriptionClickListener = new OnDescriptionClickListener(getScreenType(), parentMediaCountryId);

        BrowseAdapter.OnClickListenerInterface onMoreClickListener = new BrowseAdapter.OnClickListenerInterface(getScreenType()) {
            @Override
            public void onClick(View view, final MediaComponent mediaComponent, final MediaLanguage mediaLanguage) {
                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                popupMenu.inflate(R.menu.browse_cinematic_context_menu);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.action_add_to_playlist:
                                // Adds this item in the shown language to a playlist chosen in the
                                // dialog; the tag lets onAttachFragment attach this fragment as
                                // the dialog's callback.
                                PlaylistSelectionDialogFragment.newInstance(
                                            new PlaylistItemMedia(mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId),
                                                null,
                                           getNextScreenInfo())
                                        .show(getChildFragmentManager(), FRAGTAG_ADD_TO_PLAYLIST);
                                return true;
                            case R.id.action_download:
                                // Starts a download of this media component in the item's
                                // language, with this fragment as the host.
                                VideoDetailsFragment.downloadFile(
                                        BrowseCinematicsFragment.this,
                                        mediaComponent,
                                        mediaLanguage.mediaLanguageId,
                                        null,
                                        getScreenInfo());
                                return true;
                            // Menu ids with no case fall through to return false, so the popup
                            // does not consume them.
                            default:
                        }

                        return false;
                    }
                });
            }
        };

        // On the top level, tapping the item does the same as tapping its description; only
        // sub-fragments use the separate cinematic listener.
        adapter.setOnCinematicClickListener(isSubFragment ? onCinematicClickListener : onDescriptionClickListener);
        adapter.setOnDescriptionClickListener(onDescriptionClickListener);
        adapter.setOnMoreClickListener(onMoreClickListener);

        return adapter;
    }

    @Override
    protected boolean addDefaultGridSpacing() {
        // Default grid spacing applies only to the top-level card grid; sub-fragments use the
        // divider decoration instead.
        return !isSubFragment;
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        // Untagged children are skipped; only a child added under the playlist tag is cast and
        // given this fragment as its callback.
        String tag = childFragment.getTag();
        if(tag != null) {
            switch (tag) {
                case FRAGTAG_ADD_TO_PLAYLIST:
                    ((PlaylistSelectionDialogFragment)childFragment).setParentCallback(this);
                    break;
            }
        }
    }

    /**
     * Always builds the URI with defaultLanguage false, and the mediaLanguage stored in the
     * arguments is not updated. If the fragment is not added, only the field changes and a warning
     * is logged instead of reloading.
     */
    public void setMediaLanguage(MediaLanguage mediaLanguage, MediaComponentId catalogId) {
        queryUri = DratevanContract.getCollectionUri(catalogId, mediaLanguage.mediaLanguageId, false);

        if(isAdded()) {
            getLoaderManager().restartLoader(0, null, this);
        } else {
            logger.warn("Unable to restart loader");
        }
    }

    /**
     * Fixed label returned for this screen; it does not vary with the language or collection being
     * shown.
     */
    @Override
    public String getFriendlyName() { return "Browse Cinematics"; }

}
