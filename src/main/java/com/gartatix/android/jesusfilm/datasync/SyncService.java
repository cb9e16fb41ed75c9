package com.gartatix.android.jesusfilm.datasync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.common.language.ReadingLanguageMetadataLanguageTags;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that hosts the Sync Adapter for the app.
 * <p/>
 */
public class SyncService extends Service {
    private static final Logger logger = LoggerFactory.getLogger(SyncService.class);

    // Global variables
    // The sync adapter singleton
    private static SyncAdapter sSyncAdapter = null;

    /**
     * Lock Object to guard access to sSyncAdapter object.
     */
    private static final Object sSyncAdapterLock = new Object();
    /**
     * Sync progress posted on the EventBus.
     */
    public static class SyncStatus
    {
        public boolean syncing;
        public int completedInPercent;

        public SyncStatus(boolean syncing, int completedInPercent)
        {
            this.syncing = syncing;
            this.completedInPercent = completedInPercent;
        }
    }

    public static class InitialSync
    {
    }

    /**
     * Sync run will try to sync every this many seconds
     */
    private static final long SYNC_DAILY_IN_SECONDS = 86400;

    private static final String PREF_SETUP_COMPLETE = "setupComplete";

    // Constants
    // The authority for the sync adapter's content provider
    public static final String CONTENT_AUTHORITY = "com.gartatix.android.jesusfilm.dratevan_provider";

    // An account type, in the form of a domain name
    public static final String ACCOUNT_TYPE = "dratevan.org";
    // The account name
    public static final String ACCOUNT = "JesusFilm";

