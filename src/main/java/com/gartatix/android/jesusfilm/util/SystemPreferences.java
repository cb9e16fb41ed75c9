/*
 * Wraps the app's private "JFPreference" SharedPreferences store as a process-wide singleton
 * holding service endpoints, download state, upgrade bookkeeping, a session id and sync counters.
 * init or getInstance(Context) must run once before the no-argument getInstance, which returns
 * null until then. When the instance is created, every stored String, Integer and Boolean entry is
 * copied into Crashlytics custom keys, and several setters report their new value the same way, so
 * crash reports show the current settings. Getters fall back to built-in defaults when a key was
 * never stored.
 */
package com.gartatix.android.jesusfilm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.gartatix.android.jesusfilm.network.DratevanClient;

import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemPreferences  {
    private static final Logger logger = LoggerFactory.getLogger(SystemPreferences.class);

    /**
     * Null until the first init call; the shown code never clears it, so it lives for the rest of
     * the process.
     */
    private static SystemPreferences instance = null;

    /**
     * Backing store that every getter and setter reads and writes through.
     */
    SharedPreferences prefs;

    public static SystemPreferences getInstance() { return instance; }

    public static SystemPreferences getInstance(Context applicationContext) {
        SystemPreferences.init(applicationContext);
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and keep the first
     * store.
     */
    public static void init(Context applicationContext) {
        if (instance == null) {
            instance = new SystemPreferences(applicationContext);
        }
    }

    private SystemPreferences(Context applicationContext) {
        this.prefs = applicationContext.getSharedPreferences(
                "JFPreference", Context.MODE_PRIVATE);
        instance = this;

        // Copies values persisted in earlier runs into crash reports; Float, Long and string-set
        // values match no branch and are not reported.
        for (Map.Entry<String,?> entry : prefs.getAll().entrySet()) {
            try {
                if (entry.getValue() instanceof String) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyString(entry.getKey(), (String)entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyInt(entry.getKey(), (Integer)entry.getValue());
                } else if (entry.getValue() instanceof Boolean) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyBoolean(entry.getKey(), (Boolean)entry.getValue());
                }
            } catch (ClassCastException e) {
                // Entries that can't be reported are skipped.
            }
        }
    }

    /**
     * Returns the stored API URL, or the default one if none was set.
     */
    public final Uri getDratevanUrl() {
        return Uri.parse(prefs.getString("api_url", "https://api.media-service.example/"));
    }

    /**
     * Sets the API URL.
     *
     * @param url API URL.
     */
    public final void setDratevanUrl(String url) {
        // commit writes to disk before returning, unlike apply, and the new value is stored before
        // the client reset below runs.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("api_url", url);
        editor.commit();
        CrashlyticsUtils.setCrashlyticsCustomKeyString("api_url", url);

        // Reset client so we create a new one with the new url.
        DratevanClient.reset();
    }

    /**
     * Returns the stored host of the video streams, or the default one if none was set.
     */
    public final String getMediaStreamUrl() {
        return prefs.getString("media_stream_url", "https://media-stream.example/");
    }

    public final void setMediaStreamUrl(String url) {
        prefs.edit().putString("media_stream_url", url).commit();
    }

    /**
     * Returns the stored host of the video downloads, or the default one if none was set.
     */
    public final String getMediaDownloadUrl() {
        return prefs.getString("media_download_url", "https://media-links.example/");
    }

    public final void setMediaDownloadUrl(String url) {
        prefs.edit().putString("media_download_url", url).commit();
    }

    /**
     * Returns the stored Wi-Fi media box row (host name, expected address, content listing paths),
     * or null when none was set and the boxes of Constants.WIFIBOX_ENDPOINTS apply.
     */
    public final String[] getWifiBoxEndpoint() {
        String row = prefs.getString("wifibox_endpoint", null);
        // A stored row "host addr /list" splits into three fields, ["host", "addr", "/list"]; two
        // spaces in a row yield an empty field between them.
        return row == null ? null : row.split(" ");
    }

    /**
     * Sets the Wi-Fi media box row, its fields separated by spaces; null restores the default boxes.
     */
    public final void setWifiBoxEndpoint(String row) {
        prefs.edit().putString("wifibox_endpoint", row).commit();
    }

    public final String getCouchbaseUrl() {
        if(Constants.isDebug()) {
            return prefs.getString("couchbase_url", "https://sync.media-service.example:4984/sync_gateway/");
        } else {
            return prefs.getString("couchbase_url", "https://sync.media-service.example:4984/sync_gateway/");
        }
    }

    public final void setCouchbaseUrl(String url) {
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate getCouchbaseUrl already returns the new URL.
        prefs.edit().putString("couchbase_url", url).apply();
    }

    public final String getNexusUrl() {
        if(Constants.isDebug()) {
            return prefs.getString("nexus_url", "https://hub.media-service.example/api/");
        } else {
            return prefs.getString("nexus_url", "https://hub.media-service.example/api/");
        }
    }

    public final void setNexusUrl(String url) {
        prefs.edit().putString("nexus_url", url).apply();
    }
    
    /**
     * Returns the stored URL of the environments list, or Constants.ENVIRONMENT_CONFIGURATION_FILE_URL
     * if none was set.
     */
    public final String getEnvironmentsUrl() {
        return prefs.getString("environments_url", Constants.ENVIRONMENT_CONFIGURATION_FILE_URL);
    }

    public final void setEnvironmentsUrl(String url) {
        prefs.edit().putString("environments_url", url).apply();
    }

    /**
     * Sets the base URL that the event tracker posts its reports to, in place of its own.
     */
    public final void setEventTrackerUrl(String url) {
        prefs.edit().putString("event_tracker_url", url).apply();
    }

    public final boolean getClearCacheOnRestart() {
        // Defaults to false, so the cache is kept unless this was set explicitly.
        return prefs.getBoolean("clear_cache_on_restart", false);
    }

    public final void setClearCacheOnRestart(boolean clearCacheOnRestart) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("clear_cache_on_restart", clearCacheOnRestart);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("clear_cache_on_restart", clearCacheOnRestart);
    }

    public int getLastInstalledVersionCode() {
        // 0 means no version has been recorded yet; UpgradeApplication treats 0 as having no
        // earlier version to upgrade from.
        return prefs.getInt("installedVersionCode", 0);
    }

    public void setLastInstalledVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("installedVersionCode", versionCode);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyInt("installedVersionCode", versionCode);
    }

    public String getDownloadTasksString() {
        return prefs.getString("downloadTasksString", "");
    }

    public void setDownloadTasksString(String downloadTasksString) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("downloadTasksString", downloadTasksString);
        editor.apply();
        // The whole task string is also sent to Crashlytics, so its current value appears in crash
        // reports.
        CrashlyticsUtils.setCrashlyticsCustomKeyString("downloadTasksString", downloadTasksString);
    }

    public boolean getDownloadPausedStatus() {
        return prefs.getBoolean("downloadPaused", false);
    }

    public void setDownloadPausedStatus(boolean pausedStatus) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("downloadPaused", pausedStatus);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("downloadPaused", pausedStatus);
    }

    public void setApiSessionId(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("apiSessionId", id);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyString("apiSessionId", id);
    }

    public String getCrashlyticsId() {
        // Created on the first call and persisted, so later calls and later runs return the same
        // random UUID.
        String crashlyticsId = prefs.getString("crashlytics_id", null);

        if(crashlyticsId == null) {
            crashlyticsId = UUID.randomUUID().toString();
            prefs.edit().putString("crashlytics_id", crashlyticsId).apply();
        }

        return crashlyticsId;
    }

    public void incrementDratevanSyncsFull() {
        incrementCounter("DratevanSyncsFull");
    }

    public void incrementDratevanSyncsCached() {
        incrementCounter("DratevanSyncsCached");
    }

    public void incrementDratevanSyncsFailedConnection() {
        incrementCounter("DratevanSyncsFailedConnection");
    }

    public void incrementDratevanSyncsFailedException() {
        incrementCounter("DratevanSyncsFailedException");
    }

    /**
     * The resource name prefixes the key, e.g. "media - DratevanSyncsFull". Each resource
     * therefore gets its own counter, separate from the unprefixed total.
     */
    public void incrementDratevanSyncsFull(String resource) {
        incrementCounter(resource + " - " + "DratevanSyncsFull");
    }

    public void incrementDratevanSyncsCached(String resource) {
        incrementCounter(resource + " - " + "DratevanSyncsCached");
    }

    public void incrementDratevanSyncsFailedConnection(String resource) {
        incrementCounter(resource + " - " + "DratevanSyncsFailedConnection");
    }

    public void incrementDratevanSyncsFailedException(String resource) {
        incrementCounter(resource + " - " + "DratevanSyncsFailedException");
    }

    public void incrementCounter(String key) {
        // A missing key counts as 0, so the first call stores 1. At Integer.MAX_VALUE the addition
        // wraps around to Integer.MIN_VALUE.
        int value = prefs.getInt(key, 0);
        value += 1;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
        // Reports the new count, so Crashlytics shows the same value that was just stored.
        CrashlyticsUtils.setCrashlyticsCustomKeyInt(key, value);
    }

    public String getApiSessionId() {
        // Returns "None" when no session id has been stored.
        return prefs.getString("apiSessionId", "None");
    }

    public boolean isOnboardingCompleted() {
        return prefs.getBoolean("onboardingCompleted30", false);
    }

    public void setOnboardingCompleted(boolean isComplete) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("onboardingCompleted30", isComplete);
        editor.apply();
        // The Crashlytics key drops the "30" suffix of the stored key, but on the next start the
        // constructor reports the stored entry under "onboardingCompleted30".
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("onboardingCompleted", isComplete);
    }
}
