/*
 * Provides file, storage and download helpers. Audio files are cached in an "audio" folder under
 * the cache directory, named by a SHA-256 hash of their URL, and fetched on a background thread
 * when missing. Single strings are stored with Java serialization in app-private files. Dialog and
 * snackbar helpers stage download deletion with an undo step through DownloadService. Storage
 * helpers measure free space with StatFs and list mounted external files dirs as
 * AvailableStorageDevice entries.
 */
package com.gartatix.android.jesusfilm.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.gartatix.android.jesusfilm.R;
import com.gartatix.android.jesusfilm.ScreenInfo;
import com.gartatix.android.jesusfilm.analytics.AppAnalytics;
import com.gartatix.android.jesusfilm.dratevan.MediaComponent;
import com.gartatix.android.jesusfilm.dratevan.MediaLanguageId;
import com.gartatix.android.jesusfilm.dratevan.RetrieveDownloadCount;
import com.gartatix.common.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Utility class for various file and dialog methods **/
public class FileUtils {
    static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Safety margin of 1 MiB (1048576 bytes) that hasSpace requires to remain free after the
     * requested amount is used.
     */
    private static final int FREE_SPACE_THRESHOLD = 1024 * 1024;

    /**
     * Builds the same path that getAudioFile uses, so a file fetched there is found here. It
     * neither checks that the file exists nor downloads it, and returns null when localUrl is
     * null.
     */
    public static final File getCachedAudioFile(Context context, String localUrl) {
        File audioFile = null;
        if (localUrl != null) {
            String name = getCacheFileName(localUrl);
            File dir = new File(FileUtils.getCacheDir(context), "audio");
            // Util.CheckDir is called on the "audio" folder before any file inside it is used.
            Util.CheckDir(dir);
            audioFile = new File(dir, name);
        }
        return audioFile;
    }

    /**
     * Resolves the cached file on a new thread and downloads it when it is absent. It then posts
     * callback to the UI thread with callback.mFile set to the file, or to null on failure or a
     * null URL. context must be an Activity because of the cast used to post back. When context or
     * callback is null, nothing is posted at all.
     */
    public static final void getAudioFile(final Context context, final String fileUrl, final FileCallback callback) {
        new Thread() {
            @Override
            public final void run() {
                if (context != null && callback != null) {
                    // mFile is reset first, so the callback never sees a file left over from an
                    // earlier request when fileUrl is null.
                    callback.mFile = null;
                    if (fileUrl != null) {
                        String fileName = getCacheFileName(fileUrl);
                        File audioCache = new File(FileUtils.getCacheDir(context), "audio");
                        Util.CheckDir(audioCache);
                        callback.mFile = new File(audioCache, fileName);
                        if (!callback.mFile.exists()) {
                            boolean downloaded = FileUtils.downloadFile(context, fileUrl, callback.mFile);
                            // On failure, any partly written file is deleted. Otherwise a later
                            // call would see it as already cached and skip the download.
                            if (!downloaded || !callback.mFile.exists()) {
                                callback.mFile.delete();
                                callback.mFile = null;
                            }
                        }
                    }
                    ((Activity)context).runOnUiThread(callback);
                }
            }
        }.start();
    }

