/*
 * Runs one sync pass that downloads six remote resources for each metadata language and records
 * how each download went. onPerformSync collects the language tags, always adding the current
 * reading language. For each language it queues Fetch tasks on a one-thread pool, so they run one
 * after another on one shared transport. It then waits for every result and reduces them to one
 * outcome per language in SystemPreferences. After all languages it posts completion on the
 * EventBus, runs provider steps, and writes check and update times to the properties table; a
 * sticky InitialSync event marks the pass as initial until it ends.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.crashlytics.android.Crashlytics;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.gartatix.android.jesusfilm.JesusFilmApplication;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.SystemPreferences;
import com.gartatix.common.CrashlyticsUtils;
import com.gartatix.common.Util;
import com.gartatix.common.language.ReadingLanguageMetadataLanguageTags;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.functors.IdentityPredicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final Logger logger = LoggerFactory.getLogger(SyncAdapter.class);

    private Context context = null;

    private JsonFactory jsonFactory = null;

    /**
     * Holds a single worker thread, so the queued fetches of a language never overlap and run in
     * the order they were submitted.
     */
    private ExecutorService pool;

    /**
     * Set by the InitialSync event and cleared once every language has been processed; its value
     * is reported to Crashlytics when a sync starts.
     */
    private boolean initialSync = false;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        this.context = context;

        jsonFactory = new MappingJsonFactory();

        pool = Executors.newFixedThreadPool(1);

        // registerSticky also delivers an InitialSync that was posted before this adapter existed,
        // so onEvent can run during construction.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Fetches one named resource for one language on the pool thread, counts its outcome per
     * resource name, then closes the handler.
     */
    class Fetch implements Callable<DratevanTransport.FetchResult>
    {
        final String syncResource;
        final DratevanHandler dratevanHandler;
        final Uri resourceUrl;
        final String metadataLanguageTags;
        /**
         * The language's share of the progress percentage, already divided by the language count
         * with integer division.
         */
        final int completionIncrement;
        final DratevanTransport dratevanTransport;

        public Fetch(String syncResource, DratevanHandler dratevanHandler, Uri resourceUrl, int completionIncrement, DratevanTransport dratevanTransport, String metadataLanguageTags) {
            this.dratevanTransport = dratevanTransport;
            this.dratevanHandler = dratevanHandler;
            this.resourceUrl = resourceUrl;
            this.metadataLanguageTags = metadataLanguageTags;
            this.completionIncrement = completionIncrement;
            this.syncResource = syncResource;
        }

        @Override
        public DratevanTransport.FetchResult call() throws Exception {
            final DratevanTransport.FetchResult fetchResult = this.dratevanTransport.fetchAndHandleRemoteResource(this.syncResource, this.resourceUrl, dratevanHandler, this.metadataLanguageTags);

            // Posts this task's share, not a running total, in completedInPercent.
            EventBus.getDefault().postSticky(new SyncService.SyncStatus(true, this.completionIncrement));

            // Results other than these four leave the per-resource counters unchanged.
            if (fetchResult == DratevanTransport.FetchResult.Failed_Exception) {
                SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException(this.syncResource);
            } else if (fetchResult == DratevanTransport.FetchResult.Failed_Connecting) {
                SystemPreferences.getInstance(context).incrementDratevanSyncsFailedConnection(this.syncResource);
            } else if (fetchResult == DratevanTransport.FetchResult.FullSync) {
                SystemPreferences.getInstance(context).incrementDratevanSyncsFull(this.syncResource);
            } else if (fetchResult == DratevanTransport.FetchResult.Cached) {
                SystemPreferences.getInstance(context).incrementDratevanSyncsCached(this.syncResource);
            }

            // Reached only when the fetch returns; if it throws, the progress post, counter and
            // close are skipped and get() reports an ExecutionException.
            this.dratevanHandler.close();

            return fetchResult;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    /**
     * Called by the EventBus for InitialSync events, such as the sticky one posted by an expedited
     * manual sync.
     */
    public void onEvent(SyncService.InitialSync initialSync) {

        this.initialSync = true;
    }

    @Override
    public void onPerformSync(Account account, final Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {

        logger.warn("Dratevan Sync Started");

        final long syncStart = System.currentTimeMillis();

        // Sync Started
        EventBus.getDefault().postSticky(new SyncService.SyncStatus(true,5));

        // Set up before the Crashlytics key below is written.
        JesusFilmApplication.initFabric(context);

        Crashlytics.setBool("InitialSync", this.initialSync);

        Set<String> metadataLanguageTags;

        // A missing extras bundle or a missing flag both sync every cached language; only an
        // explicit false limits the sync to the reading language.
        if (extras != null)
        {
            if (extras.getBoolean("extra_sync_all_languages", true))
            {
                metadataLanguageTags = SyncService.getSyncedMetadataLanguageTags(this.context);
            }
            else
            {
                metadataLanguageTags = new TreeSet<String>();
            }
        }
        else
        {
            metadataLanguageTags = SyncService.getSyncedMetadataLanguageTags(this.context);
        }

        // Always include the current reading language
        final String priorityLanguage = ReadingLanguageMetadataLanguageTags.getInstance().getMetadataLanguageTags(this.context, R.array.enabled_locales);
        // Adding to a set means a reading language that is already cached is fetched only once;
        // the TreeSet is walked in sorted order, not with this tag first.
        metadataLanguageTags.add(priorityLanguage);

        // At least 1 after the add, so the divisions below never divide by zero; with 3 languages
        // the shares become 15/3 = 5, 35/3 = 11 and 10/3 = 3.
        final int languageCount = metadataLanguageTags.size();

        // Set when any language does a full sync, so the last update time is recorded.
        boolean manifestSync = false;

        // A rethrown exception ends this loop, so later languages and the completion block are
        // skipped.
        for (String eachMetadataLanguageTags : metadataLanguageTags)
        {
            // Loop through each of the languages to sync.

            try {
                logger.info("SyncAdapter.onPerformSync - Started");

                // Create a new transport for each language
                DratevanTransport dratevanTransport = new DratevanTransport(this.context);

                List<Future<DratevanTransport.FetchResult>> fetchResultFutures = new LinkedList<>();

                // Each fetch gets its own handler bound to this language, and all six share this
                // language's transport.
                fetchResultFutures.add(pool.submit(new Fetch("Taxonomies", new DratevanTaxonomiesHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getTaxonomiesUrl(context, eachMetadataLanguageTags), 15 / languageCount, dratevanTransport, eachMetadataLanguageTags)));
                fetchResultFutures.add(pool.submit(new Fetch("MediaComponentLink", new DratevanMediaComponentLinkHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getMediaComponentLinksUrl(context, eachMetadataLanguageTags), 15 / languageCount, dratevanTransport, eachMetadataLanguageTags)));

                fetchResultFutures.add(pool.submit(new Fetch("MediaComponent", new DratevanMediaComponentHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getMediaComponentsUrl(context, eachMetadataLanguageTags), 35 / languageCount, dratevanTransport, eachMetadataLanguageTags)));
                fetchResultFutures.add(pool.submit(new Fetch("MediaLanguage", new DratevanMediaLanguageHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getMediaLanguagesUrl(context, eachMetadataLanguageTags), 20 / languageCount, dratevanTransport, eachMetadataLanguageTags)));
                fetchResultFutures.add(pool.submit(new Fetch("MediaCountry", new DratevanMediaCountryHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getMediaCountriesUrl(context, eachMetadataLanguageTags), 10 / languageCount, dratevanTransport, eachMetadataLanguageTags)));
                fetchResultFutures.add(pool.submit(new Fetch("MediaCountryLink", new DratevanMediaCountryLinkHandler(jsonFactory, getContext(), eachMetadataLanguageTags), DratevanResourceUrls.getMediaCountryLinksSpokenUrl(context, eachMetadataLanguageTags), 20 / languageCount, dratevanTransport,eachMetadataLanguageTags)));

                // Logged once all six tasks are queued, before they have run.
                logger.info("SyncAdapter.onPerformSync - Finished");

                // The lazy view from Lists.transform is copied once, so apply runs once per
                // future. Each run calls get() on its future and blocks until that fetch has
                // finished. A future that failed yields null here, after its failure has been
                // counted and logged.
                List<DratevanTransport.FetchResult> fetchResults = Lists.newArrayList(Lists.transform(fetchResultFutures, new Function<Future<DratevanTransport.FetchResult>, DratevanTransport.FetchResult>() {
                    @Override
                    public DratevanTransport.FetchResult apply(Future<DratevanTransport.FetchResult> fetchResultFuture) {

                        DratevanTransport.FetchResult fetchResult = null;

                        try {
                            fetchResult = fetchResultFuture.get();
                        } catch (InterruptedException e) {
                            // Restores the interrupt status that was cleared when
                            // InterruptedException was thrown, so code further up can still see
                            // it.
                            Thread.currentThread().interrupt();
                            SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException();
                            logger.error("InterruptedException SyncAdapter.onPerformSync Account: {}, Bundle: {}, Authority: {}, Exception {}", account, extras, authority, e);
                        } catch (ExecutionException e) {
                            // Counts the failed fetch in the overall counter, because the task
                            // threw before reaching its per-resource counter.
                            SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException();
                            logger.error("ExecutionException SyncAdapter.onPerformSync Account: {}, Bundle: {}, Authority: {}, Exception {}", account, extras, authority, e);
                        }

                        return fetchResult;
                    }
                }));

                // Outcomes are ranked: any exception beats a connection failure, which beats a
                // full sync; for example [Cached, FullSync, Cached, …] counts as a full sync.
                if (fetchResults.contains(DratevanTransport.FetchResult.Failed_Exception)) {
                    SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException();
                } else if (fetchResults.contains(DratevanTransport.FetchResult.Failed_Connecting)) {
                    SystemPreferences.getInstance(context).incrementDratevanSyncsFailedConnection();
                } else if (fetchResults.contains(DratevanTransport.FetchResult.FullSync)) {
                    SystemPreferences.getInstance(context).incrementDratevanSyncsFull();
                    // Stays true for the rest of the pass once any language has done a full sync.
                    manifestSync = true;
                } else if (CollectionUtils.countMatches(fetchResults, new IdentityPredicate(DratevanTransport.FetchResult.Cached)) == fetchResults.size()) {
                    SystemPreferences.getInstance(context).incrementDratevanSyncsCached();
                } else {
                    // Should never hit this
                    logger.error("Unknown Dratevan Fetch result ");
                }
            } catch (Exception e) {
                // Counts and logs the failure, then rethrows it out of onPerformSync without
                // posting a completed status.
                SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException();
                logger.error("Exception SyncAdapter.onPerformSync Account: {}, Bundle: {}, Authority: {}, Exception {}", account, extras, authority, e);
                throw e;
            }
        }

        try
        {
            // Sync is done, so the initial sync is over
            this.initialSync = false;

            // The completion steps run once, after every language has finished.
            DratevanContentProvider.enableSynchronous(provider);

            // Notify everybody by passing null for observer
            getContext().getContentResolver().notifyChange(DratevanContract.getMediaComponentUri(), null);

            // Sync Completed
            EventBus.getDefault().postSticky(new SyncService.SyncStatus(false,0));

            long syncEnd = System.currentTimeMillis();
            // Dividing by 1000.0 keeps fractions, so 2500 ms is logged as 2.5.
            logger.trace("FCM - Dratevan Sync Total Time {}s", (syncEnd - syncStart) / 1000.0);

            DratevanContentProvider.mediaComponentLanguagesIndexCreate(provider);

            // The same syncEnd instant feeds both stored times and both Crashlytics keys.
            String dateTime = Util.unixTimeToIso8601String(syncEnd);

            // Update Dratevan Sync Properties
            ContentValues dratevanSyncProps = new ContentValues();
            // The check time is written on every completed pass; the update time only when some
            // language did a full sync.
            dratevanSyncProps.put("LastCheckTime", syncEnd);
            CrashlyticsUtils.setCrashlyticsCustomKeyString("dratevanLastCheckTime", dateTime);

            if (manifestSync)
            {
                dratevanSyncProps.put("LastUpdateTime", syncEnd);
                CrashlyticsUtils.setCrashlyticsCustomKeyString("dratevanLastUpdateTime", dateTime);
            }

            provider.update(DratevanContract.getPropertiesUri(), dratevanSyncProps, null, null);
        }
        catch(RemoteException e)
        {
            // Any RemoteException skips the provider steps that follow it; for example, a failed
            // index creation leaves the properties unwritten, though observers were already
            // notified.
            SystemPreferences.getInstance(context).incrementDratevanSyncsFailedException();

            logger.error("SyncAdapter.onPerformSync", e);
        }

        logger.warn("Dratevan Sync Stopped");

    }
}
