/*
 * Shows toasts on the main thread, cancelling the previous one so only the latest message is on
 * screen.
 */
package pellarel.com.hdbitvision.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts that replace each other instead of queueing, callable from any thread.
 */
public class ToastUtils {
    /**
     * The last toast shown. It is only read and written on the main thread, because calls from
     * other threads are reposted there first.
     */
    private static Toast sToast;

    /**
     * A short toast; empty text shows nothing.
     */
    public static void ToastMessage(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String message, final int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Reposts the same call to the main looper, where the thread check passes and the
            // toast is shown.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, message, duration);
                }
            });
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // Uses the application context, so the toast holds no activity reference.
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }
}
