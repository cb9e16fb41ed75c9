/*
 * Logs the sync state of the app's fixed account and content authority. Creating an instance logs
 * the current active and pending state once, registers the observer for pending and active
 * changes, and logs whether the account is syncable. Each later change logs fresh active and
 * pending flags. init() replaces the static instance, and the listener is removed only when an
 * instance is finalized.
 */
package com.gartatix.android.jesusfilm.datasync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncStatusInspector {
    static final Logger logger = LoggerFactory.getLogger(SyncStatusInspector.class);

    // Set when you register with addStatusChangeListener()
    private Object mSyncObserverHandle;

    /**
     * Create new SyncStatusInspector.
     *
     */
    public static void init() {
        // A repeated call replaces the instance; the old one keeps its listener until it is
        // finalized, so both can log in the meantime.
        instance = new SyncStatusInspector();
    }

    static SyncStatusInspector instance;

    /**
     * Log the current sync status and watch for sync state changes.
     */
    SyncStatusInspector()
    {
        // Instance field initializers run before this body, so the observer already exists; this
        // call logs the starting state, and its argument is ignored.
        syncStatusObserver.onStatusChanged(0);

        /*
         * Watch for sync state changes
         */
        final int mask = ContentResolver.SYNC_OBSERVER_TYPE_PENDING | ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE;
        mSyncObserverHandle = ContentResolver.addStatusChangeListener(mask,syncStatusObserver);

        // The same account that SyncService.GetAccount builds.
        Account account = new Account(SyncService.ACCOUNT, SyncService.ACCOUNT_TYPE);

        int isSyncable = ContentResolver.getIsSyncable(account, SyncService.CONTENT_AUTHORITY);

        logger.error("SyncStatusInspector: isSyncable: {}", isSyncable);
    }

    /**
     * Release handle for sync status observer
     */
    @Override
    protected void finalize() throws Throwable {
        // Removes the listener once, then clears the handle so it is never removed twice.
        if (mSyncObserverHandle != null)
        {
            ContentResolver.removeStatusChangeListener(mSyncObserverHandle);

            mSyncObserverHandle = null;
        }

        super.finalize();
    }

    private SyncStatusObserver syncStatusObserver = new SyncStatusObserver() {
        @Override
        public void onStatusChanged(int which)
        {
            Account account = new Account(SyncService.ACCOUNT, SyncService.ACCOUNT_TYPE);
            // Re-queries both flags on every change, whatever the value of which.
            boolean syncActive = ContentResolver.isSyncActive(account, SyncService.CONTENT_AUTHORITY);
            boolean syncPending = ContentResolver.isSyncPending(account, SyncService.CONTENT_AUTHORITY);

            logger.error("SyncStatusInspector: Sync Status Changed - syncActive: {}, syncPending: {}", syncActive, syncPending);
        }
    };
}
