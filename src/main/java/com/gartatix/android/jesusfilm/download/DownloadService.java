/*
 * Accepts download commands from the rest of the app as start intents and forwards them to the
 * shared DownloadManager in onStartCommand. The static helpers build those intents, each marked by
 * one or more boolean extras, so callers never touch the manager directly. While running, the
 * service also does three things: it passes connectivity broadcasts to the manager, it watches the
 * unfinished displayed downloads through a CursorLoader to redraw one foreground notification, and
 * it listens on EventBus for paused-status events. A background thread polls the manager every ten
 * seconds and stops the service once nothing is in progress or queued.
 */
package com.gartatix.android.jesusfilm.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.format.Formatter;

import com.gartatix.android.jesusfilm.JfmUtil;
import com.gartatix.android.jesusfilm.MainActivity;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.database.JfmContract;
import com.gartatix.common.download.DownloadStatus;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This service handles direct interaction with the {@link DownloadManager} which drives the download system.
 * Everywhere else in the application should call this service's static methods to affect the download system.
 * The service keeps itself in the foreground while there are downloads left to download.
 *
 * In addition, this service registers for network changes and notifies DownloadManager so that it may try to start/stop downloads appropriately.
 *
 * Lastly, this service handles downloads-related notifications.
 */
public final class DownloadService extends Service implements Loader.OnLoadCompleteListener<Cursor>
{
    private static final Logger logger = LoggerFactory.getLogger( DownloadService.class );

    /**
     * Intent extra keys. onStartCommand tests each command key with containsKey, so only the
     * presence of a key matters, and one intent may carry several commands, which run in the fixed
     * order of the checks there.
     */
    private static class Extras{
        public static final String INITIALIZE_DOWNLOADS_SERVICE = "initialize_downloads";

        public static final String QUEUE_DOWNLOAD = "queue_download";
        public static final String DOWNLOAD_INFO = "download_info";
        public static final String DOWNLOAD_INFOS = "download_infos";

        public static final String MEDIA_COMPONENT_ID = "media_component_id";
        public static final String MEDIA_LANGUAGE_ID = "media_language_id";
        public static final String DOWNLOAD_DELETE = "download_delete";
        public static final String DOWNLOAD_DELETE_UNMARK = "download_delete_unmark";
        public static final String DOWNLOAD_DELETE_MARK = "download_delete_mark";
        public static final String DOWNLOAD_DELETE_IF_HIDDEN = "download_delete_if_hidden";

        public static final String DOWNLOAD_PAUSE = "download_pause";
        public static final String DOWNLOAD_RESUME = "download_resume";
        public static final String DOWNLOAD_RETRY = "download_retry";

        /**
         * Unlike the command keys, this one carries a boolean value; it is read only together with
         * DOWNLOAD_PAUSE and counts as false when absent.
         */
        public static final String DOWNLOAD_IS_PAUSED_FROM_INSUFFICIENT_SPACE = "download_is_paused_from_insufficient_space";

        public static final String DOWNLOAD_DELETE_ALL = "download_delete_all";
        public static final String DOWNLOAD_DELETE_ALL_UNMARK = "download_delete_all_unmark";
        public static final String DOWNLOAD_DELETE_ALL_MARK = "download_delete_all_mark";
        public static final String DOWNLOAD_DELETE_ALL_IF_HIDDEN = "download_delete_all_if_hidden";

        public static final String DOWNLOAD_RETRY_ALL = "download_retry_all";

        public static final String DOWNLOAD_PREF_CHANGED = "download_pref_changed";
    }



    /**
     * Tracks the paused status of the download system and shows the paused notification when downloads get paused.
     */
    public class PausedStatusSubscriber{

        /**
         * Last values received from a PausedStatus event; onLoadComplete reads them to choose
         * between the progress notification and the paused one.
         */
        boolean isPaused = false;
        boolean isPausedFromInsufficientSpace = false;

