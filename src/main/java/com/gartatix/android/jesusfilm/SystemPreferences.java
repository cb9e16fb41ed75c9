/*
 * Singleton over the private "JFPreference" shared preferences. It holds app settings (API URL,
 * cache flag, installed version code, download state, session id, onboarding) and named counters,
 * and mirrors most writes into Crashlytics custom keys. init or getInstance(Context) must run
 * before getInstance(), which returns null until then. On creation, every stored String, Integer
 * and Boolean value is copied to Crashlytics so crash reports carry the current state from the
 * start.
 */
package com.gartatix.android.jesusfilm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.gartatix.common.CrashlyticsUtils;

import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemPreferences {
    private static final Logger logger = LoggerFactory.getLogger(SystemPreferences.class);
    /**
     * Set by the first init call; later calls and their contexts are ignored.
     */
    private static SystemPreferences instance = null;
    SharedPreferences prefs;

    public static SystemPreferences getInstance() {
        return instance;
    }

    public static SystemPreferences getInstance(Context c) {
        init(c);
        return instance;
    }

    public static void init(Context c) {
        if (instance == null) {
            instance = new SystemPreferences(c);
        }
    }

    private SystemPreferences(Context c) {
        prefs = c.getSharedPreferences("JFPreference", Context.MODE_PRIVATE);
        instance = this;
        // Only String, Integer and Boolean values are copied; stored Long, Float and string-set
        // values are skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                Object current = entry.getValue();
                if (current instanceof String) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyString(entry.getKey(), (String)entry.getValue());
                } else if (current instanceof Integer) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyInt(entry.getKey(), (Integer)entry.getValue());
                } else if (current instanceof Boolean) {
                    CrashlyticsUtils.setCrashlyticsCustomKeyBoolean(entry.getKey(), (Boolean)entry.getValue());
                }
            } catch (ClassCastException cce) {
                //noop
            }
        }
    }

    /**
     * Convenience method to get API base URL.
     * If EnvironmentSwitcher, it returns this user's selected URL, else returns the production
     * API URL.
     */
    public final Uri getApiUrl() {
        if (Constants.isApiTypeEnvironmentSwitcher()) {
            // Falls back to the test URL until the user picks another one through setApiUrl.
            return Uri.parse(prefs.getString("api_url", Constants.DRATEVAN_URL_TEST));
        } else {
            return Uri.parse(Constants.DRATEVAN_URL_PRODUCTION);
        }
    }

    /**
     * Sets the user's selected API URL.
     */
    @SuppressLint("CommitPrefEdits")
    public final void setApiUrl(String apiUrl) {
        Editor editor = prefs.edit();
        editor.putString("api_url", apiUrl);
        // Uses commit, which writes synchronously, so the new URL is persisted before this method
        // returns. The other setters use apply instead.
        editor.commit();
        CrashlyticsUtils.setCrashlyticsCustomKeyString("api_url", apiUrl);
    }

    /**
     * Flag telling whether the cache should be cleared on restart.
     */
    public final boolean getClearCacheOnRestart(){
        return prefs.getBoolean("clear_cache_on_restart", false);
    }

    public final void setClearCacheOnRestart(boolean value){
        Editor editor = prefs.edit();
        editor.putBoolean("clear_cache_on_restart", value);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("clear_cache_on_restart", value);
    }

    public int getLastInstalledVersionCode() {
       return prefs.getInt("installedVersionCode",0);
    }

    public void setLastInstalledVersionCode(int version) {
        Editor editor = prefs.edit();
        editor.putInt("installedVersionCode",version);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyInt("installedVersionCode", version);
    }

    public String getDownloadTasksString() {
        // An empty string means no download tasks are stored.
        return prefs.getString("downloadTasksString","");
    }
    public void setDownloadTasksString(String downloadTasksString) {
        Editor editor = prefs.edit();
        editor.putString("downloadTasksString",downloadTasksString);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyString("downloadTasksString", downloadTasksString);
    }

    public boolean getDownloadPausedStatus() {
        return prefs.getBoolean("downloadPaused", false);
    }
    public void setDownloadPausedStatus(boolean downloadPausedStatus) {
        Editor editor = prefs.edit();
        editor.putBoolean("downloadPaused",downloadPausedStatus);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("downloadPaused", downloadPausedStatus);
    }

    public void setApiSessionId (String apiSessionId) {
        Editor editor = prefs.edit();
        editor.putString("apiSessionId",apiSessionId);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyString("apiSessionId", apiSessionId);
    }

    /**
     * Generated once and persisted on first use; later calls return the same id. It is not
     * mirrored to Crashlytics.
     */
    public String getCrashlyticsId() {
        String id = prefs.getString("crashlytics_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("crashlytics_id", id).apply();
        }
        return id;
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
     * Per-session counters use keys like "abc - DratevanSyncsFull", or "None - DratevanSyncsFull"
     * when no session id is set.
     */
    public void incrementDratevanSyncsFull(String apiSessionId) {
        incrementCounter(apiSessionId + " - DratevanSyncsFull");
    }
    public void incrementDratevanSyncsCached(String apiSessionId) {
        incrementCounter(apiSessionId + " - DratevanSyncsCached");
    }
    public void incrementDratevanSyncsFailedConnection(String apiSessionId) {
        incrementCounter(apiSessionId + " - DratevanSyncsFailedConnection");
    }
    public void incrementDratevanSyncsFailedException(String apiSessionId) {
        incrementCounter(apiSessionId + " - DratevanSyncsFailedException");
    }

    /**
     * A missing key reads as 0, so the first call stores 1. The new count is also pushed to
     * Crashlytics under the same name.
     */
    public void incrementCounter(String counterName) {
        int current = prefs.getInt(counterName, 0);
        current += 1;
        Editor editor = prefs.edit();
        editor.putInt(counterName,current);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyInt(counterName, current);
    }

    public String getApiSessionId () {
        // "None" is the default, and that is the prefix per-session counters get when no session
        // id has been stored.
        return prefs.getString("apiSessionId", "None");
    }

    public boolean isOnboardingCompleted() {
        // The stored key carries a "30" suffix, while the Crashlytics key set in
        // setOnboardingCompleted does not.
        return prefs.getBoolean("onboardingCompleted30", false);
    }
    public void setOnboardingCompleted(boolean completed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("onboardingCompleted30", completed);
        editor.apply();
        CrashlyticsUtils.setCrashlyticsCustomKeyBoolean("onboardingCompleted", completed);
    }
}
