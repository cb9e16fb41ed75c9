package com.gartatix.android.jesusfilm.couchbase;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the Authorization header to every request to the accounts API. The token is the header's
 * whole value ("Bearer &lt;session&gt;" or basic credentials) and can change between requests.
 */
public class AuthenticationInterceptor implements Interceptor {

    private volatile String authToken;

    public AuthenticationInterceptor(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Authorization", authToken)
                .build();
        return chain.proceed(request);
    }
}
