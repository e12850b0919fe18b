/*
 * Turns readings of the device's orientation sensor into requested screen orientations for a
 * single activity, which is held through a weak reference. The singleton keeps one listener: start
 * replaces any earlier listener and activity, and stop disables it. Each sensor callback rereads
 * the activity and the system auto-rotate setting before acting. Nothing is requested while
 * auto-rotation is off or while the activity is finishing or gone.
 */
package pellarel.com.hdbitvision.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * Follows the device's physical orientation for one player activity at a time (portrait or
 * landscape, either way up), unless the user has locked auto-rotation.
 */
public class ScreenOrientationUtil {
    private static final ScreenOrientationUtil INSTANCE = new ScreenOrientationUtil();

    private WeakReference<Activity> mActivity;
    private OrientationEventListener mListener;
    /**
     * Last orientation requested, so a reading in the same band as before does not call
     * setRequestedOrientation again; UNSPECIFIED means none has been requested yet.
     */
    private int mCurrent = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static ScreenOrientationUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the sensor for activity; replaces the activity of an earlier start.
     */
    public void start(Activity activity) {
        stop();
        mActivity = new WeakReference<>(activity);
        // Reset so the first reading after start always requests an orientation, even if it equals
        // one requested for an earlier activity.
        mCurrent = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                Activity act = mActivity == null ? null : mActivity.get();
                if (act == null || act.isFinishing() || !isAutoRotateOn(act)) {
                    return;
                }
                int wanted;
                // The bands span 40 degrees around 0, 90, 180 and 270. For example, 95 gives
                // REVERSE_LANDSCAPE, while 45 falls in no band and changes nothing.
                if (degrees > 340 || degrees < 20) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees > 70 && degrees < 110) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees > 160 && degrees < 200) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (degrees > 250 && degrees < 290) {
                    wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    // Between two positions: keep the current one.
                    return;
                }
                if (wanted != mCurrent) {
                    mCurrent = wanted;
                    act.setRequestedOrientation(wanted);
                }
            }
        };
        // On a device without a usable sensor the listener is never enabled and the activity keeps
        // its orientation.
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    /**
     * Stops following the sensor.
     */
    public void stop() {
        if (mListener != null) {
            mListener.disable();
            mListener = null;
        }
        mActivity = null;
    }

    private static boolean isAutoRotateOn(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            // A missing setting counts as auto-rotate on.
            return true;
        }
    }
}
