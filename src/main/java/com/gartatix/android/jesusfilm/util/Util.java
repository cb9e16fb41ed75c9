/*
 * Static helpers used across the app: lenient parsing of strings into numbers and booleans with a
 * fallback default, URL encoding, null-tolerant comparison, storage and network checks,
 * screen-size and dp/px conversion, date formatting, and turning Parcelable objects into Strings
 * and back. The class keeps no state except its logger, so the methods are independent and can be
 * called in any order. Most parsers go through isValid first, so null or empty input yields the
 * default instead of throwing.
 */
package com.gartatix.android.jesusfilm.util;

import android.app.Activity;
import android.content.Context;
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
import android.util.DisplayMetrics;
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

public class Util {

    private static final Logger logger = LoggerFactory.getLogger(Util.class);

    /**
     * Null, empty or unparsable text all yield 0.
     */
    public static int toInteger( String number ) {
        return toInteger( number, 0 );
    }

    /**
     * Returns defaultValue unless Integer.parseInt accepts the text; "42" gives 42, while "4.2", "
     * 42" or "99999999999" (beyond int range) make parseInt throw, and the swallowed exception
     * leaves defaultValue.
     */
    public static int toInteger( String number, final int defaultValue ) {
        int defaultValue_ = defaultValue;

        try {
            if ( isValid( number ) ) {
                defaultValue_ = Integer.parseInt( number );
            }
        } catch ( NumberFormatException nfe ) {
        }

        return defaultValue_;
    }

    public static long toLong( String number ) {
        return toLong( number, 0 );
    }

    /**
     * Same pattern as toInteger but with long range, so "99999999999" parses here.
     */
    public static long toLong( String number, final long defaultValue ) {
        long defaultValue_ = defaultValue;

        try {
            if ( isValid( number ) ) {
                defaultValue_ = Long.parseLong( number );
            }
        } catch ( NumberFormatException nfe ) {}

        return defaultValue_;
    }

    public static boolean toBoolean( String valueString ) {
        return toBoolean( valueString, false );
    }

    /**
     * Any non-empty string reaches Boolean.parseBoolean, which is true only for "true" in any
     * letter case; "yes" or "1" give false, not defaultValue. Only null or "" return defaultValue.
     */
    public static boolean toBoolean( String valueString, boolean defaultValue ) {
        boolean value = defaultValue;
        try {
            if ( isValid( valueString ) ) {
                value = Boolean.parseBoolean( valueString );
            }
        } catch ( NumberFormatException nfe ) {}
        return value;
    }

    public static double toDouble( String valueString ) {
        return toDouble( valueString, 0 );
    }

    /**
     * Double.parseDouble also accepts forms such as "1e3" (1000.0) and "NaN"; anything else
     * returns defaultValue.
     */
    public static double toDouble( String valueString, double defaultValue ) {
        double value = defaultValue;

        try {
            if ( isValid( valueString ) ) {
                value = Double.parseDouble( valueString );
            }
        } catch ( NumberFormatException nfe ) {}

        return value;
    }

    /**
     * Text that fails to parse counts as 0, so pluralize("abc", "item") gives "0 items".
     */
    public static String pluralize( String number, String noun ) {
        return pluralize( toInteger( number ), noun );
    }

    /**
     * Appends "s" for every count except exactly 1: 1 gives "1 file", 0 gives "0 files", -1 gives
     * "-1 files".
     */
    public static String pluralize( int number, String noun ) {
        String result = number + " " + noun;
        if ( number != 1 ) {
            result += "s";
        }

        return result;
    }

    /**
     * Form-style UTF-8 encoding: a space becomes "+" and "é" becomes "%C3%A9"; "" is returned only
     * if UTF-8 is reported unsupported.
     */
    public static final String urlEncode( final String text ) {
        String encoded = "";

        try {
            encoded = URLEncoder.encode( text, "UTF-8" );
        } catch ( UnsupportedEncodingException e ) {
            logger.error( "urlEncode", e );
        }

        return encoded;
    }

    public static final String urlDecode( final String text ) {
        String encoded = "";

        try {
            encoded = URLDecoder.decode( text, "UTF-8" );
        } catch ( UnsupportedEncodingException e ) {
            logger.error( "urlDecode", e );
        }

        return encoded;
    }

    public static String getValueByName( String name, HashMap<String,String> nameValueHashMap ) {
        return nameValueHashMap.get( name );
    }

    /**
     * Falls back to null when the package lookup fails.
     */
    public static String getAppVersionName( Context context ) {
        String appVersion = null;

        try {
            appVersion = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName;

        } catch ( PackageManager.NameNotFoundException nnfe ) {
        }

        return appVersion;
    }

    /**
     * Unlike getAppVersionName, a failed lookup becomes a RuntimeException rather than a default.
     */
    public static int getAppVersionNumber(Context context){
        int appVersionNumber = 0;

        try {
            appVersionNumber = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionCode;
        }
        catch(PackageManager.NameNotFoundException e){
            throw new RuntimeException("Could not get package name: " + e);
        }

        return appVersionNumber;
    }

