/*
 * Subtype for the first page; adds no fields or behaviour.
 */
package com.gartatix.android.jesusfilm.ui.onboarding.datamodel;

public class OnboardingDataModelFirst extends OnboardingDataModel {
}
