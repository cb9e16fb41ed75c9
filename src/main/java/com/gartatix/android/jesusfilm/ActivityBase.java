package com.gartatix.android.jesusfilm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.cast.CastHandler;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager;
import com.gartatix.android.jesusfilm.datasync.SyncService;
import com.gartatix.android.jesusfilm.download.DownloadService;
import com.gartatix.common.Util;
import com.gartatix.common.language.ReadingLanguagePreferences;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base activity handling analytics screen info, the sync/upgrade splash screen and loader cancellation.
 */
public abstract class ActivityBase extends RxAppCompatActivity implements AppAnalytics.FlowTracking {
    /**
     * If the device is a non-tablet, lock the orientation for portrait mode.
     */
    private static final boolean OVERRIDE_ORIENTATION = true;
    protected static final int UNKNOWN_ID = -1;

    private final static Logger logger = LoggerFactory.getLogger(ActivityBase.class);

    protected Dialog mSplashDialog;
    private boolean initialSync = false;
    private SyncService.SyncStatus syncStatus = null;
    private boolean showSyncSplash = false;
    private int syncCompletionInPercent = 0;
    private boolean showUpgradeSplash = false;
    private int upgradeCompletionInPercent = 0;
    private boolean offline = false;

    /**
     * These extra keys must match the ones onCreate reads back.
     */
    protected static final void bindActivityScreenInfo(Intent intent, String screenNameRoot, String screenNamePrevious, String screenNameCurrent, boolean isSuper) {
        intent.putExtra("screen_name_root", screenNameRoot);
        intent.putExtra("screen_name_previous", screenNamePrevious);
        intent.putExtra("screen_name_current", screenNameCurrent);
        intent.putExtra("screen_is_super", isSuper);
    }

    protected static final void bindActivityScreenInfo(Intent intent, ScreenInfo screenInfo) {
        bindActivityScreenInfo(intent, screenInfo.getRoot(), screenInfo.getPrevious(), screenInfo.getCurrent(), screenInfo.isSuper());
    }

    /**
     * The suppression holds because the two-argument onCreate does call super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // By default, activities ask for a fixed portrait orientation on phones.
        this.onCreate(savedInstanceState, true);
    }

    public void onCreate(Bundle savedInstanceState, boolean isActivityOrientationFixed) {
        // Runs before super.onCreate, so the reading-language setup is applied before the activity
        // is created.
        ReadingLanguagePreferences.getInstance(this).onCreateActivity(this);

        if (OVERRIDE_ORIENTATION &&
                !Util.isTablet(this) &&
                isActivityOrientationFixed) {
            // The orientation is requested before super.onCreate. If the request is refused, it is
            // ignored and the activity keeps its current orientation.
            try {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch (IllegalStateException ex) {
            }
        }

        super.onCreate(savedInstanceState);

        if (JfmUtil.isGooglePlayServicesAvailable(this)) {
            // Cast is set up only when Play services are present; the same check guards onResume
            // and onPause.
            CastHandler.getInstance().onCreate(this, findViewById(android.R.id.content));
        }

        // A missing action bar is tolerated; the title and home settings are then simply skipped.
        try {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(true);
                ab.setDisplayShowHomeEnabled(true);
            }
        } catch (NullPointerException e) {
            logger.warn("Null ActionBar");
        }

        // Create set of the observed `LoaderObservers`.
        loaderObservers = new HashSet<>();

        // An intent without extras falls back to the defaults below. The current name stays null,
        // so getScreenNameCurrent fills it in later.
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            // Bundle.getString also returns the default when the key holds an explicit null, so
            // the root is never null here.
            screenNameRoot = arguments.getString("screen_name_root", "None");
            screenNamePrevious = arguments.getString("screen_name_previous", "None");
            screenNameCurrent = arguments.getString("screen_name_current", null);  // NULL as default (or else the class name will be replaced with 'None').
            screenIsSuper = arguments.getBoolean("screen_is_super", false);
        } else {
            screenNameRoot = "None";
            screenNamePrevious = "None";
            screenNameCurrent = null;  // NULL as default (or else the class name will be replaced with 'None').
            screenIsSuper = false;
            logger.warn(getClass().toString() + " does not have any arguments!");
        }

        // If the root screen was not set, we need to warn the developer as it's not a crash-able problem!
        if (getScreenNameRoot().equals("None")) {
            screenNameRoot = "None";
            logger.warn(getClass().toString() + "'s root screen is 'None'!");
        }
    }

    @Override
    protected void onStart() {
        ((JesusFilmApplication) getApplicationContext()).setCurrentActivity(this);

        // The current activity is recorded before super.onStart runs.
        super.onStart();

        JFLocationService.getInstance().startListening();

        // Perform analytics tracking onto worker-thread, so not to impede UX.
        new Thread() {
            @Override
            public void run() {
                // A new thread is started on every onStart, so this tracking call is not ordered
                // with the UI work that follows.
                AppAnalytics.getInstance().trackActivityStart(ActivityBase.this);
            }
        }.start();

		// A sticky registration delivers the last posted sync and upgrade events right away, so
		// the splash screen reflects a status posted before this start. Events arrive only between
		// onStart and onStop.
		EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // A failure to start the download service is logged, and resume continues.
            DownloadService.initializeDownloadsService(this);
        } catch (IllegalStateException e) {
            logger.error("Download service failed to initialize.", e);
        }
        Config.collectLifecycleData(this);

        if (JfmUtil.isGooglePlayServicesAvailable(this)) {
            CastHandler.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Config.pauseCollectingLifecycleData();

        if (JfmUtil.isGooglePlayServicesAvailable(this)) {
            CastHandler.getInstance().onPause();
        }
    }

    /**
     * Reads the current configuration.
     */
    protected void onConfigureLocale() {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
    }

