/*
 * Holds the display values for one onboarding page, filled in by subclasses and read by the
 * binder.
 */
package com.gartatix.android.jesusfilm.onboarding.datamodel;

public abstract class OnboardingDataModel {
    public int layoutId;
    public String title;
    public String subtitle;
    public int graphicRes;
    public String contents;
    public int iconRes;
    public String trackerEventId;
}
