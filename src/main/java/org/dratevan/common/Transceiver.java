/*
 * Builds HTTP and HTTPS connections to a server and runs JSON POST requests and cached GET
 * requests over them. The constructor loads a BKS keystore from a raw resource and turns its trust
 * managers into a TLS SSLContext, which doRequest attaches to every connection whose protocol is
 * not http. doPostRequest and doGetRequest both get their connection from doRequest, which first
 * checks the active network and throws UnknownHostException when there is none. Both then write or
 * read and disconnect the connection in a finally block. GET bodies are decoded by the static
 * toString helpers and stored through a caller-supplied CacheManagerInterface, whose stored copy
 * is returned when the live read yields nothing.
 */
package org.dratevan.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.CharArrayBuffer;
import org.apache.commons.io.IOUtils;
import org.dratevan.eventtracker.R;

/**
 * Transceiver - Send events to server
 */
public class Transceiver {

// ------------------------------ FIELDS ------------------------------

    private KeyStore keyStore = null;

    /**
     * TLS context built in the constructor from the keystore's trust managers; doRequest refuses
     * non-http connections while it is null.
     */
    SSLContext sslContext;
    TrustManager[] pinningTrustManager;

// -------------------------- PUBLIC METHODS --------------------------

    /**
     * @param context - application context
     */
    public Transceiver(Context context) throws TransceiverException {
        // Each checked failure is logged and rethrown as a TransceiverException with a user-facing
        // message, so callers deal with one exception type.
        try {
            // Load certificates
            KeyStore ks = loadKeyStore(context);

            // Trust managers of the default algorithm are initialised with the loaded keystore, so
            // HTTPS peers are verified against its entries.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);

            sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers and a null random source lets the installed security
            // providers supply their defaults for those parts.
            sslContext.init(null, tmf.getTrustManagers(), null);
        } catch (NoSuchAlgorithmException e) {
            Log.e("EventTracker", "HTTP NoSuchAlgorithmException: ", e);
            throw new TransceiverException("Sorry, could not reach the server. Invalid security algorithm.");
        }
        catch (KeyManagementException e) {
            Log.e("EventTracker", "HTTP KeyManagementException: ", e);
            throw new TransceiverException("Sorry, could not reach the server. Security key corrupt.");
        }
        catch (KeyStoreException e) {
            Log.e("EventTracker", "DescriptionNeeded", e);
            throw new TransceiverException("Sorry, could not reach the server. Unable to initialize.");
        }
    }

