/*
 * Holds the settings of one Updater download; it is built with Builder and does not change
 * afterwards. Values that are never set stay null or false.
 */
package pellarel.com.hdbitvision.utils.update;

import android.content.Context;

/**
 * What Updater downloads and how the system download shows it.
 */
public class UpdaterConfig {
    private final Context mContext;
    private final String mTitle;
    private final String mDescription;
    private final String mFileUrl;
    private final boolean mCanMediaScanner;

    /**
     * Copies the builder's values, so later builder calls do not change this config.
     */
    private UpdaterConfig(Builder builder) {
        mContext = builder.mContext;
        mTitle = builder.mTitle;
        mDescription = builder.mDescription;
        mFileUrl = builder.mFileUrl;
        mCanMediaScanner = builder.mCanMediaScanner;
    }

    /**
     * The application context taken by Builder; Updater registers its completion receiver on it.
     */
    public Context getContext() {
        return mContext;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * A null or empty address makes Updater.download return -1 without starting anything.
     */
    public String getFileUrl() {
        return mFileUrl;
    }

    public boolean isCanMediaScanner() {
        return mCanMediaScanner;
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mDescription;
        private String mFileUrl;
        private boolean mCanMediaScanner;

        public Builder(Context context) {
            // Only the application context is kept, so a config built from an activity does not
            // hold that activity; a null context throws here.
            mContext = context.getApplicationContext();
        }

        /** Title of the download notification. */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /** Text under the title in the notification. */
        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        /** http(s) address of the APK. */
        public Builder setFileUrl(String fileUrl) {
            mFileUrl = fileUrl;
            return this;
        }

        /** Whether the media scanner may index the downloaded file. */
        public Builder setCanMediaScanner(boolean canMediaScanner) {
            // False unless set, and while false Updater does not ask for media scanning.
            mCanMediaScanner = canMediaScanner;
            return this;
        }

        public UpdaterConfig build() {
            return new UpdaterConfig(this);
        }
    }
}
