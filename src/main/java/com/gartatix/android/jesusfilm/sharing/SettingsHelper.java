/*
 * Reads and writes typed values in one private shared-preferences file named by APP_PREFERENCES.
 * Every getter opens the file through getPreferences and returns the caller's default when the key
 * is absent. Every setter takes a fresh editor from getEditor, puts one value and commits it
 * synchronously, so the next get sees the value.
 */
package com.gartatix.android.jesusfilm.sharing;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsHelper {
  private static final String APP_PREFERENCES = "APP_PREFERENCES";

  private static SharedPreferences getPreferences(Context ctx) {
    return ctx.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
  }

  private static SharedPreferences.Editor getEditor(Context ctx) {
    return getPreferences(ctx).edit();
  }

  /**
   * If a key was stored under a different type than the getter asks for, SharedPreferences throws
   * ClassCastException instead of returning the default.
   */
  public static String getString(Context ctx, String key, String defaultValue) {
    return getPreferences(ctx).getString(key, defaultValue);
  }

  public static void setString(Context ctx, String key, String value) {
    // commit writes to disk before returning, unlike apply, so the call blocks the caller until
    // the write finishes.
    getEditor(ctx).putString(key, value).commit();
  }

  public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
    return getPreferences(ctx).getBoolean(key, defaultValue);
  }

  public static void setBoolean(Context ctx, String key, boolean value) {
    getEditor(ctx).putBoolean(key, value).commit();
  }

  public static long getLong(Context ctx, String key, long defaultValue) {
    return getPreferences(ctx).getLong(key, defaultValue);
  }

  public static void setLong(Context ctx, String key, long value) {
    getEditor(ctx).putLong(key, value).commit();
  }

  public static int getInt(Context ctx, String key, int defaultValue) {
    return getPreferences(ctx).getInt(key, defaultValue);
  }

  public static void setInt(Context ctx, String key, int value) {
    getEditor(ctx).putInt(key, value).commit();
  }

  public static float getFloat(Context ctx, String key, float defaultValue) {
    return getPreferences(ctx).getFloat(key, defaultValue);
  }

  public static void setFloat(Context ctx, String key, float value) {
    getEditor(ctx).putFloat(key, value).commit();
  }

}
