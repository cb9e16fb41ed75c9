/*
 * Plain mutable record of one onboarding page's resource ids and texts, read field by field by the
 * binder.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.datamodel;

public abstract class OnboardingDataModel {
    public int layoutId;
    public int iconRes;
    public int graphicRes;
    public String title;
    public String subtitle;
    public String contents;
    public String trackerEventId;
}
