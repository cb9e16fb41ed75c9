/*
 * Opens HTTP(S) connections for the app and runs GET and POST requests over them. Public request
 * methods build the URI from a base, an encoded path and query parameters, then all funnel into
 * one private doRequest that checks device connectivity, opens the connection, installs the
 * public-key-pinning SSL socket factory when the instance was built with a key, sets timeouts and
 * conditional headers, and connects only when asked. doPostRequest takes the connection
 * unconnected so it can set the streaming body before sending, and disconnects it itself;
 * doGetRequest reads the body, caches it through a CacheManagerInterface, and falls back to that
 * cache when no body could be read. The pinning flag and SSLContext are fixed at construction and
 * read on every request; callers of the methods that return a connection must read and disconnect
 * it themselves.
 */
package com.gartatix.android.jesusfilm.network;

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
 * Transceiver class is responsible for executing HTTP
 * request actions and returning the data for resulting request
 * again.
 */

public class Transceiver {

    /**
     * doGetRequest saves each body it reads under cacheFilename and reads that same entry back
     * when the body could not be read.
     */
    public interface CacheManagerInterface {
        String readStringFromCache(String cacheFileName, Context context);
        void saveStringToCache(String cacheFileName, String data, Context context);
    }

    public interface HandleReadAndWrite {
        void call(HttpURLConnection connection);
    }

    static final Logger logger = LoggerFactory.getLogger(Transceiver.class);

    /**
     * OK and the codes from 502 up are HTTP statuses, while 0 and 1 are sentinels; doPostRequest
     * returns RECOVERABLE_EXCEPTION when no status could be read.
     */
    public static class HttpStatusCode {
        public static final int OK = 200;
        public static final int UNRECOVERABLE_EXCEPTION = 0;
        public static final int RECOVERABLE_EXCEPTION = 1;
        // Handle these specifically
        public static final int BAD_GATEWAY_TIMEOUT = 502;
        public static final int GATEWAY_TIMEOUT = 504;
        public static final int SERVICE_UNAVAILABLE = 503;
        public static final int NETWORK_READ_TIMEOUT_ERROR = 598;
        public static final int NETWORK_CONNECTION_TIMEOUT_ERROR = 599;
        public static final int BANDWIDTH_LIMIT_EXCEEDED = 509;
        public static final int INSUFFICIENT_STORAGE = 507;
        public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;
    }

    /**
     * True only after the key constructor succeeds; doRequest then requires sslContext for any
     * non-http URL.
     */
    private boolean pinToPublicKey;
    private TrustManager[] pinningTrustManager;
    private SSLContext sslContext;

    /* ****************************************************************************
     * SETTINGS, INIT AND UTILITY METHODS
     * ***************************************************************************/

