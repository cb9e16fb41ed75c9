/*
 * Static helpers shared across the app: tinting image views and drawables across API levels,
 * fetching remote config, working out the installer, hashing a string plus numbers into a long,
 * formatting times and dates in the device's format, checking network state, and queuing video
 * downloads. The download path chains three asynchronous lookups, each started from the previous
 * one's callback, and ends by handing DownloadInfo records to DownloadService. Fonts are read from
 * the assets folder at most once per process into two parallel static arrays guarded by a flag.
 * All getHash overloads share one static hash function.
 */
package com.gartatix.android.jesusfilm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.net.ConnectivityManagerCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaAsset;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguage;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaAssets;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponents;
import com.gartatix.android.jesusfilm.dratevan.RetrieveMediaComponentsAndMediaLanguagesInEnglish;
import com.gartatix.android.jesusfilm.dratevan.RetrieveWifiBoxAssets;
import com.gartatix.android.jesusfilm.download.DownloadInfo;
import com.gartatix.android.jesusfilm.download.DownloadService;
import com.gartatix.android.jesusfilm.videodetails.VideoDetailsFragment;
import com.gartatix.android.jesusfilm.wifibox.WifiBox;
import com.gartatix.android.jesusfilm.wifibox.WifiBoxMediaAsset;
import com.gartatix.common.Transceiver;
import com.gartatix.common.download.DownloadStatus;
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

/**
 * Class that has utility methods.
 */
public class JfmUtil {
    /**
     * Package-private, so code in the same package can log through it.
     */
    static final Logger logger = LoggerFactory.getLogger(JfmUtil.class);

    /**
     * Set before the first load attempt, so a failed load is not retried and both arrays stay null
     * for the rest of the process.
     */
    private static boolean hasAttemptedToLoadFonts;
    /**
     * One platform typeface per file in assets/fonts, in listing order; typefaces[i] and
     * tehreerTypefaces[i] come from the same file.
     */
    private static android.graphics.Typeface[] typefaces;
    private static Typeface[] tehreerTypefaces;

    /**
     * Guava's goodFastHash gives at least 64 bits, and its seed may change each time the process
     * starts, so getHash values are only comparable within one run.
     */
    private static HashFunction hashFunction = Hashing.goodFastHash(64);

    // Function that sets tint color on ImageViews where the src attribute can't be used.
    public static void setTintColorStateList(Context context, ImageView view, int resourceId) {
        // A null mode leaves the drawable's default tint mode in place.
        setTintColorStateList(context, view, resourceId, null);
    }

