/*
 * Static helpers for an Android app, grouped by concern: lenient string-to-number and boolean
 * parsing that falls back to a default, URL encoding, package version lookup, directory and file
 * creation, connectivity checks, string and date formatting, Parcel round-tripping through
 * strings, screen-size tests and theme attribute lookups. The class holds no state besides its
 * logger, so the methods can be called in any order. Several methods build on one another: the
 * parsers go through isValid, and pluralize goes through toInteger.
 */
package com.gartatix.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A set of common utilities for application development.
 * Most methods are static.
 */
public class Util {

    private final static Logger logger = LoggerFactory.getLogger(Util.class);


    public static int toInteger(String s) {
        return toInteger(s, 0);
    }

    /**
     * Null, empty or unparsable input yields defaultValue: toInteger("42", 7) is 42, while
     * toInteger("", 7) and toInteger("4x", 7) are both 7.
     */
    public static int toInteger(String s, int defaultValue) {
        int result = defaultValue;
        try {
            if (Util.isValid(s))
                result = Integer.parseInt(s);
        }
        catch (NumberFormatException exception) {
        }
        return result;
    }

    public static long toLong(String s) {
        return toLong(s, 0);
    }

    public static long toLong(String s, long defaultValue) {
        long result = defaultValue;
        try {
            if (Util.isValid(s))
                result = Long.parseLong(s);
        }
        catch (NumberFormatException exception) {
        }
        return result;
    }

