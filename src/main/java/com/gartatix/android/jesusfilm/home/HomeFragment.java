/*
 * Builds the home screen as one vertical RecyclerView whose rows are PowerAdapters joined in a
 * fixed order: an optional profile banner, spacing, playlists or an explore placeholder, one row
 * per selected interest, then featured, classics, downloads, bookmarks and recently watched rows.
 * Each row is a horizontally scrolling card list. Cinematic rows get their cursors from
 * CursorLoaders; the fragment is the single LoaderCallbacks for its LoaderManager and routes every
 * callback by loader id through loaderCallbacksMap, which registerForLoader fills. Row visibility
 * follows ValueConditions (login state, selected interest count, profile completion, survey state)
 * and empty or loading data conditions. Those conditions are refreshed by sticky EventBus login
 * events and profile document listeners. Card taps are logged through AppAnalytics and forwarded
 * to the hosting context as a HomeFragmentListener.
 */
package com.gartatix.android.jesusfilm.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.Pair;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.couchbase.lite.Document;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.gartatix.android.jesusfilm.CinematicItemData;
import com.gartatix.android.jesusfilm.CinematicListItemBinder;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.SurveyHandler;
import com.gartatix.android.jesusfilm.Thumbnail;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.PlaylistId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponentAndMediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaLanguage;
import com.gartatix.android.jesusfilm.browse.BrowseAdapter;
import com.gartatix.android.jesusfilm.browse.ListStyle;
import com.gartatix.android.jesusfilm.browse.MyVideosFragment;
import com.gartatix.android.jesusfilm.couchbase.Login;
import com.gartatix.android.jesusfilm.couchbase.SafeDocumentChangeListener;
import com.gartatix.android.jesusfilm.couchbase.model.CouchbaseSyncedDocument;
import com.gartatix.android.jesusfilm.couchbase.model.Playlist;
import com.gartatix.android.jesusfilm.couchbase.model.Profile;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.language.MediaLanguagePreferences;
import com.gartatix.android.jesusfilm.playlists.PlaylistsBinder;
import com.gartatix.android.jesusfilm.playlists.PlaylistsData;
import com.gartatix.android.jesusfilm.poweradapters.CursorData;
import com.gartatix.android.jesusfilm.videoplayer.VideoUtils;
import com.nextfaze.poweradapters.Container;
import com.nextfaze.poweradapters.Holder;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.SimpleDataObserver;
import com.nextfaze.poweradapters.ValueCondition;
import com.nextfaze.poweradapters.ViewFactory;
import com.nextfaze.poweradapters.binding.Binder;
import com.nextfaze.poweradapters.data.Data;
import com.nextfaze.poweradapters.data.DataBindingAdapter;
import com.nextfaze.poweradapters.data.DataConditions;
import com.nextfaze.poweradapters.recyclerview.RecyclerPowerAdapters;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.gartatix.android.jesusfilm.poweradapters.PowerAdapterUtil.isEmpty;
import static com.gartatix.android.jesusfilm.poweradapters.PowerAdapterUtil.isLoading;
import static com.gartatix.android.jesusfilm.poweradapters.PowerAdapterUtil.isNotEmpty;

/**
 * Implements LoaderCallbacks itself so initLoader can always be passed this; the real per-row
 * behaviour lives in loaderCallbacksMap. Conditions are created in onCreate and onCreateView and
 * read by later callbacks, so the lifecycle order onCreate, onCreateView, onResume matters.
 */
