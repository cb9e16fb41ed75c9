/*
 * Base for activities. Before creation it applies the saved locale and, on phones, portrait
 * orientation, then reads screen-naming extras for analytics. onStart registers with the default
 * EventBus as a sticky subscriber and starts location listening and analytics; onStop undoes the
 * bus and location parts. Upgrade status events drive one reusable splash dialog, and loader
 * observers registered by subclasses are asked to cancel whenever isFinishing is queried.
 */
package com.gartatix.android.jesusfilm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.gartatix.android.jesusfilm.JesusFilmApplication;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.couchbase.CouchbaseManager;
import com.gartatix.android.jesusfilm.legacy.LoaderObserver;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.network.download.DownloadService;
import com.gartatix.android.jesusfilm.util.JFLocationService;
import com.gartatix.android.jesusfilm.util.JfmUtil;
import com.gartatix.android.jesusfilm.util.LocaleUtils;
import com.gartatix.android.jesusfilm.util.UpgradeApplication;
import com.gartatix.android.jesusfilm.util.Util;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ActivityBase extends RxAppCompatActivity implements AppAnalytics.FlowTracking {
  /**
   * Passed by the one-argument onCreate, so subclasses get portrait locking on phones unless they
   * call the two-argument form with false.
   */
  private static final boolean OVERRIDE_ORIENTATION = true;
  protected static final int UNKNOWN_ID = -1;
  private static final Logger logger = LoggerFactory.getLogger(ActivityBase.class);
  /**
   * Guarded by synchronized(this) in register, unregister and cancel. It is created in onCreate,
   * so loaders must register after that.
   */
  private Set<LoaderObserver> loaderObservers;
  private String screenNameRoot;
  private String screenNamePrevious;
  private String screenNameCurrent;
  private boolean screenIsSuper;
  /**
   * Dialog that is displayed while a sync or an upgrade is running.
   */
  protected Dialog mSplashDialog;
  private boolean initialSync = false;
  private boolean showSyncSplash = false;
  private int syncCompletionInPercent = 0;
  private boolean showUpgradeSplash = false;
  private int upgradeCompletionInPercent = 0;
  /**
   * Boolean to indicate if we're unable to perform an auto upgrade due to no internet
   */
  private boolean offline = false;

  public ActivityBase() {
  }

  /**
   * Writes the same extra keys that onCreate reads back, so the key strings here and there must
   * match.
   */
  protected static final void bindActivityScreenInfo(Intent intent, String screenNameRoot,
      String screenNamePrevious, String screenNameCurrent, boolean screenIsSuper) {
    intent.putExtra("screen_name_root", screenNameRoot);
    intent.putExtra("screen_name_previous", screenNamePrevious);
    intent.putExtra("screen_name_current", screenNameCurrent);
    intent.putExtra("screen_is_super", screenIsSuper);
  }

  protected static final void bindActivityScreenInfo(Intent intent, ScreenInfo screenInfo) {
    bindActivityScreenInfo(intent, screenInfo.getRoot(), screenInfo.getPrevious(), screenInfo.getCurrent(), screenInfo.isSuper());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    this.onCreate(savedInstanceState, OVERRIDE_ORIENTATION);
  }

  public void onCreate(Bundle savedInstanceState, boolean overrideOrientation) {
    // Runs before super.onCreate and before any layout is inflated, so views built during creation
    // use the selected locale.
    LocaleUtils.INSTANCE.updateLocaleConfiguration(this);

    // We only allow portrait mode on smartphones
    if (!Util.isTablet(this) && overrideOrientation) {
      // If setRequestedOrientation throws IllegalStateException, the activity keeps whatever
      // orientation it had.
      try {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } catch (IllegalStateException ise) {
        // ignored
      }
    }

    super.onCreate(savedInstanceState);
    JfmUtil.isGooglePlayServicesAvailable(this);

    try {
      ActionBar bar = this.getSupportActionBar();

      if (bar != null) {
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
      }
    } catch (NullPointerException e) {
      logger.warn("Null ActionBar");
    }

    this.loaderObservers = new HashSet();
    Bundle extras = this.getIntent().getExtras();
    if (extras != null) {
      // Missing keys fall back to "None" for root and previous. Current stays null, so
      // getScreenNameCurrent later takes it from getAnalyticsName.
      this.screenNameRoot = extras.getString("screen_name_root", "None");
      this.screenNamePrevious = extras.getString("screen_name_previous", "None");
      this.screenNameCurrent = extras.getString("screen_name_current", null);
      this.screenIsSuper = extras.getBoolean("screen_is_super", false);
    } else {
      this.screenNameRoot = "None";
      this.screenNamePrevious = "None";
      this.screenNameCurrent = null;
      this.screenIsSuper = false;
      logger.warn(this.getClass().toString() + " does not have any arguments!");
    }

    if (this.getScreenNameRoot().equals("None")) {
      this.screenNameRoot = "None";
      logger.warn(this.getClass().toString() + "\'s root screen is \'None\'!");
    }
  }

  /**
   * Records this as the application's current activity before super.onStart and before any of the
   * start-up work below.
   */
  protected void onStart() {
    ((JesusFilmApplication) this.getApplicationContext()).setCurrentActivity(this);
    super.onStart();
    /**
     * Request location
     */
    JFLocationService.getInstance().startListening();

    /**
     * Track the activity start on a separate thread.
     */
    Thread analyticsThread = new Thread() {
      @Override
      public void run() {
        AppAnalytics.getInstance().trackActivityStart(ActivityBase.this);
      }
    };
    // Analytics tracking runs on its own thread so it does not block onStart on the main thread.
    // registerSticky below then hands over any sticky events already posted, such as the latest of
    // each subscribed type.
    analyticsThread.start();

    /**
     * Register this with event bus
     */
    EventBus.getDefault().registerSticky(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      // Called on each resume. If it fails to start, the IllegalStateException is logged and the
      // activity carries on.
      DownloadService.initializeDownloadsService(this);
    } catch (IllegalStateException ise) {
      logger.error("Download service failed to initialize.", ise);
    }

    JfmUtil.isGooglePlayServicesAvailable(ActivityBase.this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    JfmUtil.isGooglePlayServicesAvailable(ActivityBase.this);
  }

  protected void onConfigureLocale() {
    Configuration appConfig = this.getResources().getConfiguration();
  }

  protected void onStop() {
    super.onStop();
    JFLocationService.getInstance().stopListening();
    /**
     * Unregister this with event bus
     */
    EventBus.getDefault().unregister(this);
  }


  protected void onDestroy() {
    // The splash dialog is dismissed before super.onDestroy so it is not left attached to the
    // window of a destroyed activity.
    this.removeSplashScreen();
    super.onDestroy();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflates with a null parent, so the layout parameters of the root element are not applied.
    // The root must be a ViewGroup or the cast throws ClassCastException.
    View rootView = getLayoutInflater().inflate(layoutResID, null);
    ViewGroup groupView = (ViewGroup) rootView;
    this.setContentView(groupView);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
  }

  protected void removeSplashScreen() {
    if (this.mSplashDialog != null) {
      // A failed dismiss is only logged, and the field is cleared anyway, so the next status
      // update builds a fresh dialog.
      try {
        this.mSplashDialog.dismiss();
      } catch (Exception ex) {
        logger.debug("Error dismissing the splash screen.");
      }

      this.mSplashDialog = null;
    }
  }

  protected void updateSplashScreenStatus(boolean showSyncSplash, int syncCompletionInPercent,
      boolean showUpgradeSplash, int upgradeProgressInPercent, boolean offline) {
    // With neither sync nor upgrade active the dialog is removed. Otherwise one non-cancelable
    // dialog is created when first needed and then reused.
    if (!showSyncSplash && !showUpgradeSplash) {
      this.removeSplashScreen();
    } else {
      TextView textView;
      ProgressBar progressBar;
      if (this.mSplashDialog == null) {
        this.mSplashDialog = new Dialog(this, R.style.JFM_Theme_SplashBackground);
        this.mSplashDialog.setContentView(R.layout.splashscreen);
        this.mSplashDialog.setCancelable(false);
      }

      textView = (TextView) this.mSplashDialog.findViewById(R.id.textView);
      progressBar = (ProgressBar) this.mSplashDialog.findViewById(R.id.progressBar);
      // Offline takes priority over both progress modes and shows an indeterminate bar, and sync
      // takes priority over upgrade. Negative percentages leave the bar at its previous value.
      if (offline) {
        textView.setText(R.string.go_online_to_upgrade);
        progressBar.setIndeterminate(true);
      } else if (showSyncSplash) {
        textView.setText(R.string.initial_sync_text);
        progressBar.setIndeterminate(false);
        if (syncCompletionInPercent >= 0) {
          progressBar.setProgress(syncCompletionInPercent);
        }
      } else if (showUpgradeSplash) {
        textView.setText(R.string.upgrade_text);
        progressBar.setIndeterminate(false);
        if (upgradeProgressInPercent >= 0) {
          progressBar.setProgress(upgradeProgressInPercent);
        }
      }

      if (!this.mSplashDialog.isShowing()) {
        try {
          this.mSplashDialog.show();
        } catch (Exception ex) {
          logger.error("Error showing Splash Dialog", ex);
        }
      }
    }
  }

  public void onEventMainThread(UpgradeApplication.UpgradeStatus upgradeStatus) {
    this.offline = upgradeStatus.offline;
    if (upgradeStatus.upgrading) {
      // Any fraction in the increment is dropped by the int cast: with an increment of 2.7, 10
      // becomes 12.
      this.upgradeCompletionInPercent = (int) ((float) this.upgradeCompletionInPercent + upgradeStatus.completionIncrement);
      this.showUpgradeSplash = true;
    } else {
      this.upgradeCompletionInPercent = 0;
      this.showUpgradeSplash = false;
    }
    this.updateSplashScreenStatus(this.showSyncSplash, this.syncCompletionInPercent, this.showUpgradeSplash, this.upgradeCompletionInPercent, this.offline);
  }

  public void onEventMainThread(CouchbaseManager.CouchbaseDatabaseDeletion couchbaseDatabaseDeletion) {
    if (!this.isFinishing()) {
      // Rebuilds the activity when the database is deleted; the isFinishing check also makes
      // registered loaders cancel first.
      this.recreate();
    }
  }

  public void registerLoader(LoaderObserver loader) {
    synchronized (this) {
      this.loaderObservers.add(loader);
    }
  }

  public void unregisterLoader(LoaderObserver loader) {
    synchronized (this) {
      this.loaderObservers.remove(loader);
    }
  }

  public void cancelLoaders() {
    // Observers are copied under the lock and called outside it, so a callback can unregister
    // itself without a ConcurrentModificationException and without holding this lock.
    ArrayList loaderObserversCopy = new ArrayList();
    synchronized (this) {
      loaderObserversCopy.addAll(this.loaderObservers);
    }

    Iterator iterator = loaderObserversCopy.iterator();

    while (iterator.hasNext()) {
      LoaderObserver loader = (LoaderObserver) iterator.next();
      loader.onLoaderShouldCancel();
    }
  }

  public boolean isFinishing() {
    // Every call to isFinishing makes all registered loaders cancel before the framework's answer
    // is returned.
    this.cancelLoaders();
    return super.isFinishing();
  }


  /**
   * Accessors
   */
  protected String getAnalyticsName() {
    return this.getFriendlyName();
  }

  protected final String getScreenNameRoot() {
    return this.screenNameRoot;
  }

  protected final String getScreenNamePrevious() {
    return this.screenNamePrevious;
  }

  protected final String getScreenNameCurrent() {
    // Falls back to getAnalyticsName, which by default is getFriendlyName, on first use and keeps
    // the result in the field.
    if (this.screenNameCurrent == null) {
      this.screenNameCurrent = this.getAnalyticsName();
    }

    return this.screenNameCurrent;
  }

  protected final boolean getIsScreenSuper() {
    return this.screenIsSuper;
  }

  public final ScreenInfo getScreenInfo() {
    return new ScreenInfo(this.getScreenNameRoot(), this.getScreenNamePrevious(), this.getScreenNameCurrent(), this.getIsScreenSuper());
  }

  protected final ScreenInfo getChildScreenInfo() {
    return new ScreenInfo(this.getScreenNameRoot(), this.getScreenNamePrevious(), this.getScreenNameCurrent(), false);
  }

  protected final ScreenInfo getNextScreenInfo() {
    // The current screen becomes previous, current is left null for the next activity to fill in,
    // and the next screen is marked super.
    return new ScreenInfo(this.getScreenNameRoot(), this.getScreenNameCurrent(), (String) null, true);
  }
}
