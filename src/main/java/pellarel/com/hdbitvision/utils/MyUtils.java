package pellarel.com.hdbitvision.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Locale;

/**
 * App language, version and the pull-to-refresh texts.
 */
public class MyUtils {

    /**
     * Locale of each row of R.array.language_arrays, by index: 0 = auto (follow the system), then
     * English and Simplified Chinese, the languages the app has texts for. -1 (nothing saved) and 0
     * follow the system, as does an index past this table.
     */
    private static final Locale[] LANGUAGES = {
            null,
            Locale.ENGLISH,
            Locale.SIMPLIFIED_CHINESE
    };

    /**
     * The system locale at start-up, used for "auto".
     */
    private static Locale sDefaultLocale = Locale.getDefault();

    public static void setDefaultLocale(Locale locale) {
        if (locale != null) {
            sDefaultLocale = locale;
        }
    }

    /**
     * The locale an index of language_arrays stands for.
     */
    public static Locale getLocale(int index) {
        if (index > 0 && index < LANGUAGES.length) {
            return LANGUAGES[index];
        }
        return sDefaultLocale;
    }

    /**
     * Applies the language of row index of language_arrays to the context's resources and to the
     * application's, so strings loaded afterwards are in that language.
     */
    public static void setLanguage(Context context, int index) {
        if (context == null) {
            return;
        }
        Locale locale = getLocale(index);
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        DisplayMetrics metrics = resources.getDisplayMetrics();
        resources.updateConfiguration(config, metrics);
    }

    /**
     * versionName of the installed app, "" if unknown.
     */
    public static String getversion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode of the installed app, 0 if unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getversionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Sets the pull-to-refresh texts from the activity's resources (its current language).
     */
    public static void setString(Activity activity) {
        if (activity == null) {
            return;
        }
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = activity.getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = activity.getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = activity.getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = activity.getString(R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = activity.getString(R.string.refresh_complete);
        ClassicsHeader.REFRESH_HEADER_FAILED = activity.getString(R.string.refresh_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = activity.getString(R.string.last_update);

        ClassicsFooter.REFRESH_FOOTER_PULLUP = activity.getString(R.string.pull_up_load);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = activity.getString(R.string.realse_load);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = activity.getString(R.string.refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = activity.getString(R.string.loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = activity.getString(R.string.load_complete);
        ClassicsFooter.REFRESH_FOOTER_FAILED = activity.getString(R.string.load_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = activity.getString(R.string.load_all);
    }
}
