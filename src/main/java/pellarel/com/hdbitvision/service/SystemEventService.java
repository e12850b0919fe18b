package pellarel.com.hdbitvision.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.pellarel.lsapc.lsacore.sapi.log.KLog;

/**
 * Bound by every activity. While video plays untouched (setTimeCompute(true)) it keeps the screen
 * on for up to MAX_UNTOUCHED_MS; a touch (setTimeCompute(false)) stops the count and hands the
 * screen back to the system's own timeout. Needs the WAKE_LOCK permission; without it the
 * screen simply follows the system timeout.
 */
public class SystemEventService extends Service {
    private static final String TAG = "SystemEventService";
    /**
     * How long playing video keeps the screen on without a touch.
     */
    public static final long MAX_UNTOUCHED_MS = 30 * 60 * 1000L;

    private final SystemEventBinder mBinder = new SystemEventBinder();
    private PowerManager.WakeLock mWakeLock;

    public class SystemEventBinder extends Binder {
        public SystemEventService getService() {
            return SystemEventService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * true starts (or restarts) the untouched-viewing count, false stops it.
     */
    public synchronized void setTimeCompute(boolean compute) {
        if (compute) {
            acquire();
        } else {
            release();
        }
    }

    @SuppressWarnings("deprecation")
    private void acquire() {
        try {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    return;
                }
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ON_AFTER_RELEASE, TAG + ":viewing");
                mWakeLock.setReferenceCounted(false);
            }
            // The timeout ends the count by itself if no touch comes.
            mWakeLock.acquire(MAX_UNTOUCHED_MS);
        } catch (SecurityException e) {
            KLog.getInstance().e("no WAKE_LOCK permission: %s", e.getMessage()).tag(TAG).print();
        }
    }

    private void release() {
        try {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        } catch (RuntimeException e) {
            KLog.getInstance().e("release: %s", e.getMessage()).tag(TAG).print();
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            release();
        }
        super.onDestroy();
    }
}
