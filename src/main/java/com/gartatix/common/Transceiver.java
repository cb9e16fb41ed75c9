package com.gartatix.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.owasp.pubkeypin.PubKeyManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class to handle HTTP requests. It provides a basic implementation for HTTP Get and Post requests. It also uses a cache interface to save results in the event that HTTP requests fail.
 */
public class Transceiver {
    static final Logger logger = LoggerFactory.getLogger(Transceiver.class);
    private boolean pinToPublicKey = true;
    private TrustManager[] pinningTrustManager;
    private SSLContext sslContext;

    /**
     * Constructor
     */
    public Transceiver() {
        // Without pinning, HTTPS connections keep the platform's default socket factory.
        this.pinToPublicKey = false;
    }

    /**
     * Constructor
     *
     * @param pin The list of public key pins to be used for public key pinning.
     * @throws TransceiverException When the pinning security context cannot be initialized.
     */
    public Transceiver(String pin) throws TransceiverException {
        this.pinToPublicKey = true;
        try {
            this.pinningTrustManager = new TrustManager[]{new PubKeyManager(pin)};
            this.sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom mean defaults are used for those, so only
            // server trust checking is replaced by the pinning manager.
            this.sslContext.init(null, this.pinningTrustManager, null);
        } catch (NoSuchAlgorithmException e) {
            logger.error("HTTP NoSuchAlgorithmException: ", e);
            throw new TransceiverException("Sorry, could not reach the server. Invalid security algorithm.");
        } catch (KeyManagementException e) {
            logger.error("HTTP KeyManagementException: ", e);
            throw new TransceiverException("Sorry, could not reach the server.  Security key corrupt.");
        }
    }

    /**
     * Makes an HTTP post request to a remote server.
     *
     * @param host    The host part of the URL.
     * @param params  The REST action and REST parameters of the URL.
     * @param headers The query parameters to be added to the URL.
     * @param data    The data to be posted in the request.
     * @param context The application's environment.
     * @throws UnknownHostException If the device is offline or the host is unknown.
     * @throws TransceiverException When an unexpected state occurs.
     */
    public int doPostRequest(Uri host, String params, List<Pair<String, String>> headers, String data, Context context) throws UnknownHostException, TransceiverException {
        // Returns the HTTP status. It returns RECOVERABLE_EXCEPTION (1) when an IOException occurs
        // or the connection is null.
        HttpURLConnection urlc = this.doRequest(host, params, headers, context, false);

        if (urlc != null) {
            int responseCode;

            try {
                // On Android getBytes() encodes as UTF-8, which matches the charset declared in
                // Content-type.
                byte[] body = data.getBytes();
                urlc.addRequestProperty("Content-type", "application/json; charset=utf-8");
                urlc.setDoOutput(true);
                // This must be the byte count, not the character count; for example "é" is 1 char
                // but 2 bytes.
                urlc.setFixedLengthStreamingMode(body.length);

                urlc.getOutputStream().write(body);
                responseCode = urlc.getResponseCode();

                // An error body is read from getErrorStream, because getInputStream throws for
                // these statuses. It is only logged, and the status is still returned.
                if (responseCode >= 400) {
                    try {
                        InputStream err = urlc.getErrorStream();
                        if (err != null) {
                            String msg = IOUtils.toString(err);
                            if (!msg.isEmpty()) {
                                Log.w(LocalConstants.TAG, "doPostRequest Error Response: " + msg);
                            }
                        }
                    } catch (IOException e) {
                        logger.debug("Transceiver:doPostRequest: Error converting HttpResponse Entity to String: " + e.toString());
                        e.printStackTrace();
                    }
                }
            } catch (SSLHandshakeException e) {
                logger.error("Transceiver:doPostRequest: Unable verify Identity of endpoint:: ", e);
                throw new TransceiverException("Unable verify Identity of endpoint: " + e.toString());
            } catch (IOException e) {
                logger.warn("Transceiver:doPostRequest: Error converting HttpResponse Entity to String: ", e);
                responseCode = 1;
            } finally {
                // Runs on every path, including the rethrow above.
                urlc.disconnect();
            }
            logger.trace("HTTP Response - Status:  {}", responseCode);
            return responseCode;
        }

        return HttpStatusCode.RECOVERABLE_EXCEPTION;
    }

