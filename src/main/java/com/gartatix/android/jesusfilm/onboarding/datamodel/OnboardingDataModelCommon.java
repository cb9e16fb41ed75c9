package com.gartatix.android.jesusfilm.onboarding.datamodel;

/**
 * Data model for a common onboarding item
 */
public class OnboardingDataModelCommon extends OnboardingDataModel {
}
