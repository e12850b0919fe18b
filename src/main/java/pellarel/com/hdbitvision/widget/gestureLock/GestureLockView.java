/*
 * Tracks a finger over a 3x3 grid of points, collects the points it passes in order, and reports
 * them as a digit string when the finger lifts. onSizeChanged lays out the point centres and
 * radius, which both hit testing and onDraw use. onTouchEvent feeds positions to hit, which
 * appends to mSelected; on lift, finish builds the string, hands the callback a fresh Result and
 * locks input. The pad stays locked and drawn until mClearRunnable runs after CLEAR_DELAY,
 * clearing the selection and result and unlocking. onDraw colours the selection red only when that
 * Result has been marked wrong.
 */
package pellarel.com.hdbitvision.widget.gestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. The user draws through the points; when the finger lifts, the callback gets
 * the pattern as the digits of the points in drawing order ("1" top left to "9" bottom right) and
 * a Result to mark it right or wrong. A wrong pattern stays red for a moment, then the pad clears.
 */
public class GestureLockView extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
    private static final int COLOR_SELECTED = Color.parseColor("#3A8EE6");
    private static final int COLOR_WRONG = Color.parseColor("#F04040");
    /**
     * Milliseconds the finished pattern stays visible, with touches ignored, before the pad
     * clears.
     */
    private static final long CLEAR_DELAY = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mCenterX = new float[9];
    private final float[] mCenterY = new float[9];
    private float mRadius;
    /**
     * Grid indexes 0..8 in the order they were drawn, with no duplicates; index i sits in column i
     * % 3 and row i / 3.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;
    /**
     * Set by finish and cleared only by mClearRunnable; while set, every touch is swallowed
     * without changing the pattern.
     */
    private boolean mLocked;
    /**
     * Null until finish creates one; onDraw reads isRight() on every redraw, so the colour follows
     * whatever the callback set.
     */
    private Result mResult;
    private GestureLockCallback mCallback;

    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            mSelected.clear();
            mResult = null;
            mLocked = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(GestureLockCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // An unspecified height, for example inside a vertical scroll container, gives no usable
        // bound, so the width alone sets the square's side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300 px square gives 100 px cells, a 20 px point radius and centres at 50, 150
        // and 250 on each axis.
        float cell = Math.min(w, h) / 3f;
        mRadius = cell / 5f;
        for (int i = 0; i < 9; i++) {
            mCenterX[i] = cell * (i % 3) + cell / 2f;
            mCenterY[i] = cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            return true;
        }
        // Stored on every event so onDraw can draw the trailing line from the last point to the
        // finger.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending clear and starts a fresh pattern.
                removeCallbacks(mClearRunnable);
                mSelected.clear();
                mResult = null;
                mDrawing = true;
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                // The lift position is tested too, so a point reached just as the finger lifts
                // still counts before the pattern is reported.
                hit(mTouchX, mTouchY);
                finish();
                break;
            // A cancelled gesture drops the points without calling the callback or locking the
            // pad.
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                mSelected.clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the point under (x, y), if any and not yet drawn. */
    private void hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - mCenterX[i];
            float dy = y - mCenterY[i];
            // 2.25 is 1.5 squared, so a point is hit within 1.5 radii of its centre; with the 20
            // px radius above that is 30 px, well under the 100 px between neighbouring centres.
            if (dx * dx + dy * dy <= mRadius * mRadius * 2.25f && !mSelected.contains(i)) {
                mSelected.add(i);
            }
        }
    }

    private void finish() {
        // A touch that never reached a point reports nothing and leaves the pad unlocked.
        if (mSelected.isEmpty()) {
            return;
        }
        StringBuilder password = new StringBuilder();
        for (int index : mSelected) {
            // Indexes are stored from 0, so adding 1 gives the digits 1..9; the points 0, 1, 2, 4
            // give "1235".
            password.append(index + 1);
        }
        mResult = new Result();
        mLocked = true;
        if (mCallback != null) {
            mCallback.onFinish(password.toString(), mResult);
        }
        // Scheduled after the callback returns, so the callback's verdict is shown for CLEAR_DELAY
        // before the pad resets.
        postDelayed(mClearRunnable, CLEAR_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending clear is dropped when the view leaves its window.
        removeCallbacks(mClearRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Red only when a Result exists and was set wrong; while drawing, or if the callback left
        // it unset, the selection is blue.
        int activeColor = (mResult != null && !mResult.isRight()) ? COLOR_WRONG : COLOR_SELECTED;
        mPaint.setStrokeWidth(mRadius / 4f);
        // Lines between the drawn points, then to the finger while drawing.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(activeColor);
        for (int i = 1; i < mSelected.size(); i++) {
            int a = mSelected.get(i - 1);
            int b = mSelected.get(i);
            canvas.drawLine(mCenterX[a], mCenterY[a], mCenterX[b], mCenterY[b], mPaint);
        }
        // The line to the finger is drawn only during the gesture, not after the lift.
        if (mDrawing && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(mCenterX[last], mCenterY[last], mTouchX, mTouchY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            boolean selected = mSelected.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(selected ? activeColor : COLOR_NORMAL);
            // Every point gets its ring; selected ones also get a filled dot a third of the radius
            // across.
            canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius, mPaint);
            if (selected) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(mCenterX[i], mCenterY[i], mRadius / 3f, mPaint);
            }
        }
    }

    /**
     * Whether the drawn pattern was accepted; the receiver of onFinish sets it. Until set, the
     * pattern counts as right.
     */
    public static class Result {
        private boolean mRight = true;

        public boolean isRight() {
            return mRight;
        }

        public void setRight(boolean right) {
            mRight = right;
        }
    }

    public interface GestureLockCallback {
        /**
         * @param password the points in drawing order, e.g. "1235"
         * @param result   set right or wrong; a wrong pattern is shown in red before clearing
         */
        void onFinish(String password, Result result);
    }
}
