/*
 * Runs as a WorkManager coroutine job that starts a sync through DratevanSync and records
 * analytics events for start, completion and failure. The worker passes itself as the state
 * listener, so failures reach onSyncStateChanged while completion is reported by the lambda.
 */
package com.gartatix.android.jesusfilm.workers

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gartatix.android.jesusfilm.analytics.AnalyticEvent
import com.gartatix.android.jesusfilm.analytics.AnalyticsTracker
import com.gartatix.android.jesusfilm.database.DratevanSync
import com.gartatix.android.jesusfilm.database.SyncState

const val MAX_NUMBER_OF_RETRY = 3

class DratevanWorker(context: Context, params: WorkerParameters, private val application: Application) : CoroutineWorker(context, params), DratevanSync.SyncStateChangeListener {
    val tag = "DratevanWorker"

    override suspend fun doWork(): Result {

        // Success here means only that startSync and the start event did not throw, since the
        // completion lambda is a separate callback.
        return try {

            DratevanSync.startSync(false, application, this) {
                Log.v(tag, "====== SYNC COMPLETE - dratevan worker ======")
                AnalyticsTracker.getInstance(application).event(
                        AnalyticEvent.EVENT_ID_SYNC_COMPLETED
                )
            }

            // The started event comes after startSync returns, so a throwing startSync logs no
            // start.
            AnalyticsTracker.getInstance(application).event(
                    AnalyticEvent.EVENT_ID_SYNC_STARTED
            )
            Result.success()
        } catch (e: Exception) {
            Log.d(tag, "exception in doWork " + e.message)
            // Result.failure() marks the work as failed without a retry.
            Result.failure()
        }
    }

    override fun onSyncStateChanged(state: SyncState) {
        Log.v(tag, "SYNC STATE CHANGED $state")
        // Only FAILED sends an analytics event; other states are just logged.
        if (state == SyncState.FAILED) {
            AnalyticsTracker.getInstance(application).event(
                    AnalyticEvent.EVENT_ID_SYNC_FAILED
            )
        }
    }
}
