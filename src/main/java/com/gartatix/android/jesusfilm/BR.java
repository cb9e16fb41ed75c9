/*
 * Declares binding resource ids for this package; the only one declared is _all, with value 0.
 */
package com.gartatix.android.jesusfilm;

public class BR {
  public static final int _all = 0;
}
