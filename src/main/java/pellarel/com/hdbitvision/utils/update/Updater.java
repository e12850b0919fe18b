/*
 * Starts one APK download at a time through the system DownloadManager into a fixed file, and
 * installs the file when the download finishes. download enqueues the request and registers a
 * receiver for download-complete broadcasts. The receiver matches each broadcast's id against
 * mDownloadId and hands over to onDownloadComplete, which unregisters the receiver, clears the id,
 * checks the status and the file, and opens the installer. Both entry points are synchronized on
 * the singleton, which holds the id and the receiver between them.
 */
package pellarel.com.hdbitvision.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import pellarel.com.hdbitvision.utils.LogUtils;

/**
 * Downloads the app's new APK with the system DownloadManager (its notification shows the config's
 * title and description) and opens the package installer when the download completes.
 */
public class Updater {
    private static final String TAG = "Updater";
    /**
     * The single file every download writes to and every install reads, so each new download
     * replaces the last one.
     */
    private static final String APK_NAME = "update.apk";
    private static final Updater INSTANCE = new Updater();

    private boolean mShowLog;
    /**
     * Id of the current download, or -1 when there is none; it is reset once its completion
     * broadcast has been handled.
     */
    private long mDownloadId = -1;
    /**
     * Non-null while registered, so repeated downloads register only one receiver.
     */
    private BroadcastReceiver mReceiver;

    public static Updater get() {
        return INSTANCE;
    }

    public Updater showLog(boolean showLog) {
        mShowLog = showLog;
        return this;
    }

    private void log(String message) {
        if (mShowLog) {
            LogUtils.d(TAG, message);
        }
    }

    /**
     * Starts the download; a download already running is left to finish instead of starting a
     * second one. Returns the DownloadManager id, or -1 when nothing was started.
     */
    public synchronized long download(UpdaterConfig config) {
        final Context context = config.getContext();
        String url = config.getFileUrl();
        if (TextUtils.isEmpty(url)) {
            log("no download address");
            return -1;
        }
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            log("no DownloadManager");
            return -1;
        }
        // A download that is pending, running or paused is reused; one that failed or finished
        // makes way for a fresh download.
        if (mDownloadId != -1 && isRunning(manager, mDownloadId)) {
            log("download " + mDownloadId + " still running");
            return mDownloadId;
        }
        DownloadManager.Request request;
        try {
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (IllegalArgumentException e) {
            // Only http and https can be downloaded.
            log("cannot download " + url + ": " + e.getMessage());
            return -1;
        }
        File file = apkFile(context);
        // Any older APK is removed so the file check after completion can only pass on this
        // download's output.
        if (file.exists()) {
            file.delete();
        }
        request.setTitle(config.getTitle());
        request.setDescription(config.getDescription());
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        if (config.isCanMediaScanner()) {
            request.allowScanningByMediaScanner();
        }
        // The id is stored before the receiver is registered, so the receiver can match the
        // completion broadcast against it.
        mDownloadId = manager.enqueue(request);
        log("download " + mDownloadId + " of " + url + " into " + file);
        // Registered on the config's context, which the config's builder sets to the application
        // context.
        registerReceiver(context);
        return mDownloadId;
    }

    private static File apkFile(Context context) {
        // Uses app-specific external storage and falls back to the internal files directory when
        // that is unavailable. Download and completion both resolve the same path through this
        // method.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, APK_NAME);
    }

    private static boolean isRunning(DownloadManager manager, long id) {
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Pending, running and paused count as running; any other status, a missing row or
                // a failed query returns false.
                return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                        || status == DownloadManager.STATUS_PAUSED;
            }
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void registerReceiver(Context context) {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored.
                if (id != mDownloadId) {
                    return;
                }
                onDownloadComplete(ctx.getApplicationContext(), id);
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= 33) {
            // The broadcast comes from the system; RECEIVER_EXPORTED is 0x2.
            context.registerReceiver(mReceiver, filter, 0x2);
        } else {
            context.registerReceiver(mReceiver, filter);
        }
    }

    private synchronized void onDownloadComplete(Context context, long id) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (mReceiver != null) {
            try {
                // The receiver is unregistered and the id cleared whatever the result, so a failed
                // download can be retried with a fresh receiver.
                context.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
        mDownloadId = -1;
        if (manager == null) {
            return;
        }
        // Stays -1 when the row is missing or the query fails, which is treated as a failed
        // download.
        int status = -1;
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (RuntimeException e) {
            log("query " + id + ": " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File file = apkFile(context);
        if (status != DownloadManager.STATUS_SUCCESSFUL || !file.exists()) {
            log("download " + id + " failed, status " + status);
            return;
        }
        install(context, file);
    }

    private void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the APK is shared through a FileProvider URI, with read permission
            // granted to the installer. The authority is the package name plus ".fileProvider" and
            // has to match a provider declared for the app.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            log("cannot open the installer: " + e.getMessage());
        }
    }
}