    /**
     * If the remote URL was successfully accessed, the string content is returned to the caller.
     * If the remote URL was not successfully accessed, a cached version of the string content is
     * returned (if available). If not available a TransceiverException is thrown.
     */
    public String doGetRequest(Uri host, String params, List<Pair<String, String>> headers, String cache_key, Context context, CacheManagerInterface cacheIn) throws UnknownHostException, TransceiverException {
        String content = null;
        HttpURLConnection httpConn = doRequest(host, params, headers, context);
        if (httpConn != null) {
            try {
                try {
                    // getInputStream throws for statuses of 400 and above, so error responses also
                    // take the cache fallback below.
                    content = this.toString(httpConn);
                } catch (IOException e) {
                    logger.trace("Transceiver:doGetRequest: Error converting HttpResponse Entity to String: ", e);
                }

                // if successfully accessed, write to cache
                if (content != null) {
                    if (context != null && cacheIn != null) {
                        cacheIn.saveStringToCache(cache_key, content, context);
                    }
                } else { // not successfully accessed, read from cache
                    if (context != null && cacheIn != null) {
                        content = cacheIn.readStringFromCache(cache_key, context);
                    }

                    // if no cached content, throw Exception
                    if (content == null) {
                        logger.debug("Transceiver:doGetRequest: Could not reach server.");
                        throw new TransceiverException("Sorry, could not reach the server.  Try again later");
                    }
                }
            } finally {
                httpConn.disconnect();
            }
        }
        return content;
    }

    /**
     * The returned connection is left open; the caller must read it and call disconnect().
     */
    public HttpURLConnection doGetRequest(Uri host, Context context, String ETag, String dateString) throws UnknownHostException, TransceiverException {
        return this.doRequest(host, context, ETag, dateString);
    }

    /**
     * Keyed string store used as the fallback for doGetRequest. A null from readStringFromCache
     * counts as a miss and makes the request throw.
     */
    public interface CacheManagerInterface {
        String readStringFromCache(String cache_key, Context context);

        void saveStringToCache(String cache_key, String content, Context context);
    }

