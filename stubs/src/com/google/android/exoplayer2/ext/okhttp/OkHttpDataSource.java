// Stand-in for ExoPlayer 2's OkHttp extension data source (extension-okhttp is not served): an
// HttpDataSource of the served ExoPlayer 2.14.2 that makes its requests with an OkHttp client.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks for the byte range of the DataSpec; when a server answers 200 with the whole resource,
 * the bytes before the range are skipped.
 */
public class OkHttpDataSource extends BaseDataSource implements HttpDataSource {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final RequestProperties defaultRequestProperties;
    private final RequestProperties requestProperties = new RequestProperties();
    private DataSpec dataSpec;
    private Response response;
    private InputStream stream;
    private long bytesToSkip;
    private long bytesRemaining;
    private boolean opened;

    public OkHttpDataSource(Call.Factory callFactory, String userAgent, RequestProperties defaultRequestProperties) {
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public int getResponseCode() {
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        Map<String, String> headers = new HashMap<>();
        if (defaultRequestProperties != null) {
            headers.putAll(defaultRequestProperties.getSnapshot());
        }
        headers.putAll(requestProperties.getSnapshot());
        headers.putAll(dataSpec.httpRequestHeaders);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // Unlike ExoPlayer's OkHttpDataSource, which adds "Accept-Encoding: identity" unless the
        // DataSpec sets FLAG_ALLOW_GZIP, this stub sends no Accept-Encoding header, so OkHttp may
        // ask for gzip on ranged requests.
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String end = dataSpec.length != C.LENGTH_UNSET ? String.valueOf(dataSpec.position + dataSpec.length - 1) : "";
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        RequestBody body = dataSpec.httpBody != null ? RequestBody.create(dataSpec.httpBody)
                : dataSpec.httpMethod == DataSpec.HTTP_METHOD_POST ? RequestBody.create(new byte[0]) : null;
        request.method(dataSpec.getHttpMethodString(), body);
        try {
            response = callFactory.newCall(request.build()).execute();
            stream = response.body().byteStream();
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec,
                    HttpDataSourceException.TYPE_OPEN);
        }
        if (!response.isSuccessful()) {
            // Unlike ExoPlayer's OkHttpDataSource, which reads the error response's body into the
            // exception, this stub always passes an empty body.
            InvalidResponseCodeException exception = new InvalidResponseCodeException(response.code(),
                    response.message(), response.headers().toMultimap(), dataSpec, new byte[0]);
            closeResponse();
            throw exception;
        }
        bytesToSkip = response.code() == 200 ? dataSpec.position : 0;
        if (dataSpec.length != C.LENGTH_UNSET) {
            bytesRemaining = dataSpec.length;
        } else {
            long contentLength = response.body().contentLength();
            bytesRemaining = contentLength != -1 ? contentLength - bytesToSkip : C.LENGTH_UNSET;
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        try {
            byte[] skipBuffer = new byte[4096];
            while (bytesToSkip > 0) {
                int read = stream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
                if (read == -1) {
                    throw new EOFException();
                }
                bytesToSkip -= read;
                bytesTransferred(read);
            }
            if (length == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int toRead = bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining);
            int read = stream.read(buffer, offset, toRead);
            if (read == -1) {
                if (bytesRemaining != C.LENGTH_UNSET) {
                    throw new EOFException();
                }
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() {
        if (opened) {
            opened = false;
            transferEnded();
        }
        closeResponse();
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
        }
    }
}