    @Override
    public void onCreate() {
        /*
         * Create the sync adapter as a singleton.
         */
        synchronized (sSyncAdapterLock) {
            // onCreate can run for more than one service instance. The static field and the lock
            // make them all share one adapter, whose binder onBind returns.
            if (sSyncAdapter == null) {
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     */
    @Override
    public IBinder onBind(Intent intent) {
        /*
         * Get the object that allows external processes
         * to call onPerformSync(). The object is created
         * in the base class code when the SyncAdapter
         * constructors call super()
         */
        return sSyncAdapter.getSyncAdapterBinder();
    }

    /**
     * Create a new dummy account for the sync adapter
     *
     * @param context The application context
     */
    public static Account createSyncAccount(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean setupComplete = sharedPrefs.getBoolean(PREF_SETUP_COMPLETE, false);

        // Create account, if it's missing. (Either first run, or user has deleted account.)
        Account account = GetAccount();

        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        /*
         * Add the account and account type, no password or user data.
         * If it was added, set up automatic and periodic syncs.
         */
        boolean result = accountManager.addAccountExplicitly(account, null, null);
        // addAccountExplicitly returns false when the account already exists, so automatic and
        // periodic syncs are registered only when the account is first added.
        if (result)
        {
            /*
             * If you don't set android:syncable="true" in
             * in your <provider> element in the manifest,
             * then call context.setIsSyncable(account, AUTHORITY, 1)
             * here.
             */
            Bundle extras = new Bundle();

            // This bundle carries no extra_sync_all_languages, so periodic runs sync every cached
            // language.
            extras.putBoolean("PeriodicAutomaticSync",true);

            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true);

            // enables periodic syncs, against our account, based on the content authority (responsible for sync), every SYNC_DAILY_IN_SECONDS with the extras bundle.
            ContentResolver.addPeriodicSync(account, CONTENT_AUTHORITY, extras, SYNC_DAILY_IN_SECONDS);
        }

        int isSyncable = ContentResolver.getIsSyncable(account, CONTENT_AUTHORITY);
        boolean masterSync = ContentResolver.getMasterSyncAutomatically();
        logger.info("SyncService IsSyncable: {}, MasterSyncAutomatically: {}", isSyncable, masterSync);

        // A sync is also requested when the account already exists but the setupComplete
        // preference was never written.
        if (result || !setupComplete)
        {
            // Not expedited, so the stored cache headers stay and no InitialSync event is posted.
            // syncAllLanguages false makes this first sync fetch only the reading language.
            boolean expedited = false;

            requestManualSync(context, expedited, false);

            // commit writes synchronously, so the flag is stored before a sync can be requested
            // again.
            sharedPrefs.edit().putBoolean(PREF_SETUP_COMPLETE, true).commit();

            logger.info("Requesting Initial Sync");
        }

        return account;
    }

    /**
     * Helper method to request a sync with no extras; the system
     * decides when it runs.
     */
    public static void requestSync() {
        // An empty bundle lacks extra_sync_all_languages, so the adapter syncs all cached
        // languages. No manual, ignore-settings or expedited flag is set, so the system picks the
        // time.
        Bundle extras = new Bundle();

        /*
         * Request the sync for the default account and authority
         */
        ContentResolver.requestSync(GetAccount(), CONTENT_AUTHORITY, extras);

        logger.info("requestSync: Sync Requested");
    }

    public static Account GetAccount() {
        return new Account(ACCOUNT, ACCOUNT_TYPE);
    }

    /**
     * Helper method to trigger an immediate sync ("refresh").
     * <p>
     * <p>This should only be used when we need to preempt the normal sync
     * schedule. Typically, this means the user has pressed the "refresh"
     * button.
     * <p>
     * Note that SYNC_EXTRAS_MANUAL will cause an immediate sync, without any
     * optimization to preserve battery life. If you know new data is available
     * (perhaps via a GCM notification), but the user is not actively waiting
     * for that data, you should omit this flag; this will give the OS additional
     * freedom in scheduling your sync request.
     */
    public static void requestManualSync(Context context, boolean expedited, boolean syncAllLanguages) {
        // Only the reading language's headers are deleted; other languages keep theirs. The
        // InitialSync event is sticky, so it also reaches an adapter created later.
        if (expedited)
        {
            // Delete the ETag and Last-Modified headers of the reading language so the next sync fetches fresh data.
            deleteAllHttpCacheHeaders(context, ReadingLanguageMetadataLanguageTags.getInstance().getMetadataLanguageTags(context, R.array.enabled_locales));

            EventBus.getDefault().postSticky(new SyncService.InitialSync());
        }

        /*
        Pass the settings flags by inserting them in a bundle
         */
        Bundle settingsBundle = new Bundle();

        settingsBundle.putBoolean("extra_sync_all_languages", syncAllLanguages);

        // Manual sync
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

        // Ignore master and local switches
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_IGNORE_SETTINGS, true);

        // Sync ASAP
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        ContentResolver.requestSync(GetAccount(), CONTENT_AUTHORITY, settingsBundle);

        logger.warn("requestManualSync: Manual Sync Requested");
    }

    /**
     * Looks up headers stored under exactly url.toString(). Only the first row is read, and a pair
     * of nulls is returned when none is stored.
     */
    protected static Pair<String, String> queryHttpCacheHeaders(Context context, Uri url) {
        String query = "Url=?";

        String[] args = new String[1];
        args[0] = url.toString();

        final Cursor cursor = context.getContentResolver().query(DratevanContract.getHttpCacheHeadersUri(), null, query, args, null);

        String etag = null;
        String lastModified= null;

        try {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow("ETag");

                etag = cursor.getString(columnIndex);
                columnIndex = cursor.getColumnIndexOrThrow("LastModified");

                lastModified = cursor.getString(columnIndex);            }

            logger.info("Http Cache Header Retrieved ETag {}, Last-Modified {}, For Url: {}", etag, lastModified, url.toString());

            return new Pair<>(etag, lastModified);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * The Crashlytics keys include the URL, so each resource keeps its own ETag and Last-Modified
     * keys.
     */
    protected static void insertHttpCacheHeaders(Context context, Uri url, String etag, String lastModified, String metadataLanguageTags) {
        ContentValues values = new ContentValues();

        values.put("Url", url.toString());
        values.put("ETag", etag);
        values.put("LastModified", lastModified);
        values.put("metadataLanguageTags", metadataLanguageTags);

        context.getContentResolver().insert(DratevanContract.getHttpCacheHeadersUri(), values);

        Crashlytics.setString("ETag "  + url, etag);
        Crashlytics.setString("Last-Modified "  + url, lastModified);
        Crashlytics.setString("ETag/Last-Modified Updated", getTimeInUTC());

        logger.info("Http Cache Header Saved ETag {}, Last-Modified {}, For Url: {}", etag, lastModified, url.toString());
    }

    /**
     * Deletes only rows whose tag string equals metadataLanguageTags exactly.
     */
    private static void deleteAllHttpCacheHeaders(Context context, String metadataLanguageTags) {
        String query = "metadataLanguageTags=?";

        String[] args = new String[1];
        args[0] = metadataLanguageTags;

        context.getContentResolver().delete(DratevanContract.getHttpCacheHeadersUri(), query, args);

        Calendar cal = Calendar.getInstance();
        DateFormat sdf = DateFormat.getDateTimeInstance();

        String s = sdf.format(cal.getTime());

        Crashlytics.setString("ETag/Last-Modified Removed", getTimeInUTC());
    }

    public static void deleteEverything(Context context) {

        context.getContentResolver().delete(DratevanContract.getEntireDatabaseUri(), null, null);

    }

    /**
     * Returns a new sorted set of distinct non-null tags, empty when nothing is cached.
     * onPerformSync adds to the returned set.
     */
    public static Set<String> getSyncedMetadataLanguageTags(Context context) {
        final Cursor cursor = context.getContentResolver().query(DratevanContract.getCachedMetadataLanguageTagsUri(), null, null, null, null);

        Set<String> languageTags = null;

        String languageTag;
        int columnIndex;

        try {
            languageTags = new TreeSet<>();

            if (cursor.moveToFirst()) {

                do {
                    columnIndex = cursor.getColumnIndexOrThrow("metadataLanguageTags");

                    languageTag = cursor.getString(columnIndex);
                    if (languageTag != null)
                    {
                        languageTags.add(languageTag);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return languageTags;
    }

    private static String getTimeInUTC() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The output is
        // in UTC whatever the device time zone, shaped as yyyyMMdd_HHmmss (15 characters).
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        sourceFormat.setTimeZone(utc);

        return sourceFormat.format(new Date());
    }

}
