package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.common.language.ReadingLanguagePreferences;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for all fragments that implements AnalayticsTracking.
 */
public abstract class FragmentBase extends RxFragment implements AppAnalytics.FlowTracking {

  private static final Logger logger = LoggerFactory.getLogger(FragmentBase.class);

  /** Root screen info */
  private String screenNameRoot;
  private String screenNamePrevious;
  private String screenNameCurrent;
  private boolean screenIsSuper;

  private Set<LoaderObserver> loaderObservers;

  /**
   * Work deferred until the fragment is resumed. It runs first in, first out, and the queue is
   * emptied each time it is drained.
   */
  private Deque<Runnable> onResumeRunnables;

  public FragmentBase() {
    // Initial capacity only; the deque grows as more runnables are queued.
    onResumeRunnables = new ArrayDeque<>(3);
  }

  /** Binds the passed screen name info to the passed bundle */
  protected final static void bindFragmentScreenInfo(final Bundle bundle,
                                                     final String rootViewName,
                                                     final String callerViewName,
                                                     final String fragmentViewName,
                                                     final boolean isSuper) {
    // These keys must match the ones onCreate reads back from the arguments.
    bundle.putString("screen_name_root", rootViewName);
    bundle.putString("screen_name_previous", callerViewName);
    bundle.putString("screen_name_current", fragmentViewName);
    bundle.putBoolean("screen_is_super", isSuper);
  }

