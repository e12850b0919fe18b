package pellarel.com.hdbitvision.ui.view.rotateanimation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import androidx.fragment.app.FragmentTransaction;

/**
 * 3D flip between the pages of the login screen. setUpRotate3dAnimation marks a transaction
 * with its own transit; the fragments' onCreateAnimation then ask onCreateAnimation for the
 * matching half of the flip (the page that hides turns away, the page that shows turns in).
 */
public class AnimationHelper {

    /** Transit value that marks a flip transaction. */
    private static final int TRANSIT_FLIP = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
    private static final long HALF_DURATION = 250;

    private AnimationHelper() {
    }

    /**
     * Marks the transaction so that onCreateAnimation returns the flip for it.
     */
    public static void setUpRotate3dAnimation(FragmentTransaction transaction) {
        transaction.setTransition(TRANSIT_FLIP);
    }

    /**
     * Returns the half of the flip for a fragment that enters (true) or leaves, or null when the
     * transaction was not set up with setUpRotate3dAnimation.
     */
    public static Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit != TRANSIT_FLIP) {
            return null;
        }
        Rotate3dAnimation animation;
        if (enter) {
            animation = new Rotate3dAnimation(-90, 0);
            animation.setStartOffset(HALF_DURATION);
            animation.setInterpolator(new DecelerateInterpolator());
        } else {
            animation = new Rotate3dAnimation(0, 90);
            animation.setInterpolator(new AccelerateInterpolator());
        }
        animation.setDuration(HALF_DURATION);
        return animation;
    }

    /**
     * Rotation around the vertical axis through the centre of the view.
     */
    private static class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private float mCenterX;
        private float mCenterY;
        private Camera mCamera;

        Rotate3dAnimation(float fromDegrees, float toDegrees) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCenterX = width / 2f;
            mCenterY = height / 2f;
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            mCamera.save();
            mCamera.rotateY(degrees);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }
    }
}
