/*
 * An empty class with no fields or methods.
 */
package com.gartatix.android.jesusfilm;

public class DataBindingInfo {
}
