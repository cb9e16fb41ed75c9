package com.gartatix.android.jesusfilm.util;

import com.gartatix.android.jesusfilm.network.SSLSocketFactoryCompat;

import okhttp3.OkHttpClient;

/**
 * OkHttp client builders for devices at API 22 and below.
 */
public class NetworkUtils {

    /**
     * A builder whose TLS sockets have TLS 1.1 and 1.2 enabled, checked by the system's default
     * trust manager.
     */
    public static OkHttpClient.Builder getLowOSOkHttpBuilder() {
        return new OkHttpClient.Builder()
                .sslSocketFactory(new SSLSocketFactoryCompat(), SSLSocketFactoryCompat.systemDefaultTrustManager());
    }
}
