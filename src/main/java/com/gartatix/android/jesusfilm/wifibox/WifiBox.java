/*
 * Detects whether the current Wi-Fi network is served by a local media box and tells registered
 * listeners when that changes. A single instance, created by init, watches Wi-Fi connect and
 * disconnect events. On connect it resolves each configured domain and keeps the first one that
 * resolves to its expected 192.168 address. It then fetches content paths on that domain in turn
 * until the media assets handler accepts one. The probing flag, taken through beginProbe, keeps
 * one probe at a time, and isConnected holds the result that listeners receive.
 */
package com.gartatix.android.jesusfilm.wifibox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ConnectivityPredicate;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.gartatix.android.jesusfilm.Constants;
import com.gartatix.android.jesusfilm.RetrofitBuilder;
import com.gartatix.android.jesusfilm.datasync.WifiBoxMediaAssetsHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class WifiBox {

    static final Logger logger = LoggerFactory.getLogger(WifiBox.class);
    /**
     * The one shared instance; null until init or getInstance(Context) runs.
     */
    private static WifiBox instance = null;

    /**
     * Response body of a content endpoint; unknown JSON fields are ignored so extra keys don't
     * fail parsing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WifiBoxContent {

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class MediaAssetLocation {
            public String mediaComponentId;
            public int mediaLanguageId;
            public String urlPath;
            public Long fileSizeInBytes;
            /**
             * Hashes the same four fields that toString prints; equals is not overridden, so
             * entries with equal values are still different objects.
             */
            @Override public int hashCode() {
                HashCodeBuilder builder = new HashCodeBuilder();
                builder.append(mediaComponentId);
                builder.append(mediaLanguageId);
                builder.append(urlPath);
                builder.append(fileSizeInBytes);
                return builder.build();
            }
            @Override public String toString() {
                ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
                builder.append(mediaComponentId);
                builder.append(mediaLanguageId);
                builder.append(urlPath);
                builder.append(fileSizeInBytes);
                return builder.build();
            }
        }

        public ArrayList<MediaAssetLocation> mediaAssets;

        @Override public String toString() {
            ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE);
            builder.append(mediaAssets);
            return builder.build();
        }
        @Override public int hashCode() {
            HashCodeBuilder builder = new HashCodeBuilder();
            builder.append(mediaAssets);
            return builder.build();
        }
    }
    interface WifiBoxApi {
        @GET
        Call<WifiBoxContent> getContent(@Url String url);
    }

    public interface StateChangeListener {
        void onWifiBoxStateChange(boolean isConnected);
    }

    /**
     * Volatile because it is written from worker threads and network callbacks and read by callers
     * of isConnected().
     */
    volatile boolean isConnected = false;
    /**
     * True while a probe runs; set only by beginProbe, and cleared when the paths run out, content
     * is found or no domain matched.
     */
    private volatile boolean probing = false;
    /**
     * Copy-on-write so the loop in onWifiBoxStateChange can run while listeners are added or
     * removed on other threads.
     */
    private List<StateChangeListener> stateChangeListeners = new CopyOnWriteArrayList<StateChangeListener>();

    /**
     * Returns null if init has not yet run.
     */
    public static WifiBox getInstance() {
        return instance;
    }

    public static WifiBox getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * Creates the instance only on the first call; later calls keep that instance and the context
     * it was given.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new WifiBox(context);
        }
    }

    private WifiBox(final Context context) {
        // Passes on only Wi-Fi events in the connected or disconnected state, each delivered on
        // the main thread.
        ReactiveNetwork.observeNetworkConnectivity(context)
                .subscribeOn(Schedulers.io())
                .filter(ConnectivityPredicate.hasState(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED))
                .filter(ConnectivityPredicate.hasType(ConnectivityManager.TYPE_WIFI))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Connectivity>() {
                    @Override
                    public void accept(Connectivity connectivity) {
                        // Work moves to a new thread because the DNS lookups below block, and
                        // Android rejects network access on the main thread.
                        Thread networkChangedThread = new Thread() {
                            @Override
                            public void run() {
                                if (connectivity.getState() == NetworkInfo.State.CONNECTED) {
                                    // Skips probing when a box is already known or another probe
                                    // holds the flag.
                                    if (! isConnected && beginProbe()) {
                                        int domainSelectionIndex = -1;
                                        // Each endpoint row holds a domain at column 0, its
                                        // expected address at column 1 and content paths from
                                        // column 2 on. The first row whose domain resolves to
                                        // exactly that address wins.
                                        for (int domainIndex = 0; domainIndex < Constants.WIFIBOX_ENDPOINTS.length; ++domainIndex) {
                                            String domain = Constants.WIFIBOX_ENDPOINTS[domainIndex][0];
                                            String expectedIPAddress = Constants.WIFIBOX_ENDPOINTS[domainIndex][1];
                                            try {
                                                String addr = InetAddress.getByName(domain).getHostAddress();
                                                // Addresses outside 192.168. are skipped without a
                                                // log line; lookup failures are logged and the loop
                                                // goes on to the next row.
                                                if (addr.startsWith("192.168.")) {
                                                    if (expectedIPAddress.equals(addr)) {
                                                        domainSelectionIndex = domainIndex;
                                                        logger.info("WifiBox Selected domain: {}, {}, {}", domainIndex, domain, addr);
                                                        break;
                                                    } else {
                                                        logger.info("WifiBox Mismatched IP: {}, {}, {}, {}", domainIndex, domain, addr, expectedIPAddress);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                logger.info("WifiBox failed to use address {}, {}, {}", e.getMessage(), domainIndex, domain);
                                            }
                                        }
                                        // Starts at column 2, the first content path; with no
                                        // matching row the index is -1 and checkEndpoint reports
                                        // no box.
                                        checkEndpoint(context, domainSelectionIndex, 2);
                                    }
                                } else {
                                    // A Wi-Fi disconnect notifies listeners only if a box had been
                                    // found.
                                    if (isConnected) {
                                        logger.info("WifiBox Disconnected");
                                        isConnected = false;
                                        onWifiBoxStateChange();
                                    }
                                }
                            }
                        };
                        networkChangedThread.start();
                    }
                });
    }

    /**
     * Tries the content paths of one endpoint row in order, moving one column on per failure
     * through the async callbacks. E.g. a row of four columns tries column 2, then 3, then stops
     * at 4 because 4 >= length.
     */
    final void checkEndpoint(final Context context, final int domainSelectionIndex, final int endpointSelectionIndex) {
        if (domainSelectionIndex != -1) {
            // After the last path this ends the probe but leaves isConnected and the listeners
            // untouched.
            if (endpointSelectionIndex >= Constants.WIFIBOX_ENDPOINTS[domainSelectionIndex].length) {
                logger.info("Non WiFiBox Connected (No valid endpoint)");
                probing = false;
                return;
            }
            final Retrofit restAdapter = RetrofitBuilder.INSTANCE.createRetrofit(
                    builder -> null,
                    builder -> {
                        // Sets the base URL to the selected domain; the request below still passes
                        // a full URL.
                        builder.baseUrl("http://" + Constants.WIFIBOX_ENDPOINTS[domainSelectionIndex][0]);
                        return null;
                    });
            Call<WifiBoxContent> response = restAdapter.create(WifiBoxApi.class).getContent("http://" + Constants.WIFIBOX_ENDPOINTS[domainSelectionIndex][0]
                    + Constants.WIFIBOX_ENDPOINTS[domainSelectionIndex][endpointSelectionIndex]);
            response.enqueue(new Callback<WifiBoxContent>() {
                @Override
                public void onResponse(Call<WifiBoxContent> call, Response<WifiBoxContent> response) {
                    // Stays false until the handler has taken the content. Listeners only hear
                    // true after the handler has taken the content.
                    boolean found = false;
                    MappingJsonFactory factory = new MappingJsonFactory();
                    // Lets the handler parse JSON that contains comments.
                    factory.enable(JsonParser.Feature.ALLOW_COMMENTS);
                    WifiBoxMediaAssetsHandler wifiBoxMediaAssetsHandler = new WifiBoxMediaAssetsHandler(factory, context, "http://" + Constants.WIFIBOX_ENDPOINTS[domainSelectionIndex][0], null);
                    try {
                        // Any status above 299 counts as failure and sends the probe to the next
                        // path.
                        if (response.code() > 299) {
                            logger.info("WifiBox Content HTTP Error {}, {}", response.code(), call.request().url().toString());
                            isConnected = false;
                        } else if (response.body() == null) {
                            logger.info("Malformed WifiBox Content (null response), {}", call.request().url().toString());
                            isConnected = false;
                        } else {
                            wifiBoxMediaAssetsHandler.invoke(context, (WifiBoxContent) response.body());
                            found = true;
                        }
                    } catch (IOException | RemoteException e) {
                        // A parse or remote failure in the handler also falls through to the next
                        // path.
                        logger.info("Unable to parse the WifiBox Content, {}, {}", call.request().url().toString(), e);
                        isConnected = false;
                    }
                    // Success ends the probe and notifies listeners with true; any failure retries
                    // with the next column.
                    if (found) {
                        isConnected = true;
                        probing = false;
                        onWifiBoxStateChange();
                        logger.info("WifiBox Found, {}", call.request().url().toString());
                    } else {
                        checkEndpoint(context, domainSelectionIndex, endpointSelectionIndex + 1);
                    }
                }
                @Override
                public void onFailure(Call<WifiBoxContent> call, Throwable t) {
                    logger.info("WifiBox check failed {}, ", call.request().url().toString(), t);
                    // Network failures move on to the next path as well.
                    checkEndpoint(context, domainSelectionIndex, endpointSelectionIndex + 1);
                }
            });
            return;
        }
        // Reached only when no endpoint row matched. Clears both flags and tells listeners there
        // is no box.
        logger.info("Non WifiBox Connected (Endpoint list exhausted)");
        isConnected = false;
        probing = false;
        onWifiBoxStateChange();
    }

    /**
     * Synchronized so two network-change threads can't both see the flags clear and start probes
     * together. Returns whether the caller now owns the probe.
     */
    private synchronized boolean beginProbe() {
        if (probing || isConnected) {
            return false;
        }
        probing = true;
        return true;
    }

    /**
     * Calls every listener with the current value on the calling thread, which may be a background
     * thread.
     */
    final void onWifiBoxStateChange() {
        for (StateChangeListener stateChangeListener : stateChangeListeners) {
            stateChangeListener.onWifiBoxStateChange(isConnected);
        }
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void addStateChangeListener(StateChangeListener stateChangeListener) {
        stateChangeListeners.add(stateChangeListener);
        // ensure they learn of current state
        stateChangeListener.onWifiBoxStateChange(isConnected);
    }

    public void removeStateChangeListener(StateChangeListener stateChangeListener) {
        stateChangeListeners.remove(stateChangeListener);
    }
}
