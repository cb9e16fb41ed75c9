/*
 * Keeps one indefinite Snackbar in step with the downloads table and with paused-status events. A
 * CursorLoader callback counts active (downloading or queued) rows and failed rows, decides
 * whether to pop up the bar, and refreshes its text; sticky EventBus PausedStatus events set the
 * paused flags and also trigger a refresh. updateDownloadBar chooses a message by priority:
 * network not allowing downloads, paused, active, failed, and otherwise dismissing the bar. The
 * host activity must implement DownloadBarManagerFragmentListener, which supplies the root view
 * for the bar and opens the downloads screen.
 */
package com.gartatix.android.jesusfilm.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;

import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.common.download.DownloadStatus;

import de.greenrobot.event.EventBus;

/**
 * This class manages a {@link Snackbar} to show how many downloads are active and view them if tapped
 */
public class DownloadBarManagerFragment extends Fragment {
    /**
     * Sentinel lower than any real timestamp, so the first real value always compares greater.
     */
    private static final long NEVER_NOTIFIED = -1;
    private static final String STATE_LAST_NOTIFIED_DOWNLOAD_TIMESTAMP = "last_notif";

    private Snackbar downloadBarSnackbar;
    /**
     * Newest timestamp among active downloads at the time the bar was last popped up for them; the
     * bar only pops again for a newer active download. This value survives recreation through the
     * saved state.
     */
    private long lastNotifiedDownloadTimestamp = NEVER_NOTIFIED;
    private boolean downloadsPaused;
    private DownloadBarManagerFragmentListener activity;
    private boolean isPausedFromInsufficientSpace;
    private int downloadCount;
    private int failedDownloadCount;
    /**
     * Newest failed-download timestamp the bar was already popped up for; starts at 0 and is not
     * saved across recreation.
     */
    private long lastQueuedSeen;
    /**
     * Last text set on the bar, used to skip redundant setText calls; cleared on dismissal.
     */
    private String lastShownText;

