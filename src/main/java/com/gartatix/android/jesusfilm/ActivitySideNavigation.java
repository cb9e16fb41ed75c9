/*
 * Builds the app's main navigation list from the NavigationItem enum and hosts it in either a
 * DrawerLayout or a ControlledSlidingPaneLayout sidebar, chosen in onCreate from the
 * navigation_mode string resource. The overridden setContentView wraps the subclass layout for
 * that mode, so mNavigationMode must be set before it runs. Both modes are hidden behind the
 * Navigation interface, which the toolbar button, row clicks and syncHamburgerState use to open
 * and close the panel. The toolbar button draws a DrawerArrowDrawable that morphs between
 * hamburger and back arrow. The current item and arrow state are saved in the instance Bundle and
 * restored in onCreate, and drawer-mode window insets are republished through a BehaviorSubject.
 */
package com.gartatix.android.jesusfilm;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.primitives.Ints;
import com.gartatix.android.jesusfilm.profile.SideNavProfileFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base activity that shows the navigation items either in a drawer or in a sidebar, depending on
 * the navigation_mode resource.
 */
public abstract class ActivitySideNavigation extends ActivityBase
    implements ActivitySideNavigationListener, WindowInsetsSource {

    /**
     * Tag used to find the profile fragment, so onCreate adds it only once; after recreation the
     * fragment manager restores it and the null check skips the add.
     */
    private static final String FRAGTAG_SIDENAV_PROFILE = "sidenav_profile";

    /**
     * Highlighted item, null until onNavigated sets it; saved and restored by ordinal.
     */
    protected NavigationItem currentNavigationItem;

    private static final Logger logger = LoggerFactory.getLogger(ActivitySideNavigation.class);

    /**
     * Ordinal order matters: it builds the row view tags, is the saved-state value, and is what
     * DIVIDER_POSITIONS indexes, so reordering constants moves dividers and changes which item a
     * saved ordinal restores.
     */
    protected enum NavigationItem {
        WifiBoxContent {
            @Override
            public int titleRes() {
                return R.string.wifibox_content;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_wifi_black_24dp;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemPrimary;
            }
        },
        Home {
            @Override
            public int titleRes() {
                return R.string.home;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_home;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemPrimary;
            }
        },
        Browse {
            @Override
            public int titleRes() {
                return R.string.browse;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_browse;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemPrimary;
            }
        },
        Map {
            @Override
            public int titleRes() {
                return R.string.map;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_map;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemPrimary;
            }
        },
        Downloads {
            @Override
            public int titleRes() {
                return R.string.downloads;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_downloads;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemPrimary;
            }
        },

        AboutUs {
            @Override
            public int titleRes() {
                return R.string.about_us;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_info;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemSecondary;
            }
        },
        Help {
            @Override
            public int titleRes() {
                return R.string.help_and_feedback;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_help;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemSecondary;
            }
        },
        Settings {
            @Override
            public int titleRes() {
                return R.string.settings;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_settings;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemSecondary;
            }
        },
        LearnMore {
            @Override
            public int titleRes() {
                return R.string.learn_more_about_jesus;
            }

            @Override
            public int iconRes() {
                return R.drawable.ic_nav_bible;
            }

            @Override
            public int textAppearance() {
                return R.style.NavListItemSecondary;
            }
        },

        // Hidden from navigation view items
        Search {
            // Search has no row, so its zero icon and text appearance are never applied to a view.
            @Override
            public int titleRes() {
                return R.string.search;
            }

            @Override
            public int iconRes() {
                return 0;
            }

            @Override
            public boolean showInSideNav() {
                return false;
            }

            @Override
            public int textAppearance() {
                return 0;
            }
        },;

        public abstract int titleRes();

        public abstract int iconRes();

        /**
         * Only Search overrides this to false; every other constant gets a row.
         */
        public boolean showInSideNav() {
            return true;
        }

        public abstract int textAppearance();

        public static int[] DIVIDER_POSITIONS;
        static {
            // Ordinals before which a divider is added: 5 is AboutUs and 8 is LearnMore, giving
            // WifiBoxContent to Downloads, divider, AboutUs to Settings, divider, LearnMore.
            DIVIDER_POSITIONS = new int[]{5, 8};
        }
    }

    /**
     * Picked from the navigation_mode resource; stays null if that string is neither "drawer" nor
     * "sidebar".
     */
    public enum NavigationMode {
        Drawer, Sidebar
    }

    /**
     * Set by setupNavigation during onCreate; the click handlers, syncHamburgerState and navigate
     * all call through it.
     */
    protected Navigation mNavigation;

    protected NavigationMode mNavigationMode;

    /**
     * Hides whether the panel is a drawer or a sliding sidebar, so callers only open, close and
     * query it.
     */
    protected interface Navigation {
        void setSwipeOnBodyEnabled(boolean enabled);

        boolean isOpen();

        void open();

        void close();
    }

    /**
     * Listener for how far the navigation panel is open.
     */
    protected interface NavigationOpenListener {
        /**
         * @param amount is between 0.0 and 1.0
         */
        void onNavigationOpenAmountChanged(float amount);
    }


    /**
     * Used by shouldDisplayArrow when it is given no item; may return null, which shows the arrow.
     */
    protected abstract NavigationItem getNavigationItemFromCurrentView();

    abstract int getLayoutResource();

    /**
     * Only item rows, never dividers; each is tagged by makeViewTag so rows can be found by item.
     */
    private ArrayList<View> rowViews = new ArrayList<View>();


    private Toolbar mToolbar;

    /**
     * -1 marks that the theme color has not been read yet; getDefaultTitleColor fills it lazily.
     */
    private int mToolbarDefaultTitleColor = -1;
    /**
     * Last requested visibility, used as the start alpha for the next animated change.
     */
    private boolean mToolbarTitleVisible = true;

    private ValueAnimator mToolbarTitleAnimator;

    /**
     * Progress 0 draws the hamburger and 1 the back arrow; values between morph the two.
     */
    private DrawerArrowDrawable mHamburger;
    /**
     * True while the toolbar button acts as back instead of opening the panel; saved across
     * recreation.
     */
    private boolean mDisplayingArrow;

    /**
     * Replays the latest insets to each new subscriber; only drawer mode feeds it.
     */
    private BehaviorSubject<WindowInsetsCompat> windowInsets = BehaviorSubject.create();

    /**
     * Receives the sidebar's slide offset; onCreate sets it only in sidebar mode.
     */
    protected NavigationOpenListener mNavigationOpenListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below, which switches on mNavigationMode.
        String navigationMode = getResources().getString(R.string.navigation_mode);
        switch (navigationMode) {
            case "drawer":
                mNavigationMode = NavigationMode.Drawer;
                break;
            case "sidebar":
                mNavigationMode = NavigationMode.Sidebar;
                break;
        }

        // Display the correct layout root we have already decided which mode of navigation to use
        setContentView(getLayoutResource());

        // Restored before setupNavigation because that method reads it to start the drawable at
        // arrow progress 1.
        mDisplayingArrow = false;
        if (savedInstanceState != null) {
            mDisplayingArrow = savedInstanceState.getBoolean("displayingArrow", false);
        }
        // Order matters: setupNavigation uses the action bar's themed context and mToolbar, both
        // set here.
        setupToolbar();
        setupNavigation();

        // commitNow attaches the fragment synchronously, so the findFragmentByTag lookup just
        // below finds it on first creation.
        if (getSupportFragmentManager().findFragmentByTag(FRAGTAG_SIDENAV_PROFILE) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.navigation_layout_profile_holder,
                SideNavProfileFragment.Companion.newInstance(mNavigationMode == NavigationMode.Sidebar),
                FRAGTAG_SIDENAV_PROFILE);
            ft.commitNow();
        }

        // Ties the sidebar slide progress to how far the profile header is expanded.
        if (mNavigationMode == NavigationMode.Sidebar) {
            // Listen to navigation open states and update the navigation header
            final SideNavProfileFragment sideNavProfileFragment = (SideNavProfileFragment) getSupportFragmentManager().findFragmentByTag(FRAGTAG_SIDENAV_PROFILE);
            setNavigationOpenStateListener(new ActivitySideNavigation.NavigationOpenListener() {
                @Override
                public void onNavigationOpenAmountChanged(float amount) {
                    // The lookup may return null and the fragment may not be shown, so updates are
                    // skipped in those cases.
                    if (sideNavProfileFragment != null && sideNavProfileFragment.isVisible()) {
                        sideNavProfileFragment.setExpandedAmount(amount);
                    }

                }
            });

            if (savedInstanceState == null) {
                // Start with the header collapsed
                sideNavProfileFragment.setExpandedAmount(0f);
            } else {
                // Wait one frame so the restored open state of the navigation is known
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the first layout pass, when isOpen reflects the restored
                        // pane, so the header snaps fully open or closed.
                        sideNavProfileFragment.setExpandedAmount(mNavigation.isOpen() ? 1.0f : 0.0f);
                    }
                });
            }

        }



        // Insert inflated rows of navigation items
        LinearLayout layoutVertical = (LinearLayout) findViewById(R.id.navigation_layout_vertical_root);
        // Walks every constant, hidden ones included; the divider check runs before the visibility
        // skip, so a hidden item at a divider position would still get its divider.
        for (int i = 0; i < NavigationItem.values().length; i++) {
            if (Ints.contains(NavigationItem.DIVIDER_POSITIONS, i)) {
                View divider = new View(this);
                divider.setBackgroundResource(R.drawable.line_divider);
                layoutVertical.addView(divider);

                // addView without params gave the child LinearLayout default params, a
                // MarginLayoutParams subclass, so this cast only works after the addView above.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
                int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_size);

                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = dividerHeight;

                int sidebarItemsDividerPadding =
                    getResources().getDimensionPixelSize(R.dimen.sidebar_items_divider_padding);
                // The top margin subtracts the line height so the gap above plus the line equals
                // the padding, e.g. padding 8px and height 1px give a 7px margin, a 1px line and
                // an 8px bottom margin.
                lp.topMargin = sidebarItemsDividerPadding - dividerHeight;
                lp.bottomMargin = sidebarItemsDividerPadding;

                // Needed so the mutated params, changed after addView, are laid out.
                divider.requestLayout();

            }

            final NavigationItem navItem = NavigationItem.values()[i];

            // Skipped only after any divider is placed, so Search gets no row.
            if (!navItem.showInSideNav()) {
                continue;
            }

            // Not attached yet so text, icon and listeners are set before addView.
            TextView v = (TextView) getLayoutInflater().inflate(R.layout.navigation_list_item, layoutVertical, false);
            v.setText(navItem.titleRes());
            TextViewCompat.setTextAppearance(v, navItem.textAppearance());
            int iconRes = navItem.iconRes();

            Drawable drawable = null;
            if (iconRes != 0) {
                // mutate gives this row its own drawable state, so tinting does not change other
                // users of the same icon resource.
                Drawable origDrawable = ContextCompat.getDrawable(this, iconRes).mutate();
                drawable = JfmUtil.getDrawableWithTintColorStateList(this, origDrawable, R.color.nav_list_item_icon_color);
            }

            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(v, drawable, null, null, null);
            // The "nav_"+ordinal tag is what setNavigationItemVisible and updateRowViews match
            // against.
            v.setTag(makeViewTag(navItem));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate(navItem);
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // only show the toast while the navigation is collapsed
                    if (mNavigation.isOpen()) {
                        // Returning false leaves the long press unhandled while the panel is open.
                        return false;
                    }

                    Toast.makeText(ActivitySideNavigation.this, navItem.titleRes(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
            layoutVertical.addView(v);

            // Row order follows enum order without dividers.
            rowViews.add(v);
        }
        // Applies selection state to the new rows; all are deselected unless currentNavigationItem
        // is already set.
        updateRowViews();

        if (savedInstanceState != null
            && savedInstanceState.containsKey("currentNavigationItem")) {
            // The saved ordinal indexes values(), so it must match the enum order used when it was
            // saved; onNavigated then reapplies title and highlight.
            NavigationItem item = NavigationItem.values()[savedInstanceState.getInt("currentNavigationItem")];
            onNavigated(item);
        }

        // Setup Chromecast
        ViewStub castMiniControllerStub = (ViewStub) findViewById(R.id.cast_mini_controller_stub_import);
        // The stub only exists in some layouts, and the cast controller is inflated only when
        // Google Play services are available.
        if (castMiniControllerStub != null && JfmUtil.isGooglePlayServicesAvailable(this)) {
            castMiniControllerStub.inflate();
        }

        // These navigation items are hidden by default
        setNavigationItemVisible(NavigationItem.Downloads, false);
        // Rows become GONE; callers show them again with setNavigationItemVisible, while their
        // dividers stay visible.
        setNavigationItemVisible(NavigationItem.WifiBoxContent, false);

    }

    /**
     * Finds the row by tag and stops at the first match; for an item with no row, such as Search,
     * nothing changes.
     */
    public void setNavigationItemVisible(NavigationItem navItem, boolean visible) {
        final String tag = makeViewTag(navItem);
        for (View view : rowViews) {
            if (view.getTag().equals(tag)) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    /**
     * A missing toolbar is only logged here, but setupNavigation later calls methods on mToolbar,
     * so each layout needs R.id.toolbar.
     */
    public void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().show();
        } else {
            logger.error("Couldn't find the app toolbar.");
        }

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Shows the navigation button slot that setupNavigation fills with the hamburger
            // drawable.
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupNavigation() {
        // The action bar's themed context gives the drawable the toolbar's colors; this needs the
        // action bar set by setupToolbar.
        mHamburger = new DrawerArrowDrawable(getSupportActionBar().getThemedContext());
        if (mDisplayingArrow) {
            mHamburger.setProgress(1f);
        }

        switch (mNavigationMode) {
            case Drawer:

                // Drawer mode: the panel is the drawer at the start edge.
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                // Publish the insets applied to the drawer's second child to windowInsets subscribers
                ViewCompat.setOnApplyWindowInsetsListener(drawerLayout.getChildAt(1),
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v,
                            WindowInsetsCompat insets) {
                            windowInsets.onNext(insets);
                            // Insets go to subscribers first, then default handling applies them
                            // and returns the result.
                            return ViewCompat.onApplyWindowInsets(v, insets);
                        }
                    });
                mNavigation = new Navigation() {
                    // Drawer mode has no body-swipe switch, so this does nothing.
                    @Override
                    public void setSwipeOnBodyEnabled(boolean enabled) {

                    }

                    @Override
                    public boolean isOpen() {
                        return drawerLayout.isDrawerOpen(Gravity.START);
                    }

                    @Override
                    public void open() {
                        drawerLayout.openDrawer(Gravity.START);
                    }

                    @Override
                    public void close() {
                        drawerLayout.closeDrawer(Gravity.START);
                    }
                };
                break;


            case Sidebar:
                // Sidebar mode: the panel is the sliding pane and its offset drives both the
                // drawable and the listener.
                final ControlledSlidingPaneLayout slidingPaneLayout = (ControlledSlidingPaneLayout) findViewById(R.id.sidebar_layout);
                slidingPaneLayout.setShadowResourceLeft(R.drawable.line_divider);

                slidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.SimplePanelSlideListener() {
                    @Override
                    public void onPanelSlide(View panel, float slideOffset) {
                        // While the arrow is shown the slide leaves it alone; otherwise it tracks
                        // the pane, e.g. a half-open pane gives progress 0.5.
                        if (!mDisplayingArrow) {
                            mHamburger.setProgress(slideOffset);
                        }

                        if (mNavigationOpenListener != null) {
                            // Forwards the 0 to 1 slide offset, which onCreate's listener passes
                            // to the profile header.
                            mNavigationOpenListener.onNavigationOpenAmountChanged(slideOffset);
                        }
                    }
                });

                mNavigation = new Navigation() {
                    @Override
                    public void setSwipeOnBodyEnabled(boolean enabled) {
                        // Delegates to the custom pane's slide toggle.
                        slidingPaneLayout.setSlideEnabled(enabled);
                    }

                    @Override
                    public boolean isOpen() {
                        return slidingPaneLayout.isOpen();
                    }

                    @Override
                    public void open() {
                        slidingPaneLayout.openPane();
                    }

                    @Override
                    public void close() {
                        slidingPaneLayout.closePane();
                    }
                };
                break;
        }

        // Click order: close an open panel first, otherwise go back while the arrow shows,
        // otherwise open the panel.
        mToolbar.setNavigationIcon(mHamburger);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (mNavigation.isOpen()) {
                    mNavigation.close();
                } else if (mDisplayingArrow) {
                    onBackPressed();
                } else {
                    mNavigation.open();
                }
            }
        });
    }

    @Override
    public Observable<WindowInsetsCompat> windowInsets() {
        // Returns the subject itself; in sidebar mode this class never emits on it.
        return windowInsets;
    }



    @Override
    public void setContentView(int layoutResID) {
        // Drawer mode nests the subclass layout inside the drawer frame's side_nav_content;
        // sidebar mode uses the subclass layout directly and expects it to contain the sidebar
        // stubs.
        switch (mNavigationMode) {
            case Drawer:
                super.setContentView(R.layout.side_nav_drawer);

                ViewGroup content = (ViewGroup) findViewById(R.id.side_nav_content);
                getLayoutInflater().inflate(layoutResID, content, true);

                // Making a ViewStub visible inflates it, creating the content fragment holder.
                findViewById(R.id.single_fragment_activity_content_fragment_holder_view_stub).setVisibility(View.VISIBLE);
                break;
            case Sidebar:
                super.setContentView(layoutResID);

                // Inflates the sidebar stub, which sidebar mode needs for its sliding layout.
                findViewById(R.id.side_nav_sidebar_stub).setVisibility(View.VISIBLE);

                findViewById(R.id.side_nav_sidebar_fragment_holder_view_stub).setVisibility(View.VISIBLE);

                break;
            default:
                throw new IllegalStateException("No navigation mode set");
        }
    }

    /**
     * Runs the listener method for the item, then records it as current, then closes the panel;
     * Search has no case and only updates title and highlight.
     */
    protected void navigate(NavigationItem item) {
        switch (item) {

            case WifiBoxContent:
                openWifiBoxContent();
                break;

            case Home:
                openHome();
                break;

            case Browse:
                openBrowse();
                break;

            case Map:
                openMap();
                break;

            case Downloads:
                openDownloads();
                break;

            case AboutUs:
                openAboutUs();
                break;

            case Help:
                openHelp();
                break;

            case Settings:
                openSettings();
                break;

            case LearnMore:
                openLearnMoreLink();
                break;

        }


        onNavigated(item);

        mNavigation.close();
    }

    private void updateRowViews() {

        // Selection follows currentNavigationItem; with it null every row is deselected.
        for (View v : rowViews) {
            v.setSelected(currentNavigationItem != null
                && v.getTag().equals(makeViewTag(currentNavigationItem)));
        }
    }

    private static String makeViewTag(NavigationItem item) {
        // A null item gives a null tag, which no row's tag equals.
        return item != null ? "nav_" + item.ordinal() : null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Activity.setTitle(int) resolves the string and reaches this method, so onNavigated's
        // titles go to the action bar.
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    public void setNavigationOpenStateListener(NavigationOpenListener listener) {
        mNavigationOpenListener = listener;
    }

    /**
     * Updates title and row highlight without opening anything; navigate and state restore both
     * call it.
     */
    protected void onNavigated(NavigationItem item) {

        // LearnMore doesn't change the current item
        if (item == NavigationItem.LearnMore) {
            return;
        }

        currentNavigationItem = item;

        setTitle(item.titleRes());
        updateRowViews();
    }

    /**
     * Syncs the hamburger or arrow for the new screen and shows the title at once without
     * animating.
     */
    protected void onScreenChanged(NavigationItem item) {
        syncHamburgerState(item);
        setTitleVisible(true, false);
    }

    /** Set the visibility of the toolbar title by changing its alpha. */
    public void setTitleVisible(boolean visible, boolean animate) {
        // stop any existing animations
        if (mToolbarTitleAnimator != null) {
            // Cancelling first keeps two animators from writing the title color at the same time.
            mToolbarTitleAnimator.cancel();
            mToolbarTitleAnimator = null;
        }

        // now begin the animation
        float endAlpha = visible ? 1f : 0f;
        if (animate) {
            // Starts from the last requested state, full or zero alpha, not from any midway alpha
            // a cancelled animation left.
            float previousAlpha = mToolbarTitleVisible ? 1f : 0f;
            mToolbarTitleAnimator = ValueAnimator.ofFloat(previousAlpha, endAlpha);
            mToolbarTitleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    setTitleAlpha(alpha);
                }
            });
            mToolbarTitleAnimator.start();
        } else {
            setTitleAlpha(endAlpha);
        }
        // Recorded at once, even while an animation is still running.
        mToolbarTitleVisible = visible;
    }

    private void setTitleAlpha(float alpha) {
        // Keeps the theme color's RGB and replaces only alpha, e.g. alpha 0.5 gives (int) 127.5,
        // which is 127.
        final int alphaInt = (int) (alpha * 255);
        int titleColor = getDefaultTitleColor();
        int r = Color.red(titleColor);
        int g = Color.green(titleColor);
        int b = Color.blue(titleColor);
        setToolbarTitleColor(Color.argb(alphaInt, r, g, b));
    }

    private void setToolbarTitleColor(int color) {
        mToolbar.setTitleTextColor(color);
    }

    private int getDefaultTitleColor() {
        // Reads textColorPrimaryInverse from the theme once; -1 is also the fallback when the
        // attribute is absent.
        if (mToolbarDefaultTitleColor == -1) {
            int[] attrs = new int[] {
                android.R.attr.textColorPrimaryInverse,
            };
            final TypedArray a = obtainStyledAttributes(attrs);
            mToolbarDefaultTitleColor = a.getColor(0, -1);
            // TypedArray must be recycled after use.
            a.recycle();
        }
        return mToolbarDefaultTitleColor;
    }

    private void syncHamburgerState(NavigationItem item) {
        boolean shouldDisplayArrow = shouldDisplayArrow(item);

        // With the panel open the state is set, the panel closed and the arrow always animated.
        if (mNavigation.isOpen()) {
            mDisplayingArrow = shouldDisplayArrow;
            mNavigation.close();
            // always animate the arrow while closing the nav
            animateArrow(shouldDisplayArrow);
        } else {
            // Animates only when the state flips, e.g. arrow shown and not wanted animates
            // progress 1 to 0.
            if ((mDisplayingArrow && !shouldDisplayArrow)
                || (!mDisplayingArrow && shouldDisplayArrow)) {
                animateArrow(shouldDisplayArrow);
            }
            mDisplayingArrow = shouldDisplayArrow;
        }
    }

    private void animateArrow(boolean displayArrow) {
        // Animates from the opposite end to the target, so it jumps to that end even if the
        // drawable was midway.
        int fromProgress = !displayArrow ? 1 : 0;
        int toProgress = displayArrow ? 1 : 0;
        // Uses the platform's long animation duration.
        ValueAnimator animator = ValueAnimator.ofFloat(fromProgress, toProgress).setDuration(getResources().getInteger(android.R.integer.config_longAnimTime));
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mHamburger.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null item is saved, so onCreate checks for the key before restoring.
        if (currentNavigationItem != null) {
            outState.putInt("currentNavigationItem", currentNavigationItem.ordinal());
        }
        outState.putBoolean("displayingArrow", mDisplayingArrow);
    }

    /**
     * A null item falls back to the subclass's view; if that is also null, or the item is Search,
     * the arrow is shown.
     */
    protected boolean shouldDisplayArrow(NavigationItem navItem) {
        if (navItem == null) {
            navItem = getNavigationItemFromCurrentView();
        }

        return navItem == null || navItem == NavigationItem.Search;
    }

}
