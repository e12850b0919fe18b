/*
 * Draws red outlined rectangles for detected faces on top of other content and hides itself two
 * seconds after its last draw. updateFaces replaces the face list and triggers a redraw.
 * removeRect triggers a redraw that ends by clearing the canvas. Every onDraw restarts the
 * countdown whose finish sets the view to INVISIBLE.
 */
package pellarel.com.hdbitvision.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.fenlenia.lsplat.work.mode.FaceParseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 人脸矩形
 */
public class DrawFacesView extends View {
    private List<FaceParseInfo> faceParseInfos;
    private Paint paint;
    private CountDownTimer countDownTimer;
    private boolean isClear;
    public DrawFacesView(Context context) {
        this(context, null);
    }

    public DrawFacesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawFacesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        faceParseInfos = new ArrayList<>();
        // A single 2000ms interval means onTick does no work and only onFinish matters.
        countDownTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setVisibility(INVISIBLE);

            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The loop stops at the first null entry, so faces listed after a null are not drawn.
        for (FaceParseInfo face: faceParseInfos) {
            if (face == null) {
                break;
            }
            // 绘制矩形，矩形点为左上角和右下角坐标
            RectF rect = new RectF(face.left, face.top, face.right, face.bottom);
            canvas.drawRect(rect, paint); // 此处都是用画笔
        }

        // The clear runs after the rectangles are drawn, so a removeRect redraw leaves the canvas
        // empty; the flag is reset so the next redraw shows faces again.
        if (isClear) {
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
            isClear = false;
        }
        // Restarting on each draw means the view is hidden only once 2 seconds pass with no
        // redraw.
        countDownTimer.start();

    }

    public void updateFaces(List<FaceParseInfo> faces) {
        // The caller's list is stored as given, so later changes to it show up on the next redraw.
        this.faceParseInfos = faces;
        isClear = false;
        invalidate();

    }

    public void removeRect() {
        isClear = true;
        invalidate();
    }
}
