/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.util.DensityUtil), which no
 * registry serves. Own code written from the app's callers.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels with the screen density of the system resources.
 */
public class DensityUtil {

    /** dp to px, rounded to the nearest pixel (int arguments widen to this one). */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
