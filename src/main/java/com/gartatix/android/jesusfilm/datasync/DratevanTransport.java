/*
 * Performs an HTTP GET for one remote resource, optionally as a conditional request using the ETag
 * and Last-Modified values saved from an earlier fetch. It passes the response body to a
 * caller-supplied handler and reports the outcome as a FetchResult. fetchAndHandleRemoteResource
 * adapts a DratevanHandler into that handler with caching switched on. Cache headers are saved
 * only after the handler succeeds, and the fetch, parse and total times are logged at trace level.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Pair;

import com.google.common.base.Function;
import com.gartatix.common.Transceiver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DratevanTransport {

  private static final Logger logger = LoggerFactory.getLogger(DratevanTransport.class);

  Context context;
  ContentResolver mContentResolver;
  Transceiver transceiver;

  /**
   * Failed_Connecting covers non-200/304 statuses, a body stream that cannot be opened, timeouts
   * and any exception reaching the outer catch; Failed_Exception is set only when the handler
   * returns false; FullSync means the body was handled; Cached means a 304.
   */
  public enum FetchResult {Failed_Connecting, Failed_Exception, FullSync, Cached};

  public DratevanTransport(Context c) {
    context = c;
    mContentResolver = context.getContentResolver();
    transceiver = new Transceiver();
  }

  public FetchResult fetchRemoteResource(String resourceTitle, Uri url, String dratevanId,
      boolean useCache, Function<InputStreamReader, Boolean> handler){

    long timeStart = System.currentTimeMillis();
    // Starts pessimistic, so any path that does not reach an explicit assignment still reports a
    // connection failure.
    FetchResult result = FetchResult.Failed_Connecting;

    try{
      logger.info("fetchAndHandleRemoteResource Resource - Start: {}", url);

      // get e-tag header information for this URL
      String prevLastMod = null;
      String prevETag = null;
      // When caching is off, both validators stay null and are passed to doGetRequest as null.
      if (useCache) {

        Pair<String, String> p = SyncService.queryHttpCacheHeaders(context, url);
        prevETag = p.first;
        prevLastMod = p.second;
      }

      HttpURLConnection urlConnection = transceiver.doGetRequest(url, context, prevETag, prevLastMod);

      // if urlConnection is null, there was a failure connecting to server
      if(urlConnection != null) {
        try {
          // getResponseCode can throw SocketTimeoutException, which the catch below maps to
          // Failed_Connecting.
          if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // success if 304 because we know our response is already in the db
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
              result = FetchResult.Cached;
            } else {
              result = FetchResult.Failed_Connecting;

              // does not need to cause stacktrace, so leaving differently than below
              try {
                logger.warn("Failed to fetch remote resource URL: {}, Response Code: {}, Response Message: {}", url, urlConnection.getResponseCode(), urlConnection.getResponseMessage());
                logger.warn("Failed to fetch remote resource Response Message: {}", IOUtils.toString(urlConnection.getErrorStream()));
              }catch (Exception e){
                logger.warn("Failed to fetch remote resource URL: {}, Exception printing error message: ", url, e);
              }
            }
          } else {
            InputStreamReader input = null;

            try {
              // No charset is given, so the reader decodes with the platform default charset.
              input = new InputStreamReader(new BufferedInputStream(urlConnection.getInputStream()));
            } catch (IOException e) {
              result = FetchResult.Failed_Connecting;
              logger.debug("Transceiver:doGetRequest: Error converting HttpResponse Entity to String: " + e.toString());

              e.printStackTrace();
            }

            long timeFetch = System.currentTimeMillis();
            // The difference is in milliseconds and is divided by 1000 only when logged, so 2500
            // ms logs as 2.5s.
            double seconds = timeFetch - timeStart;
            logger.trace("FCM - {} Fetch Time {}s", resourceTitle, seconds / 1000);

            if (input == null) {
              result = FetchResult.Failed_Connecting;
            } else {
              // Validators are stored only after a successful handle, so a later conditional
              // request cannot get a 304 (reported as Cached) for data that was never written.
              if (handler.apply(input)) {
                // Captures e-tag header information for this URL
                if(useCache){
                  SyncService.insertHttpCacheHeaders(context, url, urlConnection.getHeaderField("ETag"), urlConnection.getHeaderField("Last-Modified"), dratevanId);
                }
                result = FetchResult.FullSync;
              } else {
                // we could have succeeded in fetching the data but failed to process it
                result = FetchResult.Failed_Exception;
              }

              long timeHandler = System.currentTimeMillis();
              seconds = timeHandler - timeFetch;
              logger.trace("FCM - {} Parse Time {}s", resourceTitle, seconds / 1000);
            }

          }
        }catch(SocketTimeoutException e) {
          result = FetchResult.Failed_Connecting;
          logger.warn("SocketTimeoutException while connecting to remote resource URL: {}, Exception printing error message: ", url, e);
        } finally {
          // Runs on every path once a connection exists, including timeouts and handler failures.
          urlConnection.disconnect();
        }
      }else {
        // urlConnection was null
        result = FetchResult.Failed_Connecting;
      }

      logger.info("fetchAndHandleRemoteResource Resource - Done: {}", url);
    }
    catch(Exception e){
      result = FetchResult.Failed_Connecting;
      logger.error("Exception fetchAndHandleRemoteResource.", e);
    }
    long timeEnd = System.currentTimeMillis();
    double seconds = timeEnd - timeStart;
    logger.trace("FCM - {} Sync Time {}s", resourceTitle, seconds / 1000);
    return result;
  }

  /**
   * Always fetches with caching on. Handler exceptions of the three listed types are logged and
   * become false, which gives Failed_Exception. Other runtime exceptions reach the outer catch in
   * fetchRemoteResource and give Failed_Connecting.
   */
  public FetchResult fetchAndHandleRemoteResource(String resourceTitle, final Uri url, final DratevanHandler dratevanHandler, String dratevanId){
    return fetchRemoteResource(resourceTitle, url, dratevanId, true, new Function<InputStreamReader, Boolean>() {
        @Override
        public Boolean apply(InputStreamReader input) {

          try{
            return dratevanHandler.invoke(context, input);

          }
          catch (DratevanHandler.InvalidDataException | RemoteException | IOException e) {
            logger.error("Exception handling fetch from remote resource(" + url.toString() + ")", e);
          }
          // failed to handle the fetched resource
          return false;
        }
      });

  }

  @Override
  protected void finalize() throws Throwable{

    super.finalize();
  }

}
