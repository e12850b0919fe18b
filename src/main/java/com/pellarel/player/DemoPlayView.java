package com.pellarel.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.player.action.Player;
import com.xc.p2pVideo.NativeMediaPlayer;

/**
 * Plays the live stream of one demo device (opened by its name, without an account) and draws
 * it; a centre button reconnects when nothing plays. The listener hears loading, success,
 * errors and closing, possibly from a background thread.
 */
public class DemoPlayView extends FrameLayout {

    /** What the demo player reports to its screen. */
    public interface DemoPlayListener {
        void loading();

        void playSuccess();

        /** type: the NativeMediaPlayer code; view: unused (0); object: the device name. */
        void error(int type, int view, Object object);

        void close();
    }

    private static final long FRAME_INTERVAL = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Player.FrameView mFrameView;
    private final ImageView mCenterImage;
    private DemoPlayListener mListener;
    private volatile int mHandle;
    private volatile boolean mConnecting;
    private volatile int mSession;
    private String mDeviceName;
    private boolean mIsVR;
    private String mStreamType;
    private final Runnable mFrameLoop = new Runnable() {
        @Override
        public void run() {
            int handle = mHandle;
            if (handle <= 0) {
                return;
            }
            mFrameView.setFrame(NativeMediaPlayer.JniGetFrame(handle));
            mHandler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public DemoPlayView(Context context) {
        this(context, null);
    }

    public DemoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFrameView = new Player.FrameView(context);
        addView(mFrameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCenterImage = new ImageView(context);
        mCenterImage.setVisibility(View.GONE);
        mCenterImage.setOnClickListener(v -> reConnect());
        addView(mCenterImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The button shown in the middle while nothing plays. */
    public void setCenterImage(int resId) {
        mCenterImage.setImageResource(resId);
    }

    public void setDemoPlayListener(DemoPlayListener listener) {
        mListener = listener;
    }

    public boolean isPlayer() {
        return mHandle > 0;
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    /**
     * Opens the device's "main" (HD) or "sub" (SD) stream; a VR device starts with the whole
     * fisheye picture. Blocks the calling thread while connecting.
     */
    public void startPlay(String deviceName, boolean isVR, String streamType) {
        closeStream();
        mDeviceName = deviceName;
        mIsVR = isVR;
        mStreamType = streamType;
        final int session = ++mSession;
        mConnecting = true;
        showCenter(false);
        if (mListener != null) mListener.loading();
        int handle = NativeMediaPlayer.JniOpenRealStream(deviceName, "", "", 0, "main".equals(streamType) ? 0 : 1);
        mConnecting = false;
        if (session != mSession) {
            if (handle > 0) NativeMediaPlayer.JniCloseStream(handle);
            return;
        }
        if (handle > 0) {
            mHandle = handle;
            NativeMediaPlayer.JniSetMute(handle, true);
            mHandler.post(mFrameLoop);
            if (mListener != null) mListener.playSuccess();
        } else {
            showCenter(true);
            if (mListener != null) mListener.error(Math.abs(handle), 0, deviceName);
        }
    }

    /** Reopens the stream with another type. */
    public void switchStream(final String deviceName, final boolean isVR, final String streamType) {
        Player.runIo(() -> startPlay(deviceName, isVR, streamType));
    }

    /** Plays the last device again. */
    public void reConnect() {
        if (mDeviceName == null) {
            return;
        }
        final String name = mDeviceName;
        final boolean vr = mIsVR;
        final String type = mStreamType;
        Player.runIo(() -> startPlay(name, vr, type));
    }

    /** Closes the stream and tells the listener. */
    public void closePlay() {
        mSession++;
        mConnecting = false;
        closeStream();
        showCenter(true);
        if (mListener != null) mListener.close();
    }

    /** 0 whole picture, 1-6 panes, 8 double panorama, 9 panorama. */
    public void setVRMode(int mode) {
        mFrameView.setVrMode(mode);
    }

    private void closeStream() {
        final int handle = mHandle;
        mHandle = 0;
        mHandler.removeCallbacks(mFrameLoop);
        if (handle > 0) {
            NativeMediaPlayer.JniCloseStream(handle);
        }
        mHandler.post(() -> mFrameView.setFrame(null));
    }

    private void showCenter(final boolean show) {
        mHandler.post(() -> mCenterImage.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSession++;
        closeStream();
    }
}
