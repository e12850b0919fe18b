package pellarel.com.hdbitvision.utils;

import android.content.Context;

/**
 * dp to pixels.
 */
public class SizeUtils {

    /**
     * dp converted with the screen density and rounded, e.g. 50dp at density 3 gives 150.
     */
    public static int dp2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }
}