    /**
     * Snackbar dismisses itself after an action click, so this empty body just closes the bar.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (activity != null) {
                activity.openDownloads();
            }
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (activity != null) {
                activity.openDownloads();
                // Resetting to -1 makes any later failure timestamp compare greater, so the failed
                // bar can pop up again if the retried downloads fail.
                lastQueuedSeen = NEVER_NOTIFIED;
                DownloadService.retryAllDownloads(getContext());
            }

        }
    };

    public DownloadBarManagerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the listener is rejected here, with a clearer message
        // than the plain cast error.
        try {
            this.activity = (DownloadBarManagerFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DownloadBarManagerFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            lastNotifiedDownloadTimestamp = savedInstanceState.getLong(STATE_LAST_NOTIFIED_DOWNLOAD_TIMESTAMP, NEVER_NOTIFIED);
        }
        // Sticky registration delivers the last posted PausedStatus right away, so the paused
        // flags are correct before the first cursor arrives.
        EventBus.getDefault().registerSticky(this);
        // Watch the downloads table to keep the download bar up to date
        getLoaderManager().initLoader(130, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return new CursorLoader(getContext(), JfmContract.getDownloadsUri(), null, null, null, null);
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor downloadsCursor) {
                // The loader may deliver a cursor that has already been walked, so it is rewound
                // to before the first row.
                downloadsCursor.moveToPosition(-1);
                long tempLastNotifiedDownloadTimestamp = NEVER_NOTIFIED;
                int tempDownloadCount = 0;
                int tempFailedDownloadCount = 0;
                long videoQueuedTimestamp = NEVER_NOTIFIED;
                while (downloadsCursor.moveToNext()) {
                    DownloadStatus downloadStatus = DownloadStatus.getEnum(downloadsCursor.getInt(downloadsCursor.getColumnIndex
                            ("downloadStatus")));
                    if (downloadStatus == DownloadStatus.STATUS_DOWNLOADING || downloadStatus == DownloadStatus.STATUS_QUEUED) {
                        tempDownloadCount++;
                        tempLastNotifiedDownloadTimestamp = Math.max(tempLastNotifiedDownloadTimestamp, downloadsCursor.getLong(downloadsCursor.getColumnIndex("timestamp")));
                    }
                    else if (downloadStatus == DownloadStatus.STATUS_ERROR_DOWNLOADING){
                        tempFailedDownloadCount++;
                        // For failed rows the newest timestamp is tracked separately, feeding the
                        // failed-download check below.
                        videoQueuedTimestamp = Math.max(videoQueuedTimestamp, downloadsCursor.getLong(downloadsCursor.getColumnIndex("timestamp")));
                    }
                }

                downloadCount = tempDownloadCount;
                failedDownloadCount = tempFailedDownloadCount;
                if (downloadCount > 0) {
                    videoQueuedTimestamp = System.currentTimeMillis();
                }
                // Example: if lastNotified is 1000 and an active row has timestamp 2000 while no
                // bar is visible, the bar pops up and 2000 is recorded; if the bar is already
                // visible, the value is not updated.
                if (tempLastNotifiedDownloadTimestamp > lastNotifiedDownloadTimestamp && !isShowingDownloadBar()){
                    lastNotifiedDownloadTimestamp = tempLastNotifiedDownloadTimestamp;
                    showDownloadBar();
                }

                // The failed-download bar pops up only when nothing is active and a failure is
                // newer than the last one shown; since lastQueuedSeen starts at 0, any failed row
                // with a positive timestamp triggers it on the first load.
                if (videoQueuedTimestamp > lastQueuedSeen && !isShowingDownloadBar() && downloadCount == 0) {
                    lastQueuedSeen = videoQueuedTimestamp;
                    showDownloadBar();
                }

                if (isShowingDownloadBar()){
                    updateDownloadBar();
                }
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    private void showDownloadBar() {
        if (!isShowingDownloadBar()) {
            // The bar starts with no text; updateDownloadBar fills it in before show.
            downloadBarSnackbar = Snackbar.make(activity.getRootView(), null, Snackbar.LENGTH_INDEFINITE);
            downloadBarSnackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    setSwipeDirectionAny(snackbar);
                }

                @Override
                public void onDismissed(Snackbar snackbar, @DismissEvent int event) {
                    super.onDismissed(snackbar, event);
                    // Clearing both fields lets the next showDownloadBar build a fresh bar and set
                    // its text even if it matches the old one.
                    downloadBarSnackbar = null;
                    lastShownText = null;
                }
            });
            updateDownloadBar();
            downloadBarSnackbar.show();
        }
    }

    /**
     * Lets the user dismiss the snackbar by swiping it in either direction
     */
    private void setSwipeDirectionAny(final Snackbar snackbar) {
        final View view = snackbar.getView();
        final ViewGroup.LayoutParams rawLayoutParams = view.getLayoutParams();
        // Only CoordinatorLayout params carry a Behavior; in any other parent the swipe direction
        // is left unchanged.
        if (rawLayoutParams instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rawLayoutParams;
            final CoordinatorLayout.Behavior<?> behavior = layoutParams.getBehavior();
            if (behavior instanceof SwipeDismissBehavior) {
                final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) behavior;
                swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
                layoutParams.setBehavior(swipeDismissBehavior);
            }
        }
    }

    /**
     * Requires downloadBarSnackbar to be non-null; it is called only right after the bar is
     * created or while it is shown or queued.
     */
    private void updateDownloadBar() {
        if (downloadCount > 0 && !JfmUtil.networkAllowsDownloads(getActivity())) {
            downloadBarSnackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            updateDownloadBarText(getResources().getString(R.string.downloads_paused_network));
            downloadBarSnackbar.setAction(R.string.ok, okClickListener);
        } else if (downloadsPaused) {
            // The insufficient-space message is used only when the pause event reported that
            // cause.
            int pausedStringResId = (isPausedFromInsufficientSpace) ?
                    R.plurals.downloading_x_videos_paused_insufficient_space :
                    R.plurals.downloading_x_videos_paused;
            // downloadCount is passed twice: first to choose the plural form, then as the format
            // argument.
            updateDownloadBarText(getResources().getQuantityString(pausedStringResId, downloadCount, downloadCount));
            downloadBarSnackbar.setAction(R.string.view, viewClickListener);
        } else if (downloadCount > 0) {
            if (isShowingDownloadBar()) {
                downloadBarSnackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                updateDownloadBarText(getResources().getQuantityString(R.plurals.downloading_x_videos, downloadCount, downloadCount));
                downloadBarSnackbar.setAction(R.string.view, viewClickListener);
            }
        } else if (failedDownloadCount > 0) {
            // Failed downloads keep the snackbar shown until the user acts on it
            downloadBarSnackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
            updateDownloadBarText(getResources().getQuantityString(R.plurals.x_videos_failed_download, failedDownloadCount, failedDownloadCount));
            downloadBarSnackbar.setAction(R.string.retry, retryClickListener);
        } else {
            if (isShowingDownloadBar()) {
                // The current bar is captured so that the delayed dismissal affects only this bar,
                // not one created later and assigned to the field.
                final Snackbar originalSnackbar = downloadBarSnackbar;
                originalSnackbar.getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1.5 seconds, the bar is dismissed only if the fragment is still
                        // added and that bar is still shown or queued.
                        if (isAdded() && originalSnackbar != null && originalSnackbar.isShownOrQueued()) {
                            originalSnackbar.dismiss();
                        }
                    }
                }, 1500);
            }
        }
    }

    private void updateDownloadBarText(String downloadBarText) {
        // Setting the text only when it changes avoids redundant updates on every cursor reload.
        if (!downloadBarText.equals(lastShownText)) {
            downloadBarSnackbar.setText(downloadBarText);
            lastShownText = downloadBarText;
        }
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so runOnUiThread below runs
     * showDownloadBar at once, before the refresh that follows.
     */
    public void onEventMainThread(DownloadManager.PausedStatus pausedStatus) {
        downloadsPaused = pausedStatus.isPaused();
        isPausedFromInsufficientSpace = pausedStatus.isPausedFromInsufficientSpace();
        if (downloadsPaused) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDownloadBar();
                }
            });
        }
        if (isShowingDownloadBar()) {
            updateDownloadBar();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onActivityCreated, so events stop arriving once the view
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the last-notified timestamp is saved; the counts are rebuilt by the next loader
        // callback.
        outState.putLong(STATE_LAST_NOTIFIED_DOWNLOAD_TIMESTAMP, lastNotifiedDownloadTimestamp);
    }

    public Snackbar getDownloadBarSnackbar() {
        return downloadBarSnackbar;
    }

    /**
     * A dismissed or never-created bar counts as not showing, so callers may create a new one.
     */
    public boolean isShowingDownloadBar() {
        return downloadBarSnackbar != null && downloadBarSnackbar.isShownOrQueued();
    }

    public interface DownloadBarManagerFragmentListener {
        void openDownloads();

        View getRootView();
    }

}
