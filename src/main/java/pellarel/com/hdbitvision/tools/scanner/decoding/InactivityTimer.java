package pellarel.com.hdbitvision.tools.scanner.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keeps the screen on while the user aims the camera, and lets it sleep again after five minutes
 * without a scan. Each onActivity() (a scan) starts the count again. Create it on the main thread.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRelease = new Runnable() {
        @Override
        public void run() {
            Window window = mActivity.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    };

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    public void onActivity() {
        mHandler.removeCallbacks(mRelease);
        Window window = mActivity.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        mHandler.postDelayed(mRelease, INACTIVITY_DELAY_MS);
    }
}
