package com.gartatix.android.jesusfilm.network.download

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.os.StatFs
import android.widget.Button

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartatix.android.jesusfilm.R
import com.gartatix.android.jesusfilm.util.LocaleUtils
import com.gartatix.android.jesusfilm.util.Util

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlin.jvm.JvmStatic

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object FileUtils {

    private const val FREE_SPACE_THRESHOLD = 1024 * 1024

    val logger: Logger = LoggerFactory.getLogger(FileUtils::class.java)

    /**
     * @param context Context to retrieve cache location
     * @param fileUrl String of the url linking the audio file
     * @return a file of the cached audio file, otherwise null
     */
    @JvmStatic
    fun getCachedAudioFile(context: Context?, fileUrl: String?): File? {
        // Null only when fileUrl is null. The returned file is not checked and may not exist yet.
        var file: File? = null
        fileUrl?.let {
            val cacheFile = getCacheFileName(it)
            val cacheDir = getCacheDir(context)
            val audioDir = File(cacheDir, "audio")
            Util.CheckDir(audioDir)
            file = File(audioDir, cacheFile)
        }
        return file
    }

    @JvmStatic
    fun getAudioFile(context: Context?, fileUrl: String?, callback: FileCallback?) {
        // On a new thread
        object : Thread() {
            override fun run() {
                // Without a context or callback this returns without ever calling back.
                if (context == null || callback == null) return
                callback!!.mFile = null
                if (fileUrl != null) {
                    val cacheFileName = getCacheFileName(fileUrl)
                    val cacheDir = getCacheDir(context!!)
                    val audioDir = File(cacheDir, "audio")
                    Util.CheckDir(audioDir)
                    callback.mFile = File(audioDir, cacheFileName)
                    // An existing cached file is reused and not downloaded again.
                    if (!callback.mFile!!.exists()) {
                        if (!downloadFile(context, fileUrl, callback.mFile!!) || !callback.mFile!!.exists()) {
                            callback.mFile!!.delete()
                            // mFile is null when fileUrl is null or the download failed, and the
                            // callback must handle that.
                            callback.mFile = null
                        }
                    }
                }
                (context as Activity?)!!.runOnUiThread(callback!!)
            }
        }.start()
    }

    /**
     *
     * @param context Context of the caller.
     * @param fileUrl String URL for the desired file
     * @param fileDest File object for the desired file name. File need not exist.
     * @return true if and only if the file is successfully downloaded, else false.
     */
    private fun downloadFile(context: Context, fileUrl: String, fileDest: File): Boolean {
        var inStream: BufferedInputStream? = null
        var outStream: FileOutputStream? = null
        val data = ByteArray(1024)
        var bytesRead: Int

        try {
            val url = URL(fileUrl)
            inStream = BufferedInputStream(url.openStream())
            outStream = FileOutputStream(fileDest)
            bytesRead = inStream.read(data, 0, data.size)
            while (bytesRead != -1) {
                outStream.write(data, 0, bytesRead)
                bytesRead = inStream.read(data, 0, data.size)
            }
            // True is returned only once the stream has been read to its end. Any exception listed
            // below falls through to false.
            return true
        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        } catch (ex: FileNotFoundException) {
            ex.printStackTrace()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            // Both streams are closed on success and on failure, and a failed close is only
            // printed.
            if (inStream != null) {
                try {
                    inStream.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
            if (outStream != null) {
                try {
                    outStream.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
        return false
    }

    fun getCacheFileName(fileUrl: String): String {
        val messageDigest: MessageDigest? = try {
            MessageDigest.getInstance("SHA-256")
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
            null
        }

        messageDigest!!.reset()
        val cacheFile = bin2hex(messageDigest.digest(fileUrl.toByteArray()))

        // Append file extension.
        val split = fileUrl.substringBefore('?').substringAfterLast('/').split("[\\.]+".toRegex()).toTypedArray()
        return if (split.size > 1) {
            cacheFile + "." + split[split.size - 1]
        } else {
            cacheFile
        }
    }

    private fun bin2hex(data: ByteArray): String {
        // BigInteger(1, data) reads the bytes as a positive number, so no minus sign appears. The
        // width is data.size * 2 ("%064X" for SHA-256), and zero padding keeps leading zero bytes,
        // so the result is always two hex digits per byte.
        return String.format("%0" + data.size * 2 + "X", BigInteger(1, data))
    }

    /**
     * Saves a string to local storage.  WARNING! If file already exists it will overwrite it.
     *
     * @param fileNameAndPath where to save the string.
     * @param data            the string to save.
     * @param context         that will do the doings.
     */
    fun saveStringToCache(fileNameAndPath: String?, data: String?, context: Context) {
        val file = File(fileNameAndPath)
        if (file.exists()) {
            file.delete()
        }
        try {
            val fos: FileOutputStream
            // MODE_PRIVATE truncates any existing file. The string is stored with Java
            // serialization and must be read back with readStringFromCache.
            fos = context.openFileOutput(fileNameAndPath, Context.MODE_PRIVATE)
            fos.use {
                val out = ObjectOutputStream(fos)
                out.writeObject(data)
                out.flush()
                out.close()
                fos.close()
            }
        } catch (ex: FileNotFoundException) {
            logger.error("saveStringToCache: exception = ", ex)
        } catch (ex: IOException) {
            logger.error("saveStringToCache: exception = ", ex)
        }
    }

    /**
     * Reads a string from local storage using a given key.
     *
     * @param name    the filename to try and read from local storage.
     * @param context that shall do the doings.
     * @return `String` the string returned from local storage, or null if it can't be read.
     */
    fun readStringFromCache(name: String?, context: Context): String? {
        var stringFromCache: String? = null
        try {
            val fis: FileInputStream = context.openFileInput(name)
            fis.use {
                ObjectInputStream(fis).use { ois ->
                    // Returns null when the file is missing or cannot be deserialized.
                    stringFromCache = ois.readObject().toString()
                }
            }
        } catch (ex: IOException) {
            logger.debug("readStringFromCache: exception = ", ex)
        } catch (ex: ClassNotFoundException) {
            logger.debug("readStringFromCache: exception = ", ex)
        }
        return stringFromCache
    }

    /**
     * Display a confirmation dialog before deleting a video.
     */
    fun showDeleteDownloadDialog(context: Context?, deleteCallback: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context)
            .setNegativeButton(android.R.string.cancel, null)
            .setMessage(R.string.remove_this_video)
            .setPositiveButton(R.string.remove, deleteCallback)
            .create()
            .show()
    }

    /**
     * Display a confirmation dialog before deleting all videos.
     */
    fun showDeleteAllDownloadsDialog(context: Context?, deleteCallback: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(context)
            .setNegativeButton(android.R.string.cancel, null)
            .setMessage(R.string.delete_all_videos)
            .setPositiveButton(R.string.delete, deleteCallback)
            .create()
            .show()
    }

    /**
     * Retrieve the cache dir. Uses the external cache dir if one is available.
     */
    fun getCacheDir(context: Context?): File =
        context!!.externalCacheDir ?: context.cacheDir

    /**
     * Shows a dialog giving the options to download at high or low quality
     * @param fragment that the dialog is for
     * @param downloadSizeLow size of the low quality version
     * @param downloadSizeHigh size of the high quality version
     * @param lowOnClick runnable to perform onClick for low quality to happen
     * @param highOnClick runnable to perform onClick for high quality to happen
     * @param cancelOnClick runnable to perform onClick for cancel to happen
     */
    fun showDownloadsDialog(
        fragment: Fragment,
        downloadSizeLow: Long,
        downloadSizeHigh: Long,
        lowOnClick: () -> Unit,
        highOnClick: () -> Unit,
        cancelOnClick: () -> Unit,
        hasDeleteButton: Boolean = false
    ) {
        // Does nothing if the fragment is not attached to a context.
        val context = fragment.context ?: return

        // Create custom dialog for download selection
        val dialogView = fragment.layoutInflater.inflate(R.layout.video_detail_download_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .create()
        dialog.show()

        // Button initialization
        val lowQuality = LocaleUtils.formatStringWithFileSize(context, R.string.low_quality, downloadSizeLow)
        val highQuality = LocaleUtils.formatStringWithFileSize(context, R.string.high_quality, downloadSizeHigh)

        dialogView.findViewById<Button>(R.id.low_quality).apply {
            text = lowQuality
            setOnClickListener {
                // The dialog is dismissed before the action runs, so the action may open another
                // dialog.
                dialog.dismiss()
                lowOnClick.invoke()
            }
        }

        dialogView.findViewById<Button>(R.id.high_quality).apply {
            text = highQuality
            setOnClickListener {
                dialog.dismiss()
                highOnClick.invoke()
            }
        }

        dialogView.findViewById<Button>(R.id.deleteButton).apply {
            // Only the label changes with hasDeleteButton. The button always runs cancelOnClick.
            if (hasDeleteButton) {
                text = context.getString(R.string.delete)
            }
            setOnClickListener {
                dialog.dismiss()
                cancelOnClick.invoke()
            }
        }
    }

    /**
     * Retrieve the amount of free space on a storage device.
     * @param fileLocation the internal file location desired
     * @return free space available in bytes
     */
    fun getFreeSpace(fileLocation: File): Long {
        return try {
            // StatFs is given the parent directory of fileLocation, so the file itself need not
            // exist yet.
            val stat = StatFs(fileLocation.parent)
            stat.availableBytes
        } catch (e: IllegalArgumentException) {
            logger.warn("Insufficient permission or storage device unavailable.", e)
            // Returning 0 makes hasSpace report false for any non-negative size.
            0
        }
    }

    /**
     * Check if there is enough space to add a file with a given size in bytes.
     * @param fileSize the size in bytes of file
     * @param fileLocation the internal file location to save the video
     * @return if there is enough space or not to write to a device
     */
    fun hasSpace(fileSize: Long, fileLocation: File): Boolean {
        val freeSpace = getFreeSpace(fileLocation)
        // Writing must leave strictly more than FREE_SPACE_THRESHOLD (1 MiB) free. With 10 MiB
        // free, a 9 MiB file leaves exactly 1 MiB, so this returns false.
        return freeSpace - fileSize > FREE_SPACE_THRESHOLD
    }

    fun getStorageState(path: File?): String = Environment.getExternalStorageState(path)

    fun isStorageStateAvailable(path: File?): Boolean = isStorageStateAvailable(getStorageState(path))

    fun isStorageStateAvailable(storageState: String): Boolean =
        Environment.MEDIA_MOUNTED == storageState

    /**
     * Checks if external storage is available for read and write
     */
    fun isExternalStorageWritable(): Boolean =
        Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Returns the first external storage directory which has a file with the given filename,
     * otherwise the first available external storage directory
     */
    private fun getExternalStorageDirectory(context: Context, filename: String): String? {
        // Entries can be null for volumes that are not currently available, so both passes skip
        // nulls.
        val externalStorage = ContextCompat.getExternalFilesDirs(context, null)
        // The first pass prefers a volume that already holds the file, so a file saved earlier is
        // found even when another volume is listed first.
        for (path in externalStorage) {
            if (path != null && File(path.path, filename).exists()) return path.absolutePath
        }
        // If no volume holds the file, the first non-null volume is used.
        externalStorage.forEach { path ->
            if (path != null) return path.absolutePath
        }
        return null
    }

    /**
     * Returns the directory where the given file is stored.
     * If no external storage is available then all files are stored in the internal storage
     */
    fun getDirectoryForFile(context: Context, filename: String): String {
        var file: String? = null
        if (isExternalStorageWritable()) {
            file = getExternalStorageDirectory(context, filename)
        }
        if (file == null) {
            // Falls back to internal storage, so the result is never null.
            file = context.filesDir.absolutePath
        }
        return file
    }

    /**
     * Log the available storage devices for the app to Crashlytics.
     */
    @Suppress("unused")
    fun logStorageDevicesToCrashlytics(context: Context) {
        val devices = ContextCompat.getExternalFilesDirs(context, null)
        FirebaseCrashlytics.getInstance().log("Storage Devices: ${devices.size}")
        for (device in devices) {
            device?.let {
                FirebaseCrashlytics.getInstance().log("${device.path} : ${getStorageState(device)}")
            }
        }
    }

    /**
     * Check the state of all the storage devices available.
     * If the device is "mounted" (available), it is added to the returned list with its free space.
     */
    fun getAvailableStorageDevices(context: Context): List<AvailableStorageDevice> {
        val storageDevices = mutableListOf<AvailableStorageDevice>()
        context.getExternalFilesDir(null)
        val devices = ContextCompat.getExternalFilesDirs(context, null)

        for ((index, device) in devices.withIndex()) {
            device?.run {
                if (isStorageStateAvailable(this)) {
                    storageDevices.add(AvailableStorageDevice().also {
                        it.file = this
                        it.freeSpace = getFreeSpace(this)
                        it.index = index
                    })
                }
            }
        }

        return storageDevices
    }

    class AvailableStorageDevice {
        var file: File? = null
        var usedSpace: Long = 0
        var freeSpace: Long = 0
        var index: Int = 0
    }
}
