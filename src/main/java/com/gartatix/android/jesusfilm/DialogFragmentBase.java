package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.common.language.ReadingLanguagePreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for dialog's that implements AnalayticsTracking.
 *
 * Code copied from {@link FragmentBase}.
 */
public abstract class DialogFragmentBase extends DialogFragment implements AppAnalytics.FlowTracking {

  private static final Logger logger = LoggerFactory.getLogger(DialogFragmentBase.class);

  private String screenNameRoot;
  private String screenNamePrevious;
  private String screenNameCurrent;
  private boolean screenIsSuper;

  /**
   * Created in onCreate, so registering or notifying before then fails. Guarded by this instance's
   * lock.
   */
  private Set<LoaderObserver> loaderObservers;

  /** Binds the passed screen name info to the passed bundle */
  protected final static void bindFragmentScreenInfo(final Bundle bundle,
                                                     final String rootViewName,
                                                     final String callerViewName,
                                                     final String fragmentViewName,
                                                     final boolean isSuper) {
    // These keys must match the ones FragmentBase.onCreate reads back from the arguments.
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

    final Bundle args = getArguments();
    if (args != null) {
      screenNameRoot = args.getString("screen_name_root");
      screenNamePrevious = args.getString("screen_name_previous");
      screenNameCurrent = args.getString("screen_name_current");
      screenIsSuper = args.getBoolean("screen_is_super", false);
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    // Unlike FragmentBase, the friendly name and screen info are passed explicitly to the
    // analytics start call.
    AppAnalytics.getInstance().trackFragmentStart(this, getFriendlyName(), getScreenInfo());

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

  @Override
  public void onResume() {
    System.gc();
    super.onResume();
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
    // Copies under the lock, then calls the observers outside it. An observer can then unregister
    // itself during its callback without a concurrent modification, and other threads are not held
    // on this lock.
    List<LoaderObserver> observersCopy = new ArrayList<LoaderObserver>();
    synchronized (this) {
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

  protected final String getScreenNameRoot() { return screenNameRoot; }

  protected final String getScreenNamePrevious() { return screenNamePrevious; }

  protected final String getScreenNameCurrent() {
    // When no current name was bound, it is resolved lazily from getAnalyticsName and kept for
    // later calls.
    if (screenNameCurrent == null) {
      screenNameCurrent = getAnalyticsName();
    }

    return screenNameCurrent;
  }

  protected final boolean getIsScreenSuper() { return screenIsSuper; }

  /**
   * Reading the current name here may trigger its lazy fallback to getAnalyticsName.
   */
  public final ScreenInfo getScreenInfo() { return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), getIsScreenSuper()); }

  /**
   * Base class convenience method.  Same screen info as this one, but not marked as a super flow.
   */
  protected final ScreenInfo getChildScreenInfo() { return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), false); }

  /**
   * Base class convenience method.  Screen info for the next screen, with this screen as its previous one.
   */
  protected final ScreenInfo getNextScreenInfo() { return new ScreenInfo(getScreenNameRoot(), getScreenNameCurrent(), null, true); }

  //-------------------------------------------
  //helper classes
  //-------------------------------------------

  public static abstract class OnCreateFragmentListener<FragmentClass> {

    /**
     * Called with the newly created fragment, typed by the fragment class.
     */
    public abstract void onCreateFragment(FragmentClass fragment);

  }

}
