// Stand-in for Firebase Remote Config (not served by Maven): the config service is a file served
// on this machine, whose address the host gives (setServerUrl). fetch() reads this app's key/value
// set from it over HTTP; activating makes those values the ones getString returns, over the
// defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One instance per process. A test or the host gives defaults through {@link #setDefaultsAsync(Map)}.
 */
public final class FirebaseRemoteConfig {

    private static final Executor NETWORK = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "remote-config");
        thread.setDaemon(true);
        return thread;
    });

    private static FirebaseRemoteConfig instance;

    private static String serverUrl;

    private final Map<String, String> defaults = new HashMap<>();

    private final Map<String, String> active = new HashMap<>();

    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The host's part: the address of the config, a JSON object of keys and their values.
     */
    public static synchronized void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Returns the active value of the key, else its default, else "".
     */
    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null ? value : "";
    }

    /**
     * Sets the defaults; each value is kept as its string form.
     */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads the config in the background; the task fails when there is no address or the read
     * fails. A value that is not a string (an object, a number) is kept as its JSON text.
     */
    public Task<Void> fetch() {
        final String url;
        synchronized (FirebaseRemoteConfig.class) {
            url = serverUrl;
        }
        return Tasks.call(NETWORK, () -> {
            if (url == null) {
                throw new IOException("no config server");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            JSONObject config;
            try (InputStream in = connection.getInputStream()) {
                config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, config.get(key).toString());
            }
            synchronized (this) {
                fetched = values;
            }
            return null;
        });
    }

    /**
     * Makes the last fetched values the active ones; returns false when nothing new was fetched.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(NETWORK, ignored -> Tasks.forResult(activateFetched()));
    }
}
