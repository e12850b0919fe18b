package pellarel.com.hdbitvision.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests (API 23+; below that every declared permission is
 * granted).
 */
public class MyPermissionUtils {
    private static final String PREFS = "permission_requested";

    public interface PermissionCheckCallBack {
        /** Every permission is granted. */
        void onHasPermission();

        /** Some permission is missing and may still be asked for (or was never asked). */
        void onUserHasAlreadyTurnedDown(String... permission);

        /** Some permission was refused with "don't ask again": only the settings page can grant it. */
        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    public interface PermissionRequestSuccessCallBack {
        /** Every permission is granted already. */
        void onHasPermission();
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * Asks for the permissions that are missing (the answer reaches the activity's
     * onRequestPermissionsResult with requestCode). context must be an Activity.
     */
    public static void requestMorePermissions(Context context, String[] permissions, int requestCode) {
        List<String> list = missing(context, permissions);
        if (list.isEmpty() || !(context instanceof Activity)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String p : list) {
            editor.putBoolean(p, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions((Activity) context, list.toArray(new String[0]), requestCode);
    }

    /**
     * Reports whether the permissions are granted, may be asked for, or were refused for good.
     * A permission that was never asked for counts as "may be asked for".
     */
    public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
        List<String> list = missing(context, permissions);
        if (list.isEmpty()) {
            callBack.onHasPermission();
            return;
        }
        String[] denied = list.toArray(new String[0]);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            callBack.onUserHasAlreadyTurnedDown(denied);
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String p : list) {
            boolean asked = prefs.getBoolean(p, false);
            if (asked && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p)) {
                callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDown(denied);
    }

    /**
     * Calls back when everything is granted; otherwise asks for the missing permissions with
     * requestCode.
     */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        if (missing(activity, permissions).isEmpty()) {
            callBack.onHasPermission();
        } else {
            requestMorePermissions(activity, permissions, requestCode);
        }
    }

    /**
     * true when there is at least one result and every one is PERMISSION_GRANTED.
     */
    public static boolean isPermissionRequestSuccess(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