  protected final static void bindFragmentScreenInfo(final Bundle bundle, final ScreenInfo info) {
    bindFragmentScreenInfo(bundle, info.getRoot(), info.getPrevious(), info.getCurrent(), info.isSuper());
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Runs the same language update as onConfigurationChanged, but with no new configuration.
    ReadingLanguagePreferences.getInstance(getActivity()).configurationChanged(null);

    loaderObservers = new HashSet<LoaderObserver>();

    // Missing arguments or keys give a root and previous of "None", no current name, and not a
    // super flow.
    final Bundle arguments = getArguments();

    if (arguments != null) {
      screenNameRoot = arguments.getString("screen_name_root", "None");
      screenNamePrevious = arguments.getString("screen_name_previous", "None");
      // A null current name is filled in later from getAnalyticsName by getScreenNameCurrent.
      screenNameCurrent = arguments.getString("screen_name_current", null);
      screenIsSuper = arguments.getBoolean("screen_is_super", false);

    } else {
      screenNameRoot = "None";
      screenNamePrevious = "None";
      screenNameCurrent = null;
      screenIsSuper = false;

      logger.warn(this.getClass().toString() + " does not have any arguments!");
    }

    // Both branches above default the root to "None", so it is never null here. The check only
    // logs fragments opened without a root.
    if (getScreenNameRoot().equals("None")) {
      screenNameRoot = "None";
      logger.warn(this.getClass().toString() + "'s root screen is 'None'!");
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    AppAnalytics.getInstance().trackFragmentStart(this);

    logger.debug("Fragment onStart: {}", getFriendlyName());
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public void onStop() {
    super.onStop();

    AppAnalytics.getInstance().trackFragmentStop(this);

    logger.debug("Fragment onStop: {}", getFriendlyName());
  }

  //Soft keyboard helpers

  /**
   * Hide soft keyboard based on view, which should be one of the TextViews on the page
   * @param view view whose window token is used to hide the keyboard
   */
  public void hideSoftKeyboard(final View view) {
    if (view != null) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow((view.getWindowToken()), 0);

    } else {
      logger.warn("Null view closing soft keyboard.");
    }
  }

  public void showSoftKeyboard(final View view) {
    // Unlike hideSoftKeyboard, the view must not be null. The keyboard is shown only if the view
    // actually took focus.
    if (view.requestFocus()) {
      InputMethodManager inputMethodManager =
              (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }
  }

  /**
   * Runs the passed runnable on the UI thread once the fragment is resumed, or right away if it already is.
   * @param runnable The Runnable containing the logic you'd like to run.
   */
  protected void runOnResume(final Runnable runnable) {
    synchronized (onResumeRunnables) {
      onResumeRunnables.add(runnable);
    }

    // If the fragment is already resumed, the queue is drained now instead of waiting for the next
    // onResume.
    if (isResumed()) {
      runOnResumeRunnables();
    }
  }

  @Override
  public void onResume() {
    System.gc();

    super.onResume();

    // Runs after super.onResume, so queued work sees the fragment in its resumed state.
    runOnResumeRunnables();
  }

  private void runOnResumeRunnables() {
    // Needs an attached activity; both callers run only while resumed. Draining happens on the UI
    // thread, and runnables queued while draining run in the same loop.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        while (true) {
          final Runnable next;
          synchronized (onResumeRunnables) {
            next = onResumeRunnables.poll();
          }
          if (next == null) {
            break;
          }
          next.run();
        }
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    System.gc();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public SharedPreferences getSharedPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(getContext());
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    ReadingLanguagePreferences.getInstance(getActivity()).configurationChanged(newConfig);
  }

  /**
   * Registers an observer to be told when its loader should cancel.
   * @param observer the object listening for changes
   */
  public void registerLoader(final LoaderObserver observer) {
    synchronized (this) {
      // A set, so registering the same observer twice keeps one entry and it is notified once.
      loaderObservers.add(observer);
    }
  }

  /**
   * Removes a previously-registered observer.
   * @param observer The previously-registered observer that is no longer listening for changes
   */
  public void unregisterLoader(final LoaderObserver observer) {
    synchronized (this) {
      loaderObservers.remove(observer);
    }
  }

  /**
   * Tells all registered loader observers that their loaders should cancel.
   */
  public void notifyLoaderObservers() {
    List<LoaderObserver> observersCopy = new ArrayList<LoaderObserver>();
    synchronized (this) {
      // Copies under the lock, then calls the observers outside it, so an observer can unregister
      // itself during its callback without a concurrent modification.
      observersCopy.addAll(loaderObservers);
    }

    for (LoaderObserver observer : observersCopy) {
      observer.onLoaderShouldCancel();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Loaders are told to cancel once state is being saved, after the superclass has written its
    // state.
    notifyLoaderObservers();
  }

  protected String getAnalyticsName() {
    return getFriendlyName();
  }

  protected final String getScreenNameRoot() {
    return screenNameRoot;
  }

  protected final String getScreenNamePrevious() {
    return screenNamePrevious;
  }

  protected final String getScreenNameCurrent() {
    if (screenNameCurrent == null) {
      // When no current name was bound, it is resolved lazily from getAnalyticsName and kept for
      // later calls.
      screenNameCurrent = getAnalyticsName();
    }

    return screenNameCurrent;
  }

  protected final boolean getIsScreenSuper() {
    return screenIsSuper;
  }

  /**
   * @return This object's screen traversal info, for analytics.
   */
  public final ScreenInfo getScreenInfo() {
    return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), getIsScreenSuper());
  }

  /**
   * Base class convenience method.  Same screen info as this one, but not marked as a super flow.
   */
  protected final ScreenInfo getChildScreenInfo() {
    return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), false);
  }

  /**
   * Base class convenience method.  Screen info for the next screen, with this screen as its previous one.
   */
  protected final ScreenInfo getNextScreenInfo() {
    // The next screen keeps this root, takes this screen's current name as its previous, and
    // leaves its own current name null to be resolved later. For example, root "Home" and current
    // "Detail" give root "Home", previous "Detail", current null and super true.
    return new ScreenInfo(getScreenNameRoot(), getScreenNameCurrent(), null, true);
  }

  //-------------------------------------------
  //helper classes
  //-------------------------------------------

  public static abstract class OnCreateFragmentListener<FragmentClass> {

    public abstract void onCreateFragment(FragmentClass fragment);

  }

}
