/*
 * Performs an HTTP GET for a URI through a Transceiver and maps the outcome to a FetchResult.
 * fetchAndHandleRemoteResource wraps a DratevanHandler in a Function, so fetchRemoteResource can
 * pass it the body reader on HTTP 200; the handler's boolean then decides between FullSync and
 * Failed_Exception. A 304 gives Cached without reading a body, and the other failure paths,
 * including caught exceptions, give Failed_Connecting. Fetch, parse and total times are logged at
 * trace level, tagged with the sync type.
 */
package com.gartatix.android.jesusfilm.legacy.datasync;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.google.common.base.Function;
import com.gartatix.android.jesusfilm.network.Transceiver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches remote resources and hands the received stream to a handler.
 */
class DratevanTransport {
	private static final Logger logger = LoggerFactory.getLogger( DratevanTransport.class );

	ContentResolver mContentResolver;
	Context context;
	Transceiver transceiver;

	public DratevanTransport(Context context) {
		super();
		this.context = context;
		this.mContentResolver = context.getContentResolver();
		transceiver = new Transceiver();
	}

	/**
	 * Failed_Connecting covers no connection, status codes other than 200 and 304, stream errors
	 * and timeouts. Failed_Exception means a body arrived but the handler returned false. FullSync
	 * means the handler succeeded, and Cached means the server replied 304.
	 */
	public enum FetchResult {
		Failed_Connecting,
		Failed_Exception,
		FullSync,
		Cached,
	}


	public FetchResult fetchRemoteResource(final String typeOfSync, final Uri uri, final String runtimeLanguageTags, final boolean isCacheEnabled, final Function<InputStreamReader,Boolean> handleData)
	{
		long timerShouldDeleteGospel = System.currentTimeMillis();
		// Starts as a connection failure, so any path that never reaches a success branch still
		// reports Failed_Connecting.
		FetchResult resultCode = FetchResult.Failed_Connecting;
		try
		{
			logger.info( "fetchAndHandleRemoteResource Resource - Start: {}", uri );
			
			// A null connection means no request was made, so it is reported as Failed_Connecting
			// without reading a response.
			HttpURLConnection conn = transceiver.doGetRequest(uri, context, null, null );
			if( conn != null )
			{
	
				try {
					if( conn.getResponseCode() == HttpURLConnection.HTTP_OK )
					{
						InputStreamReader isr = null;
						try {
							isr = new InputStreamReader( new BufferedInputStream(conn.getInputStream()) );
	
						} catch (IOException e) {
							resultCode = FetchResult.Failed_Connecting;
							logger.debug( "Transceiver:doGetRequest: Error converting HttpResponse Entity to String: " + e.toString() );
							e.printStackTrace();
						}
						long timerShouldDeleteChallengeScripture = System.currentTimeMillis();
						// Fetch time runs from method entry until the reader is ready, so 1500 ms
						// elapsed is logged as 1.5s.
						logger.trace( "FCM - {} Fetch Time {}s", typeOfSync, (timerShouldDeleteChallengeScripture - timerShouldDeleteGospel)/1000.0);
	
						if( isr == null )
						{
							resultCode = FetchResult.Failed_Connecting;
						}
						else
						{
							// The handler must finish reading inside apply, because the connection
							// is disconnected in the finally block right after.
							if(handleData.apply(isr))
								resultCode = FetchResult.FullSync;
							else
								resultCode = FetchResult.Failed_Exception;
							long timerCleanup = System.currentTimeMillis();
					
							logger.trace( "FCM - {} Parse Time {}s", typeOfSync, (timerCleanup - timerShouldDeleteChallengeScripture)/1000.0);
						}
					}
					else if( conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED )
					{
						resultCode = FetchResult.Cached;
					}
					else
					{
						resultCode = FetchResult.Failed_Connecting;
						try {
							logger.warn( "Failed to fetch remote resource URL: {}, Response Code: {}, Response Message: {}", uri, conn.getResponseCode(), conn.getResponseMessage() );
							// Reads the error body only for logging. Its own catch keeps a read
							// failure from changing the result that is already set.
							logger.warn( "Failed to fetch remote resource Response Message: {}", IOUtils.toString(conn.getErrorStream()) );
						} catch (Exception e ) {
							logger.warn( "Failed to fetch remote resource URL: {}, Exception printing error message: ", uri, e );
						}
					}
				} catch (SocketTimeoutException e) {
					resultCode = FetchResult.Failed_Connecting;
					logger.warn( "SocketTimeoutException while connecting to remote resource URL: {}, Exception printing error message: ", uri, e );
				} finally {
					// Runs on every path once a connection exists, including timeouts and other
					// exceptions, before they reach the outer catch.
					conn.disconnect();
				}
			}
			else
			{
				resultCode = FetchResult.Failed_Connecting;
			}

			logger.info( "fetchAndHandleRemoteResource Resource - Done: {}", uri );
		}
		catch( Exception e )
		{
			// Catches what the inner blocks let through, such as errors from getResponseCode, the
			// Transceiver or runtime exceptions from the handler. The caller therefore gets a
			// FetchResult instead of an exception.
			resultCode = FetchResult.Failed_Connecting;
			logger.error( "Exception fetchAndHandleRemoteResource.", e );
		}

		long timerFinal = System.currentTimeMillis();
		logger.trace( "FCM - {} Sync Time {}s", typeOfSync, (timerFinal - timerShouldDeleteGospel)/1000.0);
		
		return resultCode;
	}

	/**
	 * Checked handler exceptions (InvalidDataException, RemoteException, IOException) are logged
	 * and become false, which gives Failed_Exception. Runtime exceptions escape apply and end as
	 * Failed_Connecting through the outer catch.
	 */
	public FetchResult fetchAndHandleRemoteResource(final String typeOfSync, final Uri uri, final DratevanHandler dratevanHandler, final String runtimeLanguageTags)
	{
		return fetchRemoteResource(typeOfSync,
			uri,
			runtimeLanguageTags,
			true,
			new Function<InputStreamReader,Boolean>(){
				@Override
				@Nullable
				public Boolean apply( @Nullable InputStreamReader isr )
				{
					Boolean result = false;
					try {
						result = dratevanHandler.invoke( context, isr );
					} catch (DratevanHandler.InvalidDataException | RemoteException | IOException e) {
						logger.error("Exception handling fetch from remote resource(" + uri.toString() + ")", e);
					}
					return result;
				}
			});	
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
