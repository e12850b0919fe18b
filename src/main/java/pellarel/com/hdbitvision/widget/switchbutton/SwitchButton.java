/*
 * A custom view that draws an on/off switch as a pill-shaped track with a white round thumb and
 * keeps the checked state in one field. A tap goes through performClick, which flips the state
 * through toggle/setChecked and then tells the listener the new value. Any state change calls
 * invalidate, so onDraw repaints with the track colour and thumb side for that state. Calling
 * setChecked directly repaints but never reaches the listener.
 */
package pellarel.com.hdbitvision.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it and tells the
 * listener; setChecked changes the state without calling the listener.
 */
public class SwitchButton extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private boolean mChecked;
    private OnCheckedChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this the view would not take taps, and performClick, the only path that notifies
        // the listener, would never run.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state flips first, so the listener below receives the new value.
        toggle();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
        // Calling super after our work still runs any plain OnClickListener and the click
        // feedback.
        return super.performClick();
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setChecked(boolean checked) {
        // Setting the same value again is a no-op and skips the redraw.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 52 by 30 dp; resolveSize keeps it unless the parent's spec is exact
        // or smaller. At density 3 this asks for 156 by 90 px.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb's centre sits one radius in from the right end when on, or from the left end
        // when off. For 156 by 90 px that is x 111 or x 45.
        float cx = mChecked ? w - radius : radius;
        // Subtracting 2 px leaves a thin band of track colour around the thumb, for example radius
        // 43 inside a 90 px tall track.
        canvas.drawCircle(cx, radius, radius - 2, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
