/*
 * Downloads run one at a time, in queue order, on a single worker thread. startDownloading
 * reserves the target path in mActive and posts the waiting state, then hands the work to the
 * worker, which runs download and frees the path afterwards. download creates the folder, checks
 * the HTTP status, streams into a ".tmp" sibling, checks the length and renames the file into
 * place. Each way out of download ends by posting either the finished or the failed state through
 * post or fail.
 */
package pellarel.com.hdbitvision.downloaded;

import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files one after another on a background thread. The DownloadInfo is posted on EventBus
 * (from that thread) when it is queued, as its progress grows (at most once per percent and 300
 * ms), and when it finishes or fails. The file is written as "name.tmp" and renamed when complete,
 * so a finished name is always a whole file.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    /**
     * Applies to the connect and, separately, to every single read, so a stalled transfer fails
     * after 15 s without data.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final long MIN_POST_INTERVAL_MS = 300;

    private static final DownloadHelper INSTANCE = new DownloadHelper();

    /**
     * With one thread, a second download waits until the first has finished or failed.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Target paths queued or running, so the same file is not fetched twice at once.
     */
    private final Set<String> mActive = new HashSet<>();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the download of info's url into info's filePath/fileName. Ignored when the url or
     * name is missing or the same target is already queued.
     */
    public void startDownloading(final DownloadInfo info) {
        // filePath may stay null; getFullPath then returns the bare file name, a path relative to
        // the process.
        if (info == null || info.getUrl() == null || info.getUrl().isEmpty()
                || info.getFileName() == null || info.getFileName().isEmpty()) {
            return;
        }
        // Duplicates are matched on the target path alone: a second info with another url but the
        // same target is dropped without any post.
        final String target = info.getFullPath();
        // add runs on the caller's thread and remove on the worker, so both lock the same set.
        synchronized (mActive) {
            if (!mActive.add(target)) {
                return;
            }
        }
        info.setState(DownloadInfo.STATE_WAITING);
        info.setProgress(0);
        // This first post runs on the calling thread; all later posts come from the worker.
        post(info);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(info, new File(target));
                } finally {
                    // Runs even when download throws, so a failed target can be queued again.
                    synchronized (mActive) {
                        mActive.remove(target);
                    }
                }
            }
        });
    }

    private void download(DownloadInfo info, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            fail(info, "cannot create " + dir);
            return;
        }
        File tmp = new File(file.getPath() + ".tmp");
        URLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection instanceof HttpURLConnection) {
                // getResponseCode sends the request; any code but 200, including 206, fails.
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    fail(info, "HTTP " + code);
                    return;
                }
            }
            // URLConnection gives -1 when the length is unknown or larger than Integer.MAX_VALUE.
            long total = connection.getContentLength();
            // A zero length is treated as unknown too; getPercent then stays 0 and the length
            // check below is skipped.
            info.setTotal(total > 0 ? total : -1);
            info.setState(DownloadInfo.STATE_DOWNLOADING);
            post(info);

            in = connection.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[16 * 1024];
            long done = 0;
            // Starting at 0 means the first progress post comes at 1%.
            int lastPercent = 0;
            long lastPost = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                info.setProgress(done);
                int percent = info.getPercent();
                long now = System.currentTimeMillis();
                // Both rules must hold: with 1 MiB total and 16 KiB reads each read adds about
                // 1.6%, yet percents reached within 300 ms of the last post are not posted.
                if (percent != lastPercent && now - lastPost >= MIN_POST_INTERVAL_MS) {
                    lastPercent = percent;
                    lastPost = now;
                    post(info);
                }
            }
            // Closed before the length check and rename so every byte is on disk; out is nulled so
            // finally does not close it again.
            out.close();
            out = null;
            // Example: the server announced 1000 bytes but 800 arrived, so the tmp file is removed
            // and the download fails.
            if (info.getTotal() > 0 && done != info.getTotal()) {
                fail(info, "incomplete: " + done + " of " + info.getTotal());
                tmp.delete();
                return;
            }
            // Removed first so that renameTo does not trip over an existing file.
            if (file.exists()) {
                file.delete();
            }
            if (!tmp.renameTo(file)) {
                fail(info, "cannot write " + file);
                tmp.delete();
                return;
            }
            // Records the real size, which matters when the server gave none.
            info.setTotal(done);
            info.setState(DownloadInfo.STATE_FINISHED);
            post(info);
        } catch (IOException | RuntimeException e) {
            // Drops the partial tmp file; the target file is left as it is.
            tmp.delete();
            fail(info, String.valueOf(e));
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    private void fail(DownloadInfo info, String message) {
        // Logs only; the callers delete the tmp file themselves.
        KLog.getInstance().e("download %s failed: %s", info.getUrl(), message).tag(TAG).print();
        info.setState(DownloadInfo.STATE_FAILED);
        post(info);
    }

    private void post(DownloadInfo info) {
        EventBus.getDefault().post(info);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
