/*
 * Shows the rows of a content-provider query in a RecyclerView as a grid or list, leaving the
 * adapter to subclasses through createAdapter. The arguments bundle supplies the query URI,
 * layout, list style and flags. onCreate checks them, onCreateView builds the layout manager,
 * adapter, spacing and pull-to-refresh, and onActivityCreated starts two cursor loaders. The
 * collection loader feeds the adapter and the empty-state stub, and the properties loader fills
 * the last-refresh label. Pull-to-refresh asks SyncService for a sync, and sticky EventBus
 * SyncStatus events received between onResume and onPause stop the spinner. The host activity must
 * implement BrowseFragmentListener, which the click listeners use to open details.
 */
package com.gartatix.android.jesusfilm.browse;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.FragmentBase;
import com.gartatix.android.jesusfilm.GridSpacingItemDecoration;
import com.gartatix.android.jesusfilm.LoaderObserver;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.DratevanProperties;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaCountryId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.datasync.DratevanCacheDatabase;
import com.gartatix.android.jesusfilm.datasync.DratevanContract;
import com.gartatix.android.jesusfilm.datasync.SyncService;
import com.gartatix.android.jesusfilm.videoplayer.VideoUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BrowseFragment extends FragmentBase implements LoaderManager.LoaderCallbacks<Cursor>, SwipeRefreshLayout.OnRefreshListener, LoaderObserver {
    private static final Logger logger = LoggerFactory.getLogger(BrowseFragment.class);

    /**
     * Keys read from the arguments bundle in onCreate; the query URI, layout id and list style
     * must be present before the view is built.
     */
    protected static final String EXTRA_QUERY_URI = "EXTRA_QUERY_URI";
    protected static final String EXTRA_LAYOUT_ID = "EXTRA_LAYOUT_ID";
    protected static final String EXTRA_LIST_STYLE = "EXTRA_LIST_STYLE";
    protected static final String EXTRA_IS_SUBFRAGMENT = "EXTRA_IS_SUBFRAGMENT";

    /**
     * onCreateLoader and onLoadFinished dispatch on these ids; onLoaderReset clears the adapter
     * only for the collection loader.
     */
    protected static final int LOADER_ID_GET_COLLECTION = 0;
    protected static final int LOADER_ID_DRATEVAN_PROPERTIES = 1;

    protected Uri queryUri;
    protected boolean isSubFragment;

    protected RecyclerView browseView;
    protected BrowseAdapter browseAdapter;
    private ViewStub noItemsStub;
    private View notItemsInflatedView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View pullToRefreshNotification;

    /**
     * Set by onLoaderShouldCancel and cleared in onCreateView and onStart; while true, finished
     * loads are stopped and their cursors are not shown.
     */
    protected boolean cancelled;
    protected BrowseFragmentListener callback;

    protected ListStyle listStyle;
    /**
     * Layout resource inflated in onCreateView; -1 is the missing-argument sentinel.
     */
    int layoutId;

    /**
     * Read under the literal key "countryId" rather than one of the EXTRA constants, so it is null
     * unless a caller puts that key.
     */
    protected MediaCountryId parentMediaCountryId;

    /**
     * Non-null only between onResume and onPause, so onPause removes the sync listener at most
     * once.
     */
    private Object syncObserverHandle;
    private SyncStatusObserver mSyncStatusObserver = new SyncStatusObserver() {
        @Override
        public void onStatusChanged(int i) {
            //unused
        }
    };

    /**
     * Called once per onCreateView; the spacing provider also queries the result for header and
     * footer positions.
     */
    protected abstract BrowseAdapter createAdapter();

    protected BrowseFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener; otherwise attachment fails with a
            // ClassCastException naming the context.
            callback = (BrowseFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement BrowseFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be set before onCreate runs; a missing query URI stops creation with
        // IllegalArgumentException.
        queryUri = args.getParcelable(EXTRA_QUERY_URI);
        if (queryUri == null) {
            throw new IllegalArgumentException("Null EXTRA_QUERY_URI");
        }
        layoutId = args.getInt(EXTRA_LAYOUT_ID, -1);
        if (layoutId == -1) {
            throw new IllegalArgumentException("Invalid EXTRA_QUERY_URI");
        }
        // Not null-checked here, but onCreateView reads its fields at once, so callers must supply
        // a list style.
        listStyle = args.getParcelable(EXTRA_LIST_STYLE);
        isSubFragment = args.getBoolean(EXTRA_IS_SUBFRAGMENT, false);
        parentMediaCountryId = args.getParcelable("countryId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);

        browseView = (RecyclerView) view.findViewById(R.id.video_list_view);
        // Returning false leaves every touch to the RecyclerView's own scrolling and item
        // handling.
        browseView.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return false;
                }
            }
        );

        int gridColumnSpacingRes;
        // Column spacing depends on the item style; for example, Card uses
        // browse_grid_column_spacing_cards for both the horizontal and vertical gaps.
        switch (listStyle.itemStyle) {
            case Card:
                gridColumnSpacingRes = R.dimen.browse_grid_column_spacing_cards;
                break;
            case List:
                gridColumnSpacingRes = R.dimen.browse_grid_column_spacing_list;
                break;
            default:
                throw new IllegalArgumentException("Unknown ItemStyle: " + listStyle.itemStyle);
        }

        // Layout
        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        browseView.setLayoutManager(layoutManager);

        // Adapter
        browseAdapter = createAdapter();
        browseView.setAdapter(browseAdapter);

        // Stays 1 when an overriding createLayoutManager returns a non-grid manager, so the
        // decoration treats the list as one column.
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        if (addDefaultGridSpacing()) {
            // Side padding comes from the list style, and the provider leaves section headers and
            // footers without spacing so they stay edge to edge.
            browseView.addItemDecoration(
                    new GridSpacingItemDecoration(spanCount,
                            getResources().getDimensionPixelSize(gridColumnSpacingRes),
                            getResources().getDimensionPixelSize(gridColumnSpacingRes),
                            getResources().getDimensionPixelSize(listStyle.itemSidePaddingRes),
                            new GridSpacingItemDecoration.VisibilityProvider() {
                                @Override
                                public boolean shouldAddSpacing(int pos, RecyclerView parent) {
                                    return !(browseAdapter.isSectionHeader(pos)
                                            || browseAdapter.isSectionFooter(pos));
                                }
                            })
            );
        }

        cancelled = false;
        // Passes this fragment as the LoaderObserver, so onLoaderShouldCancel can later set
        // cancelled.
        registerLoader(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        pullToRefreshNotification = view.findViewById(R.id.pull_to_refresh_notification);
        // The swipe layout is optional in the inflated layout; when present, the notification view
        // must be present as well. Refresh starts disabled until swipeRefreshLayoutEnabled(true)
        // is called.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.primary_text_dark, android.R.color.secondary_text_dark, android.R.color.tertiary_text_dark, android.R.color.tertiary_text_dark);
            swipeRefreshLayout.setEnabled(false);
            pullToRefreshNotification.setVisibility(View.GONE);
        }

        int topAndBottomPadding = getResources().getDimensionPixelSize(listStyle.topAndBottomPaddingRes);
        // Only vertical padding is set here; horizontal insets come from the item decoration's
        // side padding.
        browseView.setPadding(0,topAndBottomPadding,0, topAndBottomPadding);

        // A new view means any earlier inflated empty view is gone, so the cached reference is
        // reset and the next empty result inflates again.
        noItemsStub = (ViewStub)view.findViewById(R.id.no_items);
        notItemsInflatedView = null;

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started after the view exists because onLoadFinished touches the adapter and getView;
        // initLoader reuses a running loader with the same id.
        getLoaderManager().initLoader(LOADER_ID_GET_COLLECTION, null, this);
        getLoaderManager().initLoader(LOADER_ID_DRATEVAN_PROPERTIES, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        cancelled = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watch for sync state changes
        mSyncStatusObserver.onStatusChanged(0);
        final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
        // The handle is kept so onPause can remove this listener.
        syncObserverHandle = ContentResolver.addStatusChangeListener(mask, mSyncStatusObserver);

        // Sticky registration delivers the last posted SyncStatus at once, so a sync that finished
        // while paused still stops the spinner.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        if (syncObserverHandle != null) {
            ContentResolver.removeStatusChangeListener(syncObserverHandle);
            syncObserverHandle = null;
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // Column count comes from an integer resource, so it can differ by screen size; a value of
        // 2 gives a two-column grid.
        int spanCount = getResources().getInteger(listStyle.numColumnsRes);
        return new GridLayoutManager(getContext(), spanCount);
    }

    /**
     * Only works after onCreateView has found the stub and before the first empty result inflates
     * it; while the layout resource is 0, no empty view is ever shown.
     */
    public void setNoItemsLayout(int layoutId){
        noItemsStub.setLayoutResource(layoutId);
    }

    protected BrowseAdapter getAdapter() {
        return browseAdapter;
    }

    protected RecyclerView getRecyclerView() {
        return browseView;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_ID_GET_COLLECTION:
                // Null projection, selection and sort order ask the provider for all columns in
                // its default order.
                return new CursorLoader(getActivity(), queryUri, null, null, null, null);
            case LOADER_ID_DRATEVAN_PROPERTIES:
                return new CursorLoader(getActivity(), DratevanContract.getPropertiesUri(), null, null, null, null);
            default:
                logger.error("Unknown Loader {}", id);
                throw new IllegalArgumentException("Unknown loader: " + id);
        }
    }

    @Override
    public void onLoaderShouldCancel() {
        cancelled = true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A cancelled fragment stops the loader and keeps the cursor away from the adapter and the
        // label.
        if (cancelled) {
            loader.stopLoading();
            return;
        }
        switch (loader.getId()) {
            case LOADER_ID_GET_COLLECTION:
                if (noItemsStub != null){
                    // With rows, an inflated empty view is hidden but still takes space; with 0
                    // rows, the stub is inflated once, handed to the hook, then shown. For
                    // example, 0 rows inflate and show it, and a later load of 5 rows hides it.
                    if(data.getCount() > 0  ){
                        if(noItemsStub.getLayoutResource() != 0){
                            if(notItemsInflatedView != null){
                                notItemsInflatedView.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        if(noItemsStub.getLayoutResource() != 0){
                            if(notItemsInflatedView == null){
                                notItemsInflatedView = noItemsStub.inflate();
                                onCreateViewNoItemsLayout(notItemsInflatedView);
                            }
                            notItemsInflatedView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs whatever the row count is, so an empty cursor also reaches the adapter.
                browseAdapter.swapCursor(data);
                break;
            case LOADER_ID_DRATEVAN_PROPERTIES:
                // An empty properties cursor leaves the label unchanged; isAdded guards getView
                // once the fragment is detached.
                if (data.moveToFirst() && isAdded()) {
                    DratevanProperties props = new DratevanProperties(data);
                    TextView textLastRefresh = (TextView) getView().findViewById(R.id.text_view_last_refresh);
                    if (textLastRefresh != null) {
                        // lastCheckTime is taken as epoch milliseconds and formatted as a short
                        // date and time in the default locale.
                        textLastRefresh.setText(getString(R.string.last_refresh, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(props.lastCheckTime))));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clear the data in the adapter.
        if (loader.getId() == LOADER_ID_GET_COLLECTION) {
            // Releases the collection cursor from the adapter; a reset of the properties loader
            // needs nothing, since no cursor is kept from it.
            browseAdapter.swapCursor(null);
        }
    }

    /**
     * Hook for subclasses to bind the empty-state view; it is called once per inflation, right
     * after the stub is inflated.
     */
    public void onCreateViewNoItemsLayout (View noItemsView){
        return;
    }

    @Override
    public void onRefresh() {
        // The environment-switcher build calls the plain requestSync; every other build asks for a
        // manual sync with the activity.
        if(!Constants.isApiTypeEnvironmentSwitcher()) {
            SyncService.requestManualSync(getActivity(), true, true);
        }
        else {
            SyncService.requestSync();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SyncService.SyncStatus event) {
        if (swipeRefreshLayout != null && event != null && !event.syncing) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing when the layout has no swipe-refresh view.
     */
    public void swipeRefreshLayoutEnabled(boolean enabled){
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    // Overrides this if you need to add a custom item decoration or don't need the default
    protected boolean addDefaultGridSpacing() {
        return true;
    }

    /**
     * Always opens details through the host callback and then logs a "Tap Video Details" event;
     * the one-argument constructor leaves the country id null.
     */
    public class OnDescriptionClickListener extends BrowseAdapter.OnClickListenerInterface {
        private MediaCountryId mediaCountryId;

        public OnDescriptionClickListener(AppAnalytics.ScreenType screenType) {
            this(screenType, null);
        }

        public OnDescriptionClickListener(AppAnalytics.ScreenType screenType, MediaCountryId mediaCountryId) {
            super(screenType);
            this.mediaCountryId = mediaCountryId;
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage viewedMediaLanguage) {
            callback.openVideoDetails(mediaComponent, viewedMediaLanguage, mediaCountryId, getNextScreenInfo(), null);
            AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponent.mediaComponentId, viewedMediaLanguage.mediaLanguageId, this.screenType, getScreenInfo());
        }
    }

    /**
     * Items of the Video content type play straight away; any other type opens details and logs
     * the same event as the description listener.
     */
    public class OnCinematicClickListener extends BrowseAdapter.OnClickListenerInterface {
        private MediaCountryId mediaCountryId;

        public OnCinematicClickListener(AppAnalytics.ScreenType screenType) {
            this(screenType, null);
        }

        public OnCinematicClickListener(AppAnalytics.ScreenType screenType, MediaCountryId mediaCountryId) {
            super(screenType);
            this.mediaCountryId = mediaCountryId;
        }

        @Override
        public void onClick(View v, MediaComponent mediaComponent, MediaLanguage viewedMediaLanguage) {
            if (mediaComponent.contentType.equals(DratevanCacheDatabase.MediaComponents.ContentType.Video)) {
                VideoUtils.playVideo(getActivity(), mediaComponent, viewedMediaLanguage.mediaLanguageId, 0L, screenType, true, getNextScreenInfo(), null, null);
            } else {
                callback.openVideoDetails(mediaComponent, viewedMediaLanguage, mediaCountryId, getNextScreenInfo(), null);
                AppAnalytics.getInstance().eventMedia("Tap Video Details", mediaComponent.mediaComponentId, viewedMediaLanguage.mediaLanguageId, this.screenType, getScreenInfo());
            }
        }
    }

    /**
     * Implemented by the host activity, as onAttach requires; the click listeners here call only
     * openVideoDetails, passing a null previous screen.
     */
    public interface BrowseFragmentListener {
        void openVideoDetails(MediaComponent mediaComponent, MediaLanguage viewedMediaLanguage, MediaCountryId mediaCountryId, ScreenInfo nextScreenInfo, String previousScreen);

        void openBrowse();
    }
}
