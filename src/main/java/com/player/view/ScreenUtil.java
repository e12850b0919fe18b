/*
 * Returns the current display's pixel height, or its pixel width minus 100dp, refilling the shared
 * metrics on each call; dp2px does the dp-to-pixel conversion.
 */
package com.player.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 获取屏幕的宽、高
 * 宽度会减去固定的100dp，用于屏幕分割时的相关计算
 */

public class ScreenUtil {

    private DisplayMetrics metrics = new DisplayMetrics();
    private WindowManager windowManager;
    private Context mContext;

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";

    public ScreenUtil(Context context) {
        this.mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public int getScreenSize(String mSize) {
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int result = 0;
        // Any key other than WIDTH or HEIGHT returns 0, and a null key throws
        // NullPointerException.
        switch (mSize) {
            case WIDTH:
                result = metrics.widthPixels - dp2px(100, mContext);
                break;
            case HEIGHT:
                result = metrics.heightPixels;
                break;
        }
        return result;
    }

    public int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int)(dpValue * scale + 0.5f);
    }

}