    /**
     * A string of only spaces still counts as valid, since only length is checked.
     */
    public static <T extends CharSequence> boolean isValid( T variable ) {
        return variable != null && variable.length() > 0;
    }

    public static <T extends Collection<?>> boolean isValid( T variable ) {
        return variable != null && !variable.isEmpty();
    }

    /**
     * Also true when the path already exists as a regular file, since only existence is tested.
     */
    public static boolean CheckDir( File dir ) {
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Creates just the last level of dir_name with mkdir, then an empty add_file inside it; true
     * once both steps ran, false for a null or empty name, a failed mkdir or an IOException. An
     * add_file that already exists still gives true.
     */
    public static boolean CheckDir( String dir_name, String add_file ) {
        boolean b = false;
        File datadir;

        if ( dir_name != null && !dir_name.equals( "" ) ) {
            try {
                datadir = new File( dir_name );
                if ( datadir.exists() || datadir.mkdir() ) {
                    (new File( dir_name + "/" + add_file )).createNewFile();
                    b = true;
                }
            } catch ( IOException e ) {
                logger.debug("Checkdir", e);
            }
        }
        return b;
    }

    /**
     * Free bytes on primary external storage: the two StatFs-derived values are multiplied as
     * longs.
     */
    public static long getFreeDiskSpace( Context context ) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        StatFs stat = new StatFs( path );
        return Deprecated.statFsGetAvailableBlocks( stat ) * Deprecated.statFsGetBlocksSize( stat );
    }

    /**
     * False when the manager is null, no network is active, or the active one is not fully
     * connected.
     */
    public static boolean hasNetworkConnectivity( ConnectivityManager connectivityManager ) {
        if ( connectivityManager != null ) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if ( networkInfo != null ) {
                return networkInfo.isConnected();
            }
        }

