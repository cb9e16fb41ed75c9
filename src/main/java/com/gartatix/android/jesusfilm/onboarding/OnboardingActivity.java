/*
 * Runs the onboarding tutorial as a pager inside a pager. An outer two-page pager holds the
 * inflated tutorial layout on page 0 and a done view on page 1. Its paging starts disabled, and
 * the inner card pager enables it only on the last card, so one more swipe reaches page 1 and ends
 * onboarding. The inner pager shows the cards built by OnboardingData through a PowerAdapters
 * binding adapter, and its scroll events set the alpha and visibility of the left, right and check
 * buttons. Skip, the check button and reaching the done page all call onboardingCompleteCalled,
 * which stores the completed flag and finishes the activity.
 */
package com.gartatix.android.jesusfilm.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gartatix.android.jesusfilm.ActivityBase;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.SystemPreferences;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.databinding.ActivityOnboardingBinding;
import com.gartatix.android.jesusfilm.onboarding.binder.OnboardingBinderCommon;
import com.gartatix.android.jesusfilm.onboarding.binder.OnboardingBinderFirst;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModel;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModelCommon;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModelFirst;
import com.gartatix.android.jesusfilm.view.JfmViewPager;
import com.gartatix.common.Util;
import com.nextfaze.poweradapters.ListAdapter;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.binding.ListBindingAdapter;
import com.nextfaze.poweradapters.binding.Mapper;
import com.nextfaze.poweradapters.binding.MapperBuilder;
import com.nextfaze.poweradapters.support.SupportPowerAdapters;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The onboarding tutorial screen
 */
public class OnboardingActivity extends ActivityBase {

    private static final Logger logger = LoggerFactory.getLogger(OnboardingActivity.class);

    /**
     * Bundle key under which the inner pager's current card index is saved and then read back in
     * onCreate.
     */
    private final String PAGE_NUMBER_EXTRA = "page";
    /**
     * Inner card pager. It stays null until onCreate finds it, and onboardingCardSize checks for
     * that before sizing.
     */
    private JfmViewPager onboardingPager = null;

    /**
     * Outer two-page pager that is used as the content view. Swiping on it is switched off except
     * while the last card is selected.
     */
    private ControllableViewPager rootPager;

    public OnboardingActivity() {

    }

