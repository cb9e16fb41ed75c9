/*
 * Keeps a table of media downloads through an Android ContentResolver, reaching rows through
 * JfmContract URIs by media component and language ids, by file path, or by status. Reads run a
 * query and pass the cursor to one shared mapper that builds a DownloadInfo from the first row, or
 * to small readers that take a single column. Writes fill ContentValues and go through a few
 * update or delete helpers, each of which then sends a change notification on the base downloads
 * URI. Queueing hands a parcelled DownloadInfo to a provider call named queueDownload and then
 * makes the row visible. Status checks read one status integer and map it to a boolean.
 */
package com.gartatix.android.jesusfilm.database

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Bundle

import com.gartatix.android.jesusfilm.SingletonHolder
import com.gartatix.android.jesusfilm.dratevan.DratevanSubtitles
import com.gartatix.android.jesusfilm.dratevan.MediaComponentId
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId
import com.gartatix.android.jesusfilm.download.Download
import com.gartatix.android.jesusfilm.download.DownloadInfo
import com.gartatix.common.download.DownloadStatus
import com.gartatix.common.download.Downloader

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Serves as the downloader's database interface through the two size overrides, which look rows up
 * by filename rather than by ids.
 */
class Downloads(context: Context) : Downloader.DownloadDatabaseInterface {
    /**
     * The companion passes the constructor reference to SingletonHolder and holds the
     * single-column projections shared by the readers below.
     */
    companion object : SingletonHolder<Downloads, Context>(::Downloads) {
        private val logger: Logger = LoggerFactory.getLogger(Downloads::class.java)

        /**
         * Limits the status lookup to the one column that getDownloadStatus reads.
         */
        internal val getDownloadStatusProjection = arrayOf(
            "downloadStatus"
        )

        internal val getDratevanSubtitlesProjection = arrayOf(
            "dratevanSubtitles"
        )
    }

    /**
     * Every query, update, delete, provider call and notification in the class goes through this
     * resolver.
     */
    private var contentResolver: ContentResolver = context.contentResolver

    init {
        contentResolver = context.contentResolver
    }

    /**
     * Matches rows whose status equals the numeric value of STATUS_DOWNLOADING, passed as a string
     * argument. There is no sort order and no hidden filter, so among several matches the row
     * returned depends on the provider. The status-first overload closes the cursor.
     */
    fun getInProgressDownload(): DownloadInfo? {
        val cursor = contentResolver.query(
            JfmContract.getDownloadsUri(),
            null,
            "downloadStatus = ?",
            arrayOf(DownloadStatus.STATUS_DOWNLOADING.value.toString()),
            null
        )

        return getDownloadInfo(DownloadStatus.STATUS_DOWNLOADING, cursor)
    }

    /**
     * A download already in progress wins. Otherwise the oldest queued row that is not hidden is
     * chosen, ordered by timestamp ascending. It returns null when neither query finds a row.
     */
    fun getNextDownloadInLine(): DownloadInfo? {
        var downloadInfo: DownloadInfo? = getInProgressDownload()
        if (downloadInfo == null) {
            val downloadStatus = DownloadStatus.STATUS_QUEUED
            val cursor = contentResolver.query(
                JfmContract.getDownloadsUri(),
                null,
                "downloadStatus = ? AND hidden = 0",
                arrayOf(downloadStatus.value.toString()),
                "timestamp ASC"
            )

            downloadInfo = getDownloadInfo(downloadStatus, cursor)
        }

        return downloadInfo
    }

    /**
     * Has no selection, because the ids and the allowHidden flag are encoded in the URI itself.
     * The caller owns the returned cursor and must close it.
     */
    private fun getDownloadCursor(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        projection: Array<String>?,
        allowHidden: Boolean = false,
    ): Cursor? {
        return contentResolver.query(
            JfmContract.getDownloadsUri(mediaComponentId, mediaLanguageId, allowHidden),
            projection,
            null,
            null,
            null
        )
    }