        return false;
    }

    /**
     * One line per extra as "key value (class)", e.g. "count 3 (java.lang.Integer)"; an empty
     * bundle gives "".
     */
    public static String toString( Bundle bundle ) {
        String string = new String();

        for ( String key : bundle.keySet() ) {
            Object value = bundle.get( key );
            string += String.format( "%s %s (%s)\n", key, value.toString(), value.getClass().getName() );
        }

        return string;
    }

    public static String toString( String valueString ) {
        return ( valueString == null ) ? new String() : valueString;
    }

    /**
     * Uses the default locale's grouping, so 1234567 may print as "1,234,567".
     */
    public static String toString( long value ) {
        return NumberFormat.getInstance().format( value );
    }

    /**
     * Default NumberFormat keeps at most three fraction digits, so 3.14159 gives "3.142" in an
     * English locale.
     */
    public static String toString( double value ) {
        return NumberFormat.getInstance().format( value );
    }

    public static < V > String toString( V value ) {
        return value.toString();
    }

    /**
     * Null never equals anything here, not even another null.
     */
    public static < V, W > boolean equals( V value1, W value2 ) {
        return value1 != null && value2 != null && value1.equals( value2 );
    }

    /**
     * The identity check makes two nulls equal; one null against a non-null still gives false.
     */
    public static < V, W > boolean equalsOrBothNull( V value1, W value2 ) {
        return value1 == value2 ? true : equals( value1, value2 );
    }

    /**
     * ISO-8859-1 maps each of the 256 byte values to one char, so the String turns back into the
     * identical bytes in unmarshallFromParcelableTypedList.
     */
    public static < T extends Parcelable > String marshallFromParcelableTypedList( List< T > value ) {
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList( value );
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new String( bytes, Charset.forName( "ISO-8859-1" ) );
    }

    /**
     * The creator must match the element type that was written; the read list goes into the
     * caller's list.
     */
    public static final <T> void unmarshallFromParcelableTypedList( String marshalledParcelableString, List<T> list, Parcelable.Creator<T> creator ) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = marshalledParcelableString.getBytes( Charset.forName( "ISO-8859-1" ) );
        parcel.unmarshall( bytes, 0, bytes.length );
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // reading.
        parcel.setDataPosition( 0 );
        parcel.readTypedList( list, creator );
        parcel.recycle();
    }

    /**
     * writeParcelable also stores the class name, which unmarshallFromParcelable needs to find the
     * creator.
     */
    public static String marshallFromParcelable( Parcelable value ) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable( value, 0 );
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return new String( bytes, Charset.forName( "ISO-8859-1" ) );
    }

    /**
     * The classLoader must be able to load the class name stored in the data; T is taken from the
     * caller's expected type.
     */
    public static final < T extends Parcelable > T unmarshallFromParcelable( String marshalledParcelableString, ClassLoader classLoader ) {
        Parcel parcel = Parcel.obtain();
        byte[] bytes = marshalledParcelableString.getBytes( Charset.forName( "ISO-8859-1" ) );
        parcel.unmarshall( bytes, 0, bytes.length );
        parcel.setDataPosition( 0 );
        T result = parcel.readParcelable( classLoader );
        parcel.recycle();
        return result;
    }

    /**
     * Uses the device's default locale and time zone, with a short date and a medium time.
     */
    public static String unixTimeToFormattedDateString( long unixTimeInMilliseconds ) {
        Date date = new Date( unixTimeInMilliseconds );
        DateFormat dateFormat = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.MEDIUM );
        return dateFormat.format( date );
    }

    /**
     * Always UTC with minute precision, so 0 gives "1970-01-01T00:00Z"; seconds are dropped.
     */
    public static String unixTimeToIso8601String(long unixTimeInMilliseconds) {
        Date date = new Date( unixTimeInMilliseconds );
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(date);
    }

    /**
     * Figures out if we are tablet landscape
     *
     * @param context
     * @return true if the current screen width is at least 820dp
     */
    public static boolean isTabletLandscape( Context context ) {
        // screenWidthDp follows the current orientation, so one device may pass in landscape and
        // fail in portrait.
        int screenWidth = getScreenWidthInDp( context );

        return ( screenWidth >= 820 );
    }

    /**
     * smallestScreenWidthDp does not change on rotation, so the answer holds in both orientations.
     */
    public static boolean isTablet( Context context ) {
        int smallestScreenWidth = getSmallestScreenWidthInDp( context );

        return ( smallestScreenWidth >= 600 );
    }

    public static int getScreenWidthInDp( Context context ) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    public static int getSmallestScreenWidthInDp( Context context ) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPx( Context context, int dp ) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Multiplies dp by the display density: 16dp at density 2.0 gives 32.0px.
        return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, metrics );
    }

    /**
     * Uses system metrics instead of a context and truncates toward zero: 3dp at density 1.5 gives
     * 4 (from 4.5).
     */
    public static int dpToPx( Float dp ) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) ( dp * ( displayMetrics.density ) );
    }

    /**
     * Same truncation as dpToPx: 45px at density 2.0 gives 22.
     */
    public static int pxToDp( Float px ) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) ( px / ( displayMetrics.density ) );
    }

    public static void hideNavigationBarDelayed(final Activity activity, int delayMillis) {
        // Posting to the decor view runs the flag change on the UI thread after delayMillis.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE;

                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        }, delayMillis);

    }

    /**
     * Gives "" after logging when the id is missing or the arguments do not fit its format.
     */
    public static String getString( Context context, int id, Object ... formatArgs ) {
        String result = "";

        try {
            result = context.getString( id, formatArgs );
        } catch ( Resources.NotFoundException nfe ) {
            logger.error("Unable to find resource string.", nfe);
        } catch ( IllegalFormatException ife ) {
            logger.error("Unable to format resource string.", ife);
        }

        return result;
    }

    public static boolean isRobolectricUnitTest() {
        // Matches the value the Robolectric test runtime sets for Build.FINGERPRINT.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Returns the given theme attribute value as a color resource Int value.
     * Make sure called from a UI Thread.
     *
     * @param activity which is to execute this method.
     * @param colorAttr representing attribute of a theme.
     * @return color value resource Int for the given colorAttr mapped value.
     */
    public static int getColorResByAttributeFromTheme(Activity activity, int colorAttr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs false, a reference attribute leaves data holding the referenced
        // resource id.
        activity.getTheme().resolveAttribute(colorAttr, typedValue, false /*resolveref*/);

        return typedValue.data;
    }

    /**
     * Returns the given theme attribute value as a color Int value.
     * Make sure called from a UI Thread.
     *
     * @param activity which is to execute this method.
     * @param colorAttr representing attribute of a theme.
     * @return color Int value for the given colorAttr mapped value.
     */
    public static int getColorIntByAttributeFromTheme(Activity activity, int colorAttr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so data holds the final packed ARGB
        // color.
        activity.getTheme().resolveAttribute(colorAttr, typedValue, true /*resolveref*/);

        return typedValue.data;
    }
    public static <T> T safeCast(Object obj, Class<T> type)
    {
        // Null comes back both for a null obj and for one of another type.
        return type.isInstance(obj) ? type.cast(obj) : null;
    }

    /**
     * Unlike hasNetworkConnectivity, a network that is still connecting counts as online.
     */
    public static boolean isNetworkOnline(Context context) {
        boolean isOnline;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (null != info && info.isConnectedOrConnecting()) {
            isOnline = true;
        } else {
            isOnline = false;
        }
        return isOnline;
    }

    public static <I> I getValueOrDefault(I value, I defaultValue) {
        return null != value ? value : defaultValue;
    }

    public static <T, X extends T> X uncheckedCast(T obj)
    {
        // Erasure means no check happens here; a mismatched X throws ClassCastException where the
        // caller uses the result.
        return (X) obj;
    }

}
