// Stand-in for ExoPlayer 2's OkHttp extension factory (extension-okhttp is not served): makes
// OkHttpDataSource instances on the served ExoPlayer 2.14.2.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        OkHttpDataSource dataSource = new OkHttpDataSource(callFactory, userAgent, defaultRequestProperties);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
