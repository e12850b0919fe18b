/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader), which no
 * registry serves. Own code written from the app's callers: a header view that shows the refresh
 * state text and the last-update time.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The texts are static so the application can set them once for its language; they are read each
 * time the state changes. REFRESH_HEADER_LASTTIME is a SimpleDateFormat pattern.
 */
public class ClassicsHeader extends LinearLayout {

    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_LASTTIME = "'Last update' M-d HH:mm";

    private final TextView mTitleText;
    private final TextView mLastUpdateText;
    private SimpleDateFormat mTimeFormat;
    private Date mLastTime = new Date();

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(12);
        setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setGravity(Gravity.CENTER);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLastUpdateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onReset();
    }

    /** The format of the last-update line; it replaces the pattern of REFRESH_HEADER_LASTTIME. */
    public void setTimeFormat(SimpleDateFormat format) {
        mTimeFormat = format;
        showLastTime();
    }

    /** While dragging: whether letting go now starts a refresh. */
    public void onPulling(boolean overThreshold) {
        mTitleText.setText(overThreshold ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
    }

    public void onRefreshing() {
        mTitleText.setText(REFRESH_HEADER_REFRESHING);
    }

    /** A successful refresh also moves the last-update time to now. */
    public void onFinish(boolean success) {
        mTitleText.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            mLastTime = new Date();
            showLastTime();
        }
    }

    public void onReset() {
        mTitleText.setText(REFRESH_HEADER_PULLDOWN);
        showLastTime();
    }

    private void showLastTime() {
        SimpleDateFormat format = mTimeFormat;
        if (format == null) {
            try {
                format = new SimpleDateFormat(REFRESH_HEADER_LASTTIME, Locale.getDefault());
            } catch (IllegalArgumentException e) {
                // A pattern that is not a valid date pattern leaves the line empty.
                mLastUpdateText.setText("");
                return;
            }
        }
        mLastUpdateText.setText(format.format(mLastTime));
    }
}