    /**
     * Copies the URL's stream into file in 1 KiB chunks until read returns -1. Returns false if
     * any exception stops the copy, and true otherwise. Both streams are closed in the finally
     * block whether or not the copy succeeded.
     */
    private static final boolean downloadFile(Context context, String url, File file) {
        boolean result = true;
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new BufferedInputStream(new URL(url).openStream());
            output = new FileOutputStream(file);

            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data, 0, 1024)) != -1) {
                output.write(data, 0, count);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static final String getCacheFileName(String url) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mDigest.reset();
        // The digest is SHA-256 despite the variable name, so the result is 32 bytes and 64 hex
        // characters.
        byte[] sha1hash = mDigest.digest(url.getBytes());
        String result = bin2hex(sha1hash);
        String[] parts = url.split("[\\.]+");
        if (parts.length > 1 && !parts[parts.length - 1].contains("/")) {
            result += "." + parts[parts.length - 1];
        }
        return result;
    }

    /**
     * BigInteger with signum 1 treats the bytes as a positive number. The width "%0<2n>X" pads the
     * hex with zeros to two digits per byte, so leading zero bytes are kept. For 32 bytes the
     * format is "%064X".
     */
    private static String bin2hex(byte[] data) {
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    /**
     * Writes value as a serialized object into an app-private file opened with MODE_PRIVATE, which
     * replaces any earlier contents. I/O failures are only logged.
     */
    public static void saveStringToCache(String filename, String value, Context c) {
        File f = new File(filename);
        if (f.exists()) {
            f.delete();
        }
        try (FileOutputStream fos = c.openFileOutput(filename, c.MODE_PRIVATE);
             ObjectOutputStream out = new ObjectOutputStream(fos)) {
            out.writeObject(value);
            out.flush();
            out.close();
            fos.close();
        } catch (FileNotFoundException fnfe) {
            logger.error("saveStringToCache: exception = ", fnfe);
        } catch (IOException ioe) {
            logger.error("saveStringToCache: exception = ", ioe);
        }
    }

    /**
     * Reads back what saveStringToCache wrote. It returns null when the file is missing,
     * unreadable or not deserializable; those cases are only logged at debug level.
     */
    public static String readStringFromCache(String filename, Context c) {
        String value = null;
        try (FileInputStream fis = c.openFileInput(filename);
             ObjectInputStream oin = new ObjectInputStream(fis)) {
            value = oin.readObject().toString();
        } catch (IOException ioe) {
            logger.debug("readStringFromCache: exception = ", ioe);
        } catch (ClassNotFoundException cnfe) {
            logger.debug("readStringFromCache: exception = ", cnfe);
        }
        return  value;
    }

    /**
     * Shows a confirm dialog. The remove button runs deleteListener, and cancel just closes the
     * dialog.
     */
    public static void showDeleteDownloadDialog(Context context, DialogInterface.OnClickListener deleteListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setMessage(R.string.remove_this_video);
        builder.setPositiveButton(R.string.remove, deleteListener);
        AlertDialog dialog =  builder.create();
        dialog.show();
    }

    public static void showDeleteAllDownloadsDialog(Context context, DialogInterface.OnClickListener deleteListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setMessage(R.string.delete_all_videos);
        builder.setPositiveButton(R.string.delete, deleteListener);
        AlertDialog dialog =  builder.create();
        dialog.show();
    }

    /**
     * Deletion is staged. deleteDownload runs at once, the undo action calls
     * unmarkDownloadForDeletion, and any dismissal not caused by pressing undo runs
     * deleteDownloadIfHidden to complete it.
     */
    public static void deleteDownloadWithSnackbar(final Context context, View view, final MediaComponent mediaComponent, final MediaLanguageId mediaLanguageId, ScreenInfo screenInfo) {
        DownloadService.deleteDownload(context, mediaComponent.mediaComponentId, mediaLanguageId, true);
        final Snackbar snackbar = Snackbar.make(view, context.getString(R.string.deleted_x, mediaComponent.titleName),
                Snackbar.LENGTH_LONG);
        snackbar.setAction(R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadService.unmarkDownloadForDeletion(context, mediaComponent.mediaComponentId, mediaLanguageId);
            }
        });
        snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // DISMISS_EVENT_ACTION means the user pressed undo, so the completing delete is
                // skipped only in that case.
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    DownloadService.deleteDownloadIfHidden(context, mediaComponent.mediaComponentId, mediaLanguageId);
                }
            }
        });
        snackbar.show();

        AppAnalytics.getInstance().eventMedia("Delete Download", mediaComponent.mediaComponentId, mediaLanguageId, AppAnalytics.ScreenType.Downloads, screenInfo);
    }


    /**
     * Fetches the download count asynchronously first, so the snackbar text can use the plural
     * form. Staging, undo and completion then follow the same pattern as
     * deleteDownloadWithSnackbar, applied to all downloads.
     */
    public static void deleteAllDownloadsWithSnackbar(final Context context, final View parentView, final ScreenInfo screenInfo) {
        new RetrieveDownloadCount(context) {
            @Override
            protected void onReceivedData(Integer downloadCount) {
                DownloadService.deleteAllDownloads(context, true);
                // downloadCount is passed twice: once to pick the plural form and once as its
                // format argument.
                final Snackbar snackbar = Snackbar.make(parentView, context.getResources().getQuantityString(R.plurals.deleted_x_videos, downloadCount, downloadCount),
                        Snackbar.LENGTH_LONG);
                snackbar.setAction(R.string.undo, v -> DownloadService.unmarkAllDownloadsForDeletion(context));
                snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            DownloadService.deleteAllDownloadsIfHidden(context);
                        }
                    }
                });
                snackbar.show();

                AppAnalytics.getInstance().event("Delete All Downloads", AppAnalytics.ScreenType.Downloads, screenInfo);
            }
        }.getAsyncOnce();
    }

    /**
     * Offers a retry action that calls DownloadService.retryAllDownloads. Nothing happens if the
     * snackbar times out.
     */
    public static void retryDownloadWithSnackbar(final Context context, View parentView) {
        final Snackbar snackBar = Snackbar.make(parentView, context.getString(R.string.snackbar_retry), Snackbar.LENGTH_LONG);
        snackBar.setAction(R.string.retry, v -> DownloadService.retryAllDownloads(context));
        snackBar.show();
    }

    // Returns the external cache dir, or the internal cache dir if the external one is unavailable.
    public static File getCacheDir(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    // Dialog to show download quality options
    public static void showDownloadsDialog(final Fragment context, float lowSize, float highSize,
                                           final Runnable onLowQuality, final Runnable onHighQuality, final Runnable onDelete,
                                           boolean isWifiOnly, MediaComponent mediaComponent) {

        final View dialogView = context.getLayoutInflater(null).inflate(R.layout.video_detail_download_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context.getContext() );
        dialogBuilder.setView(dialogView);

        final AlertDialog dialogBox = dialogBuilder.create();
        // The dialog is shown before its buttons are set up. The view is already inflated, so
        // findViewById still finds them.
        dialogBox.show();

        String lowButton;
        String highButton;

        // calculate file size of low quality string
        if (lowSize == 0) {
            lowButton = context.getString(R.string.low_quality);
        } else if (lowSize >= 1024 * 1024 * 1024) {
            lowButton = context.getString(R.string.low_quality_x_gb, (lowSize / (1024 * 1024 * 1024)));
        } else {
            lowButton = context.getString(R.string.low_quality_x_mb, (lowSize / (1024 * 1024)));
        }

        // calculate file size of high quality string
        if (isWifiOnly) {
            highButton = context.getString(R.string.wifibox_x_video, mediaComponent.titleName);
        } else if (highSize == 0) {
            highButton = context.getString(R.string.high_quality);
        } else if (highSize >= 1024 * 1024 * 1024) {
            highButton = context.getString(R.string.high_quality_x_gb, (highSize / (1024 * 1024 * 1024)));
        } else {
            highButton = context.getString(R.string.high_quality_x_mb, (highSize / (1024 * 1024)));
        }

        // set low button text
        Button selectLowQuality = (Button) dialogView.findViewById(R.id.low_quality);
        if (isWifiOnly) {
            // Only visibility changes here, so the low button still gets its text and listener.
            selectLowQuality.setVisibility(View.GONE);
        }
        selectLowQuality.setText(lowButton);
        selectLowQuality.setOnClickListener((View view) -> {
            // Each button dismisses the dialog before running its action, so the action never runs
            // with the dialog still on screen.
            dialogBox.dismiss();
            onLowQuality.run();
        });

        // set high button text
        Button selectHighQuality = (Button) dialogView.findViewById(R.id.high_quality);
        selectHighQuality.setText(highButton);
        selectHighQuality.setOnClickListener((View view) -> {
            dialogBox.dismiss();
            onHighQuality.run();
        });

        // delete button
        Button deleteButton = (Button) dialogView.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener((View view) -> {
            dialogBox.dismiss();
            onDelete.run();
        });
    }

    /**
     * Measures the volume holding dir's parent. It uses getAvailableBytes on API 18 and later, and
     * free blocks times block size before that. Returns 0 when StatFs throws
     * IllegalArgumentException.
     */
    public static final long getFreeSpace(File dir) {
        long freeSpace = 0l;
        try {
            StatFs statFs = new StatFs(dir.getParent());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freeSpace = statFs.getAvailableBytes();
            } else {
                // Old version, used deprecated methods.
                freeSpace = (long) statFs.getFreeBlocks() * statFs.getBlockSize();
            }
        } catch (IllegalArgumentException e) {
            // Thrown if permission is not granted or storage is unavailable.
            logger.warn("Insufficient permission or storage device unavailable.", e);
        }
        return freeSpace;
    }

    public static final boolean hasSpace(long requiredSpace, File dir) {
        // Example: with 10000000 bytes free, a request of 8900000 leaves 1100000, which exceeds
        // 1048576 and gives true. A request of 9000000 leaves 1000000, which gives false. A failed
        // measurement returns 0, so any non-negative request fails.
        return getFreeSpace(dir) - requiredSpace > FREE_SPACE_THRESHOLD;
    }

    /**
     * Before Lollipop the per-directory query is not used, and every directory is reported as
     * mounted.
     */
    public static final String getStorageState(File dir) {
        String state = Environment.MEDIA_MOUNTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = Environment.getExternalStorageState(dir);
        }
        return state;
    }

    public static final boolean isStorageStateAvailable(File storageDevice) {
        return isStorageStateAvailable(getStorageState(storageDevice));
    }

    public static final boolean isStorageStateAvailable(String storageState) {
        // Only MEDIA_MOUNTED counts as available. Read-only and other states return false.
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

    /** Logs every external files dir and its storage state to Crashlytics. */
    public static final void logStorageDevicesToCrashlytics(Context context) {
        File[] allStorageDirs = ContextCompat.getExternalFilesDirs(context, null);
        // The count includes null entries, which the loop below skips.
        Crashlytics.log("Storage Devices: " + allStorageDirs.length);
        for (File storageDir : allStorageDirs) {
            // This can be null or a non-mounted directory!
            if (storageDir != null) {
                Crashlytics.log(storageDir.getPath() + " : " + getStorageState(storageDir));
            }
        }
    }

    /**
     * An inner non-static class, so creating one needs a FileUtils instance. index is the entry's
     * position in the getExternalFilesDirs array.
     */
    public final class AvailableStorageDevice {
        public File file;
        public long freeSpace;
        public long usedSpace;
        public int index;
    }

    /** Get a list of all available storage devices (and storage info about them). */
    public static final List<AvailableStorageDevice> getAvailableStorageDevices(Context context) {
        List<AvailableStorageDevice> availableStorageDevices = new ArrayList<>();
        context.getExternalFilesDir(null);
        File[] allStorageDirs = ContextCompat.getExternalFilesDirs(context, null);
        // Indexing with i keeps each device's original array position even when null or unmounted
        // entries before it are skipped.
        for (int i = 0; i < allStorageDirs.length; i++) {
            File file = allStorageDirs[i];
            // This can be null or a non-mounted directory!
            if (file != null && isStorageStateAvailable(file)) {
                // new FileUtils() supplies the enclosing instance that the inner class needs.
                // usedSpace is left at 0 here.
                AvailableStorageDevice device = new FileUtils().new AvailableStorageDevice();
                device.file = file;
                device.freeSpace = getFreeSpace(file);
                device.index = i;
                availableStorageDevices.add(device);
            }
        }
        return availableStorageDevices;
    }
}
