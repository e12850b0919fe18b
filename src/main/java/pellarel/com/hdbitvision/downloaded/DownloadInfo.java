package pellarel.com.hdbitvision.downloaded;

/**
 * One file download: where it comes from, where it goes, and how far it got. DownloadHelper posts
 * the same object on EventBus each time its state or progress changes.
 */
public class DownloadInfo {
    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    private String url;
    private String fileName;
    private String filePath;
    /**
     * Bytes written so far and the full size (-1 while the server has not said).
     */
    private volatile long progress;
    private volatile long total = -1;
    private volatile int state = STATE_WAITING;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * 0..100, or 0 while the size is unknown; 100 once finished.
     */
    public int getPercent() {
        if (state == STATE_FINISHED) {
            return 100;
        }
        if (total <= 0) {
            return 0;
        }
        return (int) (progress * 100 / total);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The full path of the target file.
     */
    public String getFullPath() {
        if (filePath == null) {
            return fileName;
        }
        return filePath.endsWith("/") ? filePath + fileName : filePath + "/" + fileName;
    }

    @Override
    public String toString() {
        return "DownloadInfo{url='" + url + "', fileName='" + fileName + "', filePath='" + filePath
                + "', progress=" + progress + ", total=" + total + ", state=" + state + '}';
    }
}
