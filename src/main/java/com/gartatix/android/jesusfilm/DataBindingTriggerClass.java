/*
 * Declares an empty public class with no fields or methods.
 */
package com.gartatix.android.jesusfilm;

public class DataBindingTriggerClass {
}