    /**
     * Returns the keystore already held in the field if set; otherwise it opens the raw resource
     * as a BKS store. Any exception during lookup, open or load makes it return null instead of
     * propagating.
     */
    private synchronized KeyStore loadKeyStore(Context context) {
        if (keyStore != null) {
            return keyStore;
        }

        try {
            keyStore = KeyStore.getInstance("BKS");

            InputStream in = context.getResources().openRawResource(R.raw.pinned_keys_keystore);

            try {
                char[] psw = "secret".toCharArray();

                keyStore.load(in, psw);
            } finally {
                // Closing in finally releases the resource stream even when load throws.
                in.close();
            }
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Run a POST request
     *
     * @param uri          - e.g. "https://example.com"
     * @param path         - e.g. "/api/tablet"
     * @param postVariable - list of POST variables
     * @param postData     - JSON data
     *
     * @return http status code
     */
    public int doPostRequest(Uri uri, String path, List<NameValuePair> postVariable, String postData, Context context)
            throws UnknownHostException, TransceiverException
    {
        // The connection comes from doRequest, which throws when offline, so only a write or read
        // failure leaves rc at its default.
        HttpURLConnection urlConnection = doRequest(uri, path, postVariable, context);

        // The default of 1 tells callers to retry. It survives when writing the body or reading
        // the status fails with an IOException other than a handshake failure.
        int rc = HttpStatusCode.RECOVERABLE_EXCEPTION;

        if (urlConnection != null) {
            try {
                // Fixed-length streaming needs the byte count, not the character count, and must
                // be set before the output stream opens. For example, a 5-character string
                // containing one é is 6 bytes in UTF-8, Android's default charset.
                byte[] body = postData.getBytes();
                urlConnection.addRequestProperty("Content-type", "application/json; charset=utf-8");
                urlConnection.setDoOutput(true);
                urlConnection.setFixedLengthStreamingMode(body.length);

                try {
                    urlConnection.getOutputStream().write(body);
                    rc = urlConnection.getResponseCode();
                    // For 4xx and 5xx codes the error body is read only so it can be logged; rc
                    // still carries the real status back to the caller.
                    if (rc >= 400) {
                        try {
                            InputStream errorStream = urlConnection.getErrorStream();
                            if (errorStream != null) {
                                String s = IOUtils.toString(errorStream);
                                if (!s.isEmpty()) {
                                    Log.d("EventTracker", "Transceiver:doPostRequest Error Response: " + s);
                                }
                            }
                        } catch (IOException e) {
                            Log.d("EventTracker", "Transceiver:doPostRequest: " +
                                    "Error converting HttpResponse Entity to String: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }
                catch (SSLHandshakeException e) {
                    // A failed certificate check is escalated as a TransceiverException instead of
                    // being returned as a status code.
                    Log.e("EventTracker", "Transceiver:doPostRequest: Unable verify Identity of endpoint:: ", e);
                    throw new TransceiverException("Unable verify Identity of endpoint: " + e.toString());
                }
                catch (IOException e) {
                    // There are a variety of reasons why this might be thrown
                    Log.d("EventTracker", "Transceiver:doPostRequest: Error converting HttpResponse Entity to String: ", e);
                }

                Log.v("EventTracker", "HTTP Response - Status:  {}" + rc);
            }
            finally {
                // Runs even after the handshake exception, so the connection is released on every
                // path once it has been opened.
                urlConnection.disconnect();
            }
        }

        return rc;
    }

    /**
     * Run a GET request
     *
     * @param uri     - eg "https://example.com"
     * @param path    - eg "/api/category/1"
     * @param getVars - list of GET variables
     * @param cacheId - a key used to save the server response for times when network connectivity is not available
     * @param context - application context
     *
     * @return the body of the http response
     */
    public String doGetRequest(
            Uri uri,
            String path,
            List<NameValuePair> getVars,
            String cacheId,
            Context context,
            CacheManagerInterface cacheManager
    ) throws UnknownHostException, TransceiverException
    {
        // Stays null when reading fails, which selects the cache fallback below.
        String rc = null;

        HttpURLConnection urlConnection = doRequest(uri, path, getVars, context);

        if (urlConnection != null) {
            try {
                try {
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // toString reads the connection's input stream itself. HttpURLConnection
                    // throws IOException here for 4xx and 5xx responses, so error statuses also
                    // lead to the cache fallback.
                    rc = toString(urlConnection);
                } catch (IOException e) {
                    Log.e("EventTracker", "Transceiver:doGetRequest: Error converting HttpResponse Entity to String: ", e);
                }

                // A live body replaces the cache entry under cacheId. A null context skips both
                // saving and reading the cache.
                if (rc != null) {
                    // Save the response for times when network connectivity is not possible.
                    if (context != null)
                        cacheManager.saveStringToCache(cacheId, rc, context);
                } else {
                    // A cached copy is returned as if it came from the server. If none exists, the
                    // caller gets a TransceiverException rather than null.
                    if (context != null) {
                        rc = cacheManager.readStringFromCache(cacheId, context);
                    }
                    if (rc == null) {
                        Log.d("EventTracker", "Transceiver:doGetRequest: Could not reach server.");
                        throw new TransceiverException("Sorry, could not reach the server.  Try again later");
                    }
                }
            } finally {
                urlConnection.disconnect();
            }
        }

        return rc;
    }

    /**
     * This must be called to enable caching.
     *
     * @param context - application context
     */
    public static void enableHttpResponseCache(Context context) {
        // Installs the platform HttpResponseCache by reflection in an "http" subdirectory of the
        // app cache dir. The limit is 10 * 1024 * 1024 = 10,485,760 bytes. Any failure, such as
        // the class being absent, is swallowed and requests then run uncached.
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
     * Open a connection for a request
     *
     * @param uri     - e.g. "https://example.com"
     * @param path    - e.g. "/api/category/1"
     * @param getVars - list of GET variables
     * @param context - application context
     *
     * @return the http connection
     */
    public HttpURLConnection doRequest(Uri uri, String path, List<NameValuePair> getVars, Context context)
            throws UnknownHostException, TransceiverException {

        // Being offline is reported as UnknownHostException before any URL is built, and the
        // request methods pass it on to their callers.
        if (!isHostReachable(context)) {
            throw new UnknownHostException();
        }

        HttpURLConnection rc = null;

        Uri.Builder builder = uri.buildUpon();
        // The path is appended without further percent-encoding, while query values below are
        // encoded by appendQueryParameter.
        builder.appendEncodedPath(path);

        try {
            if (getVars != null) {
                // Each pair becomes a query parameter in list order; a repeated name is appended
                // again, not replaced.
                for (NameValuePair nv : getVars) {
                    nv.getValue();
                    builder.appendQueryParameter(nv.getName(), nv.getValue());
                }
            }

            Uri builtUri = builder.build();
            URL url = new URL(builtUri.toString());
            // openConnection does not connect yet, so the socket factory and timeouts set below
            // take effect when the caller first writes or reads.
            rc = (HttpURLConnection) url.openConnection();

            // Every protocol other than http is cast to HttpsURLConnection and given the
            // keystore-backed TLS factory.
            if (!url.getProtocol().equals("http")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) rc;

                if (sslContext == null) {
                    throw new TransceiverException("Sorry, could not reach the server. The security system is uninitialized.");
                }
                httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }

            // Allows 3 s to connect and 15 s per read. Exceeding either surfaces as an IOException
            // in the caller's write or read.
            rc.setConnectTimeout(3000); // 3 seconds
            rc.setReadTimeout(15000);

            Log.e("EventTracker", "HTTP Uri:  {}" + builtUri.toString());
        } catch (UnknownHostException e) {
            // UnknownHostException is an IOException, so it is caught first and rethrown unchanged
            // to keep the offline signal distinct from the generic failure below.
            Log.e("EventTracker", "HTTP UnknownHostException: " + e);
            throw e;
        } catch (ClientProtocolException e) {
            Log.e("EventTracker", "HTTP ClientProtocolException: " + e);
            throw new TransceiverException("Sorry, could not reach the server.  Try again later");
        } catch (IOException e) {
            Log.d("EventTracker", "HTTP IOException: " + e);
            throw new TransceiverException("Sorry, could not reach the server.  Try again later");
        } catch (OutOfMemoryError e) {
            Log.e("EventTracker", "HTTP OutOfMemoryError: " + e);
            throw new TransceiverException("Sorry, could not reach the server.  Out of memory");
        }
        return rc;
    }

    /**
     * True only when an active network exists and reports itself connected; no request is sent to
     * any host.
     */
    public static boolean isHostReachable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

// -------------------------- STATIC METHODS --------------------------

    public static String getContentCharSet(HttpURLConnection connection) throws IOException, ParseException {
        // Parses the Content-Type header with the Apache header parser and returns the charset
        // parameter of its first element. For example, "application/json; charset=utf-8" gives
        // "utf-8". Returns null when the header or the parameter is absent.
        if (connection == null) {
            throw new IOException("HTTP entity may not be null");
        }
        String charset = null;
        if (connection.getContentType() != null) {
            HeaderElement values[] = new BasicHeader("", connection.getContentType()).getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }
        return charset;
    }

    /**
     * Reads the whole response body into memory. It decodes with the header's charset, then
     * defaultCharset, then ISO-8859-1, in that order of preference.
     */
    @SuppressWarnings("deprecation")
    public static String toString(HttpURLConnection connection, String defaultCharset) throws IOException,
            ParseException {
        if (connection == null) {
            throw new IOException("HTTP entity may not be null");
        }
        InputStream instream = connection.getInputStream();
        if (instream == null) {
            return "";
        }
        if (connection.getContentLength() > Integer.MAX_VALUE) {
            throw new IOException("HTTP entity too large to be buffered in memory");
        }
        // The content length only sizes the initial buffer. An unknown length of -1 falls back to
        // 4096 chars, and the buffer grows as data arrives.
        int i = connection.getContentLength();
        if (i < 0) {
            i = 4096;
        }
        String charset = getContentCharSet(connection);
        if (charset == null) {
            charset = defaultCharset;
        }
        if (charset == null) {
            charset = "ISO-8859-1";
        }
        Reader reader = new InputStreamReader(instream, charset);
        CharArrayBuffer buffer = new CharArrayBuffer(i);
        try {
            char[] tmp = new char[1024];
            int l;
            // Reads 1024 chars at a time until end of stream; closing the reader in finally also
            // closes the underlying stream.
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * Passes no default, so decoding uses the header charset or else ISO-8859-1.
     */
    public static String toString(HttpURLConnection connection) throws IOException, ParseException {
        return toString(connection, null);
    }

// -------------------------- INNER CLASSES --------------------------

    public static class HttpStatusCode {
        /**
         * RECOVERABLE_EXCEPTION and UNRECOVERABLE_EXCEPTION are 1 and 0. HTTP statuses have three
         * digits, so these values never collide with a real server response.
         */
        public static final int OK = 200;
        public static final int GATEWAY_TIMEOUT = 504;
        public static final int BAD_GATEWAY_TIMEOUT = 502;
        public static final int SERVICE_UNAVAILABLE = 503;
        public static final int INSUFFICIENT_STORAGE = 507;
        public static final int BANDWIDTH_LIMIT_EXCEEDED = 509;
        public static final int NETWORK_READ_TIMEOUT_ERROR = 598;
        public static final int NETWORK_CONNECTION_TIMEOUT_ERROR = 599;
        public static final int NETWORK_AUTHENTICATION_REQUIRED = 511;

        /**
         * Program will retry transmission
         */
        public static final int RECOVERABLE_EXCEPTION = 1;

        /**
         * Program will NOT retry transmitting the event type
         */
        public static final int UNRECOVERABLE_EXCEPTION = 0;
    }

    public interface HandleReadAndWrite {
        void call(HttpURLConnection httpURLConnection);
    }

    /**
     * Storage supplied by the caller of doGetRequest. saveStringToCache receives each successful
     * body. readStringFromCache must return null when nothing is stored, which makes the request
     * fail with TransceiverException.
     */
    public interface CacheManagerInterface {
        void saveStringToCache(String cacheId, String text, Context context);
        String readStringFromCache(String cacheId, Context context);
    }
}
