/*
 * Sets the activity's status bar colour from a colour resource, choosing the window flags by API
 * level.
 */
package pellarel.com.hdbitvision.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour.
 */
public class SystemBarUtils {

    /**
     * Paints the status bar with the colour resource colorResId (API 21+); on API 19 the bar is
     * made translucent instead.
     */
    public static void initSystemBar(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and system bar background drawing is enabled,
            // because setStatusBarColor only takes effect with that combination.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // A colour id that does not resolve is logged, and the bar keeps its previous
                // colour.
                window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
            } catch (android.content.res.Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below API 19 neither branch runs and the window is left as it is.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
