package com.gartatix.android.jesusfilm.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.net.ConnectivityManagerCompat;
import androidx.core.util.Pair;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.database.download.Download;
import com.gartatix.android.jesusfilm.legacy.ScreenInfo;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.legacy.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.network.Transceiver;
import com.gartatix.android.jesusfilm.ui.wifibox.WifiBox;
import com.telsator.tehreer.graphics.Typeface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.UnsupportedTemporalTypeException;

public class JfmUtil {
    /**
     * The {@link HashFunction} to use for all hashing.
     */
    private static HashFunction hashFunction = Hashing.goodFastHash(64);

    /**
     * Sets the tint color state list of an {@link ImageView}.
     */
    public static void setTintColorStateList(Context context, ImageView imageView, int id) {
        setTintColorStateList(context, imageView, id, null);
    }

    /**
     * Sets the tint color state list of a {@link ImageView}. The mode is not applied.
     */
    public static void setTintColorStateList(Context context, ImageView imageView, int id, PorterDuff.Mode mode) {
        imageView.setImageTintList(AppCompatResources.getColorStateList(context, id));
    }

    /**
     * Applies a tint color state list to the given {@link Drawable} and returns it.
     */
    public static Drawable getDrawableWithTintColorStateList(Context context, Drawable drawable, int id) {
        return getDrawableWithTintColorStateList(context, drawable, id, null);
    }

    /**
     * Applies a tint color state list to the given {@link Drawable} and returns it. The mode is not
     * applied.
     */
    public static Drawable getDrawableWithTintColorStateList(Context context, Drawable drawable, int id, PorterDuff.Mode mode) {
        drawable.setTintList(AppCompatResources.getColorStateList(context, id));
        return drawable;
    }

