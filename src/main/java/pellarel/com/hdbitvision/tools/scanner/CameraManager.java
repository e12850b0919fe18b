package pellarel.com.hdbitvision.tools.scanner;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import java.io.IOException;
import java.util.List;

/**
 * The back camera for the code scanner: opens it on a preview surface, shows the preview in
 * portrait, hands preview frames to a decode handler and switches the torch.
 */
@SuppressWarnings("deprecation")
public class CameraManager {
    private static final String TAG = "CameraManager";
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500;

    /**
     * Size of the scanning box in portrait camera pixels (set by the scanner screen from its crop
     * view).
     */
    public static int FRAME_WIDTH = 0;
    public static int FRAME_HEIGHT = 0;

    private static CameraManager sCameraManager;

    private Context mContext;
    private Camera mCamera;
    private Point mPreviewSize;
    private boolean mPreviewing;
    private boolean mUseAutoFocus;

    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private Handler mAutoFocusHandler;
    private int mAutoFocusMessage;

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = mPreviewHandler;
            Point size = mPreviewSize;
            if (handler != null && size != null && data != null) {
                // Frames are in the camera's landscape orientation: width = size.x.
                handler.obtainMessage(mPreviewMessage, size.x, size.y, data).sendToTarget();
                mPreviewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = mAutoFocusHandler;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(mAutoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                mAutoFocusHandler = null;
            }
        }
    };

    public static synchronized void init(Context context) {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
        sCameraManager.mContext = context.getApplicationContext();
    }

    /**
     * The one instance (created on first use; init gives it the context it measures the screen
     * with).
     */
    public static synchronized CameraManager get() {
        if (sCameraManager == null) {
            sCameraManager = new CameraManager();
        }
        return sCameraManager;
    }

    /**
     * Opens the back camera (once) and shows its preview on holder.
     *
     * @throws IOException when there is no camera or the surface cannot take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            Camera camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
            mCamera = camera;
            try {
                configure(camera);
            } catch (RuntimeException e) {
                KLog.getInstance().e("camera parameters rejected: %s", e.getMessage()).tag(TAG).print();
            }
        }
        mCamera.setPreviewDisplay(holder);
    }

    private void configure(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Point screen = screenSize();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            // Screen in landscape terms, like the camera.
            float screenRatio = (float) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                    continue;
                }
                float ratio = (float) size.width / Math.max(1, size.height);
                float diff = Math.abs(ratio - screenRatio);
                if (best == null || diff < bestDiff - 0.01f
                        || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            mUseAutoFocus = false;
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mUseAutoFocus = true;
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size != null) {
            mPreviewSize = new Point(size.width, size.height);
        }
    }

    private Point screenSize() {
        if (mContext == null) {
            return new Point(1080, 1920);
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The preview size in portrait terms (x = width on the screen), as the preview is shown
     * turned by 90 degrees.
     *
     * @throws IllegalStateException when the camera is not open
     */
    public synchronized Point getCameraResolution() {
        if (mPreviewSize == null) {
            throw new IllegalStateException("camera not open");
        }
        return new Point(mPreviewSize.y, mPreviewSize.x);
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            mPreviewSize = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            try {
                mCamera.startPreview();
                mPreviewing = true;
            } catch (RuntimeException e) {
                KLog.getInstance().e("preview: %s", e.getMessage()).tag(TAG).print();
            }
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewHandler = null;
            mAutoFocusHandler = null;
            mPreviewing = false;
        }
    }

    /**
     * Sends the next preview frame to handler as message what (arg1 = width, arg2 = height, obj =
     * the NV21 bytes).
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = what;
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * Focuses once and sends what to handler 1.5 s later (nothing when the camera focuses by
     * itself).
     */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (mCamera != null && mPreviewing && mUseAutoFocus) {
            mAutoFocusHandler = handler;
            mAutoFocusMessage = what;
            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (RuntimeException e) {
                KLog.getInstance().e("autofocus: %s", e.getMessage()).tag(TAG).print();
            }
        }
    }

    public synchronized void openLight() {
        setTorch(true);
    }

    public synchronized void offLight() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            KLog.getInstance().e("torch: %s", e.getMessage()).tag(TAG).print();
        }
    }
}