    /**
     * Maps only the first row and never closes the cursor, so callers must close it. An empty
     * cursor gives null without logging. A null cursor, or a missing column reported by
     * getColumnIndexOrThrow, is caught as a RuntimeException, logged, and also gives null. The
     * status comes from the argument, not from the row, so id lookups pass null. Hidden is true
     * for any non-zero stored integer.
     */
    private fun getDownloadInfo(cursor: Cursor?, downloadStatus: DownloadStatus?): DownloadInfo? {
        try {
            return if (cursor != null) {
                if (cursor.count == 0) {
                    null
                } else {
                    // A fresh cursor sits before the first row, so reads would fail without this
                    // move.
                    cursor.moveToFirst()
                    DownloadInfo(
                        MediaComponentId.createFromStringFromWeb(
                            cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                    "mediaComponentId"
                                )
                            )
                        ),
                        MediaLanguageId.createFromStringFromWeb(
                            cursor.getInt(
                                cursor.getColumnIndexOrThrow(
                                    "mediaLanguageId"
                                )
                            )
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                "downloadUrl"
                            )
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                "filePath"
                            )
                        ),
                        cursor.getLong(
                            cursor.getColumnIndexOrThrow(
                                "sizeInBytes"
                            )
                        ),
                        cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                "sessionId"
                            )
                        ),
                        downloadStatus,
                        cursor.getInt(cursor.getColumnIndexOrThrow(
                            "progressInPercent"
                        )),
                        cursor.getInt(cursor.getColumnIndexOrThrow(
                            "hidden"
                        )) != 0
                    )
                }
            } else {
                // Thrown only so that the catch below logs a missing cursor the same way it logs a
                // bad row.
                throw NullPointerException()
            }
        } catch (t: RuntimeException) {
            logger.error("Failed to retrieve DownloadInfo", t)
            return null
        }
    }

    /**
     * The swapped parameter order tells the two overloads apart. This one closes the cursor in
     * finally, even if mapping fails.
     */
    private fun getDownloadInfo(downloadStatus: DownloadStatus, cursor: Cursor?): DownloadInfo? {
        try {
            return getDownloadInfo(cursor, downloadStatus)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Finds the row by the file path encoded in the URI. Only getDownloadSize uses it.
     */
    private fun getDownloadCursor(downloadFilenameAndPath: String?): Cursor? {
        return contentResolver.query(
            JfmContract.getDownloadsUri(downloadFilenameAndPath),
            null,
            null,
            null,
            null
        )
    }

    /**
     * Sets the caller's own DownloadInfo object to QUEUED before parcelling it, so the caller sees
     * the new status too. Observers are notified twice, once by updateHidden and once at the end.
     */
    fun queue(downloadInfo: DownloadInfo) {
        downloadInfo.downloadStatus = DownloadStatus.STATUS_QUEUED

        // Add the download to the database
        val bundle = Bundle(1)
        bundle.putParcelable("downloadInfo", downloadInfo)
        contentResolver.call(
            JfmContract.getDownloadsUri(),
            "queueDownload",
            null,
            bundle
        )

        // Make sure the download is shown
        val componentId: MediaComponentId = downloadInfo.mediaComponentId
        val languageId: MediaLanguageId = downloadInfo.mediaLanguageId
        // A queued row that stayed hidden would never be picked by getNextDownloadInLine, whose
        // query requires hidden = 0.
        updateHidden(componentId, languageId, false)

        notifyChange()
    }

    private fun notifyChange() {
        contentResolver.notifyChange(JfmContract.getDownloadsUri(), null)
    }

    /**
     * Serialises the subtitles to bytes and stores them as a blob on the row with the given file
     * path. getDratevanSubtitles reverses this with fromBytes.
     */
    fun updateSubtitles(fileFullPath: String, dratevanSubtitles: DratevanSubtitles) {
        val newStatus = ContentValues()
        newStatus.put(
            "dratevanSubtitles",
            DratevanSubtitles.toBytes(dratevanSubtitles)
        )
        updateDownloadRow(fileFullPath, newStatus)
    }

    /**
     * Progress and status go into one update, so observers never see one changed without the
     * other.
     */
    fun updateProgress(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        progressInPercent: Int,
        downloadStatus: DownloadStatus
    ) {
        val newStatus = ContentValues()
        newStatus.put("progressInPercent", progressInPercent)
        newStatus.put(
            "downloadStatus",
            downloadStatus.value
        )
        updateDownloadRow(
            mediaComponentId, mediaLanguageId, newStatus
        )
    }

    /**
     * Does the same as the id-based overload, but matches the row by file path.
     */
    fun updateProgress(
        fileFullPath: String,
        progressInPercent: Int,
        downloadStatus: DownloadStatus
    ) {
        val newStatus = ContentValues()
        newStatus.put("progressInPercent", progressInPercent)
        newStatus.put(
            "downloadStatus",
            downloadStatus.value
        )
        updateDownloadRow(fileFullPath, newStatus)
    }

    fun updateStatus(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        downloadStatus: DownloadStatus
    ) {
        val newStatus = ContentValues()
        newStatus.put(
            "downloadStatus",
            downloadStatus.value
        )
        updateDownloadRow(
            mediaComponentId, mediaLanguageId, newStatus
        )
    }

    fun updateStatus(fileFullPath: String, downloadStatus: DownloadStatus) {
        val newStatus = ContentValues()
        newStatus.put(
            "downloadStatus",
            downloadStatus.value
        )
        updateDownloadRow(fileFullPath, newStatus)
    }

    /**
     * Despite its name, this overload writes the file path and the external files dir index, not a
     * status.
     */
    fun updateStatus(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        fileFullPath: String,
        externalFilesDirsIndexOfFile: Int
    ) {
        val newStatus = ContentValues()
        newStatus.put("filePath", fileFullPath)
        newStatus.put("externalFilesDirsIndexOfFile", externalFilesDirsIndexOfFile)

        updateDownloadRow(mediaComponentId, mediaLanguageId, newStatus)
    }

    /**
     * Reached only through setDownloadSizeByFilename.
     */
    private fun updateSize(fileFullPath: String?, size: Long) {
        val newStatus = ContentValues()
        newStatus.put("sizeInBytes", size)
        updateDownloadRow(fileFullPath, newStatus)
    }

    fun updateHidden(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        hidden: Boolean
    ) {
        val newStatus = ContentValues()
        // The Boolean is stored as a flag that the mapper reads back as an integer, with non-zero
        // meaning hidden.
        newStatus.put("hidden", hidden)
        updateDownloadRow(mediaComponentId, mediaLanguageId, newStatus)
    }

    /**
     * Has no selection, so it hides or shows every row at once.
     */
    fun updateHidden(hidden: Boolean) {
        val newStatus = ContentValues()
        newStatus.put("hidden", hidden)
        updateDownloadRows(newStatus)
    }

    /**
     * The ids go in as their web string forms and every row matching the pair is updated. The
     * notification is sent even when no row matched.
     */
    private fun updateDownloadRow(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        newStatus: ContentValues
    ) {
        val selectionArgs = arrayOf(
            mediaComponentId.asStringForWeb, mediaLanguageId.asStringForWeb
        )
        contentResolver.update(
            JfmContract.getDownloadsUri(),
            newStatus,
            "mediaComponentId = ? AND mediaLanguageId = ?",
            selectionArgs
        )
        notifyChange()
    }

    /**
     * Matches rows by exact file path and notifies afterwards whether or not any row changed.
     */
    private fun updateDownloadRow(fileFullPath: String?, newStatus: ContentValues) {
        val selectionArgs = arrayOf(
            fileFullPath
        )
        contentResolver.update(
            JfmContract.getDownloadsUri(),
            newStatus,
            "filePath = ?",
            selectionArgs
        )
        notifyChange()
    }

    /**
     * A null selection and null arguments make the update apply to every row.
     */
    private fun updateDownloadRows(newStatus: ContentValues) {
        contentResolver.update(
            JfmContract.getDownloadsUri(),
            newStatus,
            null,
            null
        )
        notifyChange()
    }

    fun remove(download: Download) {
        val mediaComponentId = download.mediaComponentId
        val mediaLanguageId = download.mediaLanguageId
        remove(mediaComponentId, mediaLanguageId)
    }

    /**
     * Deletes every row for the component and language pair, then notifies observers.
     */
    fun remove(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId) {
        val selectionArgs = arrayOf(
            mediaComponentId.asStringForWeb, mediaLanguageId.asStringForWeb
        )
        contentResolver.delete(
            JfmContract.getDownloadsUri(),
            "mediaComponentId = ? AND mediaLanguageId = ?",
            selectionArgs
        )
        notifyChange()
    }

    /**
     * A null where clause deletes all rows.
     */
    fun removeAll() {
        contentResolver.delete(
            JfmContract.getDownloadsUri(),
            null,
            null
        )
        notifyChange()
    }

    /**
     * Overwrites the status of every row, whatever its current status.
     */
    fun markAllAs(downloadStatus: DownloadStatus) {
        val newStatus = ContentValues()
        newStatus.put(
            "downloadStatus",
            downloadStatus.value
        )
        contentResolver.update(
            JfmContract.getDownloadsUri(),
            newStatus,
            null,
            null
        )
        notifyChange()
    }

    /**
     * Changes only rows whose current status is oldDownloadStatus. For example, passing
     * DOWNLOADING and then QUEUED moves only the rows that are downloading into the queue.
     */
    fun markAllAs(oldDownloadStatus: DownloadStatus, newDownloadStatus: DownloadStatus) {
        val newStatus = ContentValues()
        newStatus.put(
            "downloadStatus",
            newDownloadStatus.value
        )
        contentResolver.update(
            JfmContract.getDownloadsUri(),
            newStatus,
            "downloadStatus = ?",
            arrayOf(
                oldDownloadStatus.value.toString()
            )
        )
        notifyChange()
    }

    /**
     * Unlike the mapper, this throws on a null cursor instead of returning null. On an empty
     * cursor, moveToFirst leaves isAfterLast true, so the loop is skipped and an empty list is
     * returned.
     */
    fun getAllMarkedAs(
        downloadStatus: DownloadStatus
    ): MutableList<Pair<MediaComponentId, MediaLanguageId>> {
        val cursor = contentResolver.query(
            JfmContract.getDownloadsUri(),
            null,
            "downloadStatus = ?",
            arrayOf(
                downloadStatus.value.toString()
            ),
            null
        ) ?: throw NullPointerException()

        cursor.moveToFirst()

        val result: MutableList<Pair<MediaComponentId, MediaLanguageId>> = ArrayList()
        while (!cursor.isAfterLast) {
            val componentId =
                MediaComponentId.createFromStringFromWeb(cursor.getString(cursor.getColumnIndex("mediaComponentId")))
            val languageId =
                MediaLanguageId.createFromStringFromWeb(cursor.getInt(cursor.getColumnIndex("mediaLanguageId")))
            result.add(Pair(componentId, languageId))
            cursor.moveToNext()
        }
        cursor.close()
        return result
    }

    /**
     * The context argument is not used; the instance's resolver does the update.
     */
    override fun setDownloadSizeByFilename(context: Context, filename: String, size: Long) {
        updateSize(filename, size)
    }

    /**
     * Returns STATUS_NOT_QUEUED when the cursor is null or has no row, so a missing row and an
     * unqueued one look the same. The URI is built with allowHidden false.
     */
    private fun getDownloadStatus(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId
    ): DownloadStatus {
        val cursor = getDownloadCursor(
            mediaComponentId,
            mediaLanguageId,
            getDownloadStatusProjection
        )
        var status = DownloadStatus.STATUS_NOT_QUEUED
        // Kotlin's use accepts a nullable Closeable, so the cursor is closed when present and a
        // null cursor is skipped.
        cursor.use { cursor ->
            if (cursor?.moveToFirst() == true) {
                status = DownloadStatus.getEnum(
                    cursor.getInt(
                        cursor.getColumnIndex(
                            "downloadStatus"
                        )
                    )
                )
            }
        }
        return status
    }

    /**
     * The status is true for an error, not queued, or OTHER. A pair with no row therefore counts
     * as downloadable through the STATUS_NOT_QUEUED default, while queued, downloading and fully
     * downloaded rows do not.
     */
    fun isDownloadable(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId
    ): Boolean {
        val status = getDownloadStatus(mediaComponentId, mediaLanguageId)

        return when (status) {
            DownloadStatus.STATUS_ERROR_DOWNLOADING -> true
            DownloadStatus.STATUS_NOT_QUEUED -> true
            DownloadStatus.OTHER -> true
            else -> false
        }
    }

    fun isDownloaded(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId
    ): Boolean {
        val status = getDownloadStatus(mediaComponentId, mediaLanguageId)

        return when (status) {
            DownloadStatus.STATUS_FULLY_DOWNLOADED -> true
            else -> false
        }
    }

    /**
     * Queries with allowHidden true, so hidden rows can be found. A missing row or a failed read
     * makes the mapper return null, which counts as hidden, but a null cursor gives false. For
     * example, an unknown pair with a normal empty cursor returns true.
     */
    fun isHidden(mediaComponentId: MediaComponentId, mediaLanguageId: MediaLanguageId): Boolean {
        val cursor = getDownloadCursor(mediaComponentId, mediaLanguageId, null, true)

        if (cursor != null) {
            cursor.moveToFirst()

            // Closes the cursor once the mapper has read the first row.
            val downloadInfo = cursor.use { getDownloadInfo(it, null) }
            return null == downloadInfo || downloadInfo.isHidden
        } else {
            return false
        }

    }

    /**
     * The cursor is read and closed here. Returns null when no row matches or reading fails.
     */
    fun getDownloadInfo(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId,
        allowHidden: Boolean = false,
    ): DownloadInfo? {
        // Hidden rows are reached only when allowHidden is true, because the flag goes into the
        // URI.
        val cursor = getDownloadCursor(mediaComponentId, mediaLanguageId, null, allowHidden)
        return cursor.use { getDownloadInfo(it, null) }
    }

    /**
     * Returns an empty DratevanSubtitles when no visible row exists.
     */
    fun getDratevanSubtitles(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId
    ): DratevanSubtitles {
        // This default is what callers get when the cursor is null or empty.
        var dratevanSubtitles = DratevanSubtitles()
        val cursor =
            getDownloadCursor(mediaComponentId, mediaLanguageId, getDratevanSubtitlesProjection)
        cursor.use { cursor ->
            if (cursor?.moveToFirst() == true) {
                // getColumnIndexOrThrow throws if the projection lacks the column, and nothing
                // here catches that.
                val subtitles = cursor.getBlob(
                    cursor.getColumnIndexOrThrow(
                        "dratevanSubtitles"
                    )
                )
                dratevanSubtitles = DratevanSubtitles.fromBytes(subtitles)
            }
        }

        return dratevanSubtitles
    }


    /**
     * A queued row counts as in progress as well as one that is downloading, so both block
     * isDownloadable.
     */
    fun isDownloadInProgress(
        mediaComponentId: MediaComponentId,
        mediaLanguageId: MediaLanguageId
    ): Boolean {
        val status = getDownloadStatus(mediaComponentId, mediaLanguageId)

        return when (status) {
            DownloadStatus.STATUS_DOWNLOADING -> true
            DownloadStatus.STATUS_QUEUED -> true
            else -> false
        }
    }

    /**
     * Returns 0 when no row has this filename or the cursor is null. The context argument is not
     * used.
     */
    override fun getDownloadSize(context: Context, filename: String): Long {
        val cursor = getDownloadCursor(filename)
        var size: Long = 0

        cursor.use { cursor ->
            if (cursor?.moveToFirst() == true) {
                size = cursor.getLong(
                    cursor.getColumnIndexOrThrow("sizeInBytes")
                )
            }
        }

        return size
    }
}