public class HomeFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Upper bound on cards in a home row. The capped CinematicItemData reports at most this many,
     * so a cursor of 20 rows shows 8 cards while the show-all card still counts 20.
     */
    public static final int MAXIMUM_NUMBER_OF_CINEMATICS_IN_ROW = 8;
    /**
     * Number of blank item_browse_card placeholders a row shows while its cinematic data is
     * loading.
     */
    protected static final int CINEMATIC_PLACEHOLDERS_PER_ROW = 6;

    private static final Logger logger = LoggerFactory.getLogger(HomeFragment.class);
    /**
     * Loader id of the selected-interests cursor. Other loaders use HomeItem hashCodes as ids, and
     * all of them share this fragment's LoaderManager and loaderCallbacksMap.
     */
    private static final int LOADER_ID_INTERESTS = 0;

    /**
     * Assigned in createPlaylistsHomeItemPowerAdapter. The playlist placeholder and content
     * conditions in onCreateView read it, so that adapter must be built before the concat.
     */
    private PlaylistsData playlistsData;

    /**
     * Cast in onAttach and cleared in onDetach; handlers that check it for null do nothing while
     * the fragment is detached.
     */
    protected HomeFragmentListener listener;

    private SurveyHandler surveyHandler;

    private PowerAdapter playlistsAdapter;
    private PowerAdapter interestsAdapter;
    private PowerAdapter featuredAdapter;
    private PowerAdapter classicsAdapter;
    private PowerAdapter recentlyWatchedAdapter;
    private PowerAdapter downloadsAdapter;
    private PowerAdapter bookmarksAdapter;

    /**
     * True while the profile has at most two selected interests, or when there is no profile. It
     * gates both the featured and the classics rows and is recomputed in profileChanged.
     */
    ValueCondition shouldShowFeaturedAndClassics;
    /**
     * Created in createCompleteProfileBannerAdapter during onCreateView. profileChanged and the
     * banner buttons call set on it, so they rely on onCreateView having run first.
     */
    ValueCondition shouldShowProfileBanner;
    /**
     * Copied from surveyHandler in processSurvey. While it is true, the profile banner stays
     * hidden.
     */
    Boolean shouldShowSurvey = false;
    /**
     * Starts from Login.INSTANCE.isLoggedIn(), is updated from LoginStatus events, and gates the
     * playlists and interests rows.
     */
    ValueCondition isLoggedIn;


    /**
     * Cursor-backed list of the profile's selected interests, one HomeItem per row, created in
     * createInterestsHomeItemsPowerAdapter.
     */
    private InterestsData interestsData;
    /**
     * Read by the show-all cards to choose between the high and low artwork assets.
     */
    Thumbnail thumbnail;
    /**
     * Maps each loader id to the callbacks that receive its results; the fragment's own
     * LoaderCallbacks methods look callbacks up here by id. A later registration for the same id
     * replaces the earlier entry.
     */
    TreeMap<Integer, LoaderManager.LoaderCallbacks<Cursor>> loaderCallbacksMap = new TreeMap<>();
    /**
     * Listens to the current profile document. It is added in onResume, removed in onPause, and
     * reruns profileChanged on the UI thread.
     */
    SafeDocumentChangeListener profileListener;

    /**
     * With no profile the count is 0, so the result is true. For example, 2 selected interests
     * give true and 3 give false.
     */
    boolean isSelectedInterestsNotGreaterThanTwo() {
        Profile profile = Login.INSTANCE.getProfile();
        int selectedInterestCount = profile != null ? profile.getSelectedInterests().size() : 0;
        return selectedInterestCount <= 2;
    }

    /**
     * Besides building the single-view banner adapter, this replaces shouldShowProfileBanner with
     * a new condition and computes its start value here. The returned adapter is tied to that new
     * instance.
     */
    PowerAdapter createCompleteProfileBannerAdapter() {
        //region logic
        Profile profile = Login.INSTANCE.getProfile();
        // A missing profile counts as finished, so no banner is shown without a profile.
        boolean profileCompletionNotFinished = profile != null ? !profile.hasCompletedProfile().booleanValue() : false;
        // Uses whatever shouldShowSurvey holds now. Without location permission processSurvey has
        // already run synchronously; with permission it may finish later, and the next
        // profileChanged applies the new value.
        boolean shouldShowProfileBannerValue = profileCompletionNotFinished && !shouldShowSurvey;
        shouldShowProfileBanner = new ValueCondition(shouldShowProfileBannerValue);
        //endregion

        return PowerAdapter.asAdapter(new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_complete_profile, parent, false);
                //region create the "Complete Profile" button
                v.findViewById(R.id.home_complete_profile_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the profile complete before opening it, then hides the banner in
                        // this list. Nothing happens when there is no profile or the fragment is
                        // detached.
                        Profile profile = Login.INSTANCE.getProfile();
                        if (profile != null && listener != null) {
                            profile.hasCompletedProfile(true);
                            listener.openProfile();
                            shouldShowProfileBanner.set(false);
                        }
                    }
                });
                //endregion
                //region create the "Not now" button
                v.findViewById(R.id.home_complete_profile_notnow).setOnClickListener(v1 -> {
                    // Dismissing also marks the profile complete. Unlike the button above, it
                    // needs no listener and opens nothing.
                    Profile profile = Login.INSTANCE.getProfile();
                    if (profile != null) {
                        profile.hasCompletedProfile(true);
                        shouldShowProfileBanner.set(false);
                    }
                });
                //endregion
                return v;
            }
        }).showOnlyWhile(shouldShowProfileBanner);
    }

    PowerAdapter createTopSpacingAdapter() {
        return PowerAdapter.asAdapter(new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                // An empty Space whose minimum height is home_card_top_margin, placed between the
                // banner and the first card row.
                Space space = new Space(getContext());
                space.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.home_card_top_margin));
                return space;
            }
        });
    }

    PowerAdapter createPlaylistsPlaceholderAdapter() {
        return PowerAdapter.asAdapter(new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.home_playlists_placeholder, parent, false);
                // Where home cards aren't full width, the card gets the fixed
                // home_nofullwidth_card_width; every other card type in this class applies the
                // same rule.
                if (!getResources().getBoolean(R.bool.home_fullwidth_cards)) {
                    v.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.home_nofullwidth_card_width);
                }
                // The explore button opens browse only while a listener is attached.
                v.findViewById(R.id.home_playlists_placeholder_explore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.openBrowse();
                        }
                    }
                });
                return v;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // registerSticky delivers the most recent LoginStatus immediately, so isLoggedIn and the
        // profile conditions are refreshed on every resume and not only on the next login change.
        EventBus.getDefault().registerSticky(this);

        // The listener is attached to whichever profile exists now. If there is none, profile
        // changes are not observed until the next resume.
        Profile profile = Login.INSTANCE.getProfile();
        if (profile != null) {
            profile.getDocument().addChangeListener(profileListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The profile is read again here, so the listener is removed from the profile that is
        // current at pause time.
        Profile profile = Login.INSTANCE.getProfile();
        if (profile != null) {
          profile.getDocument().removeChangeListener(profileListener);
        }
        // Pairs with registerSticky in onResume, so login events reach this fragment only while it
        // is resumed; InterestsData registers with EventBus on its own.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for LoginStatus events. isLoggedIn is set before
     * profileChanged, which then reads the profile for the new login state.
     */
    public void onEventMainThread(Login.LoginStatus loginStatus) {
        isLoggedIn.set(loginStatus.isLoggedIn());
        profileChanged();
    }

    /**
     * The arguments carry screen info bound under "Home". Fragment.instantiate creates the
     * instance through its public no-argument constructor.
     */
    public static HomeFragment createHomeFragment(Context context) {
        Bundle args = new Bundle();
        bindFragmentScreenInfo(args, "Home", null, null, true);
        HomeFragment fragment = (HomeFragment) instantiate(context, HomeFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext is available here because onCreate runs after onAttach.
        thumbnail = new Thumbnail(getContext());

        isLoggedIn = new ValueCondition(Login.INSTANCE.isLoggedIn());
        // Start values come from the current login and profile; later changes arrive through
        // onEventMainThread and profileChanged.
        shouldShowFeaturedAndClassics = new ValueCondition(isSelectedInterestsNotGreaterThanTwo());

        surveyHandler = new SurveyHandler();

        // profileChanged is posted with runOnUiThread because it sets conditions that notify the
        // RecyclerView adapters, and adapter changes must happen on the main thread.
        profileListener = new SafeDocumentChangeListener() {
            @Override
            public void changedSafe(final Document.ChangeEvent changeEvent) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        profileChanged();
                    }
                });
            }
        };
    }


    /**
     * Recomputes the two profile-driven conditions. Here the banner follows areFieldsDefault
     * rather than hasCompletedProfile, and a showing survey suppresses it. With no profile the
     * banner is hidden and the interest limit yields true.
     */
    private void profileChanged() {
        shouldShowFeaturedAndClassics.set(isSelectedInterestsNotGreaterThanTwo());

        Profile profile = Login.INSTANCE.getProfile();
        boolean fieldsAreDefault = profile != null ? profile.areFieldsDefault() : false;
        shouldShowProfileBanner.set(fieldsAreDefault && !shouldShowSurvey);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement HomeFragmentListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (HomeFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the old activity isn't reached after detach; handlers that check listener for
        // null then do nothing.
        listener = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 15119 is handed to surveyHandler; results for any other code are
        // ignored.
        switch (requestCode) {
            case 15119:
                surveyHandler.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }

    }

    /**
     * MissingPermission is suppressed because getLastLocation is called only after the explicit
     * ACCESS_COARSE_LOCATION check below.
     */
    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.home, container, false);
        RecyclerView homeRoot = (RecyclerView) root.findViewById(R.id.home_recycler_root);

        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasCoarseLocPermission = permissionCheck == PackageManager.PERMISSION_GRANTED;

        // With coarse location permission, the survey waits for the last known location. A failed
        // task or an absent location passes null, the same as having no permission.
        if (hasCoarseLocPermission) {
            Task<Location> task = LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation();
            task.addOnCompleteListener(result -> {
                // The task may complete after the fragment has lost its activity, and then the
                // survey is skipped. Otherwise processSurvey is posted to the UI thread, as its
                // @MainThread annotation requires.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> processSurvey(result.isSuccessful() ? result.getResult() : null, root));
                }
            });
        }
        else {
            processSurvey(null, root);
        }

        // Built before the concat below because it assigns playlistsData, which the playlist
        // visibility conditions read.
        playlistsAdapter = createPlaylistsHomeItemPowerAdapter();
        interestsAdapter = createInterestsHomeItemsPowerAdapter();
        // The string is the analytics event logged for taps in that row, in addition to the
        // generic video event.
        featuredAdapter = createCinematicsHomeItemPowerAdapter(HomeItem.Featured, "Tap Interest");
        classicsAdapter = createCinematicsHomeItemPowerAdapter(HomeItem.Classics, "Tap Interest");
        downloadsAdapter = createCinematicsHomeItemPowerAdapter(HomeItem.Downloads, "Tap Download");
        bookmarksAdapter = createCinematicsHomeItemPowerAdapter(HomeItem.Bookmarks, "Tap Favorite");
        recentlyWatchedAdapter = createCinematicsHomeItemPowerAdapter(HomeItem.RecentlyWatched, "Tap History");


        // Rows appear in argument order. For the two playlist entries: logged in and loading shows
        // content with its own loading state; loaded and empty shows the explore placeholder;
        // loaded with items shows content; logged out hides both.
        PowerAdapter completePowerAdapter = PowerAdapter.concat(
                createCompleteProfileBannerAdapter(),
                createTopSpacingAdapter(),

                // Playlist loading and error placeholder.
                createPlaylistsPlaceholderAdapter().showOnlyWhile(
                        isLoggedIn.and(isEmpty(playlistsData).and(isLoading(playlistsData).not()))
                ),
                // Actual playlist content (has it's own loading and error state).
                playlistsAdapter.showOnlyWhile(isLoggedIn.and(isNotEmpty(playlistsData).or(isLoading(playlistsData)))),

                interestsAdapter.showOnlyWhile(isLoggedIn),
                featuredAdapter.showOnlyWhile(shouldShowFeaturedAndClassics),
                classicsAdapter.showOnlyWhile(shouldShowFeaturedAndClassics),
                downloadsAdapter,
                bookmarksAdapter,
                recentlyWatchedAdapter
        );

        // A vertical LinearLayoutManager stacks the rows; each row scrolls horizontally inside its
        // own nested list.
        homeRoot.setLayoutManager(new LinearLayoutManager(getContext()));
        homeRoot.setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(completePowerAdapter));

        return root;
    }

    @MainThread
    private void processSurvey(Location lastLocation, View root) {
        // If the stub was already replaced, findViewById returns null because a ViewStub removes
        // itself once inflated, and shouldShowSurvey keeps its value.
        final ViewStub stub = (ViewStub) root.findViewById(R.id.survey_banner_root);
        if (stub != null) {
            surveyHandler.onCreateView(this, stub, lastLocation);
            shouldShowSurvey = surveyHandler.getShouldShowSurvey();
        }
    }

    /**
     * Wraps a row's inner card adapter in one SideScrollingCardsView. The row is present only
     * while its capped data is non-empty and not loading, so empty downloads, bookmarks or history
     * rows disappear entirely.
     */
    private PowerAdapter createCinematicsHomeItemPowerAdapter(final HomeItem homeItem, final String eventId) {
        Pair<PowerAdapter, CinematicItemData<Void>> pair = createCinematicsInnerAdapterAndData(homeItem, eventId);
        final PowerAdapter cinematicsAdapter = pair.first;
        Data cinematicData = pair.second;


        PowerAdapter cardsAdapter = PowerAdapter.asAdapter(new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                // Each time the outer RecyclerView creates this row view, a new nested
                // RecyclerView adapter is made from the same cinematicsAdapter.
                SideScrollingCardsView root = inflateCardsView(parent);
                bindCardsView(root, homeItem);
                root.getListView().setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(cinematicsAdapter));
                return root;
            }
        });

        return cardsAdapter.showOnlyWhile(isNotEmpty(cinematicData).and(isLoading(cinematicData).not()));
    }

    /**
     * Builds one card row per selected interest. interestsData is created first because both the
     * observer and the DataBindingAdapter read it.
     */
    private PowerAdapter createInterestsHomeItemsPowerAdapter() {
        interestsData = new InterestsData();
        interestsData.registerDataObserver(new SimpleDataObserver() {
            @Override
            public void onChanged() {
                // On every change of the interest list, a loader is registered for each interest
                // under its hashCode, with callbacks that ignore the result. Binding a row later
                // calls createCinematicsInnerAdapterAndData, which registers under the item's
                // hashCode again and so replaces these callbacks with ones that fill that row's
                // data.
                for (final HomeItem interestHomeItem : interestsData) {
                    registerForLoader(interestHomeItem.hashCode(), new LoaderManager.LoaderCallbacks<Cursor>() {
                        @Override
                        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                            return new CursorLoader(getContext(), interestHomeItem.getCinematicQueryUri(), null, null, null, null);
                        }

                        @Override
                        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                        }

                        @Override
                        public void onLoaderReset(Loader<Cursor> loader) {
                        }
                    });
                }
            }
        });

        // Each bind builds a fresh inner adapter and data and registers a loader for that
        // interest, so a rebound row is filled by whichever callbacks were registered last.
        return new DataBindingAdapter<>(Binder.create(parent -> inflateCardsView(parent),
                (container, homeItem, view, holder) -> {
            bindCardsView(view, homeItem);

            Pair<PowerAdapter, CinematicItemData<Void>> pair = createCinematicsInnerAdapterAndData(homeItem, "Tap Interest");
            final PowerAdapter cinematicsAdapter = pair.first;
            view.getListView().setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(cinematicsAdapter));
        }), interestsData);
    }

    /**
     * The playlists row is one ViewFactory view that holds a horizontal list of playlist cards
     * followed by a show-all card.
     */
    private PowerAdapter createPlaylistsHomeItemPowerAdapter() {
        final HomeItem playlistsHomeItem = HomeItem.Playlists;
        // The cast assumes HomeItem.Playlists supplies a PlaylistsData; any other Data type throws
        // ClassCastException here.
        playlistsData = (PlaylistsData) playlistsHomeItem.getData();

        // A separate PlaylistsFull data instance holds the full list.
        final PlaylistsData fullPlaylistsData = (PlaylistsData) HomeItem.PlaylistsFull.getData();

        PowerAdapter combinedPlaylistPowerAdapter = PowerAdapter.asAdapter(new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                final SideScrollingCardsView root = inflateCardsView(parent);
                bindCardsView(root, playlistsHomeItem);

                // The binder is subclassed to shrink cards on non-full-width layouts and to hide
                // each card's more button. Width is decided by root.isFullWidth rather than the
                // resource flag.
                PlaylistsBinder binder = new PlaylistsBinder(R.layout.playlists_item_card, null, false) {
                    @Override
                    protected PlaylistViewHolder newViewHolder(View v) {
                        PlaylistViewHolder holder = super.newViewHolder(v);
                        if (!root.isFullWidth()) {
                            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();
                            params.width = getResources().getDimensionPixelSize(R.dimen.home_nofullwidth_card_width);
                        }

                        // Hide the more button on the cards.
                        holder.btnMore.setVisibility(View.GONE);

                        return holder;
                    }
                };
                binder.setOnPlaylistClickListener(new PlaylistsBinder.PlaylistOnClickListener() {
                    @Override
                    public void onClick(View view, Playlist playlist) {
                        // Logs the tap with the playlist and current screen info, then opens the
                        // playlist details without autoplay.
                        AppAnalytics.getInstance().eventPlaylist("Tap Playlist", playlist, getScreenInfo());
                        listener.openPlaylistDetails(playlist.getPlaylistId(), false);
                    }
                });

                // The cards come from playlistsData, while the show-all card counts
                // fullPlaylistsData, the full list.
                PowerAdapter playlistsPowerAdapter = new DataBindingAdapter<>(binder, playlistsData)
                        // Add extra "View All" card at the end.
                        .append(createShowAllCardViewFactory(playlistsHomeItem, fullPlaylistsData));

                root.getListView().setAdapter(RecyclerPowerAdapters.toRecyclerAdapter(playlistsPowerAdapter));
                return root;
            }
        });

        return combinedPlaylistPowerAdapter;
    }



    /**
     * The cast requires the root of home_side_scrolling_cards_view to be a SideScrollingCardsView.
     */
    private SideScrollingCardsView inflateCardsView(ViewGroup parent) {
        return (SideScrollingCardsView) LayoutInflater.from(getContext()).inflate(R.layout.home_side_scrolling_cards_view, parent, false);
    }

    private void bindCardsView(SideScrollingCardsView view, final HomeItem homeItem) {
        view.setTitle(homeItem.getTitle(getResources()));

        // An icon resource of 0 means no icon. The icon is cleared explicitly so a reused view
        // doesn't keep an earlier row's icon.
        int iconRes = homeItem.getIconRes();
        if (iconRes != 0) {
            view.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            view.setIcon(null);
        }

        // Only clickable items make the title open the full list through onOpenList. Other titles
        // are made non-clickable and non-focusable, so a reused view doesn't keep the previous
        // row's click behaviour.
        if (homeItem.isClickable()) {
            view.getTitleView().setClickable(true);
            view.getTitleView().setFocusable(true);
            view.getTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    homeItem.onOpenList(listener);
                }
            });
        }
        else {
            view.getTitleView().setClickable(false);
            view.getTitleView().setFocusable(false);
        }


        // Logs an analytics event with the row title when SideScrollingCardsView reports the list
        // was scrolled through.
        view.setTrackingListener(new SideScrollingCardsView.TrackingListener() {
            @Override
            public void onScrolledThrough() {
                AppAnalytics.getInstance().eventScrolledThroughHomeList(homeItem.getTitle(getResources()), getScreenInfo());
            }
        });
    }

    /**
     * Returns the row's card adapter (cards, optional show-all card, loading placeholders)
     * together with the capped data that drives the row's visibility. An item without a query URI
     * throws IllegalArgumentException.
     */
    private Pair<PowerAdapter, CinematicItemData<Void>> createCinematicsInnerAdapterAndData(final HomeItem homeItem, final String eventId) {
        final Uri queryUri = homeItem.getCinematicQueryUri();
        if (queryUri == null) {
            throw new IllegalArgumentException("HomeItems must have provide either a Data or a Query URI");
        }
        // Capped view of the cursor used for the cards: 3 rows give 3 cards, 15 rows give 8.
        final CinematicItemData<Void> cinematicData = new CinematicItemData<Void>() {
            @Override
            public int size() {
                return Math.min(super.size(), MAXIMUM_NUMBER_OF_CINEMATICS_IN_ROW);
            }
        };

        // Uncapped view of the same cursor, used only for the show-all card's item count.
        final CinematicItemData<Void> cinematicDataFull = new CinematicItemData<>();
        // Home cards never show a play button. The language line appears only in the
        // RecentlyWatched, Downloads and Bookmarks rows.
        cinematicData.shouldShowPlayButton = false;

        cinematicData.shouldShowLanguage =
                HomeItem.RecentlyWatched == homeItem || HomeItem.Downloads == homeItem || HomeItem.Bookmarks == homeItem;

        // Keyed by homeItem.hashCode. Both data objects get the same cursor and are cleared
        // together on reset, so neither keeps a cursor the loader is about to close.
        registerForLoader(homeItem.hashCode(), new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(getContext(), queryUri, null, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                cinematicData.setCursor(data);
                cinematicDataFull.setCursor(data);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                cinematicData.setCursor(null);
                cinematicDataFull.setCursor(null);
            }
        });

        // Read once here and captured by the binder below, unlike the playlist binder, which asks
        // the row view.
        final boolean fullwidth = getResources().getBoolean(R.bool.home_fullwidth_cards);

        CinematicListItemBinder binder = new CinematicListItemBinder(getActivity(), ListStyle.ItemStyle.Card) {
            @Override
            public View newView(ViewGroup parent) {
                View view = super.newView(parent);
                if (!fullwidth) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    params.width = getResources().getDimensionPixelSize(R.dimen.home_nofullwidth_card_width);
                }
                return view;
            }
        };
        // Both listeners carry the row's event id, so taps are logged under the row they came
        // from.
        binder.setOnCinematicClickListener(new OnCinematicClickListener(eventId));
        binder.setOnDescriptionClickListener(new OnDescriptionClickListener(eventId));

        PowerAdapter cinematicsAdapter = new DataBindingAdapter<>(binder, cinematicData);

        // Placeholder cards with nothing bound. They are placed after the real cards and present
        // only while cinematicData is loading.
        PowerAdapter loadingAdapter = new PowerAdapter() {
            @Override
            public View newView(ViewGroup parent, Object tag) {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browse_card, parent, false);
            }

            @Override
            public void bindView(Container container, View itemView, Holder holder) {
                // Purposely empty.
            }

            @Override
            public int getItemCount() {
                return CINEMATIC_PLACEHOLDERS_PER_ROW;
            }
        }.showOnlyWhile(DataConditions.isLoading(cinematicData));


        // When the item has a show-all card, it follows the cards and appears only once the capped
        // data is non-empty. For example, a row with 12 items shows 8 cards plus a show-all card
        // counting 12.
        return Pair.create(
                PowerAdapter.concat(
                        (homeItem.showShowAllCard()
                                ? cinematicsAdapter.append(PowerAdapter.asAdapter(createShowAllCardViewFactory(homeItem, cinematicDataFull)).showOnlyWhile(isNotEmpty(cinematicData)))
                                : cinematicsAdapter),
                        loadingAdapter
                ),
                cinematicData
        );
    }


    /**
     * Creates the trailing card that opens the full list. Its count text follows
     * cinematicDataFull, so it reflects the uncapped size.
     */
    private ViewFactory createShowAllCardViewFactory(final HomeItem homeItem, final Data cinematicDataFull) {
        return new ViewFactory() {
            @Override
            public View create(ViewGroup parent) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_browse_card, parent, false);
                View click = view.findViewById(R.id.ll);
                View playBtn = view.findViewById(R.id.img_btn_play);
                TextView title = (TextView) view.findViewById(R.id.txt_title);
                final TextView txtLanguage = (TextView) view.findViewById(R.id.txt_language_description_and_length);
                SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.img_thumbnail);

                // Formats show_more_x with the row title as its argument.
                title.setText(getResources().getString(R.string.show_more_x, homeItem.getTitle(getResources())));

                //region make play button invisible
                playBtn.setVisibility(View.GONE);
                //endregion

                cinematicDataFull.registerDataObserver(new SimpleDataObserver() {
                    @Override
                    public void onChanged() {
                        // A new observer is registered each time a card view is created; it
                        // updates the text only while the fragment is visible.
                        if (isVisible()) {
                            setItemsText(txtLanguage, cinematicDataFull);
                        }
                    }
                });
                // Sets the count once immediately, so the card shows the current size before any
                // change arrives.
                setItemsText(txtLanguage, cinematicDataFull);

                // Logs the tap, then opens the full list through the item, just as the clickable
                // row title does.
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppAnalytics.getInstance().eventTapShowAllCard(homeItem.getTitle(getResources()), getScreenInfo());
                        homeItem.onOpenList(listener);
                    }
                });


                if (!getResources().getBoolean(R.bool.home_fullwidth_cards)) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    layoutParams.width = view.getResources().getDimensionPixelSize(R.dimen.home_nofullwidth_card_width);
                }

                // Chooses one of two bundled asset images according to the thumbnail quality
                // setting.
                image.setImageURI(thumbnail.isShowMobileCinematicHigh() ? "asset:///show_all_high.jpg" : "asset:///show_all_low.jpg");

                return view;

            }

            // getQuantityString picks the plural form from size and also formats size into it, so
            // 1 and 12 select different forms. The update is skipped while detached because
            // getResources needs an attached fragment.
            void setItemsText(TextView txt, Data cinematicDataFull) {
                int size = cinematicDataFull.size();
                if (!isDetached()) {
                    txt.setText(getResources().getQuantityString(R.plurals.x_items, size, size));
                }
            }

        };
    }


    /**
     * Read from MediaLanguagePreferences on every call, so a changed preferred language applies to
     * URIs and lookups built afterwards.
     */
    static MediaLanguageId getDefaultMediaLanguageId() {
        MediaLanguage defaultLanguage = MediaLanguagePreferences.getInstance().getLanguage();
        return defaultLanguage.mediaLanguageId;
    }



    //region Loader Manager interface implementation.
    private int registerForLoader(int id, LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks) {
        // If earlier callbacks and an existing loader are both found, the old callbacks are reset
        // first, so their data drops the cursor before the new callbacks take over. initLoader
        // always receives this fragment; if a loader with this id exists, LoaderManager reuses it
        // and delivers any result it holds through onLoadFinished.
        LoaderManager.LoaderCallbacks<Cursor> oldCallbacks = loaderCallbacksMap.get(id);
        Loader<Cursor> loader = getLoaderManager().getLoader(id);

        if (oldCallbacks != null && loader != null) {
            oldCallbacks.onLoaderReset(loader);
        }

        loaderCallbacksMap.put(id, loaderCallbacks);
        getLoaderManager().initLoader(id, null, this);
        return id;
    }

    /**
     * Delegates creation to the callbacks registered for id, and returns null when none are
     * registered.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LoaderManager.LoaderCallbacks<Cursor> callbacks = loaderCallbacksMap.get(id);
        if (callbacks != null) {
            return callbacks.onCreateLoader(id, args);
        }
        return null;
    }

    /**
     * Routes results by loader.getId(); results for ids with no registered callbacks are dropped.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        LoaderManager.LoaderCallbacks<Cursor> callbacks = loaderCallbacksMap.get(loader.getId());
        if (callbacks != null) {
            callbacks.onLoadFinished(loader, data);
        }
    }

    /**
     * Resets are routed the same way, so the data owning that loader releases its cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LoaderManager.LoaderCallbacks<Cursor> callbacks = loaderCallbacksMap.get(loader.getId());
        if (callbacks != null) {
            callbacks.onLoaderReset(loader);
        }
    }
    //endregion


    class InterestsData extends CursorData<HomeItem, Void> {
        /**
         * Wraps the current profile's document, or null when there is no profile, in a
         * WeakReference; callers check get() for null each time.
         */
        private WeakReference<Document> getProfileDocument() {
            CouchbaseSyncedDocument profile = Login.INSTANCE.getProfile();
            return profile != null ? new WeakReference<>(profile.getDocument()) : new WeakReference<Document>(null);
        }

        /**
         * Initialised when the object is built, so it holds the document of the profile present
         * then until a login event replaces it.
         */
        WeakReference<Document> profileDocument = getProfileDocument();

        /**
         * On a profile document change, notifies the selected-interests URI so a CursorLoader
         * whose cursor watches it reloads the interest list. Nothing is notified once the fragment
         * has no context.
         */
        private SafeDocumentChangeListener profileListener = new SafeDocumentChangeListener() {
            @Override
            public void changedSafe(Document.ChangeEvent event) {
                if (getContext() != null && getContext().getContentResolver() != null) {
                    getContext().getContentResolver().notifyChange(JfmContract.getSelectedInterests(Constants.MEDIA_LANGUAGE_ID_ENGLISH), null);
                }
            }
        };

        /**
         * Registers the interests loader under LOADER_ID_INTERESTS. Its results go to the outer
         * interestsData field rather than to this.
         */
        InterestsData() {
            registerForLoader(LOADER_ID_INTERESTS, new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    return new CursorLoader(getContext(), JfmContract.getSelectedInterests(Constants.MEDIA_LANGUAGE_ID_ENGLISH), null, null, null, null);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    interestsData.setCursor(data);
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    interestsData.setCursor(null);
                }
            });
        }

        /**
         * Turns one cursor row into a HomeItem. The titleName and mediaComponentId columns must
         * both exist, or getColumnIndexOrThrow throws IllegalArgumentException. The URI captures
         * the default language at build time, while onOpenList reads it again when tapped.
         */
        @Override
        public HomeItem populateData(Cursor cursor) {

            String columnTitleName = cursor.getString(cursor.getColumnIndexOrThrow("titleName"));
            MediaComponentId mediaComponentId = MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndexOrThrow("mediaComponentId")));

            Uri uri = DratevanContract.getCollectionUri(mediaComponentId, getDefaultMediaLanguageId(), true);

            HomeItem interestHomeItem = new HomeItem() {
                @Override
                public String getTitle(Resources resources) {
                    return columnTitleName;
                }

                @Override
                public Uri getCinematicQueryUri() {
                    return uri;
                }

                @Override
                public void onOpenList(final HomeFragmentListener listener) {

                    // Looks up the component and its language asynchronously, then opens video
                    // details and logs the tap. If the lookup fails, the media language with id
                    // Constants.MEDIA_LANGUAGE_ID_ENGLISH is fetched and used for the same two
                    // steps.
                    RetrieveMediaComponentAndMediaLanguage component = new RetrieveMediaComponentAndMediaLanguage(HomeFragment.this.getContext(), mediaComponentId, getDefaultMediaLanguageId()) {
                        @Override
                        protected void onReceivedData(Pair<MediaComponent, MediaLanguage> mediaComponentAndMediaLanguage) {
                            MediaLanguage mediaLanguage = mediaComponentAndMediaLanguage.second;
                            listener.openVideoDetails(mediaComponentId, mediaLanguage, null, getNextScreenInfo(), null);

                            AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponentId, mediaLanguage.mediaLanguageId, AppAnalytics.ScreenType.Home, getScreenInfo());
                        }

                        @Override
                        protected void onLoadFailed() {
                            super.onLoadFailed();
                            new RetrieveMediaLanguage(HomeFragment.this.getContext(), Constants.MEDIA_LANGUAGE_ID_ENGLISH) {
                                @Override
                                protected void onReceivedData(MediaLanguage mediaLanguage) {
                                    listener.openVideoDetails(mediaComponentId, mediaLanguage, null, getNextScreenInfo(), null);
                                    AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponentId, mediaLanguage.mediaLanguageId, AppAnalytics.ScreenType.Home, getScreenInfo());
                                }
                            }.getAsyncOnce();
                        }
                    };
                    component.getAsyncOnce();

                }

                @Override
                public int getIconRes() {
                    return R.drawable.ic_header_interest;
                }

            };
            return interestHomeItem;
        }


        @Override
        public HomeItem get(int position, int positionOffset) {
            return super.get(position, positionOffset);
        }


        /**
         * A login change can switch profiles, so the document reference is re-read, the listener
         * is moved to the new document and run once without an event.
         */
        public void onEventMainThread(Login.LoginStatus loginStatus) {
            if (profileDocument.get() != null) {
                profileDocument.get().removeChangeListener(profileListener);
            }
            profileDocument = getProfileDocument();
            if (profileDocument.get() != null) {
                profileDocument.get().addChangeListener(profileListener);
            }
            profileListener.changed(null);
        }

        /**
         * The profile listener and the EventBus registration exist only while at least one
         * observer is attached. registerSticky delivers the last LoginStatus at once, which moves
         * the listener to the current document.
         */
        @Override
        protected void onFirstDataObserverRegistered() {
            super.onFirstDataObserverRegistered();
            if (profileDocument.get() != null) {
                profileDocument.get().addChangeListener(profileListener);
            }
            EventBus.getDefault().registerSticky(this);
        }

        /**
         * Removes the listener from the document referenced now, which may differ from the one
         * first added if a login event replaced it.
         */
        @Override
        protected void onLastDataObserverUnregistered() {
            super.onLastDataObserverUnregistered();
            if (profileDocument.get() != null) {
                profileDocument.get().removeChangeListener(profileListener);
            }
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Handles taps on a card in a home row; screenType comes from the superclass and is set to
     * Home here.
     */
    private class OnCinematicClickListener extends BrowseAdapter.OnClickListenerInterface {


        private String eventId;

        OnCinematicClickListener(String eventId) {
            super(AppAnalytics.ScreenType.Home);
            this.eventId = eventId;
        }

        @Override
        public void onClick(View view, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
            // Video items start playback directly from position 0. Any other content type opens
            // the details screen and logs a details event instead.
            if (mediaComponent.contentType.equals(DratevanCacheDatabase.MediaComponents.ContentType.Video)) {
                VideoUtils.playVideo(getActivity(),
                        mediaComponent,
                        mediaLanguage.mediaLanguageId,
                        0L,
                        screenType,
                        true,
                        getNextScreenInfo(),
                        null,
                        null
                );
            } else {
                listener.openVideoDetails(mediaComponent.mediaComponentId, mediaLanguage, null, getNextScreenInfo(), null);
                AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, getScreenInfo());
            }

            // Also track the event of the row the item was tapped in.
            if (eventId != null) {
                AppAnalytics.getInstance().eventMedia(eventId, mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, getScreenInfo());
            }
        }
    }

    /**
     * Handles taps on a card's description. It always opens details and logs the tap under the
     * row's own event id rather than a details event.
     */
    private class OnDescriptionClickListener extends BrowseAdapter.OnClickListenerInterface {

        private String eventId;

        OnDescriptionClickListener(String eventId) {
            super(AppAnalytics.ScreenType.Home);
            this.eventId = eventId;
        }

        @Override
        public void onClick(View view, MediaComponent mediaComponent, MediaLanguage mediaLanguage) {
            listener.openVideoDetails(mediaComponent.mediaComponentId, mediaLanguage, null, getNextScreenInfo(), null);
            AppAnalytics.getInstance().eventMedia(eventId, mediaComponent.mediaComponentId, mediaLanguage.mediaLanguageId, screenType, getScreenInfo());
        }
    }

    /**
     * Callbacks for home fragment.
     */
    public interface HomeFragmentListener {

        /**
         * For clicking on a video item's card.
         *
         * @param mediaComponentId The ID of the media component to show.
         * @param mediaLanguage    The MediaLanguage entity associated with the media component, contains language Id of the current video/playlist.
         */
        void openVideoDetails(MediaComponentId mediaComponentId, final MediaLanguage mediaLanguage, MediaCountryId mediaCountryId, ScreenInfo nextScreenInfo, String languageButtonText);

        /**
         * For clicking on a show's card.
         *
         * @param playlistId   The ID of the playlist to show.
         * @param isAutoplayed Whether the playlist should start playing the first video immediately.
         */
        void openPlaylistDetails(PlaylistId playlistId, boolean isAutoplayed);

        /**
         * For clicking on the explore card.
         */
        void openBrowse();

        /**
         * For clicking on "Complete profile".
         */
        void openProfile();

        void openPlaylists();

        void openMyVideos(MyVideosFragment.Tab tab);
    }
}