        /**
         * Called by EventBus for each posted PausedStatus, and once on registration with the last
         * sticky one, because the subscriber is registered with registerSticky. Only a pause shows
         * a notification here; an un-pause just clears the flags and leaves the next loader result
         * to redraw the notification.
         */
        public void onEvent( DownloadManager.PausedStatus pausedStatus ) {
            this.isPaused = pausedStatus.isPaused();
            this.isPausedFromInsufficientSpace = pausedStatus.isPausedFromInsufficientSpace();

            if (isPaused) {
                showDownloadsPausedNotification( isPausedFromInsufficientSpace );
            }
        }
    }



    /**
     * Obtained in onCreate; onDestroy calls uninit on it and sets it to null.
     */
    private DownloadManager downloadManager;
    private BroadcastReceiver networkReceiver;

    private PausedStatusSubscriber pausedStatusSubscriber = new PausedStatusSubscriber();

    /** Begins to listen to download events from the database, to show a notification */
    private CursorLoader downloadNotificationCursorLoader;

    /**
     * Built once in initNotificationSystem and reused for every notification. The first opens
     * MainActivity with the open_dls flag; the other two come back to this service as pause and
     * resume commands through PendingIntent.getService.
     */
    private Intent openDownloadsIntent;
    private Intent pauseDownloadsIntent;
    private Intent resumeDownloadsIntent;

    /**
     * Separate request codes keep the resume and pause PendingIntents apart, since both target
     * this service with intents that differ only in extras, and PendingIntent matching ignores
     * extras.
     */
    private static final int REQUEST_RESUME_DOWNLOADS = 1;
    private static final int REQUEST_PAUSE_DOWNLOADS = 2;

    /**
     * Order matters: the manager must exist before the close thread, the network receiver and the
     * notification loader start using it.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();

        downloadManager = DownloadManager.Companion.getInstance( this );

        logger.info("Created");

        // Close this service once there are no more downloads
        Thread closeServiceThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // The do-while sleeps at least once, so a freshly started service gets ten
                    // seconds to receive and queue its first download before the check can stop
                    // it; after that it rechecks every ten seconds.
                    do
                    {
                        Thread.sleep(10000);
                    }
                    // Keep waiting while there are downloads to do
                    while( downloadManager.isDownloadInProgress() || downloadManager.getNextDownload() != null );
                }
                catch( Exception e )
                {
                }

                // Any exception above, including an interrupted sleep, is swallowed and still
                // leads here, so the service stops however the loop ends.
                try{
                    stopSelf();
                }
                catch( Exception e ){}
            }
        };

        closeServiceThread.start();

        // Every connectivity change, in either direction, is handed to the manager, which decides
        // whether downloads may run.
        networkReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive( Context context, Intent intent )
            {
                downloadManager.networkChanged();
            }
        };

        // This string is the system connectivity-change broadcast action.
        IntentFilter intentFilter = new IntentFilter( "android.net.conn.CONNECTIVITY_CHANGE" );
        registerReceiver( networkReceiver, intentFilter );

        // Runs last, once the manager is set, so the first loader result can already be turned
        // into a notification.
        initNotificationSystem();

    }

    @Override
    public void onDestroy()
    {
        // The receiver is unregistered before the manager is released and nulled, so a late
        // network broadcast does not reach a null field.
        unregisterReceiver( networkReceiver );
        downloadManager.uninit();
        downloadManager = null;

        // Stops the loader and the EventBus subscription, so no further cursor results or paused
        // events arrive.
        uninitNotificationSystem();

        logger.info("Destroyed");

        super.onDestroy();
    }

    /**
     * Starting the service runs onCreate, which wires up the manager, the network receiver and the
     * notification loader; a null context makes the call do nothing.
     */
    public static void initializeDownloadsService( final Context context ) throws IllegalStateException
    {
        if( context != null )
        {
            Intent intent = new Intent( context, DownloadService.class );
            intent.putExtra(Extras.INITIALIZE_DOWNLOADS_SERVICE, true);
            context.startService( intent );
        }
    }

    /**
     * Sends the whole array in one intent; onStartCommand queues its entries on a background
     * thread. A null context or array is ignored.
     */
    public static void startVideoDownloads( final Context context, DownloadInfo[] requests )
    {
        if( context != null && requests != null )
        {
            context.startService( createDownloadVideosIntent( context, requests ) );
        }
    }