    public Transceiver(String publicKey) throws TransceiverException {

        // The SSLContext gets null key managers and a null random source, so the platform defaults
        // apply, and only the pinning trust manager decides whether a server is accepted.
        pinToPublicKey = true;
        try {
            pinningTrustManager = new TrustManager[]{new PubKeyManager(publicKey)};
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, pinningTrustManager, null);
        } catch (NoSuchAlgorithmException e) {
            logger.error("HTTP NoSuchAlgorithmException: ", e);
            throw new TransceiverException("Sorry, could not reach the server. Invalid security algorithm.");
        } catch (KeyManagementException e) {
            logger.error("HTTP KeyManagementException: ", e);
            throw new TransceiverException("Sorry, could not reach the server.  Security key corrupt.");
        }
    }

    public Transceiver() {
        // sslContext stays null here, so https connections keep the platform's default socket
        // factory.
        pinToPublicKey = false;
    }

    public static boolean isHostReachable(Context c) {
        // Reports only whether some default network is up; it does not contact any host, and a
        // null context throws NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if ((activeNetwork != null)) {
            return activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Enables HTTP Response caching
     *****************************************/
    public static void enableHttpResponseCache(Context c) {
        try {
            // 10 * 1024 * 1024 = 10,485,760 bytes, stored under the app cache directory in "http".
            long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
            File httpCacheDir = new File(c.getCacheDir(), "http");
            // HttpResponseCache is installed by reflection, so if the class or method cannot be
            // found the exception is swallowed and requests run without a response cache.
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            //do nothing
        }
    }

    /* ****************************************************************************
     * GET AND POST REQUEST EXECUTORS
     * ***************************************************************************/

    public int doPostRequest(Uri uri, String urlPath, List<Pair<String, String>> params, String postData, Context context) throws UnknownHostException, TransceiverException {

        // Stays at RECOVERABLE_EXCEPTION (1) unless getResponseCode succeeds, so an IOException
        // while writing leaves 1 as the result.
        int httpStatus = HttpStatusCode.RECOVERABLE_EXCEPTION;
        // Passing connect=false matters because setDoOutput and setFixedLengthStreamingMode throw
        // IllegalStateException once the connection is connected.
        HttpURLConnection connection = doRequest(uri, urlPath, params, context, false);

        if (connection == null) {
            return httpStatus;
        }
        try {
            byte[] postBytes = postData.getBytes(Charsets.UTF_8);
            connection.addRequestProperty("Content-type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            // The length is the UTF-8 byte count, not the character count; for example "é" is one
            // char but two bytes.
            connection.setFixedLengthStreamingMode(postBytes.length);

            try {

                // User our post data
                connection.getOutputStream().write(postBytes);
                // Reading the response code completes the request after the body write, so the
                // status reflects the posted data.
                httpStatus = connection.getResponseCode();

                // For 4xx and 5xx the error body is only logged; the status code itself is still
                // returned to the caller.
                if (httpStatus >= 400) {
                    //Log entire error response in debug mode
                    try {
                        InputStream err = connection.getErrorStream();
                        if (err != null) {
                            String errMsg = org.apache.commons.io.IOUtils.toString(err);
                            if (!errMsg.isEmpty()) {
                                Log.w("JesusFilm Common", "doPostRequest Error Response: " + errMsg);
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
            }

            logger.trace("HTTP Response - Status:  {}", httpStatus);
        } finally {
            connection.disconnect();
        }

        return httpStatus;
    }

    public String doGetRequest(Uri uri, String urlPath, List<Pair<String, String>> params, String cacheFilename, Context context, CacheManagerInterface cacheManager) throws UnknownHostException, TransceiverException {

        // Uses the connecting doRequest, so network and security failures surface here as
        // exceptions before any body is read.
        HttpURLConnection connection = doRequest(uri, urlPath, params, context);
        String result = null;

        if (connection == null) {
            return result;
        }

        try {
            try {
                // getInputStream throws for error statuses such as 404, so those responses end up
                // here with result still null and take the cache path.
                result = toString(connection);
            } catch (IOException e) {
                logger.trace("Transceiver:doGetRequest: Error converting HttpResponse Entity to String: ", e);
            }

            // We have a valid response so return it
            if (result != null) {
                // A null context or cacheManager just skips caching; the fresh body is still
                // returned.
                if (context != null && cacheManager != null) {
                    cacheManager.saveStringToCache(cacheFilename, result, context);
                }
            } else {
                // Non-valid response, so return cached or error
                // Try loading from cache
                if (context != null && cacheManager != null) {
                    // An entry saved by an earlier successful call under the same cacheFilename is
                    // served in place of the unreadable response.
                    result = cacheManager.readStringFromCache(cacheFilename, context);
                }

                // Throws only when neither the network nor the cache produced a body.
                if (result == null) {
                    logger.debug("Transceiver:doGetRequest: Could not reach server.");
                    throw new TransceiverException("Sorry, could not reach the server.  Try again later");
                }
            }
        } finally {
            connection.disconnect();
        }

        return result;
    }

    public HttpURLConnection doGetRequest(Uri uri, Context context, String eTag, String timeStamp) throws UnknownHostException, TransceiverException {
        // The returned connection is already connected; the caller reads it, checks for a 304
        // reply to the conditional headers, and disconnects it.
        return doRequest(uri, context, eTag, timeStamp);
    }

    /* ****************************************************************************
     * 1) DELEGATING-ONLY REQUEST METHODS
     * 2) BASE REQUEST IMPLEMENTATION - for GET and general requests - Return raw HttpResponses
     * ***************************************************************************/

    // Builds the request URI from path and query parameters and opens the connection
    public HttpURLConnection doRequest(Uri uri, String urlPath, List<Pair<String, String>> params, Context context)
            throws UnknownHostException, TransceiverException {
        // Connects immediately, unlike the path doPostRequest takes.
        return doRequest(uri, urlPath, params, context, true);
    }

    private HttpURLConnection doRequest(Uri uri, String urlPath, List<Pair<String, String>> params, Context context, boolean connect)
            throws UnknownHostException, TransceiverException {
        // appendEncodedPath inserts urlPath without encoding it, while appendQueryParameter
        // percent-encodes each key and value, e.g. the pair ("q", "a b") becomes "?q=a%20b".
        Uri.Builder builder = uri.buildUpon();
        builder.appendEncodedPath(urlPath);

        if (params != null) {
            for (Pair<String, String> item : params) {
                builder.appendQueryParameter(item.first, item.second);
            }
        }
        // Path-based requests never send conditional headers.
        String eTag = null;
        String timeStamp = null;

        return doRequest(builder.build(), context, eTag, timeStamp, connect);
    }

    /**
     * Process requests for Get and Post
     *
     * Returns the connected HttpURLConnection; eTag and timeStamp are sent as conditional request headers
     *****************************************/
    public HttpURLConnection doRequest(Uri uri, Context context, String eTag, String timeStamp)
            throws UnknownHostException, TransceiverException {
        return doRequest(uri, context, eTag, timeStamp, true);
    }

    private HttpURLConnection doRequest(Uri uri, Context context, String eTag, String timeStamp, boolean connect)
            throws UnknownHostException, TransceiverException {

        //check for network connectivity before making request
        if (!isHostReachable(context)) {
            // Thrown before any socket is opened, so callers can tell "offline" apart from a
            // server failure.
            throw new java.net.UnknownHostException("Unable to connect because device is offline.");
        }

        HttpURLConnection connection;

        // Process the request
        URL url;
        try {
            url = new URL(uri.toString());

            connection = (HttpURLConnection) url.openConnection();
            // If protocol is http leave alone we should be using https though   We don't need to set the SSLSocketFactory
            if (!url.getProtocol().equals("http")) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                if (pinToPublicKey) {
                    if (sslContext != null) {
                        httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                    } else {
                        // With pinning on, a missing SSLContext aborts the request rather than
                        // letting it use the default socket factory.
                        throw new TransceiverException("Sorry, could not reach the server. The security system is uninitialized.");
                    }
                }
            }
            // 6 seconds to connect and 30 seconds between reads; exceeding either surfaces as an
            // IOException to the reading code.
            connection.setConnectTimeout(6000);
            connection.setReadTimeout(30000);

            if (eTag != null) {
                // If-None-Match and If-Modified-Since make the server answer 304 Not Modified when
                // its copy has not changed.
                connection.addRequestProperty("If-None-Match", eTag);
            }

            if (timeStamp != null) {
                connection.addRequestProperty("If-Modified-Since", timeStamp);
            }

            // When connect is false the connection is returned unconnected, and the first write or
            // getResponseCode opens it.
            if (connect) {
                connection.connect();
            }
            logger.trace("HTTP Uri:  {}", uri.toString());

            return connection;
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
    }

    /**
     * Gets Content Encoding charSet from HTTP Response headers
     */
    public static String getContentCharSet(final HttpURLConnection connection)
            throws IOException {
        if (connection == null) {
            throw new IOException("HTTP entity may not be null");
        }
        String charset = null;
        if (connection.getContentType() != null) {
            // Scans every ";"-separated part of Content-Type, matching "charset="
            // case-insensitively, so the last match wins; for example text/html; Charset="UTF-8"
            // yields UTF-8.
            for (String part : connection.getContentType().split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    charset = part.substring(8).trim().replace("\"", "");
                }
            }
        }
        return charset;
    }

    /**
     * HttpURLConnection version of org.apache.http.util.EntityUtils.toString(entity)
     * <p/>
     * Does not handle Gzip...Everyone has that built into the URL Connection.
     */
    public static String toString(final HttpURLConnection urlConnection, String defaultCharset)
            throws IOException {
        // Unlike getContentCharSet, a null connection raises IllegalArgumentException here.
        if (urlConnection == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        String charset = defaultCharset;

        // getInputStream throws an IOException for error statuses, so only successful bodies are
        // decoded.
        InputStream instream = urlConnection.getInputStream();
        if (instream == null) {
            return "";
        }
        if (urlConnection.getContentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        // getContentLength is -1 when the server sends no length, and that is used only as the
        // buffer size, not as a read limit.
        int i = urlConnection.getContentLength();

        // Unknown or empty length: fall back to a default buffer size
        if (i <= 0) {
            i = 4096;
        }

        // Charset precedence is the Content-Type charset parameter, then defaultCharset, then ISO-8859-1.
        String charsetName = getContentCharSet(urlConnection);
        if (charsetName != null) {
            charset = charsetName;
        }

        if (charset == null) {
            charset = Charsets.ISO_8859_1.toString();
        }


        BufferedInputStream bufferedInputStream = new BufferedInputStream(instream, i);
        // Reads the whole stream into memory and decodes it with the chosen charset name.
        char[] chars = org.apache.commons.io.IOUtils.toCharArray(bufferedInputStream, charset);

        return new String(chars);
    }

    /**
     * HttpURLConnection version of org.apache.http.util.EntityUtils.toString()
     */
    public static String toString(final HttpURLConnection urlConnection)
            throws IOException {
        // With no default, a response without a charset in Content-Type is decoded as ISO-8859-1.
        return toString(urlConnection, null);
    }
}
