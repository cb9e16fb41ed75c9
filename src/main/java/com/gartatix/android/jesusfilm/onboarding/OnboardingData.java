/*
 * Builds the four onboarding card models from fixed drawables and resource string arrays, and
 * serves them as a PowerAdapters Data source. makeOnboardingDataModels is static, so callers can
 * get the array without the Data wrapper. The constructor stores that array for get and size. The
 * contents are fixed once built, so isLoading returns false and invalidate, refresh and reload do
 * nothing.
 */
package com.gartatix.android.jesusfilm.onboarding;

import android.content.Context;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModel;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModelCommon;
import com.gartatix.android.jesusfilm.onboarding.datamodel.OnboardingDataModelFirst;
import com.nextfaze.poweradapters.data.Data;

public class OnboardingData extends Data<OnboardingDataModel> {

    /**
     * Number of cards built on each call. The title, subtitle and contents arrays must each hold
     * at least this many entries, or indexing them throws.
     */
    public static final int NUMBER_OF_PAGES = 4;
    protected Context context;
    protected OnboardingDataModel[] data;

    public OnboardingData(Context context) {
        this.context = context;
        data = makeOnboardingDataModels(context);
    }

    public final static OnboardingDataModel[] makeOnboardingDataModels(Context context) {

        OnboardingDataModel[] result = new OnboardingDataModel[NUMBER_OF_PAGES];
        // The final 3 items in a common layout
        OnboardingDataModel dataModel;

        String[] titles = context.getResources().getStringArray(R.array.onboarding_titles);
        String[] subtitles = context.getResources().getStringArray(R.array.onboarding_subtitles);
        String[] contents = context.getResources().getStringArray(R.array.onboarding_contents);

        int size = NUMBER_OF_PAGES;
        for (int i = 0; i < size; i++) {

            // Card 0 uses the first-card model and stub and has icon 0. Cards 1 to 3 share the
            // common model and stub and differ only in artwork, icon and tracker event id.
            switch (i) {

                case 0:

                    // Screen 0
                    dataModel = new OnboardingDataModelFirst();
                    dataModel.graphicRes = R.drawable.img_jfp_logo_white;
                    dataModel.iconRes = 0;
                    dataModel.layoutId = R.id.onboardingFirstStub;
                    dataModel.trackerEventId = "onboarding_screen_1";
                    break;

                case 1:

                    // Screen 1
                    dataModel = new OnboardingDataModelCommon();
                    dataModel.graphicRes = R.drawable.img_onboarding_frame2;
                    dataModel.iconRes = R.drawable.ic_playlist_play_white_24dp;
                    dataModel.layoutId = R.id.onboardingCommonStub;
                    dataModel.trackerEventId = "onboarding_screen_2";
                    break;
                case 2:

                    // Screen 2
                    dataModel = new OnboardingDataModelCommon();
                    dataModel.graphicRes = R.drawable.img_onboarding_frame3;
                    dataModel.iconRes = R.drawable.ic_jfp_white;
                    dataModel.layoutId = R.id.onboardingCommonStub;
                    dataModel.trackerEventId = "onboarding_screen_3";
                    break;

                case 3:
                    // Screen 3
                    dataModel = new OnboardingDataModelCommon();
                    dataModel.graphicRes = R.drawable.img_onboarding_frame4;
                    dataModel.iconRes = R.drawable.ic_person_add_white_24dp;
                    dataModel.layoutId = R.id.onboardingCommonStub;
                    dataModel.trackerEventId = "onboarding_screen_4";
                    break;

                default:
                    // Reached only if NUMBER_OF_PAGES grows past 4. Such a card gets its text but
                    // has no graphic, icon, layout or tracker id set here.
                    dataModel = new OnboardingDataModelCommon();
                    break;
            }

            // Text comes from the same index in each array, so the order of each array must match
            // the card order.
            dataModel.title = titles[i];
            dataModel.subtitle = subtitles[i];
            dataModel.contents = contents[i];

            result[i] = dataModel;
        }
        return result;
    }

    @Override
    public OnboardingDataModel get(int position, int flags) {
        // There is no bounds check, so a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return data[position];
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public void invalidate() {

    }

    @Override
    public boolean isLoading() {
        // The array is built synchronously in the constructor, so there is never anything pending.
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }
}