	@Override
	protected void onStart() {
		super.onStart();
    	// Starts a timed analytics event that onStop closes, so the measured time covers the span
    	// between start and stop.
    	AppAnalytics.getInstance().eventTimedStart("Onboarding");
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppAnalytics.getInstance().eventTimedStop("Onboarding");
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) { 
        super.onSaveInstanceState(outState); 
        // Saves the inner card index so onCreate can return to the same card when the activity is
        // recreated, for example after a rotation on a tablet.
        outState.putInt(PAGE_NUMBER_EXTRA, onboardingPager.getCurrentItem()); 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set low profile mode (status bar hidden, navigation bar dimmed)
        setLowProfile();
        
        // Inflated against the decor view with attachToRoot false, so the root gets layout params
        // for that parent without being attached to it. It is added to the outer pager's page 0
        // instead.
        ActivityOnboardingBinding binding = ActivityOnboardingBinding.inflate(getLayoutInflater(),
                                                                              (ViewGroup) getWindow().getDecorView(),
                                                                              false);
        final View contentView = binding.getRoot();

        rootPager = new ControllableViewPager(this, null);
        rootPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Page 0 reuses the single tutorial view. Any other position, which with a count
                // of two is only 1, gets a new done view.
                if (position == 0) {
                    container.addView(contentView);
                    return contentView;
                } else {
                    OnboardingDoneView view = new OnboardingDoneView(OnboardingActivity.this);
                    container.addView(view);
                    return view;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are keyed by their own view, because instantiateItem returns the view it
                // added.
                return view == object;
            }
        });

        rootPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Arriving on the done page counts as finishing the tutorial.
                if (position == 1) {
                    onboardingCompleteCalled();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts locked, so the done page can only be reached after the inner pager reports the
        // last card.
        rootPager.setPagingEnabled(false);

        setContentView(rootPager);

        boolean isTablet = Util.isTablet(this);
        // Phones are locked to portrait. Tablets may rotate, and onboardingCardSize sizes the
        // cards for them.
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View close = contentView.findViewById(R.id.skip);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingCompleteCalled();
            }
        });

        onboardingPager = (JfmViewPager) contentView.findViewById(R.id.pager);
        // With four cards, a limit of four keeps every card's view built instead of rebuilding
        // cards while swiping.
        onboardingPager.setOffscreenPageLimit(4);

        // On phones the card pager is pinned to the bottom of its parent. The cast requires that
        // parent to use RelativeLayout params.
        if (!isTablet) {
            ((RelativeLayout.LayoutParams) onboardingPager.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        PowerAdapter pagedAdapter = createOnboardingPowerAdapter();

        // Wraps the PowerAdapter as a support PagerAdapter so the ViewPager can display the bound
        // cards.
        onboardingPager.setAdapter(SupportPowerAdapters.toPagerAdapter(pagedAdapter));

        CirclePageIndicator pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(onboardingPager);
        pageIndicator.setCentered(true);

        final ImageButton leftButton = (ImageButton) contentView.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the card pager one step left through its arrow-key handling, the same move
                // a swipe makes.
                onboardingPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        final ImageButton rightButton = (ImageButton) contentView.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        final ImageButton rightCheckButton = (ImageButton) contentView.findViewById(R.id.rightCheckButton);
        rightCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingCompleteCalled();
            }
        });

        final View footerHrule = contentView.findViewById(R.id.footerHrule);

        // Card count used for the button states. It must equal OnboardingData.NUMBER_OF_PAGES for
        // the check button to appear on the last card.
        final int NUM_COMMON_SCREENS = 4;
        // Registered through the indicator, which relays the card pager's events once setViewPager
        // has been called.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called on every scroll frame, so the button alphas follow the finger
                // continuously instead of changing only when a page is selected.
                setButtonsStatesForPosition(position, positionOffset, NUM_COMMON_SCREENS,
                        leftButton, rightButton, rightCheckButton, footerHrule);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the last card, index 3, unlocks the outer pager, so a swipe past it moves
                // to the done page. Selecting any other card locks the outer pager again.
                rootPager.setPagingEnabled(position == 3);
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (savedInstanceState != null) {
            // -1 marks a missing key. Without a saved index the pager stays on card 0.
            int pageNum = savedInstanceState.getInt(PAGE_NUMBER_EXTRA, -1);
            if (pageNum != -1) {
                onboardingPager.setCurrentItem(pageNum);
            }
        }
        // Applied once at startup because no scroll event fires for the starting or restored card.
        // Without this call the buttons would not match the card on screen.
        setButtonsStatesForPosition(onboardingPager.getCurrentItem(), 0, NUM_COMMON_SCREENS,
                leftButton, rightButton, rightCheckButton, footerHrule);

        // Passing false keeps the normal drawing order. The transformer fades each card by its
        // distance from the centre.
        onboardingPager.setPageTransformer(false, new FadePageTransformer());

        // Sizes the card spacing for tablets and does nothing on phones.
        onboardingCardSize();
    }

    /**
     * Builds the card adapter. The mapper picks a binder by the data model's class, so the first
     * card uses OnboardingBinderFirst and the other three use OnboardingBinderCommon.
     */
    private PowerAdapter createOnboardingPowerAdapter() {

        MapperBuilder builder = new MapperBuilder();
        builder.bind(OnboardingDataModelFirst.class, new OnboardingBinderFirst(this));
        builder.bind(OnboardingDataModelCommon.class, new OnboardingBinderCommon(this));
        Mapper mapper = builder.build();

        ListAdapter listAdapter = new ListBindingAdapter(mapper);
        OnboardingDataModel[] data = OnboardingData.makeOnboardingDataModels(this);
        List<OnboardingDataModel> asList = Arrays.asList(data);
        listAdapter.addAll(asList);
        return listAdapter;
    }

    @Override
    public void onResume() {
        // Set low profile mode (status bar hidden, navigation bar dimmed)
        setLowProfile();
        // The low-profile flags are applied again on each resume, before the base class runs, and
        // not only in onCreate.
        super.onResume();
    }

    /**
     * Hides the status bar and dims the remaining system bars.
     */
    private void setLowProfile()
    {
        // Keep the layout stable, hide the status bar and dim the navigation buttons
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * Sets left, right and check button alpha and visibility from the scroll. Position is the card
     * on the left side of the scroll, and the offset runs from 0 to 1 toward the next card.
     */
    private void setButtonsStatesForPosition(int position, float positionOffset, int numCommonScreens,
                                             ImageButton leftButton,
                                             ImageButton rightButton,
                                             ImageButton rightCheckButton,
                                             View footerHrule) {
        // Get the pages count for looking up the position
        int listIndexFinal = numCommonScreens - 1;

        // On the first screen, adjust the alpha on the left button
        // throughout the scroll
        float leftAlphaValue = 1;
        if (position == 0) {
            // On card 0 the left arrow is fully transparent at rest and fades in with the offset.
            // For example, 0.4 of the way to card 1 gives alpha 0.4.
            leftAlphaValue = positionOffset;
        }
        leftButton.setAlpha(leftAlphaValue);

        // Determine the alpha values for the right button and
        // right check button pending position and offset
        float rightAlphaValue = 1;
        float rightCheckAlphaValue = 0;

        // Is the position at the second to last common card?
        if (position == listIndexFinal - 1
                && positionOffset > 0) {
            // Show both buttons during the transition
            rightButton.setVisibility(View.VISIBLE);
            rightCheckButton.setVisibility(View.VISIBLE);

            // Start checkButton alpha from 0 to 1
            // and rightButton from 1 to 0
            // Take into account some of the card is transitioning
            rightAlphaValue = 1 - (2 * positionOffset);
            // The two ramps cross at offset 0.5, where both are 0. At 0.25 the arrow's alpha is
            // 0.5, and at 0.75 the check's alpha is 0.5, so the arrow fades out over the first
            // half and the check fades in over the second.
            rightCheckAlphaValue = 2 * (positionOffset - .5f);
        } else {
            // Enable right/check buttons
            rightButton.setVisibility(View.VISIBLE);
            rightCheckButton.setVisibility(View.INVISIBLE);

            // Is the position at the final card?
            if (position == listIndexFinal) {
                // Final card is pending, keep the check button enabled
                rightButton.setVisibility(View.INVISIBLE);
                rightCheckButton.setVisibility(View.VISIBLE);

                // On the last card only the check button shows, and it is fully opaque.
                rightAlphaValue = 0;
                rightCheckAlphaValue = 1;
            }
        }

        rightButton.setAlpha(rightAlphaValue);
        rightCheckButton.setAlpha(rightCheckAlphaValue);
    }

    /**
     * Fades cards by their offset from the centre. The centred card is opaque, a card at position
     * ±0.5 gets alpha 0.5, and cards a full page or more away are set to 0.65.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position <= -1.0F || position >= 1.0F) {
                view.setAlpha(0.65f);
            } else if (position == 0.0F) {
                view.setAlpha(1f);
            } else {
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }

    /**
     * Post the hideNavigationBar() call in delay mode of 100 ms
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Util.hideNavigationBarDelayed(this, 100);
    }

    /**
     * On tablets, sets a page margin from the card size and display size. Phones and a pager that
     * has not been created yet are left unchanged.
     */
    public void onboardingCardSize() {
        if (onboardingPager == null || !Util.isTablet(this)) {
            return;
        }

        int referenceScreenWidthInPixels = getResources().getDisplayMetrics().widthPixels;
        int referenceScreenHeightInPixels = getResources().getDisplayMetrics().heightPixels;
        final double LANDSCAPE_SCREEN_WIDTH_MULTIPLIER = 0.75;
        final double SCREEN_WIDTH_MULTIPLIER = 0.1;
        double screenWidthMultiplier = Util.isTabletLandscape(this)
                ? LANDSCAPE_SCREEN_WIDTH_MULTIPLIER
                : SCREEN_WIDTH_MULTIPLIER;
        int pageMargin;

        final double MULTIPLIER_FLOAT = 0.7;
        final double MULTIPLIER_FLOAT_HEIGHT = 0.85;
        final double IMG_RATIO = 0.705;

        int cardDimension = (int) Math.round(referenceScreenWidthInPixels * MULTIPLIER_FLOAT);
        int cardHeight = (int) Math.round(referenceScreenHeightInPixels * MULTIPLIER_FLOAT_HEIGHT);
        // The card is 70% of screen width, capped at 0.705 times 85% of screen height. On a
        // 2000x1200 landscape tablet, min(1400, round(1020 × 0.705) = 719) gives 719.
        cardDimension = Math.min(cardDimension, (int) Math.round(cardHeight * IMG_RATIO));
        // Continuing the example with the landscape multiplier 0.75: round(719 × 2.5) = 1798 and
        // (2000 − 1798) / 2 = 101. The margin is then 719 + 101 − 2000 = −1180, a negative margin
        // that places pages closer than one screen width apart.
        pageMargin = cardDimension + (getResources().getDisplayMetrics().widthPixels - (int)Math.round(cardDimension * (1 + screenWidthMultiplier + screenWidthMultiplier)))/2 - referenceScreenWidthInPixels;

        onboardingPager.setClipToPadding(false);
        onboardingPager.setPageMargin(pageMargin);
        onboardingPager.setPadding(0, 0, 0, 0);
    }

    /**
     * Shared by skip, the check button and the done page. The completed flag is stored before
     * finish is called.
     */
    public void onboardingCompleteCalled() {
        SystemPreferences.getInstance().setOnboardingCompleted(true);
        this.finish();
    }

	@Override
	public String getFriendlyName() {
		// Same label as the timed analytics event.
		return "Onboarding";
	}
}