    /**
     * Both keys are needed, because onStartCommand reads the array only inside the QUEUE_DOWNLOAD
     * branch and only when no single DOWNLOAD_INFO is present.
     */
    private static Intent createDownloadVideosIntent( final Context context, DownloadInfo[] requests )
    {
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_INFOS, requests );
        intent.putExtra( Extras.QUEUE_DOWNLOAD, true);
        return intent;
    }

    public static void startVideoDownload( final Context context,
                                           final MediaComponentId mediaComponentId,
                                           final MediaLanguageId mediaLanguageId,
                                           final String languageName,
                                           long fileSize,
                                           final String urlToDownload)
    {
        // Requires a context, a component id and a language name; the language id and the URL are
        // not checked here.
        if( context != null && mediaComponentId != null && languageName != null )
        {
            context.startService( createDownloadVideoIntent( context, mediaComponentId, mediaLanguageId, languageName, fileSize, urlToDownload ) );
        }
    }

    private static Intent createDownloadVideoIntent( final Context context,
                                                     final MediaComponentId mediaComponentId,
                                                     final MediaLanguageId mediaLanguageId,
                                                     final String languageName,
                                                     long fileSize,
                                                     final String urlToDownload)
    {
        Intent intent = new Intent( context, DownloadService.class );
        // The new DownloadInfo has status OTHER, a null fourth argument and 0 and false in its
        // last fields; onStartCommand passes it to queueDownload unchanged.
        intent.putExtra(Extras.DOWNLOAD_INFO, new DownloadInfo(mediaComponentId, mediaLanguageId, languageName, null, fileSize, urlToDownload, DownloadStatus.OTHER, 0, false) );
        intent.putExtra( Extras.QUEUE_DOWNLOAD, true);
        return intent;
    }

    /**
     * Plain pause from the user: the insufficient-space flag is false.
     */
    public static void pauseDownloading( final Context context ){
        if( context != null ){
            context.startService( createPauseDownloadingIntent( context, false ) );
        }
    }

    public static void pauseDownloading( final Context context, boolean isPausedFromInsufficientSpace ){
        if( context != null ){
            context.startService( createPauseDownloadingIntent( context, isPausedFromInsufficientSpace ) );
        }
    }

    /**
     * Public because the progress notification reuses it as its pause action; the flag travels as
     * a value that onStartCommand passes to DownloadManager.pause.
     */
    public static Intent createPauseDownloadingIntent( final Context context, boolean isPausedFromInsufficientSpace ) {
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_PAUSE, true);
        intent.putExtra( Extras.DOWNLOAD_IS_PAUSED_FROM_INSUFFICIENT_SPACE, isPausedFromInsufficientSpace);

        return intent;
    }

    public static void resumeDownloading( final Context context ){
        if( context != null ){
            context.startService( createResumeDownloadingIntent( context ) );
        }
    }

    /**
     * Also used as the resume action of the paused notification.
     */
    public static Intent createResumeDownloadingIntent( final Context context ){
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_RESUME, true);

        return intent;
    }

    /**
     * With mark true every download is only marked for removal; with false all of them are
     * cancelled and deleted at once.
     */
    public static void deleteAllDownloads( final Context context, boolean mark )
    {
        if( context != null )
        {
            context.startService( createDeleteAllDownloadsIntent( context, mark ) );
        }
    }

    /**
     * Exactly one of the two keys is set, so a single call never both marks and deletes.
     */
    private static Intent createDeleteAllDownloadsIntent( final Context context, boolean mark )
    {
        Intent intent = new Intent( context, DownloadService.class );

        if( mark ){
            intent.putExtra( Extras.DOWNLOAD_DELETE_ALL_MARK, true);
        }
        else{
            intent.putExtra( Extras.DOWNLOAD_DELETE_ALL, true);
        }

        return intent;
    }

    /**
     * Passes true to cancelAndDeleteAllDownloads, where the plain delete-all passes false.
     */
    public static void deleteAllDownloadsIfHidden( final Context context )
    {
        if( context != null )
        {
            Intent intent = new Intent( context, DownloadService.class );
            intent.putExtra( Extras.DOWNLOAD_DELETE_ALL_IF_HIDDEN, true);
            context.startService( intent );
        }
    }

    /**
     * Undoes markAllDownloadsForRemoval through DOWNLOAD_DELETE_ALL_UNMARK.
     */
    public static void unmarkAllDownloadsForDeletion( final Context context )
    {
        if( context != null )
        {
            context.startService( createUndeleteAllDownloadsIntent( context ) );
        }
    }

    private static Intent createUndeleteAllDownloadsIntent( final Context context )
    {
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_DELETE_ALL_UNMARK, true);

        return intent;
    }

    /**
     * Same mark-or-delete choice as deleteAllDownloads, for one component and language pair; the
     * ids go as parcelable extras and are not checked for null here.
     */
    public static void deleteDownload( final Context context, final MediaComponentId mediaComponentId, final MediaLanguageId mediaLanguageId, boolean mark )
    {
        if( context != null )
        {
            Intent intent = new Intent( context, DownloadService.class );
            if( mark ){
                intent.putExtra( Extras.DOWNLOAD_DELETE_MARK, true );
            }
            else{
                intent.putExtra( Extras.DOWNLOAD_DELETE, true );
            }
            intent.putExtra( Extras.MEDIA_COMPONENT_ID, mediaComponentId );
            intent.putExtra( Extras.MEDIA_LANGUAGE_ID, mediaLanguageId );
            context.startService( intent );
        }
    }

    /**
     * Same ids as deleteDownload, but cancelAndDeleteDownload gets true as its third argument.
     */
    public static void deleteDownloadIfHidden( final Context context, final MediaComponentId mediaComponentId, final MediaLanguageId mediaLanguageId ){
        if( context != null ){
            Intent intent = new Intent( context, DownloadService.class );
            intent.putExtra( Extras.DOWNLOAD_DELETE_IF_HIDDEN, true );
            intent.putExtra( Extras.MEDIA_COMPONENT_ID, mediaComponentId );
            intent.putExtra( Extras.MEDIA_LANGUAGE_ID, mediaLanguageId );
            context.startService( intent );
        }
    }

    /**
     * Reverses markDownloadForRemoval for one component and language pair.
     */
    public static void unmarkDownloadForDeletion( final Context context, final MediaComponentId mediaComponentId, final MediaLanguageId mediaLanguageId )
    {
        if( context != null )
        {
            context.startService( createUndeleteDownloadIntent( context, mediaComponentId, mediaLanguageId ) );
        }
    }

    private static Intent createUndeleteDownloadIntent( final Context context, final MediaComponentId mediaComponentId, final MediaLanguageId mediaLanguageId )
    {
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_DELETE_UNMARK, true );
        intent.putExtra( Extras.MEDIA_COMPONENT_ID, mediaComponentId );
        intent.putExtra( Extras.MEDIA_LANGUAGE_ID, mediaLanguageId );

        return intent;
    }

    /**
     * Asks the manager to retry the single download identified by the two ids.
     */
    public static void retryDownload( final Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId ){
        if( context != null ){
            context.startService( createRetryDownloadIntent( context, mediaComponentId, mediaLanguageId ) );
        }
    }

    private static Intent createRetryDownloadIntent( final Context context, MediaComponentId mediaComponentId, MediaLanguageId mediaLanguageId ){
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_RETRY, true );
        intent.putExtra( Extras.MEDIA_COMPONENT_ID, mediaComponentId );
        intent.putExtra( Extras.MEDIA_LANGUAGE_ID, mediaLanguageId );

        return intent;
    }

    /**
     * Asks the manager to retry every download at once.
     */
    public static void retryAllDownloads( final Context context ){
        if( context != null ){
            context.startService( createRetryAllDownloadsIntent( context ) );
        }
    }

    private static Intent createRetryAllDownloadsIntent( final Context context ){
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_RETRY_ALL, true );

        return intent;
    }

    /**
     * A preference change is handled exactly like a connectivity change: onStartCommand calls
     * networkChanged so the manager rechecks whether it may download now.
     */
    public static void downloadPreferenceChanged( final Context context )
    {
        if( context != null )
        {
            context.startService( createDownloadPreferenceChangedIntent( context ) );
        }
    }

    private static Intent createDownloadPreferenceChangedIntent( final Context context )
    {
        Intent intent = new Intent( context, DownloadService.class );
        intent.putExtra( Extras.DOWNLOAD_PREF_CHANGED, true);

        return intent;
    }

    /**
     * Runs every command key found in the extras, not just the first, in this order: queue, the
     * four single-download deletes and marks, retry, retry all, resume, pause, the four delete-all
     * variants, then preference change. An intent holding both resume and pause therefore resumes,
     * then pauses. A null intent, as on a sticky restart, or one without extras does nothing.
     */
    @Override
    public int onStartCommand( final Intent intent, int flags, int startId )
    {
        super.onStartCommand( intent, flags, startId );

        if( intent != null )
        {
            final Bundle extras = intent.getExtras();

            if( extras != null )
            {
                // A single DownloadInfo takes priority over DOWNLOAD_INFOS when both are present.
                DownloadInfo downloadInfo = null;
                if( extras.containsKey( Extras.DOWNLOAD_INFO ) )
                {
                    downloadInfo = extras.getParcelable( Extras.DOWNLOAD_INFO );
                }

                if( extras.containsKey( Extras.QUEUE_DOWNLOAD ) )
                {
                    if( downloadInfo != null )
                    {
                        downloadManager.queueDownload( downloadInfo );
                    }
                    else if( extras.containsKey( Extras.DOWNLOAD_INFOS ) )
                    {
                        // The batch is unpacked and queued off the main thread, so a long list
                        // does not block onStartCommand; the final extras bundle is captured for
                        // the thread.
                        Thread t = new Thread()
                        {
                            @Override
                            public void run()
                            {
                                // After unparcelling, getParcelableArray returns a Parcelable[],
                                // not a DownloadInfo[], so each element is cast one by one;
                                // casting the whole array would throw ClassCastException.
                                Parcelable[] temp = extras.getParcelableArray( Extras.DOWNLOAD_INFOS );
                                DownloadInfo[] downloadInfos = new DownloadInfo[temp.length];
                                for( int i = 0; i < temp.length; i++ )
                                {
                                    downloadInfos[i] = (DownloadInfo)temp[i];
                                }

                                for( DownloadInfo downloadInfo : downloadInfos )
                                {
                                    downloadManager.queueDownload( downloadInfo );
                                }
                            }
                        };
                        t.start();
                    }
                }

                // Each single-download command reads both ids from the same two keys; a missing id
                // comes back from getParcelable as null.
                if( extras.containsKey( Extras.DOWNLOAD_DELETE ) )
                {
                    MediaComponentId mediaComponentId = extras.getParcelable( Extras.MEDIA_COMPONENT_ID );
                    MediaLanguageId mediaLanguageId = extras.getParcelable( Extras.MEDIA_LANGUAGE_ID );
                    downloadManager.cancelAndDeleteDownload( mediaComponentId, mediaLanguageId, false );
                }

                // Differs from DOWNLOAD_DELETE only in passing true as the third argument.
                if( extras.containsKey( Extras.DOWNLOAD_DELETE_IF_HIDDEN )){
                    MediaComponentId mediaComponentId = extras.getParcelable( Extras.MEDIA_COMPONENT_ID );
                    MediaLanguageId mediaLanguageId = extras.getParcelable( Extras.MEDIA_LANGUAGE_ID );
                    downloadManager.cancelAndDeleteDownload( mediaComponentId, mediaLanguageId, true );
                }

                if( extras.containsKey( Extras.DOWNLOAD_DELETE_MARK ) ){
                    MediaComponentId mediaComponentId = extras.getParcelable( Extras.MEDIA_COMPONENT_ID );
                    MediaLanguageId mediaLanguageId = extras.getParcelable( Extras.MEDIA_LANGUAGE_ID );
                    downloadManager.markDownloadForRemoval( mediaComponentId, mediaLanguageId );
                }

                if( extras.containsKey( Extras.DOWNLOAD_DELETE_UNMARK ) ){
                    MediaComponentId mediaComponentId = extras.getParcelable( Extras.MEDIA_COMPONENT_ID );
                    MediaLanguageId mediaLanguageId = extras.getParcelable( Extras.MEDIA_LANGUAGE_ID );
                    downloadManager.unmarkDownloadForRemoval( mediaComponentId, mediaLanguageId );
                }

                if( extras.containsKey( Extras.DOWNLOAD_RETRY ) )
                {
                    MediaComponentId mediaComponentId = extras.getParcelable( Extras.MEDIA_COMPONENT_ID );
                    MediaLanguageId mediaLanguageId = extras.getParcelable( Extras.MEDIA_LANGUAGE_ID );
                    downloadManager.retry( mediaComponentId, mediaLanguageId );
                }

                if( extras.containsKey(Extras.DOWNLOAD_RETRY_ALL) )
                {
                    downloadManager.retryAll();
                }

                if( extras.containsKey( Extras.DOWNLOAD_RESUME ) )
                {
                    downloadManager.resume();
                }

                if( extras.containsKey( Extras.DOWNLOAD_PAUSE ) )
                {
                    // Defaults to false when the key is absent, so a pause intent without it
                    // counts as a plain user pause.
                    boolean isPausedFromInsufficientSpace = extras.getBoolean( Extras.DOWNLOAD_IS_PAUSED_FROM_INSUFFICIENT_SPACE );
                    downloadManager.pause( isPausedFromInsufficientSpace );
                }

                if( extras.containsKey( Extras.DOWNLOAD_DELETE_ALL ) )
                {
                    downloadManager.cancelAndDeleteAllDownloads( false );

                }

                if( extras.containsKey( Extras.DOWNLOAD_DELETE_ALL_IF_HIDDEN ) )
                {
                    downloadManager.cancelAndDeleteAllDownloads( true );

                }

                if( extras.containsKey(Extras.DOWNLOAD_DELETE_ALL_MARK) ){
                    downloadManager.markAllDownloadsForRemoval();
                }

                if( extras.containsKey( Extras.DOWNLOAD_DELETE_ALL_UNMARK )){
                    downloadManager.unmarkAllDownloadsForRemoval();
                }

                if( extras.containsKey( Extras.DOWNLOAD_PREF_CHANGED ) )
                {
                    downloadManager.networkChanged();
                }
            }
        }

        // Restart service if its killed
        return START_STICKY;
    }

    /**
     * Start-only service: binding is not supported, so callers go through the static helpers.
     */
    @Override
    public IBinder onBind( Intent intent )
    {
        return null;
    }

    /**
     * Reads pref_is_downloading_paused from the private prefs file, returning false if the key was
     * never written; this class only reads the flag and never writes it.
     */
    public static boolean isDownloadingPaused( final Context context ){
        return context.getSharedPreferences( "prefs", Context.MODE_PRIVATE ).getBoolean( "pref_is_downloading_paused", false );
    }


    /** Initiates a subscription to the database for downloads. When the database changes, notification updates */
    private void initNotificationSystem() {

        // Fully downloaded rows are filtered out in the query itself, so onLoadComplete sees only
        // unfinished rows. The status is concatenated as its integer value, not passed as a
        // selection argument.
        String selection = "downloadStatus != " + DownloadStatus.STATUS_FULLY_DOWNLOADED.getValue();

        // Queries the displayed downloads ordered by date; when several rows are downloading, the
        // last one in this order is the one shown in the notification.
        downloadNotificationCursorLoader = new CursorLoader( this,
                JfmContract.getDisplayedDownloadsUri( JfmContract.MyVideosOrder.Date ), null,
                selection, null, null );
        // 129 is the loader id handed back to onLoadComplete; this class has only this one loader,
        // so the id is not checked there.
        downloadNotificationCursorLoader.registerListener( 129, this );
        // After the first result, the CursorLoader keeps watching the content and calls
        // onLoadComplete again on each change, so the notification follows the database.
        downloadNotificationCursorLoader.startLoading();

        openDownloadsIntent = new Intent( this, MainActivity.class )
                .putExtra( "open_dls", true );
        pauseDownloadsIntent = DownloadService.createPauseDownloadingIntent( this, false );
        resumeDownloadsIntent = DownloadService.createResumeDownloadingIntent( this );

        // registerSticky delivers the latest PausedStatus at once, so the flags reflect a pause
        // that was posted before the service started.
        EventBus.getDefault().registerSticky( pausedStatusSubscriber );
    }

    /** Stops subscription to database changes */
    private void uninitNotificationSystem(){
        // The listener is removed first so no result arrives during teardown; then any running
        // load is cancelled, loading is stopped, and reset releases the cursor.
        if( downloadNotificationCursorLoader != null ) {
            downloadNotificationCursorLoader.unregisterListener( this );
            downloadNotificationCursorLoader.cancelLoad();
            downloadNotificationCursorLoader.stopLoading();
            downloadNotificationCursorLoader.reset();
        }

        EventBus.getDefault().unregister( pausedStatusSubscriber );
    }

    /**
     * Scans every row once: it counts downloading and queued rows, and for each downloading row it
     * keeps the title, percent and size, so the last downloading row seen wins. It then picks one
     * outcome: no rows left cancels the notification; a network that does not allow downloads
     * shows the network-paused one; an active download while not paused shows progress; anything
     * else shows the paused one.
     */
    @Override
    public void onLoadComplete( Loader<Cursor> loader, Cursor cursor ) {
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // numDownloads stays 0, which cancels the notification.
        cursor.moveToFirst();

        boolean isDownloadInProgress = false;
        long downloadingSizeInBytes = 0;
        long downloadProgressBytes = 0;
        String downloadingMovieName = null;
        int downloadProgressPercent = 0;
        int numDownloads = 0;

        while( !cursor.isAfterLast()){
            DownloadStatus downloadStatus = DownloadStatus.getEnum( cursor.getInt(cursor.getColumnIndex("downloadStatus")) );

            if( downloadStatus == DownloadStatus.STATUS_DOWNLOADING || downloadStatus == DownloadStatus.STATUS_QUEUED ){
                numDownloads++;

                if( downloadStatus == DownloadStatus.STATUS_DOWNLOADING ){
                    isDownloadInProgress = true;
                    downloadingMovieName = cursor.getString( cursor.getColumnIndex( "titleName" ) );
                    downloadProgressPercent = cursor.getInt( cursor.getColumnIndex( "progressInPercent" ) );
                    downloadingSizeInBytes = cursor.getLong(cursor.getColumnIndex("sizeInBytes"));
                    // Bytes are derived from the percent, for example 40 percent of 250,000,000
                    // bytes gives 0.4f times 250,000,000f, about 100,000,000 bytes. Float keeps
                    // only about seven significant digits, which is enough for a display string.
                    downloadProgressBytes = (long)(((float)downloadProgressPercent/100.f) * (float)downloadingSizeInBytes);
                }
            }

            cursor.moveToNext();
        }


        // Cancel download notification
        if( numDownloads == 0 ){
            cancelDownloadNotification();
        }
        // Create downloads paused notification
        else if( !JfmUtil.networkAllowsDownloads( this ) ) {
            showDownloadsNetworkPausedNotification();
        }
        // Create download tracking notification
        else if( isDownloadInProgress && !pausedStatusSubscriber.isPaused){
            // Requires a row that is actually downloading; if rows are only queued, this branch is
            // skipped and the paused notification below is shown.
            showDownloadNotification( numDownloads, downloadingMovieName, downloadProgressPercent, downloadProgressBytes, downloadingSizeInBytes );
        }
        // Create downloads paused notification
        else{
            // Also reached when rows are only queued and none is downloading; the
            // insufficient-space text appears only when the last PausedStatus said so.
            showDownloadsPausedNotification( pausedStatusSubscriber.isPausedFromInsufficientSpace );
        }
    }

    /**
     * Offers only a resume action. Flags 0 make PendingIntent reuse any existing intent for
     * REQUEST_RESUME_DOWNLOADS as it is. Because it is posted through startForeground, the service
     * stays in the foreground while paused.
     */
    private void showDownloadsPausedNotification( boolean isPausedFromInsufficientSpace ){
        NotificationCompat.Builder builder = new NotificationCompat.Builder( this, "NotificationDownload" );
        builder.setOngoing( false );
        builder.addAction( R.drawable.ic_notif_resume, getString( R.string.resume ),
                PendingIntent.getService( this, REQUEST_RESUME_DOWNLOADS, resumeDownloadsIntent, 0 ) );
        builder.setContentTitle( getString( R.string.downloads_paused ) );
        // Downloads were paused because of insufficient space
        if( isPausedFromInsufficientSpace ){
            builder.setContentText( getString( R.string.insufficient_space_downloads ) );
        }
        notify( applyCommonNotificationOptions( builder ).build() );
    }

    /**
     * Has no action button, unlike the other two notifications.
     */
    private void showDownloadsNetworkPausedNotification(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder( this, "NotificationDownload" );
        builder.setOngoing( false );
        builder.setContentTitle( getString( R.string.downloads_paused ) );
        builder.setContentText( getString( R.string.downloads_paused_network ));
        notify( applyCommonNotificationOptions( builder ).build() );
    }

    /**
     * The summary shows the plural count of downloading plus queued rows, the big title shows the
     * current title, and the text shows sizes formatted by formatShortFileSize. For example, 3
     * downloads at 40 percent of 250,000,000 bytes shows three videos with roughly 100 MB of 250
     * MB.
     */
    private void showDownloadNotification( int numDownloads, String downloadingMovieName, int downloadProgressInPercent,
                                           long downloadProgressBytes, long downloadSizeInBytes ){
        String downloadingXVideos = getResources()
                .getQuantityString( R.plurals.downloading_x_videos, numDownloads, numDownloads );
        String downloadProgressText = getResources().getString( R.string.forprogress_x_of_x,
                Formatter.formatShortFileSize( this, downloadProgressBytes ),
                Formatter.formatShortFileSize( this, downloadSizeInBytes ) );

        NotificationCompat.Builder builder = new NotificationCompat.Builder( this, "NotificationDownload" );
        builder.setOngoing( true );
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setSummaryText( downloadingXVideos );
        style.setBigContentTitle( downloadingMovieName );
        builder.setStyle( style );
        builder.setContentText( downloadProgressText );
        // FLAG_CANCEL_CURRENT replaces any earlier pause PendingIntent with a fresh one on each
        // redraw.
        builder.addAction( R.drawable.ic_notif_pause, getString( R.string.pause ),
                PendingIntent.getService( this, REQUEST_PAUSE_DOWNLOADS, pauseDownloadsIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT ) );
        // Determinate bar on a 0 to 100 scale fed with the percent from the database.
        builder.setProgress( 100, downloadProgressInPercent, false );

        notify( applyCommonNotificationOptions( builder ).build() );
    }

    private NotificationCompat.Builder applyCommonNotificationOptions( NotificationCompat.Builder builder ){
        builder.setColor( getNotificationColor() );
        builder.setSmallIcon( R.drawable.ic_jfp_red );
        // Tapping any of the notifications opens MainActivity with the open_dls flag, through
        // request code 0.
        builder.setContentIntent( PendingIntent.getActivity( this, 0, openDownloadsIntent, 0 ) );
        return builder;
    }

    /**
     * Every notification, paused or progress, goes through startForeground with the same id 281,
     * so each call replaces the last one and keeps the service in the foreground while unfinished
     * rows remain.
     */
    private void notify( Notification notification ) {
        startForeground( 281, notification );
    }

    private void cancelDownloadNotification() {
        // Leaving the foreground first, with removal, lets the notification go on every version.
        stopForeground( true );
        // Cancels with the same id 281 that notify uses.
        getNotificationManager().cancel( 281 );
    }

    private NotificationManagerCompat getNotificationManager() {
        return NotificationManagerCompat.from( this );
    }

    private int getNotificationColor() {
        return ContextCompat.getColor( this, R.color.JfmRed600 );
    }
}
