package com.gartatix.android.jesusfilm.onboarding.datamodel;

/**
 * Data model for the first onboarding item
 */
public class OnboardingDataModelFirst extends OnboardingDataModel {
}
