/*
 * Lets the user drag this RelativeLayout around inside its parent with one finger. A down event
 * records the raw touch point and the parent's size and asks the parent not to intercept. Each
 * later move shifts the view by the finger's travel since the last accepted point, clamped so the
 * view stays fully inside the parent. onTouchEvent always returns true, so this view keeps
 * receiving the whole gesture.
 */
package pellarel.com.hdbitvision.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    private int lastX;
    private int lastY;

    private boolean isDrag;

    private int parentHeight;
    private int parentWidth;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Animates x from its current value to 0 with a decelerating curve.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "x",getX(), 0);
            translationX.setInterpolator(new DecelerateInterpolator());
            translationX.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {



        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        // Masking keeps only the action code, dropping the pointer index bits of multi-touch
        // events.
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastX = eventX;
                lastY = eventY;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // The parent size is only read on a down event; without a usable size the clamping
                // below cannot work, so the move is ignored.
                if (parentHeight <= 0 || parentWidth == 0) {
                    isDrag = false;
                    break;
                }

                isDrag = true;

                //计算偏移量
                int left = eventX - lastX;
                int top = eventY - lastY;

                //防止误操作
                int distance = (int) Math.sqrt(left * left + top * top);
                // Moves under 3px are skipped without updating lastX and lastY, so small steps add
                // up: two 2px moves give distances 2, then 4, and the view jumps by 4px on the
                // second.
                if (distance < 3) {
                    isDrag = false;
                    break;
                }

                float x = getX() + left;
                float y = getY() + top;

                //检测是否到达边缘 左上右下
                x = x < 0 ? 0 : x > parentWidth - getWidth() ? parentWidth - getWidth() : x;
                if (y < 0) {
                    y = 0;
                } else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();
                }

                setX(x);
                setY(y);

                lastX = eventX;
                lastY = eventY;

                Log.i("aa","isDrag="+isDrag+
                        "getX="+getX()+";getY="+getY()+";parentWidth="+parentWidth);
                break;
        }

        return true;
    }


    private boolean isNotDrag(){
        return !(isDrag) && (getX() == 0 || getX() == parentWidth - getWidth());
    }
}
