package com.gartatix.android.jesusfilm.workers

import android.app.Application
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

/**
 * Creates [DratevanWorker], whose constructor also takes the application, which the default
 * factory cannot supply. Other workers are left to the default factory.
 */
class DratevanWorkerFactory(private val application: Application) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return if (workerClassName == DratevanWorker::class.java.name) {
            DratevanWorker(appContext, workerParameters, application)
        } else {
            null
        }
    }
}
