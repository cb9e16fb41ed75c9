/*
 * Runs a full-screen onboarding flow built from two pagers. The outer pager has two pages: the
 * inflated onboarding content and an end screen. The inner pager inside the content shows the four
 * cards built by OnboardingData. Paging on the outer pager is enabled only while the inner pager
 * is on its last card, so swiping past that card reveals the end screen. Reaching the end screen,
 * or tapping skip or check, marks onboarding complete and finishes the activity. The inner pager's
 * scroll position drives the fading of the arrow and check buttons, its page is kept across
 * recreation, and time on screen is tracked as a timed analytics event between onStart and onStop.
 */
package com.gartatix.android.jesusfilm.ui.onboarding;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.databinding.ActivityOnboardingBinding;
import com.gartatix.android.jesusfilm.ui.ActivityBase;
import com.gartatix.android.jesusfilm.ui.onboarding.binder.OnboardingBinderCommon;
import com.gartatix.android.jesusfilm.ui.onboarding.binder.OnboardingBinderFirst;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModelCommon;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModelFirst;
import com.gartatix.android.jesusfilm.util.SystemPreferences;
import com.gartatix.android.jesusfilm.util.Util;
import com.nextfaze.poweradapters.PowerAdapter;
import com.nextfaze.poweradapters.binding.ListBindingAdapter;
import com.nextfaze.poweradapters.binding.Mapper;
import com.nextfaze.poweradapters.binding.MapperBuilder;
import com.nextfaze.poweradapters.support.SupportPowerAdapters;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnboardingActivity extends ActivityBase {

    private final static Logger logger = LoggerFactory.getLogger(OnboardingActivity.class);
    /**
     * The outer pager is created in code. Its paging starts disabled and is switched on and off by
     * the inner pager's page listener.
     */
    private ControllableViewPager rootPager;

    /**
     * Saved-state key for the inner pager's current page.
     */
    private final String PAGE_NUMBER_EXTRA = "page";

    @Override
    protected void onStart() {
        super.onStart();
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
        // onboardingPager is assigned in onCreate, which runs before this callback, so it is set
        // by the time this executes.
        outState.putInt(PAGE_NUMBER_EXTRA, onboardingPager.getCurrentItem());
    }

    /**
     * The inner card pager stays null until onCreate assigns it, which is why onboardingCardSize
     * checks it for null.
     */
    private JfmViewPager onboardingPager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set to low profile
        setLowProfile();


        // attachToParent is false so that the root view can become the outer pager's first page
        // instead of being attached to the window.
        final ActivityOnboardingBinding binding = ActivityOnboardingBinding.inflate(getLayoutInflater(), (ViewGroup)getWindow().getDecorView(), false);
        final View contentView = binding.getRoot();

        //Root pager holding the onboarding pages and the end screen; swiping to the end screen is only enabled on the last page
        rootPager = new ControllableViewPager(this, null);
        rootPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Always two pages: position 0 is the inflated onboarding content and position 1
                // is the end screen.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the view itself, which is why instantiateItem returns the
                // view it just added.
                return arg0 == arg1;
            }

            @Override
            public Object instantiateItem(ViewGroup collection, int position) {
                if (position == 0) {
                    collection.addView(contentView);
                    return contentView;
                } else {
                    View endScreen = new OnboardingDoneView(OnboardingActivity.this);
                    collection.addView(endScreen);
                    return endScreen;
                }
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }
        });

        rootPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {

                //Reaching the end screen completes onboarding
                if (arg0 == 1) {
                    // Position 1 can only be selected by swiping, and swiping is only possible
                    // while the inner pager is on its last card.
                    onboardingCompleteCalled();
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
        });

        // Starts locked so the user cannot swipe to the end screen before reaching the last card.
        rootPager.setPagingEnabled(false);
        setContentView(rootPager);

        final boolean isTablet = Util.isTablet(this);

        // Phones are held in portrait, while tablets may rotate.
        if (!isTablet)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        contentView.findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingCompleteCalled();
            }
        });

        this.onboardingPager = (JfmViewPager) contentView.findViewById(R.id.pager);
        // A limit of 4 on each side of the current card keeps all four cards instantiated at once.
        this.onboardingPager.setOffscreenPageLimit(4);

        //On phones, put the contents on the bottom of the screen
        if (!isTablet) {
            final RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)this.onboardingPager.getLayoutParams();
            // The pager's layout params are changed in place, so the rule applies on the next
            // layout pass.
            layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        PowerAdapter adapter = this.createOnboardingPowerAdapter();

        // Wraps the PowerAdapter as a PagerAdapter so that a ViewPager can host it.
        this.onboardingPager.setAdapter(SupportPowerAdapters.toPagerAdapter(adapter));

        final CirclePageIndicator pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.pageIndicator);

        pageIndicator.setViewPager(this.onboardingPager);
        pageIndicator.setCentered(true);

        final ImageButton leftButton = (ImageButton) contentView.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnboardingActivity.this.onboardingPager.arrowScroll(View.FOCUS_LEFT);
            }
        });

        final ImageButton rightButton = (ImageButton) contentView.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnboardingActivity.this.onboardingPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        final ImageButton checkButton = (ImageButton) contentView.findViewById(R.id.rightCheckButton);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onboardingCompleteCalled();
            }
        });

        final View footerHrule = contentView.findViewById(R.id.footerHrule);

        // The indicator forwards the inner pager's page events to this listener.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition = 0;

            @Override
            public void onPageSelected(int newPosition) {
                // Index 3 is the last of the four cards. For example, selecting card 3 unlocks the
                // swipe to the end screen, and going back to card 2 locks it again.
                rootPager.setPagingEnabled(newPosition == 3);
                currentPosition = newPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe is in progress, position is the left card and positionOffset runs
                // from 0 to 1 toward the next card.
                setButtonsStatesForPosition(position, positionOffset, 4, leftButton, rightButton, checkButton, footerHrule);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (savedInstanceState != null) {
            // A default of -1 marks "no saved page", so the pager keeps its default page.
            int temp = savedInstanceState.getInt(PAGE_NUMBER_EXTRA, -1);
            if (temp != -1) {
                this.onboardingPager.setCurrentItem(temp);
            }
        }

        // Sets the button states once for the restored page with offset 0, so they are right
        // before any scroll event arrives.
        setButtonsStatesForPosition(this.onboardingPager.getCurrentItem(), 0, 4, leftButton, rightButton, checkButton, footerHrule);

        this.onboardingPager.setPageTransformer(false, new FadePageTransformer());

        //preset the card sizes for tablet
        onboardingCardSize();
    }

    /**
     * Maps each model class to its binder. Card 0 is an OnboardingDataModelFirst and goes to
     * OnboardingBinderFirst; the other cards are OnboardingDataModelCommon and go to
     * OnboardingBinderCommon.
     */
    private PowerAdapter createOnboardingPowerAdapter() {
        Mapper mapper = new MapperBuilder().bind(OnboardingDataModelFirst.class, new OnboardingBinderFirst(this))
                .bind(OnboardingDataModelCommon.class, new OnboardingBinderCommon(this)).build();

        ListBindingAdapter dataAdapter = new ListBindingAdapter(mapper);

        dataAdapter.addAll(Arrays.asList(OnboardingData.makeOnboardingDataModels(this)));

        return dataAdapter;
    }

    @Override
    public void onResume() {
        // The flags are reapplied on every resume, not only in onCreate, so returning to the
        // activity restores the full-screen look.
        setLowProfile();
        super.onResume();
    }

    /**
     * Fades each card by its distance from the centre. A centred card has alpha 1, a card at
     * position ±0.5 has 0.5, and cards a full page away or more are set to 0.65.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setAlpha(0.65f);
            } else if (position == (float) 0) {
                page.setAlpha(1);
            } else {
                page.setAlpha(1 - Math.abs(position));
            }
        }
    }

    /**
     * With four pages, finalPosition is 3. During the swipe from card 2 to card 3, the right
     * arrow's alpha falls from 1 to 0 over the first half and the check button's rises from 0 to 1
     * over the second half. At offset 0.25 the right arrow is 0.5, and at offset 0.75 the check
     * button is 0.5.
     */
    private void setButtonsStatesForPosition(int position, float positionOffset, int numberOfPages, ImageButton leftButton, ImageButton rightButton, ImageButton checkButton, View footerHrule) {
        int finalPosition = numberOfPages - 1;

        float checkAlpha = 0;
        float leftAlpha;
        float rightAlpha = 1;

        if (position == 0) {
            // On the first card, the left arrow is transparent at offset 0 and reaches full
            // opacity as the swipe to card 1 completes.
            leftAlpha = positionOffset;
        } else {
            leftAlpha = 1;
        }
        leftButton.setAlpha(leftAlpha);

        if (position == finalPosition - 1 && positionOffset > 0) {
            rightButton.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.VISIBLE);

            rightAlpha = 1 - (positionOffset * 2);
            checkAlpha = 2 * (positionOffset - 0.5f);
        } else if (position == finalPosition) {
            checkButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.INVISIBLE);

            rightAlpha = 0;
            checkAlpha = 1;
        } else {
            rightButton.setVisibility(View.VISIBLE);
            checkButton.setVisibility(View.INVISIBLE);
        }

        rightButton.setAlpha(rightAlpha);
        checkButton.setAlpha(checkAlpha);

    }

    private void setLowProfile() {
        View decorView = getWindow().getDecorView();
        // Keeps a stable layout, hides the status bar and dims the system bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Util.hideNavigationBarDelayed(this, 100);
    }

    /**
     * Only acts on tablets and once the pager exists. For example, on a 1000×800 landscape screen:
     * maxWidth starts at 700 and maxHeight at 680, which shrinks to 479, so maxWidth becomes 479.
     * The scaled width is round(479 × 2.5) = 1198. Then maxWidth becomes 479 + (1000 − 1198) / 2 =
     * 380, and subtracting the width gives 380 − 1000 = −620. That −620 is passed as the page
     * margin in pixels.
     */
    public void onboardingCardSize() {
        if (this.onboardingPager != null && Util.isTablet(this)) {
            int width = this.getResources().getDisplayMetrics().widthPixels;
            int height = this.getResources().getDisplayMetrics().heightPixels;
            final boolean isLandscape = Util.isTabletLandscape(this);

            int maxWidth = (int) Math.round(width * 0.7);
            int maxHeight = (int) Math.round(height * 0.85);
            double addMultiplier = 0.1;
            if (isLandscape) {
                addMultiplier = 0.75;
            }

            maxHeight = (int) Math.round(maxHeight * 0.705);
            maxWidth = Math.min(maxWidth, maxHeight);

            int scaledWidth = (int) Math.round(maxWidth * (1 + addMultiplier + addMultiplier));


            maxWidth += (getResources().getDisplayMetrics().widthPixels - scaledWidth) / 2;

            maxWidth -= width;

            this.onboardingPager.setClipToPadding(false);
            this.onboardingPager.setPageMargin(maxWidth);
            this.onboardingPager.setPadding(0, 0, 0, 0);
        }
    }

    public void onboardingCompleteCalled() {
        // Shared target of the skip and check buttons and of the end screen. It records completion
        // in preferences and then closes the activity.
        SystemPreferences.getInstance().setOnboardingCompleted(true);
        this.finish();
    }

    @Override
    public String getFriendlyName() {
        return "Onboarding";
    }
}