    public static boolean toBoolean(String s) {
        return toBoolean(s, false);
    }
    /**
     * Boolean.parseBoolean never throws and only case-insensitive "true" gives true, so the
     * default applies only to null or empty input; toBoolean("yes", true) returns false.
     */
    public static boolean toBoolean(String s, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            if (Util.isValid(s))
                result = Boolean.parseBoolean(s);
        }
        catch (NumberFormatException exception) {
        }
        return result;
    }

    public static double toDouble(String s) {
        return toDouble(s, 0.0);
    }

    public static double toDouble(String s, double defaultValue) {
        double result = defaultValue;
        try {
            if (Util.isValid(s))
                result = Double.parseDouble(s);
        }
        catch (NumberFormatException exception) {
        }
        return result;
    }

    /**
     * Tries to pluralize a numeric string ("1" | "144") with a word (e.g. "Page" | "Zapata")
     * Returns plural result. In the examples above they are:
     * - "1 Page" | "144 Pages"
     * - "1 Zapata" | "144 Zapatas"
     *
     * @param str The numeric string in which to pluralize using it's numeric value
     * @param word The word on string in the result
     * @return A pluralized string
     */
    public static String pluralize(String str, String word) {
        // A non-numeric str counts as 0, so pluralize("abc", "Page") gives "0 Pages".
        return pluralize(toInteger(str), word);
    }

    public static String pluralize(int numberOf, String word) {
        // Every count other than exactly 1 gets the "s", including 0 and negatives: -1 gives "-1
        // Pages".
        String result = numberOf + " " + word;
        if (numberOf != 1)
            result += "s";
        return result;
    }

    /**
     * Yields an empty string only if UTF-8 is unavailable; a space is encoded as "+".
     */
    public static final String urlEncode(String s) {
        String result = "";
        try {
            result = URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            logger.error("urlEncode", e);
        }
        return result;
    }

    public static final String urlDecode(String s) {
        String result = "";
        try {
            result = URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            logger.error("urlDecode", e);
        }
        return result;
    }

    public static String getValueByName(String name, HashMap<String, String> m) {
       // Returns null when the name is absent or mapped to null.
       return m.get(name);
    }

    /**
     * Helper method to get the current application version name.
     * @param context Context to get package name from.
     * @return app version name or null if not found.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Unlike getAppVersionName, a lookup failure here is rethrown as an unchecked exception
     * instead of returning a fallback.
     */
    public static int getAppVersionNumber(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static <T extends CharSequence> boolean isValid(T str) {
        return (str != null) && (!(str.length() == 0));
    }

    public static <T extends Collection<?>> boolean isValid(T collection) {
        return (collection != null) && (!collection.isEmpty());
    }

    /**
     * True when the directory already exists or could be created together with any missing
     * parents.
     */
    public static boolean CheckDir(File dir) {
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Creates at most one directory level, since mkdir needs the parent to exist, then makes an
     * empty file inside it if none is there. The result is true even when the file already
     * existed, because createNewFile's return value is ignored; an IOException gives false.
     */
    public static boolean CheckDir(String checkPath, String fileName) {
        boolean result = false;
        try {
            if (checkPath != null && !checkPath.equals("")) {
                File file = new File(checkPath);

                if (file.exists() || file.mkdir()) {
                    file = new File(checkPath + "/" + fileName);
                    file.createNewFile();
                    result = true;
                }
            }
        }
        catch (IOException exception) {
            logger.debug("Checkdir", exception);
        }
        return result;
    }

    /**
     * Multiplies the available-block and block-size values read from the external storage root,
     * giving the free space there.
     */
    public static long getFreeDiskSpace(Context context) {
        String pathName = Environment.getExternalStorageDirectory().getAbsolutePath();
        StatFs stat = new StatFs(pathName);
        return Deprecated.statFsGetAvailableBlocks(stat) * Deprecated.statFsGetBlocksSize(stat);
    }

    /**
     * False for a null manager or no active network; true only when the active network is fully
     * connected, not merely connecting.
     */
    public static boolean hasNetworkConnectivity(ConnectivityManager connectivity) {
        boolean result = false;

        if (connectivity != null) {
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null)
                result = networkInfo.isConnected();
        }

        return result;
    }

    /**
     * Builds one line per key in the form "key value (class name)", e.g. "id 5
     * (java.lang.Integer)".
     */
    public static String toString(Bundle bundle) {
        String result = new String();

        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            result += String.format("%s %s (%s)\n", key, value.toString(), value.getClass().getName());
        }

        return result;
    }

    public static String toString(String s) {
        return (s == null) ? new String() : s;
    }

    /**
     * Formats with the default locale's grouping, so 1234567 becomes "1,234,567" in a US locale.
     */
    public static String toString(long i) {
        return NumberFormat.getInstance().format(i);
    }

    /**
     * The default NumberFormat keeps at most three fraction digits, so 1234.5678 becomes
     * "1,234.568" in a US locale.
     */
    public static String toString(double i) {
        return NumberFormat.getInstance().format(i);
    }

    public static <V> String toString(V obj) {
        return obj.toString();
    }

    /**
     * Null on either side gives false, so equals(null, null) is false; equalsOrBothNull covers
     * that case.
     */
    public static <V, W> boolean equals(V left, W right) {
        return (left != null) && (right != null) && left.equals(right);
    }

    public static <V, W> boolean equalsOrBothNull(V left, W right) {
        // The == test makes two nulls, or the same instance, equal before equals is consulted.
        return (left == right) || equals(left, right);
    }

    /**
     * ISO-8859-1 maps each byte 0-255 to exactly one char and back, so the marshalled bytes
     * survive the round trip through a String; the unmarshall methods must use the same charset.
     */
    public static <T extends Parcelable> String marshallFromParcelableTypedList(List<T> list) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(list);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new String(bytes, Charset.forName("ISO-8859-1"));
    }

    public static final <T> void unmarshallFromParcelableTypedList(String data, List<T> list, Parcelable.Creator<T> CREATOR) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = data.getBytes(Charset.forName("ISO-8859-1"));
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the read position at the end of the data, so it is reset before
        // reading the list back.
        parcel.setDataPosition(0);
        parcel.readTypedList(list, CREATOR);
        parcel.recycle();
    }

    public static String marshallFromParcelable(Parcelable s) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(s, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new String(bytes, Charset.forName("ISO-8859-1"));
    }

    /**
     * The type argument is not checked here; a stored object of another class only fails where the
     * caller uses the result.
     */
    public static final <T extends Parcelable> T unmarshallFromParcelable(String data, ClassLoader loader) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = data.getBytes(Charset.forName("ISO-8859-1"));
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        //noinspection unchecked
        T result = parcel.readParcelable(loader);
        parcel.recycle();
        return result;
    }

    /**
     * unixTime is in milliseconds, as Date expects, and is formatted in the device's default
     * locale and time zone.
     */
    public static String unixTimeToFormattedDateString(long unixTime){
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        Date date = new Date(unixTime);
        return formatter.format(date);
    }

    /**
     * Always UTC with minute precision and no seconds: 0 gives "1970-01-01T00:00Z".
     */
    public static String unixTimeToIso8601String(long unixTime){
        Date date = new Date(unixTime);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        formatter.setTimeZone(tz);
        return formatter.format(date);
    }

    @TargetApi(11)
    public static boolean isTabletLandscape(Context context) {
        // Depends on the current width, so it changes with rotation; below API 13 the width reads
        // as 0 and this is false.
        return getScreenWidthInDp(context) >= 820;
    }

    @TargetApi(11)
    public static boolean isTablet(Context context) {
        // Uses the smallest width, so the answer is the same in either orientation.
        return getSmallestScreenWidthInDp(context) >= 600;
    }

    @TargetApi(13)
    public static int getScreenWidthInDp(Context context) {
        int result = 0;
        // screenWidthDp exists only from API 13, so older devices report 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            result = context.getResources().getConfiguration().screenWidthDp;
        }
        return result;
    }

    @TargetApi(13)
    public static int getSmallestScreenWidthInDp(Context context) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            result = context.getResources().getConfiguration().smallestScreenWidthDp;
        }
        return result;
    }

    /**
     * Scales by the display density: 16 dp at density 2.0 gives 32.0 px.
     */
    public static float convertDpToPx(Context context, int dps) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dps,
                r.getDisplayMetrics()
        );
        return px;
    }

    /**
     * delay is in milliseconds; the flags hide the status bar and dim system UI while the layout
     * keeps the full-screen size.
     */
    public static void hideNavigationBarDelayed(final Activity activity, final int delay){
        Runnable r = new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            public void run() {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                // The flags exist only from API 14, so on older devices the posted runnable does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                    decorView.setSystemUiVisibility(uiOptions);
                }
            }
        };
        // The decor view belongs to the UI thread, so the flags are applied there, after the delay,
        // whatever thread calls this.
        activity.getWindow().getDecorView().postDelayed(r, delay);
    }

    /**
     * A missing resource or arguments that do not fit the format string give an empty string
     * rather than an exception.
     */
    public static String getString(Context context, int resourceId, Object... params) {
        String result = "";
        try {
            result = context.getString(resourceId, params);
        }
        catch (Resources.NotFoundException exception) {
            logger.error("Unable to find resource string.", exception);
        }
        catch (IllegalFormatException exception) {
            logger.error("Unable to format resource string.", exception);
        }
        return result;
    }

    public static boolean isRobolectricUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * With resolveRefs false a reference is left unresolved, so data holds the referenced resource
     * id when the attribute points at a resource.
     */
    public static int getColorResByAttributeFromTheme(Activity a, int resourceId) {
        TypedValue outValue = new TypedValue();
        a.getTheme().resolveAttribute(resourceId, outValue, false);

        return outValue.data;
    }

    /**
     * With resolveRefs true references are followed to the final value, so data holds the resolved
     * value, such as a color int.
     */
    public static int getColorIntByAttributeFromTheme(Activity a, int resourceId) {
        TypedValue outValue = new TypedValue();
        a.getTheme().resolveAttribute(resourceId, outValue, true);

        return outValue.data;
    }

    /**
     * Returns null both for a null object and for an object of another type.
     */
    public static <T> T safeCast(Object object, Class<T> castType){
        if(castType.isInstance(object)){
            return castType.cast(object);
        }
        return null;
    }

    /**
     * Unlike hasNetworkConnectivity, a network that is still connecting counts as online.
     */
    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns optionalValue if it is not null, otherwise defaultValue.
     * @param optionalValue
     * @param defaultValue
     * @param <I>
     * @return optionalValue or defaultValue
     */
    public static <I> I getValueOrDefault(I optionalValue, I defaultValue) {
        // Only null triggers the default; an empty string or collection is returned as is.
        if(optionalValue != null) return optionalValue;
        else return defaultValue;
    }

    /**
     * Casts obj to the requested subtype without a checked cast at the call site.
     */
    public static <T, X extends T> X uncheckedCast(T obj){
        // The cast is erased, so a wrong type only surfaces as a ClassCastException where the
        // caller uses the result.
        return (X)obj;
    }
}