    /**
     * On Lollipop and later the list is set on the view itself and mode is not applied; on older
     * versions the view's current drawable is wrapped and tinted, so the view must already have an
     * image drawable.
     */
    public static void setTintColorStateList(Context context, ImageView view, int resourceId, PorterDuff.Mode mode) {
        ColorStateList stateList = AppCompatResources.getColorStateList(context, resourceId);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageTintList(stateList);
        } else {
            Drawable drawable = DrawableCompat.wrap(view.getDrawable());
            DrawableCompat.setTintList(drawable, stateList);
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
            // The wrapper, not the original drawable, has to be set back on the view for the tint
            // to show.
            view.setImageDrawable(drawable);
        }
    }

    public static Drawable getDrawableWithTintColorStateList(Context context, Drawable drawable, int resourceId) {
        return getDrawableWithTintColorStateList(context, drawable, resourceId, null);
    }

    /**
     * Callers must use the returned drawable: on older versions it is a wrapper rather than the
     * object passed in, while on Lollipop and later the passed drawable is tinted in place,
     * returned, and mode is ignored.
     */
    public static Drawable getDrawableWithTintColorStateList(Context context, Drawable drawable, int resourceId, PorterDuff.Mode mode) {
        ColorStateList listState = AppCompatResources.getColorStateList(context, resourceId);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTintList(listState);
        } else {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(drawable, listState);
            if (mode != null) {
                DrawableCompat.setTintMode(drawable, mode);
            }
        }

        return drawable;
    }

    // Remote Config Fetch
    public static void fetchFirebaseRemoteConfig(final FirebaseRemoteConfig firebaseRemoteConfig) {
        // The fetch runs asynchronously, so this method returns before the fetch completes.
        Task<Void> fetchTask = firebaseRemoteConfig.fetch();

        fetchTask.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    logger.info("Firebase Fetch Succeeded");
                    // Fetched values only take effect once activated; on failure the previously
                    // active values stay in use.
                    firebaseRemoteConfig.activateFetched();
                } else {
                    logger.info("Firebase Fetch failed");
                }
            }
        });
    }

    // Attempts to get the app store as a string for consumption by downstream users
    public static String getAppStorePackageName(Context context) {
        String appStore;
        try {
            // Gives the installing package's name, or null when the app was installed outside a
            // store.
            appStore = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            if (appStore == null || appStore.isEmpty()) {
                appStore = "Sideloaded";
            }
        } catch (Throwable error) {
            logger.error("Error retrieving App Store Package Name", error);
            appStore = "Unknown";
        }
        return appStore;
    }

    // Simple boolean for if this app is sideloaded.
    public static boolean isAppSideloaded(Context context) {
        boolean sideloaded;
        try {
            String appStore = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            if (appStore == null || appStore.isEmpty()) {
                sideloaded = true;
            } else {
                sideloaded = false;
            }
        } catch (Throwable error) {
            logger.error("Error retrieving App Store Package Name", error);
            // Unlike getAppStorePackageName, which reports Unknown on error, a failure here counts
            // as sideloaded.
            sideloaded = true;
        }
        return sideloaded;
    }

    /**
     * The size given to newHasher is only a hint; the hash covers the string's bytes in the
     * platform default charset, and ref must not be null.
     */
    public static long getHash(final String ref) {
        Hasher hasher = hashFunction.newHasher(ref.length());
        hasher.putBytes(ref.getBytes());
        return hasher.hash().asLong();
    }

    /**
     * The int is added after the string bytes, so getHash("a", 1) and getHash("a", 2) hash
     * different inputs.
     */
    public static long getHash(final String ref, final int number) {
        Hasher hasher = hashFunction.newHasher(ref.length() + 4);
        hasher.putBytes(ref.getBytes());
        hasher.putInt(number);
        return hasher.hash().asLong();
    }

    public static long getHash(final String ref, final int number, final int number2) {
        Hasher hasher = hashFunction.newHasher(ref.length() + 4 + 4);
        hasher.putBytes(ref.getBytes());
        hasher.putInt(number);
        hasher.putInt(number2);
        return hasher.hash().asLong();
    }

    /**
     * The last two strings are appended with no separator or length, so ("ab", "c") and ("a",
     * "bc") feed identical bytes and give the same hash; none of the three strings may be null
     * because length() is called on each.
     */
    public static long getHash(final String ref, final int number, final int number2, final String string, final String string2) {
        Hasher hasher = hashFunction.newHasher(ref.length() + 4 + 4 + string.length() + string2.length());
        hasher.putBytes(ref.getBytes());
        hasher.putInt(number);
        hasher.putInt(number2);
        hasher.putBytes(string.getBytes());
        hasher.putBytes(string2.getBytes());
        return hasher.hash().asLong();
    }

    // Returns time as string for locale
    public static String formatTime(TemporalAccessor temporalAccessor, Context context) {
        String formattedTime = "";
        try {
            // The cast assumes the platform returns a SimpleDateFormat; its pattern follows the
            // user's 12- or 24-hour setting and is reused as a threeten pattern.
            SimpleDateFormat simpleDateformat = (SimpleDateFormat) DateFormat.getTimeFormat(context);
            DateTimeFormatter format = DateTimeFormatter.ofPattern(simpleDateformat.toPattern());
            formattedTime = format.format(temporalAccessor);
        } catch (UnsupportedTemporalTypeException e) {
            logger.error("Unable to format date: {}", temporalAccessor);
        }

        return formattedTime;
    }

    // Returns a date as a string for the given locale.
    public static String formatDate(TemporalAccessor temporalAccessor, Context context) {
        String formattedDate = "";
        try {
            // Uses the device's short date pattern for the context's locale; a LocalTime has no
            // day or month, so it ends in the catch below and returns the empty string.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
            DateTimeFormatter format = DateTimeFormatter.ofPattern(simpleDateFormat.toPattern());
            formattedDate = format.format(temporalAccessor);
        } catch (UnsupportedTemporalTypeException e) {
            logger.error("Unable to format date: {}", e);
        }
        return formattedDate;
    }

    // Returns a Boolean based on if the system is online.
    public static boolean showAlertIfOffline(Context context) {
        // Reachability is decided by Transceiver; the dialog only informs the user, and the caller
        // acts on the returned flag.
        boolean isOnline = Transceiver.isHostReachable(context);

        if (!isOnline) {
            // The context must be able to host a dialog, such as an Activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.download_offline);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        }

        return isOnline;
    }

    // Download Video
    public static void downloadVideo(final Context context, final VideoDetailsFragment.VideoQuality videoQuality, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId, final ScreenInfo analyticsScreenInfo, final boolean fromWifiPicker) {
        // A single pair goes into a mutable ArrayList because downloadVideos may remove entries
        // from the list it receives.
        List<Pair<MediaComponentId,MediaLanguageId>> pair = new ArrayList<>();
        pair.add(new Pair<>(mediaComponentId, mediaLanguageId));

        downloadVideos(context, videoQuality, pair, analyticsScreenInfo, fromWifiPicker);
    }

    // Download Videos
    public static void downloadVideos(final Context context, final VideoDetailsFragment.VideoQuality videoQuality, final List<Pair<MediaComponentId,MediaLanguageId>> pairs, final ScreenInfo analyticsScreenInfo, final boolean fromWifiPicker) {
        final List<MediaComponentId> mediaComponentIds = new ArrayList<>();
        for(Pair<MediaComponentId,MediaLanguageId> pair : pairs) {
            mediaComponentIds.add(pair.first);
        }

        // Catalog downloads go through three chained lookups; WifiBox downloads take URLs and
        // sizes straight from the box lookup.
        if(!fromWifiPicker) {

            RetrieveMediaComponents retrieveMediaComponents =
                    new RetrieveMediaComponents(context, mediaComponentIds) {
                        @Override
                        protected void onReceivedData(final MediaComponent[] mediaComponents) {

                            // Remove non-downloadable videos
                            for(MediaComponent mediaComponent : mediaComponents) {
                                if(!mediaComponent.isDownloadable) {
                                    for(int i = 0; i < pairs.size(); i++) {
                                        if(pairs.get(i).first.equals(mediaComponent.mediaComponentId)) {
                                            pairs.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }

                            // Only the pairs left after filtering are looked up.
                            RetrieveMediaAssets retrieveMediaAssets = new RetrieveMediaAssets(context, pairs) {
                                @Override
                                public void onReceivedData(final MediaAsset[] mediaAssets) {

                                    // Ids are rebuilt from the returned assets, so the English
                                    // lookup covers the assets actually found rather than the
                                    // pairs requested.
                                    MediaComponentId[] mediaComponentIds = new MediaComponentId[mediaAssets.length];
                                    MediaLanguageId[] mediaLanguageIds = new MediaLanguageId[mediaAssets.length];
                                    for (int i = 0; i < mediaAssets.length; i++) {
                                        mediaComponentIds[i] = mediaAssets[i].mediaComponentId;
                                        mediaLanguageIds[i] = mediaAssets[i].mediaLanguageId;
                                    }

                                    RetrieveMediaComponentsAndMediaLanguagesInEnglish englishData = new RetrieveMediaComponentsAndMediaLanguagesInEnglish(context, mediaComponentIds, mediaLanguageIds) {
                                        @Override
                                        public void onReceivedData(Pair<MediaComponent, MediaLanguage>[] pairs) {
                                            // The callback's parameter named pairs hides the outer
                                            // list; it holds the English component and language
                                            // read at the same index as mediaAssets[i].
                                            DownloadInfo[] downloadInfos = new DownloadInfo[mediaAssets.length];

                                            for(int i = 0; i < downloadInfos.length; i++) {
                                                String downloadUrl;
                                                long downloadSizeInBytes;
                                                MediaAsset mediaAsset = mediaAssets[i];

                                                // Any quality other than HIGH, null included,
                                                // selects the low URL and size.
                                                if (videoQuality == VideoDetailsFragment.VideoQuality.HIGH) {
                                                    downloadUrl = mediaAsset.downloadHighUrl;
                                                    downloadSizeInBytes = mediaAsset.downloadHighSizeInBytes;
                                                } else {
                                                    downloadUrl = mediaAsset.downloadLowUrl;
                                                    downloadSizeInBytes = mediaAsset.downloadLowSizeInBytes;
                                                }

                                                // Every queued record starts in status OTHER, with 0
                                                // and false for the last two fields.
                                                downloadInfos[i] = new DownloadInfo(mediaAsset.mediaComponentId, mediaAsset.mediaLanguageId, downloadUrl, null, downloadSizeInBytes, mediaAsset.apiSessionId, DownloadStatus.OTHER, 0, false);

                                                // Two analytics events are sent per video, all
                                                // before the service is started.
                                                AppAnalytics.getInstance().eventMedia("Download Queued", pairs[i].first, pairs[i].second, AppAnalytics.ScreenType.VideoDetails, analyticsScreenInfo, null);

                                                AppAnalytics.getInstance().eventMedia("Download Media", pairs[i].first, pairs[i].second, AppAnalytics.ScreenType.VideoDetails, analyticsScreenInfo, null);
                                            }

                                            DownloadService.startVideoDownloads(context, downloadInfos);
                                        }
                                    };
                                    // getAsyncOnce starts the lookup; its result arrives in
                                    // onReceivedData above.
                                    englishData.getAsyncOnce();

                                }
                            };
                            retrieveMediaAssets.getAsyncOnce();

                        }
                    };
            retrieveMediaComponents.getAsyncOnce();
        } else {

            // This path makes no downloadable check; every pair goes to the box lookup.
            RetrieveWifiBoxAssets retrieveWifiBoxAssets = new RetrieveWifiBoxAssets(context, pairs) {
                @Override
                protected void onReceivedData(final WifiBoxMediaAsset[] mediaAssets) {

                    DownloadInfo[] downloadInfos = new DownloadInfo[mediaAssets.length];
                    // Raw Pair array, filled in step with downloadInfos, feeds the batch analytics
                    // overload.
                    Pair[] pairs = new Pair[mediaAssets.length];

                    int i = 0;
                    for (WifiBoxMediaAsset mediaAsset : mediaAssets) {
                        // A missing size becomes 0, and the session id is always the literal None
                        // on this path.
                        long downloadSizeInBytes = (mediaAsset.sizeInBytes != null ? mediaAsset.sizeInBytes : 0);
                        downloadInfos[i] = new DownloadInfo(mediaAsset.mediaComponentId, mediaAsset.mediaLanguageId, mediaAsset.downloadUrl, null, downloadSizeInBytes, "None", DownloadStatus.OTHER, 0, false);
                        pairs[i] = new Pair(mediaAsset.mediaComponentId, mediaAsset.mediaLanguageId);
                        i++;
                    }

                    // Here downloads start before analytics, and one batch event covers all
                    // videos.
                    DownloadService.startVideoDownloads(context, downloadInfos);

                    AppAnalytics.getInstance().eventMedia("Download Queued", pairs, AppAnalytics.ScreenType.VideoDetails, analyticsScreenInfo);

                    AppAnalytics.getInstance().eventMedia("Download Media", pairs, AppAnalytics.ScreenType.VideoDetails, analyticsScreenInfo);
                }
            };
            retrieveWifiBoxAssets.getAsyncOnce();
        }
    }

    // Hide Keyboard
    public static final void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing is done.
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            return;
        }
        InputMethodManager inputMethodManager = ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    // Does the phone have play services
    public static final boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS, such as an update being required, counts as unavailable.
        return googleApiAvailability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static final boolean isNetworkMetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Reports on the active network only; the compat call also works on older API levels.
        return ConnectivityManagerCompat.isActiveNetworkMetered(cm);
    }

    public static final boolean isDataSavingOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the ENABLED status counts; DISABLED and WHITELISTED both return false.
        return ConnectivityManagerCompat.getRestrictBackgroundStatus(cm) == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static final boolean networkAllowsDownloads(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOnMeteredNetwork = isNetworkMetered(context);
        // The preference defaults to true, so metered downloads are allowed until the user turns
        // the setting off.
        boolean downloadOnMetered = sharedPreferences.getBoolean("can_download_on_metered_connection", true);

        // Only metered and not allowed blocks; an unmetered network passes whatever the preference
        // says.
        if(isOnMeteredNetwork && !downloadOnMetered) {
            return false;
        }

        return true;
    }

    // Check to see if if we are online.
    public static final boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null instance is treated as not connected to a box.
        WifiBox wifiBox = WifiBox.getInstance(context);
        // A network that is still connecting already counts as online.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            // Being connected to a WifiBox does not count as online.
            return wifiBox == null || !wifiBox.isConnected();
        }
        return false;
    }

    // read the fonts from our asset directory.
    private static final void loadTypefaces(Context context) {
        hasAttemptedToLoadFonts = true;
        try {
            // Each file name under assets/fonts becomes one entry at the same index in both
            // arrays.
            String[] fontFilenames = context.getAssets().list("fonts");
            typefaces = new android.graphics.Typeface[fontFilenames.length];
            tehreerTypefaces = new Typeface[fontFilenames.length];
            for (int i = 0; i < fontFilenames.length; i++) {
                typefaces[i] = android.graphics.Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFilenames[i]);
                // The Tehreer typeface is built from the same asset path as the platform one.
                tehreerTypefaces[i] = new Typeface(context.getAssets(), "fonts/" + fontFilenames[i]);
            }
        } catch (IOException | UnsatisfiedLinkError | NoClassDefFoundError e) {
            typefaces = null;
            tehreerTypefaces = null;
            logger.error("Failed to load fonts.", e);
        }
    }

    // Load the fonts from our asset directory.
    private static final android.graphics.Typeface[] getTypefaces(Context context) {
        // Loads lazily on the first call; callers must handle a null result after a failed load.
        if (!hasAttemptedToLoadFonts) {
            loadTypefaces(context);
        }
        return typefaces;
    }

    // Load the fonts from our asset directory.
    private static final Typeface[] getTehreerTypefaces(Context context) {
        if (!hasAttemptedToLoadFonts) {
            loadTypefaces(context);
        }
        return tehreerTypefaces;
    }

    public static final void setNativeLanguageText(Context context, TextView textView, String text) {
        // The text is shown as a new spannable copy; a null text fails in the builder's
        // constructor.
        textView.setText(new SpannableStringBuilder(text));
    }
}
