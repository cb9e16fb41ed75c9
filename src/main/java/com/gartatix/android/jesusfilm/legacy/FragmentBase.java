/*
 * Base fragment that inflates its view through a subclass-supplied ViewBinding, carries screen
 * names for analytics flow tracking, queues work to run once resumed, and tells registered loader
 * observers to cancel when state is saved. Screen names travel in the argument Bundle:
 * bindFragmentScreenInfo writes four keys, and onCreate reads them back with "None" defaults.
 * getNextScreenInfo shifts the current name into the previous slot for the next screen. onStart
 * and onStop report this fragment to AppAnalytics. onCreate must run before any loader
 * registration, because it creates the observer set.
 */
package com.gartatix.android.jesusfilm.legacy;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FragmentBase <VB extends ViewBinding> extends RxFragment implements AppAnalytics.FlowTracking {

    private static final Logger logger = LoggerFactory.getLogger(FragmentBase.class);
    private String screenNameRoot;
    private String screenNamePrevious;
    private String screenNameCurrent;
    private boolean screenIsSuper;
    /**
     * Set in onCreateView and cleared in onDestroy, so it is null before the view exists and after
     * destruction.
     */
    public VB binding;

    public abstract VB getViewBinding(@NonNull LayoutInflater inflater, ViewGroup container);

    /**
     * These four keys must match the ones read back in onCreate.
     */
    protected static final void bindFragmentScreenInfo(Bundle args, String root, String previous, String current, boolean isSuper) {
        args.putString("screen_name_root", root);
        args.putString("screen_name_previous", previous);
        args.putString("screen_name_current", current);
        args.putBoolean("screen_is_super", isSuper);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = getViewBinding(inflater, container);
        return binding.getRoot();
    }

    protected static final void bindFragmentScreenInfo(Bundle args, ScreenInfo screenInfo) {
        bindFragmentScreenInfo(args, screenInfo.getRoot(), screenInfo.getPrevious(), screenInfo.getCurrent(), screenInfo.isSuper());
    }

    public abstract static class OnCreateFragmentListener<FragmentClass> {
        public abstract void onCreateFragment(FragmentClass fragment);
    }

    /**
     * Guarded by locking on the deque itself, which is a separate lock from the `this` monitor
     * used for loaderObservers.
     */
    private Deque<Runnable> onResumeRunnables = new ArrayDeque<>(3);
    public void hideSoftKeyboard() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than at its declaration, so registering or notifying before onCreate
        // meets a null set.
        loaderObservers = new HashSet<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            screenNameRoot = arguments.getString("screen_name_root", "None");
            screenNamePrevious = arguments.getString("screen_name_previous", "None");
            // The current name gets no default. It stays null so that getScreenNameCurrent can
            // fill it later from getAnalyticsName.
            screenNameCurrent = arguments.getString("screen_name_current");
            screenIsSuper = arguments.getBoolean("screen_is_super", false);
        } else {
            screenNameRoot = "None";
            screenNamePrevious = "None";
            screenNameCurrent = null;
            screenIsSuper = false;

            logger.warn(getClass().toString() + " does not have any arguments!");
        }

        // Bundle.getString with a default returns that default for absent or null values, so the
        // root is never null here. This branch only adds a warning.
        if (getScreenNameRoot().equals("None")) {
            screenNameRoot = "None";
            logger.warn(getClass().toString() + "'s root screen is 'None'!");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppAnalytics.getInstance().trackFragmentStart(this);

        logger.debug("Fragment onStart: {}", getFriendlyName());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppAnalytics.getInstance().trackFragmentStop(this);

        logger.debug("Fragment onStop: {}", getFriendlyName());
    }

    /**
     * Utility method to show the soft keyboard for the view that will give it input. The
     * method first requests focus, then uses the input method manager to show the keyboard.
     */
    public void showSoftKeyboard(View viewToShowInputFor ) {
        // The keyboard is requested only if the view accepted focus. getActivity() must be
        // non-null at this point.
        if (viewToShowInputFor.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            inputMethodManager.showSoftInput(viewToShowInputFor, InputMethodManager.SHOW_FORCED);
        }
    }

    protected final String getScreenNameRoot() {
        return screenNameRoot;
    }

    protected final String getScreenNamePrevious() {
        return screenNamePrevious;
    }

    protected final String getScreenNameCurrent() {
        // Filled lazily on first call and cached. A subclass's getAnalyticsName is therefore read
        // only once per instance.
        if (screenNameCurrent == null) {
            screenNameCurrent = getAnalyticsName();
        }
        return screenNameCurrent;
    }

    protected final boolean getIsScreenSuper() {
        return screenIsSuper;
    }

    public final ScreenInfo getScreenInfo() {
        return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), getIsScreenSuper());
    }

    protected final ScreenInfo getChildScreenInfo() {
        // Keeps this screen's names but marks the child as not super.
        return new ScreenInfo(getScreenNameRoot(), getScreenNamePrevious(), getScreenNameCurrent(), false);
    }

    protected final ScreenInfo getNextScreenInfo() {
        // Example: with root "Home", previous "None" and current "Videos", the next screen gets
        // root "Home", previous "Videos", current null and super true. The new fragment then
        // resolves its own current name.
        return new ScreenInfo(getScreenNameRoot(), getScreenNameCurrent(), null, true);
    }

    protected void runOnResume(final Runnable runnable) {
        synchronized (onResumeRunnables) {
            onResumeRunnables.add(runnable);
        }

        // If the fragment is already resumed, the queue drains now; otherwise onResume drains it
        // later.
        if (isResumed()) {
            runOnResumeRunnables();
        }
    }

    @Override
    public void onResume() {
        System.gc();
        super.onResume();
        // Runs after super.onResume, so isResumed() is already true for runnables queued during
        // the drain.
        runOnResumeRunnables();
    }

    /**
     * Drains in FIFO order, since add appends and poll takes the head. Runnables queued while
     * draining run in the same pass. getActivity() must be non-null here.
     */
    private void runOnResumeRunnables() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final Runnable currentRunnable;
                    synchronized (onResumeRunnables) {
                        currentRunnable = onResumeRunnables.poll();
                    }
                    if (currentRunnable == null) {
                        break;
                    }
                    currentRunnable.run();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        System.gc();
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    // activity result loaders
    private Set<LoaderObserver> loaderObservers;

    public void registerLoader(LoaderObserver observer) {
        synchronized (this) {
            loaderObservers.add(observer);
        }
    }

    public void unregisterLoader(LoaderObserver observer) {
        synchronized (this) {
            loaderObservers.remove(observer);
        }
    }

    public void notifyLoaderObservers() {
        List<LoaderObserver> observerList = new ArrayList<>();
        // Observers are copied under the lock and called outside it, so a callback that
        // unregisters itself does not modify the set being iterated.
        synchronized (this) {
            observerList.addAll(loaderObservers);
        }
        for (LoaderObserver observer : observerList) {
            observer.onLoaderShouldCancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy rather than when the view is destroyed, so binding outlives the
        // view until the fragment itself is destroyed.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every state save asks all registered loaders to cancel.
        notifyLoaderObservers();
    }

    /**
     * Subclasses override this to set the current screen name used when the arguments did not
     * supply one.
     */
    protected String getAnalyticsName() {
        return getFriendlyName();
    }

}
