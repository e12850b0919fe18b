package pellarel.com.hdbitvision.utils;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a second tap on the same view id inside the interval is reported
 * as fast. Times come from SystemClock.elapsedRealtime (monotonic).
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static final long LONG_DIFF = 2000;

    private static long sLastTime = 0;
    private static int sLastId = -1;
    private static long sLongLastTime = 0;
    private static int sLongLastId = -1;

    /**
     * true when the same id was tapped less than 1 s ago; a tap on another id is never fast.
     */
    public static synchronized boolean isFastDoubleClick(int buttonId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastId == buttonId && sLastTime > 0 && now - sLastTime < DIFF;
        sLastId = buttonId;
        if (!fast) {
            sLastTime = now;
        }
        return fast;
    }

    /**
     * Same as isFastDoubleClick with a 2 s window, tracked apart from it.
     */
    public static synchronized boolean longFastDoubleClick(int buttonId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLongLastId == buttonId && sLongLastTime > 0 && now - sLongLastTime < LONG_DIFF;
        sLongLastId = buttonId;
        if (!fast) {
            sLongLastTime = now;
        }
        return fast;
    }
}
