/*
 * Provides the four onboarding card models, both through a static array builder that
 * OnboardingActivity calls directly and as a fixed-size Data source over that same array. Each
 * card combines a fixed graphic, icon, layout stub and analytics event id with the title, subtitle
 * and body taken by index from three string-array resources. Reload, refresh and invalidate do
 * nothing, because the array is built once in the constructor and never replaced.
 */
package com.gartatix.android.jesusfilm.ui.onboarding;

import android.content.Context;

import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModel;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModelCommon;
import com.gartatix.android.jesusfilm.ui.onboarding.datamodel.OnboardingDataModelFirst;
import com.nextfaze.poweradapters.data.Data;

public class OnboardingData extends Data<OnboardingDataModel> {

    /**
     * The number of cards. Each of the three string arrays must hold at least this many entries,
     * or indexing them throws ArrayIndexOutOfBoundsException.
     */
    public static final int NUMBER_OF_PAGES = 4;

    protected Context context;
    protected OnboardingDataModel[] data;

    public OnboardingData(Context context) {
        this.context = context;
        this.data = makeOnboardingDataModels(context);
    }

    public static final OnboardingDataModel[] makeOnboardingDataModels(Context context) {
        OnboardingDataModel[] data = new OnboardingDataModel[NUMBER_OF_PAGES];
        OnboardingDataModel item;

        String[] titles = context.getResources().getStringArray(R.array.onboarding_titles);
        String[] subtitles = context.getResources().getStringArray(R.array.onboarding_subtitles);
        String[] contents = context.getResources().getStringArray(R.array.onboarding_contents);

        for(int i = 0; i < NUMBER_OF_PAGES; i++) {
            // Card 0 uses the first-card model and its own stub, with iconRes 0. Cards 1 to 3
            // share the common model and stub and differ only in graphic, icon and event id.
            switch (i) {
                case 0:
                    item = new OnboardingDataModelFirst();
                    item.graphicRes = R.drawable.img_jfp_logo_white;
                    item.iconRes = 0;
                    item.layoutId = R.id.onboardingFirstStub;
                    item.trackerEventId = "onboarding_screen_1";
                    break;
                case 1:
                    item = new OnboardingDataModelCommon();
                    item.graphicRes = R.drawable.img_onboarding_frame2;
                    item.iconRes = R.drawable.ic_playlist_play_white_24dp;
                    item.layoutId = R.id.onboardingCommonStub;
                    item.trackerEventId = "onboarding_screen_2";
                    break;
                case 2:
                    item = new OnboardingDataModelCommon();
                    item.graphicRes = R.drawable.img_onboarding_frame3;
                    item.iconRes = R.drawable.ic_jfp_white;
                    item.layoutId = R.id.onboardingCommonStub;
                    item.trackerEventId = "onboarding_screen_3";
                    break;
                case 3:
                    item = new OnboardingDataModelCommon();
                    item.graphicRes = R.drawable.img_onboarding_frame4;
                    item.iconRes = R.drawable.ic_person_add_white_24dp;
                    item.layoutId = R.id.onboardingCommonStub;
                    item.trackerEventId = "onboarding_screen_4";
                    break;
                default:
                    // This branch can only run if NUMBER_OF_PAGES is raised above 4. It keeps item
                    // assigned but leaves graphic, icon, layout and event id unset.
                    item = new OnboardingDataModelCommon();
                    break;
            }

            // All three texts come from the same index i, so entry i of each array belongs to card
            // i.
            item.title = titles[i];
            item.subtitle = subtitles[i];
            item.contents = contents[i];

            data[i] = item;
        }

        return data;
    }

    @Override
    public void reload() {
        // No-op
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void refresh() {
        // No-op
    }

    @Override
    public void invalidate() {
        // No-op
    }

    @Override
    public OnboardingDataModel get(int position, int flags) {
        // Indexes the array directly, so a position outside 0 to 3 throws; flags is ignored.
        return this.data[position];
    }

    @Override
    public int size() {
        // Always equals NUMBER_OF_PAGES, since the array is built at that size.
        return this.data.length;
    }
}