    /**
     * When the fetch succeeds, fetchAndActivate is called so the fetched values take effect. A
     * failed fetch leaves the active config unchanged.
     */
    public static void fetchFirebaseRemoteConfig(final FirebaseRemoteConfig firebaseRemoteConfig) {
        Task<Void> fetchResult = firebaseRemoteConfig.fetch();

        fetchResult.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    logger.info("Firebase Fetch Succeeded");
                    firebaseRemoteConfig.fetchAndActivate();
                } else {
                    logger.info("Firebase Fetch failed");
                }
            }
        });
    }

    /**
     * logs all messages for this class with the built-in logger
     */
    static final Logger logger = LoggerFactory.getLogger(JfmUtil.class);

    /**
     * Returns the installer's package name. It is "Sideloaded" when there is no installer, and
     * "Unknown" when the lookup throws.
     */
    public static String getAppStorePackageName(Context context) {
        String installerPackageName;
        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName == null || installerPackageName.isEmpty()) {
                installerPackageName = "Sideloaded";
            }
        } catch (Throwable e) {
            logger.error("Error retrieving App Store Package Name", e);
            installerPackageName = "Unknown";
        }
        return installerPackageName;
    }

    /**
     * Defaults to true, so a lookup that throws also counts as sideloaded.
     */
    public static boolean isAppSideloaded(Context context) {
        boolean sideloaded = true;
        try {
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null && !installerPackageName.isEmpty()) {
                sideloaded = false;
            }
        } catch (Throwable e) {
            logger.error("Error retrieving App Store Package Name", e);
        }
        return sideloaded;
    }

    public static void downloadVideo(Context context, Download.DownloadType quality, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId, ScreenInfo screenInfo, boolean isWifiboxDownload) {
        List<Pair<MediaComponentId, MediaLanguageId>> videos = new ArrayList<>();
        videos.add(new Pair<MediaComponentId, MediaLanguageId>(mediaComponentId, mediaLanguageId));
        downloadVideos(context, quality, videos, screenInfo, isWifiboxDownload);
    }

    public static void downloadVideos(final Context context, final Download.DownloadType quality, final List<Pair<MediaComponentId, MediaLanguageId>> videos, ScreenInfo screenInfo, boolean isWifiboxDownload) {
    }

    /**
     * The size passed to newHasher is only a hint. Input is the URL's bytes in the platform
     * default charset.
     */
    public static long getHash(String url) {
        Hasher hasher = hashFunction.newHasher(url.length());
        hasher.putBytes(url.getBytes());
        return hasher.hash().asLong();
    }

    public static long getHash(String url, int quality) {
        // Integer.SIZE / Byte.SIZE = 32 / 8 = 4 bytes for each int added.
        Hasher hasher = hashFunction.newHasher(url.length() + (Integer.SIZE / Byte.SIZE));
        hasher.putBytes(url.getBytes());
        hasher.putInt(quality);
        return hasher.hash().asLong();
    }

    public static long getHash(String url, int startTime, int quality) {
        // startTime is hashed before quality, so swapping the two values gives a different hash.
        Hasher hasher = hashFunction.newHasher(url.length() + (Integer.SIZE / Byte.SIZE) + (Integer.SIZE / Byte.SIZE));
        hasher.putBytes(url.getBytes());
        hasher.putInt(startTime);
        hasher.putInt(quality);
        return hasher.hash().asLong();
    }

    /**
     * All three strings must be non-null. Their bytes are hashed one after another with no
     * separator, so the boundaries between url, vttUrl and mediaId do not affect the result.
     */
    public static long getHash(String url, int startTime, int quality, String vttUrl, String mediaId) {
        Hasher hasher = hashFunction.newHasher(url.length() + (Integer.SIZE / Byte.SIZE) + (Integer.SIZE / Byte.SIZE) + vttUrl.length() + mediaId.length());
        hasher.putBytes(url.getBytes());
        hasher.putInt(startTime);
        hasher.putInt(quality);
        hasher.putBytes(vttUrl.getBytes());
        hasher.putBytes(mediaId.getBytes());
        return hasher.hash().asLong();
    }

    /**
     * Formats a time string according to the device's current locale and preferences
     *
     * @param temporalAccessor The time to format
     * @param context          A context
     * @return a formatted time string, empty in the case of an error
     */
    public static String formatTime(TemporalAccessor temporalAccessor, Context context) {
        String date = "";
        try {
            // The device's time pattern is turned into a ThreeTen formatter. Only
            // UnsupportedTemporalTypeException is caught, for example when a date-only value is
            // formatted with "h:mm a", and it gives an empty string; other exceptions reach the
            // caller.
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getTimeFormat(context);
            // best to use ThreeTen backport when possible
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format.toPattern());

            date = formatter.format(temporalAccessor);
        } catch (UnsupportedTemporalTypeException e) {
            logger.error("Unable to format date: {}", temporalAccessor);
        }
        return date;
    }

    /**
     * Formats a date string according to the device's current locale and preferences
     *
     * @param temporalAccessor The date to format
     * @param context          A context
     * @return a formatted date string, empty in the case of an error
     */
    public static String formatDate(TemporalAccessor temporalAccessor, Context context) {
        String date = "";
        try {
            // Same approach as formatTime, but with the device's date pattern; a time-only value
            // gives an empty string.
            SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(context);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format.toPattern());

            date = formatter.format(temporalAccessor);
        } catch (UnsupportedTemporalTypeException e) {
            logger.error("Unable to format date: {}", e);
        }
        return date;
    }

    /**
     * Shows an alert if the device is currently offline
     */
    public static boolean showAlertIfOffline(Context context) {
        // Returns true when the host is reachable. The dialog is shown only when it is not, and
        // its OK button just dismisses it.
        boolean isHostReachable =
                Transceiver.isHostReachable(context);
        if (!isHostReachable) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.download_offline)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
        return isHostReachable;
    }

    public static final void hideKeyboard(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        // If no view has focus, there is no window token, so nothing is hidden.
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public static final boolean isGooglePlayServicesAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return result == ConnectionResult.SUCCESS;
    }

    public static final boolean isNetworkMetered(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager);
    }

    public static final boolean isDataSavingOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return ConnectivityManagerCompat.getRestrictBackgroundStatus(connectivityManager) == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * If the preference has never been set, it defaults to true, so metered networks allow
     * downloads.
     */
    public static final boolean networkAllowsDownloads(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean allowMeteredDownloads = sharedPreferences.getBoolean("can_download_on_metered_connection", true);
        return !isNetworkMetered(context) || allowMeteredDownloads;
    }

    /**
     * A connecting network counts as online. Being connected to a WifiBox counts as offline, even
     * when a network is active.
     */
    public static final boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        WifiBox wifiBox = WifiBox.Companion.getInstance(context);
        return (netInfo != null && netInfo.isConnectedOrConnecting())
                && 
                !wifiBox.isConnected();
    }

    private static boolean hasAttemptedToLoadFonts = false;
    private static android.graphics.Typeface[] typefaces;

    @SuppressWarnings("ConstantConditions")
    private static final void loadTypefaces(Context context) {
        // The flag is set before loading, so a failed load is never retried and the getters keep
        // returning null.
        hasAttemptedToLoadFonts = true;
        try {
            // list the fonts
            String[] fontPaths = context.getAssets().list("fonts");

            // setup the array lists
            typefaces = new android.graphics.Typeface[fontPaths.length];
            // Both arrays are filled by the same loop, so index i refers to the same font file in
            // each.
            tehreerTypefaces = new com.telsator.tehreer.graphics.Typeface[fontPaths.length];

            // fetch the resulting fonts
            for (int i = 0; i < fontPaths.length; i++) {
                typefaces[i] = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + fontPaths[i]);
                tehreerTypefaces[i] = new com.telsator.tehreer.graphics.Typeface(context.getAssets(), "fonts/" + fontPaths[i]);
            }
        } catch (IOException | UnsatisfiedLinkError | NoClassDefFoundError e) {
            // leave both font caches empty when any font fails to load
            typefaces = null;
            tehreerTypefaces = null;
            logger.error("Failed to load fonts.", e);
        }
    }

    /**
     * Returns the list of typefaces in the application, loading them on first use.
     */
    private static final android.graphics.Typeface[] getTypefaces(Context c) {
        if (!hasAttemptedToLoadFonts) {
            loadTypefaces(c);
        }
        return typefaces;
    }

    /**
     * A cache of the fonts as Tehreer typefaces
     */
    private static Typeface[] tehreerTypefaces;

    /**
     * Returns a tehreer compatible list of fonts. Fonts are loaded together with those of
     * {@link #getTypefaces(Context)} so the two lists are the same length and have the same
     * indexes map to the same fonts.
     *
     * @param c The context from which to load the fonts.
     * @return An array of typefaces.
     */
    private static final Typeface[] getTehreerTypefaces(Context c) {
        if (!hasAttemptedToLoadFonts) {
            loadTypefaces(c);
        }
        return tehreerTypefaces;
    }

    /**
     * Sets the text for the native language field as a {@link SpannableStringBuilder}.
     */
    public static final void setNativeLanguageText(Context context, TextView view, String text) {
        // The context is not used; the text is wrapped in a SpannableStringBuilder as it stands.
        view.setText(new SpannableStringBuilder(text));
    }
}
