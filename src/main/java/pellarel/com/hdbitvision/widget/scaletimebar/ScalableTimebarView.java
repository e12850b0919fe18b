/*
 * Maps time to pixels around a centre line and lets the user drag the current time and pinch the
 * visible span. The span and the view width give mPixelsPerMs, which updateScale recomputes
 * whenever either changes. Every screen position in drawing and dragging comes from (time -
 * leftTime) * mPixelsPerMs, with the left and right times half a span either side of mCurrentTime.
 * onTouchEvent passes each event to the scale detector first, then handles one-finger drags unless
 * a pinch has begun, and reports drags and pinches through the two listeners. Callers set the
 * range and current time through initTimebarLengthAndPosition, which has no effect while a finger
 * is down.
 */
package pellarel.com.hdbitvision.widget.scaletimebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Playback time bar. The time under the centre line is the current time; the bar covers a span
 * of time across its width. Dragging moves the time (within the bar's range), pinching zooms the
 * span between 10 minutes and 24 hours. The recorded stretches are drawn as coloured blocks.
 */
public class ScalableTimebarView extends View {

    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long MIN_SPAN = 10 * ONE_MINUTE;
    private static final long MAX_SPAN = 24 * ONE_HOUR;
    /** Tick steps, picked so that ticks are at least about 60 px apart. */
    private static final long[] TICK_STEPS = {ONE_MINUTE, 5 * ONE_MINUTE, 10 * ONE_MINUTE, 30 * ONE_MINUTE,
            ONE_HOUR, 2 * ONE_HOUR, 4 * ONE_HOUR, 6 * ONE_HOUR};

    private long mStartTime;
    /**
     * Until initTimebarLengthAndPosition is called, the range runs from 0 to 48 hours.
     */
    private long mEndTime = ONE_HOUR * 48;
    private long mCurrentTime;
    /** Time shown across the whole width. */
    private long mScreenSpan = 2 * ONE_HOUR;
    /**
     * Pixels per millisecond; it is 0 until the view has a width, and while it is 0 dragging and
     * drawing do nothing.
     */
    private float mPixelsPerMs;
    private List<RecordDataExistTimeSegment> mRecordList = new ArrayList<>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat mTickFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final ScaleGestureDetector mScaleDetector;
    /**
     * True from the first finger down until lift or cancel.
     */
    private boolean mTouching;
    /**
     * Set by the scale detector when a pinch begins and cleared on the next down or lift, so a
     * pinch gesture never moves the time or reports a drag.
     */
    private boolean mScaling;
    /**
     * Whether this gesture changed the time, so a plain tap sends no drag-finished report.
     */
    private boolean mMoved;
    private float mLastX;

    private OnBarMoveListener mOnBarMoveListener;
    private OnBarScaledListener mOnBarScaledListener;

    public ScalableTimebarView(Context context) {
        this(context, null);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableTimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11 sp text for the tick labels.
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers gives a factor above 1 and so a shorter span, which zooms
                // in: a factor of 2 turns a 2 hour span into 1 hour. setScreenSpan then clamps the
                // span and rescales.
                setScreenSpan((long) (mScreenSpan / detector.getScaleFactor()));
                if (mOnBarScaledListener != null) {
                    mOnBarScaledListener.onBarScaled(getScreenLeftTime(), getScreenRightTime(), mCurrentTime);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (mOnBarScaledListener != null) {
                    mOnBarScaledListener.onBarScaleFinish(getScreenLeftTime(), getScreenRightTime(), mCurrentTime);
                }
            }
        });
    }

    /**
     * Sets the range of the bar and the current time. Ignored while the user is dragging, so
     * playback progress does not pull the bar from under the finger.
     */
    public void initTimebarLengthAndPosition(long startTime, long endTime, long currentTime) {
        if (mTouching) {
            return;
        }
        mStartTime = startTime;
        // An end before the start is raised to the start, so clamp always has a valid range.
        mEndTime = Math.max(startTime, endTime);
        // Only the current time is held in range; the visible edges can extend past the start or
        // end.
        mCurrentTime = clamp(currentTime);
        invalidate();
    }

    /** Sets the recorded stretches to draw. */
    public void setRecordDataExistTimeClipsList(List<RecordDataExistTimeSegment> list) {
        // The caller's list is copied, so later changes to it show only after it is set again.
        mRecordList = list == null ? new ArrayList<RecordDataExistTimeSegment>() : new ArrayList<>(list);
        invalidate();
    }

    /**
     * Recomputes the scale from the current width (e.g. after the bar's container was resized);
     * with redraw, the bar is redrawn at once.
     */
    public void refreshWidth(boolean redraw) {
        updateScale();
        if (redraw) {
            // A layout pass is requested as well, since the width the scale depends on may change.
            requestLayout();
            invalidate();
        }
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mOnBarMoveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        mOnBarScaledListener = listener;
    }

    private void setScreenSpan(long span) {
        // Clamped to 10 minutes .. 24 hours before the scale is recomputed from it.
        mScreenSpan = Math.max(MIN_SPAN, Math.min(MAX_SPAN, span));
        updateScale();
        invalidate();
    }

    private void updateScale() {
        // Example: 1200 px across a 2 hour span (7,200,000 ms) gives 1/6000 px per ms.
        mPixelsPerMs = getWidth() > 0 ? getWidth() / (float) mScreenSpan : 0;
    }

    private long clamp(long time) {
        return Math.max(mStartTime, Math.min(mEndTime, time));
    }

    private long getScreenLeftTime() {
        return mCurrentTime - mScreenSpan / 2;
    }

    private long getScreenRightTime() {
        return mCurrentTime + mScreenSpan / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so onScaleBegin has set mScaling before this
        // event's move is handled.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                mScaling = false;
                mMoved = false;
                mLastX = event.getX();
                // Keeps scrolling parents from taking the horizontal drag away.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a single-finger drag moves the time, and only once the scale is known.
                if (!mScaling && event.getPointerCount() == 1 && mPixelsPerMs > 0) {
                    float dx = event.getX() - mLastX;
                    mLastX = event.getX();
                    if (dx != 0) {
                        // Moving the finger right brings earlier time under the centre line. At
                        // 1/6000 px per ms, a 60 px drag to the right goes back 360,000 ms, or 6
                        // minutes.
                        mCurrentTime = clamp(mCurrentTime - (long) (dx / mPixelsPerMs));
                        mMoved = true;
                        invalidate();
                        if (mOnBarMoveListener != null) {
                            mOnBarMoveListener.onBarMove(getScreenLeftTime(), getScreenRightTime(), mCurrentTime);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                // The finish report is sent only after a real drag; pinches report through
                // onBarScaleFinish instead.
                if (mMoved && !mScaling && mOnBarMoveListener != null) {
                    mOnBarMoveListener.OnBarMoveFinish(getScreenLeftTime(), getScreenRightTime(), mCurrentTime);
                }
                mScaling = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the scale may still be 0; it is recomputed here, and nothing is
        // drawn while it stays 0.
        if (width == 0 || mPixelsPerMs == 0) {
            updateScale();
            if (mPixelsPerMs == 0) {
                return;
            }
        }
        long left = getScreenLeftTime();
        long right = getScreenRightTime();
        canvas.drawColor(Color.parseColor("#F2F2F2"));

        // Recorded stretches.
        mPaint.setStyle(Paint.Style.FILL);
        for (RecordDataExistTimeSegment segment : mRecordList) {
            // Segments wholly outside the visible span are skipped.
            if (segment.getEndTimeInMillisecond() < left || segment.getStartTimeInMillisecond() > right) {
                continue;
            }
            // Type 1 segments are drawn translucent red, all others translucent blue.
            mPaint.setColor(segment.getType() == 1 ? Color.parseColor("#66F04040") : Color.parseColor("#663A8EE6"));
            float x1 = (segment.getStartTimeInMillisecond() - left) * mPixelsPerMs;
            float x2 = (segment.getEndTimeInMillisecond() - left) * mPixelsPerMs;
            // Ends are clipped to the view, and the block fills the lower two thirds of the
            // height.
            canvas.drawRect(Math.max(0, x1), height / 3f, Math.min(width, x2), height, mPaint);
        }

        // Ticks and their labels.
        long step = TICK_STEPS[TICK_STEPS.length - 1];
        // Picks the first step whose ticks fall at least 60 px apart. At 1/6000 px per ms, 1
        // minute gives 10 px and 5 minutes 50 px, so 10 minutes (100 px) is chosen. If none
        // reaches 60 px, the last step, 6 hours, is kept.
        for (long candidate : TICK_STEPS) {
            if (candidate * mPixelsPerMs >= 60) {
                step = candidate;
                break;
            }
        }
        // Ticks are aligned to local clock time, matching the default-zone formatter, so the zone
        // offset is added before rounding and removed after.
        long offset = java.util.TimeZone.getDefault().getOffset(left);
        // Rounds up to the next step boundary after the left edge: with 10 minute steps and a left
        // edge at 10:07 local time, the first tick is 10:10. A left edge exactly on a boundary
        // starts at the following one.
        long first = ((left + offset) / step + 1) * step - offset;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(1);
        for (long t = first; t <= right; t += step) {
            float x = (t - left) * mPixelsPerMs;
            canvas.drawLine(x, height * 2f / 3f, x, height, mPaint);
            String label = mTickFormat.format(new Date(t));
            // The label is centred over its tick, halfway up the view, above the tick mark in the
            // bottom third.
            canvas.drawText(label, x - mPaint.measureText(label) / 2, height / 2f, mPaint);
        }

        // Centre line: the current time.
        mPaint.setColor(Color.parseColor("#3A8EE6"));
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Drawn last, so it sits over the blocks and ticks.
        canvas.drawLine(width / 2f, 0, width / 2f, height, mPaint);
    }

    public interface OnBarMoveListener {
        /** The bar is being dragged; d is the time under the centre line. */
        void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

        /** The drag ended at currentTime. */
        void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }

    /**
     * onBarScaled is called on each scale step during a pinch with the new visible edges and the
     * unchanged current time, then onBarScaleFinish once when the pinch ends.
     */
    public interface OnBarScaledListener {
        void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }
}