    /**
     * Called by reflection, so this builds and runs even where HttpResponseCache is absent. Any
     * failure is swallowed and requests go uncached. The size is 10*1024*1024 = 10,485,760 bytes.
     */
    public static void enableHttpResponseCache(Context context) {
        try {
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            File httpCacheDir = new File(context.getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
        }
    }

    /**
     * Returns an object of type HttpURLConnection on a connected session when a Uri object is provided.
     *
     * @param url     An object of type Uri containing the domain.
     * @param params  An object of type String containing the relative path of the URL.
     * @param headers A list of key-value pairs for query parameters on the URL.
     * @param context The application's environment.
     * @return An object of type HttpURLConnection with a connected session.
     */
    public HttpURLConnection doRequest(Uri url, String params, List<Pair<String, String>> headers, Context context) throws UnknownHostException, TransceiverException {
        return doRequest(url, params, headers, context, true);
    }

    private HttpURLConnection doRequest(Uri url, String params, List<Pair<String, String>> headers, Context context, boolean connect) throws UnknownHostException, TransceiverException {
        Uri.Builder builder = url.buildUpon();
        // params is appended already encoded, so reserved characters in it must be escaped
        // beforehand.
        builder.appendEncodedPath(params);

        if (headers != null) {
            // These pairs become query parameters, encoded by appendQueryParameter, not HTTP
            // request headers.
            for (Pair<String, String> s : headers) {
                String key = s.first;
                String value = s.second;
                builder.appendQueryParameter(key, value);
            }
        }

        return doRequest(builder.build(), context, null, null, connect);
    }

    public HttpURLConnection doRequest(Uri url, Context context, String ETag, String dateString) throws UnknownHostException, TransceiverException {
        return doRequest(url, context, ETag, dateString, true);
    }

    private HttpURLConnection doRequest(Uri url, Context context, String ETag, String dateString, boolean connect) throws UnknownHostException, TransceiverException {
        HttpURLConnection urlc = null;
        boolean isHostReachable = isHostReachable(context);

        // The connectivity check runs before any URL is opened, so an offline device fails fast
        // with UnknownHostException.
        if (!isHostReachable) {
            UnknownHostException ex = new UnknownHostException("Unable to connect because device is offline.");
            throw ex;
        }

        try {
            URL mURL = new URL(url.toString());
            urlc = (HttpURLConnection) mURL.openConnection();

            // If url is HTTPS and pinning is enabled then use the pinning socket factory to connect to server
            if (!mURL.getProtocol().equals("http")) {
                HttpsURLConnection httpsurlc = (HttpsURLConnection) urlc;

                if (this.pinToPublicKey) {
                    if (this.sslContext != null) {
                        // The socket factory has to be set before connect() below, because it is
                        // used when the socket opens.
                        httpsurlc.setSSLSocketFactory(this.sslContext.getSocketFactory());
                    } else {
                        throw new TransceiverException("Sorry, could not reach the server. The security system is uninitialized.");
                    }
                }
            }

            // Connect timeout is 6,000 ms and read timeout is 30,000 ms.
            urlc.setConnectTimeout(1000 * 6);
            urlc.setReadTimeout(1000 * 30);

            // The If-None-Match will be set to ETag if ETag is not null
            if (ETag != null) {
                urlc.addRequestProperty("If-None-Match", ETag);
            }

            // The If-Modified-Since will be set the dateString if it is not null
            if (dateString != null) {
                urlc.addRequestProperty("If-Modified-Since", dateString);
            }

            if (connect) {
                urlc.connect();
            }

            logger.trace("HTTP Uri:  {}", url.toString());
        } catch (UnknownHostException e) {
            logger.trace("HTTP UnknownHostException: ", e);
            throw e;
        } catch (IOException e) {
            logger.warn("HTTP IOException: ", e);
            throw new TransceiverException("Sorry, error communicating with server.  Try again later");
        } catch (OutOfMemoryError e) {
            logger.warn("HTTP OutOfMemoryError: ", e);
            throw new TransceiverException("Sorry, could not reach the server.  Out of memory");
        }
        // Every failure path above throws, so a returned value has been connected when connect is true.
        return urlc;
    }

    /**
     * True only when an active network reports it is connected. It does not show whether the
     * target host answers.
     */
    public static boolean isHostReachable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        boolean isConnected;
        if (activeNetwork != null) {
            isConnected = activeNetwork.isConnected();
        } else {
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * Gets the charset from the content on the URL.
     *
     * @param httpConn an object of type HttpURLConnection.
     * @return a String containing the charset.
     * @throws IOException If httpConn is null.
     */
    public static String getContentCharSet(HttpURLConnection httpConn) throws IOException {

        String charset = null;

        if (httpConn == null) {
            throw new IOException("HTTP entity may not be null");
        }

        if (null != httpConn.getContentType()) {
            for (String part : httpConn.getContentType().split(";")) {
                String param = part.trim();
                if (param.regionMatches(true, 0, "charset=", 0, 8)) {
                    String value = param.substring(8).replace("\"", "").trim();
                    if (!value.isEmpty()) {
                        charset = value;
                    }
                }
            }
        }

        // Null when there is no content type or it names no charset.
        return charset;
    }

    /**
     * Compiles the contents on the URL
     *
     * @param httpConn       an object of type HttpURLConnection containing the URL.
     * @param defaultCharset an object of type String containing the charset.
     * @return the String format of the contents of the URL.
     * @throws IOException If the contents cannot be read.
     * @throws IllegalArgumentException If httpConn is null.
     */
    public static String toString(HttpURLConnection httpConn, String defaultCharset) throws IOException {

        if (httpConn == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        InputStream in = httpConn.getInputStream();
        if (in == null) {
            return "";
        }

        if (httpConn.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }

        // Buffer size is the declared length, or 4096 when the length is unknown (-1) or zero. For
        // example, Content-Length 1200 gives a 1200-byte buffer.
        int contentLength = (httpConn.getContentLength() > 0) ? httpConn.getContentLength() : 4096;

        String charset = getContentCharSet(httpConn);

        if (charset == null) {
            charset = defaultCharset;
        }

        // Charset order: the header value, then defaultCharset, then ISO-8859-1.
        if (charset == null) {
            charset = Charsets.ISO_8859_1.toString();
        }

        char[] chars = IOUtils.toCharArray(new BufferedInputStream(in, contentLength), charset);

        return new String(chars);
    }

    /**
     * Reads the contents on the URL
     *
     * @param httpConn an object of type HttpURLConnection containing the URL.
     * @return The formatted contents of the URL.
     * @throws IOException If the contents cannot be read.
     */
    public static String toString(HttpURLConnection httpConn) throws IOException {
        // With no default, ISO-8859-1 applies whenever the response names no charset.
        return toString(httpConn, null);
    }

    public interface HandleReadAndWrite {
        void call(final HttpURLConnection httpc);
    }

    /**
     * HTTP statuses plus two internal codes, 0 and 1, which cannot collide with a real status.
     */
    public static class HttpStatusCode {

        public static final int OK = 200;

        /**
         * Equals 502, the bad gateway status.
         */
        public static final int BAD_GATEWAY_TIMEOUT = HttpURLConnection.HTTP_BAD_GATEWAY;
        public static final int SERVICE_UNAVAILABLE = HttpURLConnection.HTTP_UNAVAILABLE;
        public static final int GATEWAY_TIMEOUT = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
        public static final int INSUFFICIENT_STORAGE = 507;
        public static final int BANDWIDTH_LIMIT_EXCEEDED = 509;
        public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;
        /**
         * 598 and 599 are outside the standard HTTP status set.
         */
        public static final int NETWORK_READ_TIMEOUT_ERROR = 598;
        public static final int NETWORK_CONNECTION_TIMEOUT_ERROR = 599;

        public static final int UNRECOVERABLE_EXCEPTION = 0;
        public static final int RECOVERABLE_EXCEPTION = 1;

    }

}