    @Override
    protected void onStop() {
        super.onStop();

        JFLocationService.getInstance().stopListening();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        removeSplashScreen();
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent drops the root view's XML layout params. The root must be a
        // ViewGroup, or the cast fails.
        setContentView((ViewGroup) getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ReadingLanguagePreferences.getInstance(this).configurationChanged(newConfig);
    }

    /**
     * Dismiss failures are only logged. The reference is always cleared, so the next update builds
     * a new dialog.
     */
    protected void removeSplashScreen() {
        if (mSplashDialog != null) {
            try {
                mSplashDialog.dismiss();
            } catch (Exception e) {
                logger.debug("Error dismissing the splash screen.");
            }
            mSplashDialog = null;
        }
    }

    /**
     * When both flags are false the splash is removed. Otherwise offline text takes precedence
     * over sync, and sync over upgrade.
     */
    protected void updateSplashScreenStatus(boolean syncing, int syncCompletion, boolean upgrading, int upgradeCompletion, boolean offline) {
        // Clear any previous splashScreen if we were notified the sync was completed.
        if (!syncing && !upgrading) {
            removeSplashScreen();
        } else {

            // Only show the Splash Dialog is the sync/upgrade is not completed.
            if (mSplashDialog == null) {
                // Create splash screen display.
                mSplashDialog = new Dialog(this, R.style.JFM_Theme_SplashBackground);
                mSplashDialog.setContentView(R.layout.splashscreen);
                // Non-cancelable, so Back cannot dismiss it. The same dialog is reused for each
                // later update.
                mSplashDialog.setCancelable(false);
            }

            TextView textView = (TextView) mSplashDialog.findViewById(R.id.textView);
            ProgressBar progressBar = (ProgressBar) mSplashDialog.findViewById(R.id.progressBar);
            if (offline) {
                textView.setText(R.string.go_online_to_upgrade);
                progressBar.setIndeterminate(true);
            } else if (syncing) {
                textView.setText(R.string.initial_sync_text);
                progressBar.setIndeterminate(false);
                // A negative completion value leaves the bar's progress as it was.
                if (syncCompletion >= 0) {
                    progressBar.setProgress(syncCompletion);
                }
            } else if (upgrading) {
                textView.setText(R.string.upgrade_text);
                progressBar.setIndeterminate(false);
                if (upgradeCompletion >= 0) {
                    progressBar.setProgress(upgradeCompletion);
                }
            }

            // Display (or update) the Splash Dialog.
            if (!mSplashDialog.isShowing()) {
                try {
                    // Show failures are only logged, so a failed show does not stop the caller.
                    mSplashDialog.show();
                } catch(Exception e) {
                    logger.error("Error showing Splash Dialog", e);
                }
            }
        }
    }

    /**
     * Notification from the {@link com.gartatix.android.jesusfilm.datasync.SyncService} that notifies the UI on the status of the sync.
     * This function will showing a non-cancellable splash screen overlay to disallow the user from
     * interacting with the app during the initial sync at app startup.
     */
    public void onEventMainThread(SyncService.InitialSync event) {
        // If a sync is already running, its last status is replayed, so the splash also appears
        // for a sync that began before this event.
        initialSync = true;
        if ((syncStatus != null) && syncStatus.syncing) {
            onEventMainThread(syncStatus);
        }
    }

    public void onEventMainThread(SyncService.SyncStatus syncStatus) {
        this.syncStatus = syncStatus;

        // Check if we are actually syncing.
        if ((syncStatus != null) && syncStatus.syncing && initialSync) {
            // Status values are added up rather than replaced. For example, 30 and then 45 give
            // 75. The progress bar clamps any value above its maximum.
            syncCompletionInPercent += syncStatus.completedInPercent;
            showSyncSplash = true;
        } else {
            // Any status that is not syncing ends the initial-sync phase. Later syncs show no
            // splash until another InitialSync arrives.
            initialSync = false;
            syncCompletionInPercent = 0;
            showSyncSplash = false;
        }

        // Update splash screen if needed
        updateSplashScreenStatus(showSyncSplash, syncCompletionInPercent, showUpgradeSplash, upgradeCompletionInPercent, offline);
    }

    /**
     * Notification from the {@link UpgradeApplication} that notifies the UI on the status of the upgrade.
     * This function will showing a non-cancellable splash screen overlay to disallow the user from
     * interacting with the app during the initial upgrade at app startup.
     */
    public void onEventMainThread(UpgradeApplication.UpgradeStatus upgradeStatus) {
        // Check if were actually upgrading.
        offline = upgradeStatus.offline;
        if (upgradeStatus.upgrading) {
            // Increments add up the same way as sync progress. The offline flag is stored first,
            // but it is only shown while some splash is visible.
            upgradeCompletionInPercent += upgradeStatus.completionIncrement;
            showUpgradeSplash = true;
        } else {
            upgradeCompletionInPercent = 0;
            showUpgradeSplash = false;
        }

        // Update splash screen if needed
        updateSplashScreenStatus(showSyncSplash, syncCompletionInPercent, showUpgradeSplash, upgradeCompletionInPercent, offline);
    }

    /**
     * Notification from the {@link com.gartatix.android.jesusfilm.couchbase.CouchbaseManager}
     * that notifies that the database was deleted and was recreated. The reason as to why we need
     * to recreate the activity (here), is that our navigation depends on local {@see Fragment} usage
     * and the fragments in those {@see Activity} objects require valid data(base) objects, now that
     * the database is gone (and re-created), the links from within the fragments are lost, and and
     * form of navigation will fail.
     * <p/>
     * A full activity recreate will ensure that none of the currently displayed fragments will be
     * hold on to invalid cross-references to the database.
     * <p/>
     * TODO: A better approach might be to use a Bus-Event sticky system to store the event, and resend
     * it to displayed fragments to _remake_ their references to valid database objects.
     */
    public void onEventMainThread(CouchbaseManager.CouchbaseDatabaseDeletion deletionEvent) {
        // Calling isFinishing here also cancels the registered loaders before the activity is
        // recreated.
        if (!this.isFinishing()) {
            this.recreate();
        }
    }

    /*
     * <!---------------------------------------------------------------------------------------------
     * ---------- [LoaderObserver Protocol] ------------------------------------------------------->
     */

    private Set<LoaderObserver> loaderObservers;

    /**
     * Register a `LoaderObserver` so its `cancel` may be called.
     */
    public void registerLoader(LoaderObserver observer) {
        
            // Uses the same lock as the snapshot taken in cancelLoaders.
            synchronized (this) {
                loaderObservers.add(observer);
            }
        
    }

    /**
     * Unregister a `LoaderObserver` to prevent its `cancel` being called.
     */
    public void unregisterLoader(LoaderObserver observer) {
        
            synchronized (this) {
                loaderObservers.remove(observer);
            }
        
    }

    /**
     * Call `onLoaderShouldCancel` on all currently registered `LoaderObservers`.
     */
    public void cancelLoaders() {
        
            // The observers are copied under the lock and called outside it. An observer can
            // therefore unregister itself during its callback without a concurrent-modification
            // failure.
            List<LoaderObserver> localObservers = new ArrayList<LoaderObserver>();
            synchronized (this) {
                localObservers.addAll(loaderObservers);
            }
            for (LoaderObserver observer : localObservers) {
                observer.onLoaderShouldCancel();
            }
        
    }

    @Override
    public boolean isFinishing() {
        // Every call to isFinishing cancels all registered loaders, whatever the reason for the
        // call.
        cancelLoaders();
        return super.isFinishing();
    }

    /* <!---------------------------------------------------------------------------------------------
     * ---------- [ScreenInfo/Analytics Protocol Data] -------------------------------------------->
     */

    private String screenNameRoot;
    private String screenNamePrevious;
    private String screenNameCurrent;
    private boolean screenIsSuper;

    /**
     * By default uses the friendly name as the current screen name.
     * You can override it to replace the name if needed.
     */
    protected String getAnalyticsName() {
        return getFriendlyName();
    }

    /**
     * Gets this screen's root screen name.
     * You should be referencing `AM Screen Type` Enum to return a common `AM.Screen String Value`
     * Which is then used by Analytics Services to classify screens.
     */
    protected final String getScreenNameRoot() {
        return screenNameRoot;
    }

    /**
     * Gets this screen's parent screen name.
     * You should be referencing `AM Screen Type` Enum to return a common `AM.Screen String Value`
     * Which is then used by Analytics Services to classify screens.
     */
    protected final String getScreenNamePrevious() {
        return screenNamePrevious;
    }

    /**
     * Gets this screen's current screen name.
     * You should be referencing `AM Screen Type` Enum to return a common `AM.Screen String Value`
     * Which is then used by Analytics Services to classify screens.
     */
    protected final String getScreenNameCurrent() {
        // Resolved on first use and then cached. A subclass's getAnalyticsName must already return
        // its final value by the first call.
        if (screenNameCurrent == null) {
            screenNameCurrent = this.getAnalyticsName();
        }
        return screenNameCurrent;
    }

    /**
     * Whether or not this is a super view controller
     */
    protected final boolean getIsScreenSuper() {
        return screenIsSuper;
    }

    /**
     * Gets this activity's screen info.
     * Use caution of using mutable `Object` data.
     */
    public final ScreenInfo getScreenInfo() {
        // Returns a new object on each call.
        return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), getIsScreenSuper());
    }

    /**
     * Gets this activity's screen info with the `isSuper` flag reset `false` scoping down.
     */
    protected final ScreenInfo getChildScreenInfo() {
        // Same names as getScreenInfo, but with isSuper always false.
        return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), false);
    }

    /**
     * Gets this activity's next screen info. That's valid only within this activity's scope.
     * The previous screen name will be this currentScreenName (meant for child fragments of the
     * native activity).
     * <p/>
     * You should use this method when displaying a completely new activity screen.
     */
    protected final ScreenInfo getNextScreenInfo() {
        // This screen's current name becomes the previous one. Current is left null so the next
        // screen fills in its own name, and isSuper is true.
        return new ScreenInfo(getScreenNameRoot(), getScreenNameCurrent(), null, true);

    }
}
