/*
 * Scanning is a small state machine on the main looper. The constructor starts the decode thread
 * and the preview, then asks the camera for one preview frame (sent to the decode thread as
 * DECODE) and one focus. Each DECODE_FAILED asks for the next one-shot frame, so only one frame is
 * in flight at a time. AUTO_FOCUS re-arms the focus for as long as the state is PREVIEW.
 * quitSynchronously sets DONE, so replies that come late are ignored.
 */
package pellarel.com.hdbitvision.tools.scanner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import pellarel.com.hdbitvision.ui.fragment.QRFragment;

/**
 * Runs the scan of the QR screen on the main thread: asks the camera for preview frames, has a
 * decode thread look for a code inside the screen's crop box, and hands the first code found to
 * QRFragment.handleDecode. Decoding stops after a success.
 */
public class CaptureActivityHandler extends Handler {
    /**
     * DECODE and QUIT go to the decode thread's handler; the other codes come back to this
     * handler.
     */
    static final int AUTO_FOCUS = 1;
    static final int DECODE = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final int QUIT = 5;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final QRFragment mFragment;
    private final DecodeThread mDecodeThread;
    private State mState;

    public CaptureActivityHandler(QRFragment fragment) {
        // The main looper makes handleMessage, and with it handleDecode, run on the UI thread
        // whichever thread builds this object.
        super(Looper.getMainLooper());
        mFragment = fragment;
        mDecodeThread = new DecodeThread();
        // Must start before restartPreviewAndDecode, because getHandler blocks until run has
        // created the handler.
        mDecodeThread.start();
        // Starting in SUCCESS lets the guard in restartPreviewAndDecode pass.
        mState = State.SUCCESS;
        // requestPreviewFrame and requestAutoFocus do nothing unless the preview is running.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                if (mState == State.PREVIEW) {
                    // CameraManager posts AUTO_FOCUS 1.5 s after each focus, so this keeps a focus
                    // loop going until the state changes.
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                if (mState == State.PREVIEW) {
                    // Leaving PREVIEW stops the focus loop and frame requests before the fragment
                    // sees the result.
                    mState = State.SUCCESS;
                    mFragment.handleDecode((Result) message.obj);
                }
                break;
            case DECODE_FAILED:
                if (mState == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops the preview and the decode thread, waiting for it to end.
     */
    public void quitSynchronously() {
        // Set first so that messages handled during shutdown do nothing.
        mState = State.DONE;
        CameraManager.get().stopPreview();
        Handler decodeHandler = mDecodeThread.getHandler();
        // The looper quits after any DECODE queued before this message.
        decodeHandler.obtainMessage(QUIT).sendToTarget();
        try {
            // Waits at most 500 ms; a frame still decoding may outlast this.
            mDecodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies the decode thread sent during shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }

    private void restartPreviewAndDecode() {
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        }
    }

    /**
     * The box of the portrait frame to decode, from the screen's crop values, kept inside the
     * frame; the whole frame when the screen has none.
     */
    private int[] cropRect(int width, int height) {
        // Negative crop offsets are clamped to 0.
        int left = Math.max(0, mFragment.getX());
        int top = Math.max(0, mFragment.getY());
        int w = mFragment.getCropWidth();
        int h = mFragment.getCropHeight();
        // Example: a 720x1280 portrait frame with left 800 falls back to the whole frame.
        if (w <= 0 || h <= 0 || left >= width || top >= height) {
            return new int[]{0, 0, width, height};
        }
        // Example: left 600 and a crop width of 200 in a 720-wide frame give a width of 120.
        w = Math.min(w, width - left);
        h = Math.min(h, height - top);
        return new int[]{left, top, w, h};
    }

    /**
     * Decodes frames on its own looper thread.
     */
    private final class DecodeThread extends Thread {
        private Handler mHandler;
        private final Object mLock = new Object();
        private final MultiFormatReader mReader = new MultiFormatReader();

        DecodeThread() {
            super("QrDecodeThread");
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats = new ArrayList<>();
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            mReader.setHints(hints);
        }

        Handler getHandler() {
            synchronized (mLock) {
                // The loop guards against spurious wakeups; on interrupt it returns whatever
                // mHandler holds, possibly null.
                while (mHandler == null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                return mHandler;
            }
        }

        @Override
        public void run() {
            Looper.prepare();
            synchronized (mLock) {
                // Created under the lock, so getHandler sees it once it is woken.
                mHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                mLock.notifyAll();
            }
            Looper.loop();
        }

        /**
         * data is an NV21 frame width x height in landscape; its luminance plane is turned to
         * portrait (as shown on the screen) before the crop box is read.
         */
        private void decode(byte[] data, int width, int height) {
            Result result = null;
            // An NV21 frame holds width * height luma bytes followed by chroma; only the luma part
            // is used.
            if (data != null && data.length >= width * height) {
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Turns the frame 90° clockwise: source (x, y) lands in row x, column
                        // height-1-y. Example: width 4, height 2, source (0,0) goes to index 1.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                int portraitWidth = height;
                int portraitHeight = width;
                int[] box = cropRect(portraitWidth, portraitHeight);
                try {
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated,
                            portraitWidth, portraitHeight, box[0], box[1], box[2], box[3], false);
                    result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException | IllegalArgumentException e) {
                    // No code in this frame.
                } finally {
                    // Clears the reader's state between frames; the hints set once in the
                    // constructor remain.
                    mReader.reset();
                }
            }
            if (result != null) {
                // Sent to the main-thread handler, where the state decides whether the result
                // counts.
                CaptureActivityHandler.this.obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                CaptureActivityHandler.this.obtainMessage(DECODE_FAILED).sendToTarget();
            }
        }
    }
}
