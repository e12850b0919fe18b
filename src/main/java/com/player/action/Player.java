/*
 * Manages one video cell of the player. A device is set with setDevice, then play() closes any old
 * stream and hands a snapshot of the cell's settings to a single background thread. On that
 * thread, open() logs in and then either loads the day's recording list and opens playback, or
 * probes which stream qualities the device channel offers and opens a live stream. finishOpen()
 * passes the outcome back to the main thread, where the mSession counter throws away outcomes that
 * close() has made stale. A stream that opens starts mFrameLoop, which polls frames every
 * FRAME_INTERVAL and draws them through FrameView. Talk, recording, PTZ and seeking reuse the same
 * handle, thread and session checks.
 */
package com.player.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.player.bean.TVideoFile;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One player cell: logs in to its device, opens a live or playback stream through
 * NativeMediaPlayer on a background thread, then polls the frames on the main thread and draws
 * them. Its owner (PlayerView) learns of every change through {@link Callback}.
 */
public class Player extends FrameLayout {

    /** No device in this cell. */
    public static final int STATUS_EMPTY = 0;
    /**
     * Set by play() and kept until finishOpen reports the outcome.
     */
    public static final int STATUS_CONNECTING = 1;
    /**
     * Set only by finishOpen, and only when a positive handle came back.
     */
    public static final int STATUS_PLAYING = 2;
    /** A device is set but its stream is closed. */
    public static final int STATUS_CLOSED = 3;
    /**
     * Comes from statusOf for code 10015, with either sign.
     */
    public static final int STATUS_OFFLINE = 4;
    /** The device refused the account (10016). */
    public static final int STATUS_ACCOUNT_ERROR = 5;
    /**
     * Any error code that statusOf does not recognise, including 0.
     */
    public static final int STATUS_FAILED = 6;
    /** Playback: the device has no recording on that day. */
    public static final int STATUS_NO_RECORD = 7;

    /**
     * statusOf compares absolute values, so 10015 and -10015 both map to offline.
     */
    public static final int CODE_OFFLINE = 10015;
    public static final int CODE_ACCOUNT = 10016;

    /**
     * 86,400,000 ms. It gives the width of the record-list query and of the range in which a seek
     * stays on the open stream.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * At 100 ms per tick, the playback time is reported every 10 ticks (about once a second) and
     * faces every 5 ticks (about twice a second).
     */
    private static final long FRAME_INTERVAL = 100;
    /**
     * Joined with the device id to form the BitdogInterface data key for a saved account.
     */
    private static final String ACCOUNT_KEY = "player_account_";

    /** Device calls run one after another here, never on the main thread. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        // One daemon thread, so the queue cannot keep the process alive. Tasks run in submission
        // order, so a close queued before an open runs first.
        Thread t = new Thread(r, "player-io");
        t.setDaemon(true);
        return t;
    });
    /** Streams each device channel offers (HD, SD, fluent), learned on its first open. */
    private static final Map<String, boolean[]> STREAM_ABLE = new ConcurrentHashMap<>();

    /** What a cell reports to its owner, always on the main thread. */
    public interface Callback {
        /**
         * Called from setStatus on each status change, after the status text has been updated.
         */
        void onStatus(Player player);

        /**
         * Follows onStatus once finishOpen has mapped the error to STATUS_ACCOUNT_ERROR.
         */
        void onAccountError(Player player);

        void onClick(Player player);

        void onDoubleClick(Player player);

        /**
         * Only called when the horizontal speed is greater than the vertical speed; the sign of
         * velocityX gives the direction.
         */
        void onFling(Player player, float velocityX);

        /**
         * Called once for each playback open with that day's list, which may be empty.
         */
        void onRecords(Player player, List<TVideoFile> records);

        /**
         * Reports the frame time from the decoder roughly once a second during playback, and only
         * when it is positive.
         */
        void onPlaybackTime(Player player, long millis);

        /** The user moved playback to this time. */
        void onSeek(Player player, long millis);

        void onFaces(Player player, String json);

        void onTalk(Player player, boolean talking);

        void onRecording(Player player, boolean recording, String file);
    }

    /**
     * All state changes and callbacks are handled on the main looper through this Handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FrameView mFrameView;
    private final TextView mStatusText;
    private Callback mCallback;
    private EqupInfo mDevice;
    private int mStatus = STATUS_EMPTY;
    /**
     * A value of 0 or below means no open stream; every check tests for a value above 0.
     */
    private volatile int mHandle;
    /**
     * Incremented by each close(). Async results that carry an older value are discarded.
     */
    private int mSession;
    /**
     * Starts at 1 (SD). In live mode finishOpen replaces it with the stream that actually opened.
     */
    private int mStream = 1;
    private boolean mSoundOn;
    private String mRecordFile;
    private boolean mTalking;
    /** The user holds talk: an answer of the device arriving after the release must not open it. */
    private boolean mTalkWanted;
    private boolean mPlayback;
    private long mPlaybackTime = System.currentTimeMillis();
    /**
     * Midnight of the day whose records are loaded. A seek in [mDayStart, mDayStart + DAY) stays
     * on the open stream.
     */
    private long mDayStart;
    private int mMultiple = 1;
    private List<TVideoFile> mRecords = new ArrayList<>();
    private boolean mFaces;
    /**
     * Reset to 0 at each open, so the periodic reports count from the start of the stream.
     */
    private int mTick;
    private final Runnable mFrameLoop = new Runnable() {
        @Override
        public void run() {
            // Uses a local copy because close() sets mHandle to 0. The loop stops by itself once
            // no stream is open, even if a posted run escaped removeCallbacks.
            int handle = mHandle;
            if (handle <= 0) {
                return;
            }
            Bitmap frame = NativeMediaPlayer.JniGetFrame(handle);
            // A null frame leaves the last picture on screen.
            if (frame != null) {
                mFrameView.setFrame(frame);
            }
            mTick++;
            if (mPlayback && mTick % 10 == 0 && mCallback != null) {
                long time = NativeMediaPlayer.JniGetFrameTime(handle);
                if (time > 0) {
                    mCallback.onPlaybackTime(Player.this, time);
                }
            }
            if (mFaces && mTick % 5 == 0 && mCallback != null) {
                mCallback.onFaces(Player.this, NativeMediaPlayer.JniGetFaces(handle));
            }
            // Reschedules itself. close() removes the pending run.
            mHandler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public Player(Context context, Callback callback) {
        super(context);
        mCallback = callback;
        setBackgroundColor(Color.BLACK);
        // At least 1 px: density 0.75 gives 0, which is raised to 1; density 3 gives 3 px. The
        // background colour shows through this padding as the border.
        int pad = Math.max(1, (int) (context.getResources().getDisplayMetrics().density));
        setPadding(pad, pad, pad, pad);
        mFrameView = new FrameView(context);
        addView(mFrameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStatusText = new TextView(context);
        mStatusText.setTextColor(Color.WHITE);
        mStatusText.setGravity(Gravity.CENTER);
        addView(mStatusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the listener return true for ACTION_DOWN, so the
                // view keeps receiving the gesture's later events; taps and flings depend on this.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout has passed, so a double tap never also
                // counts as a single click.
                if (mCallback != null) mCallback.onClick(Player.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCallback != null) mCallback.onDoubleClick(Player.this);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mCallback != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    mCallback.onFling(Player.this, velocityX);
                }
                return true;
            }
        });
        // The result of the detector becomes the touch listener's result, so the cell consumes the
        // touches it recognises.
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        refreshText();
    }

    /**
     * The account a device is played with: the one saved by {@link #putAccount} (after the user
     * corrected it), else the device's own.
     */
    public static String[] accountOf(EqupInfo device) {
        // Any stored value that is not a String[] is ignored.
        Object saved = BitdogInterface.getInstance().getData(ACCOUNT_KEY + device.getEqupId());
        if (saved instanceof String[]) {
            return (String[]) saved;
        }
        // Null fields become "" before they reach the native login.
        return new String[]{nonNull(device.getLocalUser()), nonNull(device.getLocalPwd())};
    }

    /** Remembers a device account that the user entered, for the next play of that device. */
    public static void putAccount(String deviceId, String user, String pwd) {
        // The key uses the device id alone, while STREAM_ABLE keys on both id and channel.
        BitdogInterface.getInstance().putData(ACCOUNT_KEY + deviceId, new String[]{nonNull(user), nonNull(pwd)});
    }

    /** The device's channel as NativeMediaPlayer counts it, from 0 (EqupInfo counts from 1; an IPC is 0). */
    public static int channelOf(EqupInfo device) {
        // For example getAbsMode 3 gives channel 2, and 0 or a negative value gives 0.
        return Math.max(1, device.getAbsMode()) - 1;
    }

    public EqupInfo getDevice() {
        return mDevice;
    }

    /** Puts a device (or null) in this cell; a stream of the previous one is closed. */
    public void setDevice(EqupInfo device) {
        // close() runs while mDevice still holds the old device, because stopTalk reads it to stop
        // the right channel.
        close();
        mDevice = device;
        // Uses a new list, not a cleared one, because the previous list may have been handed out
        // by getRecords.
        mRecords = new ArrayList<>();
        setStatus(device == null ? STATUS_EMPTY : STATUS_CLOSED);
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isPlaying() {
        return mStatus == STATUS_PLAYING;
    }

    public boolean isBusy() {
        return mStatus == STATUS_PLAYING || mStatus == STATUS_CONNECTING;
    }

    public int getHandle() {
        return mHandle;
    }

    public int getStream() {
        return mStream;
    }

    public boolean isRecording() {
        return mRecordFile != null;
    }

    public boolean isTalking() {
        return mTalking;
    }

    public int getMultiple() {
        return mMultiple;
    }

    public List<TVideoFile> getRecords() {
        return mRecords;
    }

    /** Playback instead of live, starting at the given time (the day of it is searched). */
    public void setPlayback(boolean playback, long time) {
        // Only takes effect on the next play().
        mPlayback = playback;
        mPlaybackTime = time;
    }

    public void setFacesEnabled(boolean faces) {
        mFaces = faces;
    }

    public void setVrMode(int mode) {
        mFrameView.setVrMode(mode);
    }

    public void setChosen(boolean chosen) {
        setBackgroundColor(chosen ? Color.rgb(0x1e, 0x90, 0xff) : Color.BLACK);
    }

    /** True unless this cell's device is known not to offer the stream (0 HD, 1 SD, 2 fluent). */
    public boolean streamAble(int stream) {
        if (mDevice == null || stream < 0 || stream > 2) {
            return false;
        }
        boolean[] able = STREAM_ABLE.get(key(mDevice));
        // A device channel with no entry counts as able; open() probes it on its first live open.
        return able == null || able[stream];
    }

    /** Chooses the stream; a playing cell reopens with it. */
    public void setStream(int stream) {
        if (stream < 0 || stream > 2 || stream == mStream) {
            return;
        }
        mStream = stream;
        // A connecting cell counts too. Calling play() bumps the session, so the open already in
        // flight is discarded.
        if (isBusy()) {
            play();
        }
    }

    /** Opens the stream of this cell's device (closing any open one first). */
    public void play() {
        if (mDevice == null) {
            return;
        }
        // close() bumps mSession before the value is captured, so only this open matches it.
        close();
        // Copies the fields now so that the background task works with the values from the moment
        // play() was called.
        final int session = mSession;
        final EqupInfo device = mDevice;
        final boolean playback = mPlayback;
        final long time = mPlaybackTime;
        final int wanted = mStream;
        setStatus(STATUS_CONNECTING);
        IO.execute(() -> open(session, device, playback, time, wanted));
    }

    /** Runs on the IO thread. */
    private void open(final int session, EqupInfo device, boolean playback, long time, int wanted) {
        String id = device.getEqupId();
        String[] account = accountOf(device);
        int channel = channelOf(device);
        int code = NativeMediaPlayer.JniLogin(id, account[0], account[1]);
        // A failed login is stored as a negative number so that finishOpen treats it as a failure.
        // For example, 10016 becomes -10016, which gives STATUS_ACCOUNT_ERROR.
        if (code != 0) {
            finishOpen(session, -Math.abs(code), 0, null, 0);
            return;
        }
        if (playback) {
            long dayStart = startOfDay(time);
            // Queries local midnight through to 23:59:59.999 of the day that contains the time.
            List<TVideoFile> records = TVideoFile.parseList(NativeMediaPlayer.JniGetRecordList(id, channel, dayStart, dayStart + DAY - 1));
            // An empty list, also produced by malformed JSON, becomes STATUS_NO_RECORD with no
            // handle.
            if (records.isEmpty()) {
                finishOpen(session, 0, 0, records, dayStart);
                return;
            }
            int handle = NativeMediaPlayer.JniOpenPlayback(id, account[0], account[1], channel, pickStart(records, time));
            // The speed is only set when it differs from the stream's default of 1.
            if (handle > 0 && mMultiple != 1) {
                NativeMediaPlayer.JniSetPlaybackSpeed(handle, mMultiple);
            }
            finishOpen(session, handle, 0, records, dayStart);
            return;
        }
        String key = key(device);
        boolean[] able = STREAM_ABLE.get(key);
        // Probes each quality by opening and closing it. A failure that maps to offline or account
        // error ends the whole open with that code, while a generic failure just marks the quality
        // as unavailable.
        if (able == null) {
            able = new boolean[3];
            for (int s = 0; s < 3; s++) {
                int probe = NativeMediaPlayer.JniOpenRealStream(id, account[0], account[1], channel, s);
                if (probe > 0) {
                    able[s] = true;
                    NativeMediaPlayer.JniCloseStream(probe);
                } else if (statusOf(probe) != STATUS_FAILED) {
                    finishOpen(session, probe, 0, null, 0);
                    return;
                }
            }
            // The result is cached only when some quality opened. If all fail, the channel is
            // probed again on the next open.
            if (able[0] || able[1] || able[2]) {
                STREAM_ABLE.put(key, able);
            }
        }
        int stream = wanted;
        // Fallback order is SD, fluent, then HD. If no quality is available the wanted one is
        // still tried, and its error code reaches finishOpen.
        if (!able[stream]) {
            for (int s : new int[]{1, 2, 0}) {
                if (able[s]) {
                    stream = s;
                    break;
                }
            }
        }
        int handle = NativeMediaPlayer.JniOpenRealStream(id, account[0], account[1], channel, stream);
        finishOpen(session, handle, stream, null, 0);
    }

    /** Runs on the IO thread: hands the result of an open to the main thread. */
    private void finishOpen(final int session, final int handle, final int stream, final List<TVideoFile> records, final long dayStart) {
        mHandler.post(() -> {
            if (session != mSession) {
                // Closed or reopened meanwhile: this stream is not wanted any more.
                if (handle > 0) IO.execute(() -> NativeMediaPlayer.JniCloseStream(handle));
                return;
            }
            // Records are delivered even when the playback open itself failed.
            if (records != null) {
                mRecords = records;
                mDayStart = dayStart;
                if (mCallback != null) mCallback.onRecords(this, records);
            }
            if (handle > 0) {
                mHandle = handle;
                // Playback leaves mStream untouched; live mode records the quality that was
                // actually opened after any fallback.
                if (!mPlayback) mStream = stream;
                // The new handle gets the mute state from mSoundOn, which may have changed while
                // the cell was connecting.
                NativeMediaPlayer.JniSetMute(handle, !mSoundOn);
                mTick = 0;
                setStatus(STATUS_PLAYING);
                mHandler.post(mFrameLoop);
            } else if (records != null && records.isEmpty()) {
                setStatus(STATUS_NO_RECORD);
            } else {
                // A handle of 0 or below maps through statusOf; 0 itself gives STATUS_FAILED.
                setStatus(statusOf(handle));
                if (mStatus == STATUS_ACCOUNT_ERROR && mCallback != null) {
                    mCallback.onAccountError(this);
                }
            }
        });
    }

    /** Closes the stream (stopping its talk and recording first); the device stays. */
    public void close() {
        // The session is bumped first so that any open or talk result still on its way is dropped.
        mSession++;
        mHandler.removeCallbacks(mFrameLoop);
        // Talk and recording stop while mHandle is still set, because stopRecord only calls the
        // native stop for a positive handle.
        stopTalk();
        stopRecord();
        final int handle = mHandle;
        mHandle = 0;
        if (handle > 0) {
            // The native close is queued behind any pending device calls, so the main thread does
            // not wait on it.
            IO.execute(() -> NativeMediaPlayer.JniCloseStream(handle));
        }
        mFrameView.setFrame(null);
        // Skips a repeated CLOSED callback, and an empty cell stays STATUS_EMPTY.
        if (mDevice != null && mStatus != STATUS_CLOSED) {
            setStatus(STATUS_CLOSED);
        }
    }

    public void setSoundOn(boolean on) {
        mSoundOn = on;
        // Applied at once if a stream is open; otherwise finishOpen applies the stored value.
        if (mHandle > 0) {
            NativeMediaPlayer.JniSetMute(mHandle, !on);
        }
    }

    /** Saves the current picture to the file; 0 on success. */
    public int snapshot(String file) {
        // Returns -1 when no stream is open.
        return mHandle > 0 ? NativeMediaPlayer.JniSnapshot(mHandle, file) : -1;
    }

    /** Starts recording the stream into the file; 0 on success. */
    public int startRecord(String file) {
        // Only one recording at a time, and only on an open stream.
        if (mHandle <= 0 || mRecordFile != null) {
            return -1;
        }
        int code = NativeMediaPlayer.JniStartRecord(mHandle, file);
        if (code == 0) {
            mRecordFile = file;
            // Reported only when the native start returns 0.
            if (mCallback != null) mCallback.onRecording(this, true, file);
        }
        return code;
    }

    public void stopRecord() {
        if (mRecordFile == null) {
            return;
        }
        String file = mRecordFile;
        // Cleared before the native call, so isRecording is already false when the callback runs.
        mRecordFile = null;
        if (mHandle > 0) {
            NativeMediaPlayer.JniStopRecord(mHandle);
        }
        if (mCallback != null) mCallback.onRecording(this, false, file);
    }

    public void startTalk() {
        // Only starts on a playing cell; a talk that is already open is left alone.
        if (!isPlaying() || mTalking) {
            return;
        }
        mTalkWanted = true;
        final int session = mSession;
        final String id = mDevice.getEqupId();
        final int channel = channelOf(mDevice);
        IO.execute(() -> {
            final int code = NativeMediaPlayer.JniStartTalk(id, channel);
            mHandler.post(() -> {
                // The answer is stale or the user has let go. If the device accepted anyway, the
                // talk is stopped on the IO thread so it is not left open.
                if (session != mSession || !mTalkWanted) {
                    if (code == 0 && !mTalking) IO.execute(() -> NativeMediaPlayer.JniStopTalk(id, channel));
                    return;
                }
                if (code == 0 && !mTalking) {
                    mTalking = true;
                    if (mCallback != null) mCallback.onTalk(this, true);
                }
            });
        });
    }

    public void stopTalk() {
        // Cleared even when no talk is open yet, so that a device answer still pending is dropped.
        mTalkWanted = false;
        if (!mTalking) {
            return;
        }
        mTalking = false;
        final String id = mDevice.getEqupId();
        final int channel = channelOf(mDevice);
        IO.execute(() -> NativeMediaPlayer.JniStopTalk(id, channel));
        if (mCallback != null) mCallback.onTalk(this, false);
    }

    /** Sends a PTZ action (0 stop, 1 up, 2 down, 3 left, 4 right, 5 zoom in, 6 zoom out). */
    public void ptz(final int action) {
        // Works whenever a device is set, whether or not a stream is open.
        if (mDevice == null) {
            return;
        }
        final String id = mDevice.getEqupId();
        final int channel = channelOf(mDevice);
        IO.execute(() -> NativeMediaPlayer.JniPtzControl(id, channel, action));
    }

    /** Playback speed (1 or 2). */
    public void setMultiple(int multiple) {
        // Stored so that the next playback open applies it.
        mMultiple = multiple;
        if (mPlayback && mHandle > 0) {
            NativeMediaPlayer.JniSetPlaybackSpeed(mHandle, multiple);
        }
    }

    /** Playback: jumps to the time; a time on another day loads that day's recordings. */
    public void skipBackplay(Calendar calendar) {
        if (calendar == null || mDevice == null) {
            return;
        }
        final long time = calendar.getTimeInMillis();
        mPlaybackTime = time;
        // Reported before the seek or reopen, so the owner can move its time bar at once.
        if (mCallback != null) mCallback.onSeek(this, time);
        final int handle = mHandle;
        // A seek in place needs an open playback stream and a time on the loaded day. For example,
        // with mDayStart at midnight, 01:00 on the next day is at or past mDayStart + DAY and
        // reopens, which loads that day's records. In live mode this reopens the live stream.
        if (mPlayback && handle > 0 && time >= mDayStart && time < mDayStart + DAY) {
            IO.execute(() -> NativeMediaPlayer.JniPlaybackSeek(handle, time));
        } else {
            play();
        }
    }

    /** Sets the status texts again (after a language change). */
    public void refreshText() {
        int text;
        switch (mStatus) {
            case STATUS_EMPTY:
                text = R.string.player_add;
                break;
            case STATUS_CONNECTING:
                text = R.string.player_connecting;
                break;
            case STATUS_CLOSED:
                text = R.string.player_closed;
                break;
            case STATUS_OFFLINE:
                text = R.string.player_offline;
                break;
            case STATUS_ACCOUNT_ERROR:
                text = R.string.player_account_error;
                break;
            case STATUS_NO_RECORD:
                text = R.string.player_no_record;
                break;
            case STATUS_FAILED:
                text = R.string.player_failed;
                break;
            // STATUS_PLAYING falls through to here, so the text is hidden while video is shown.
            default:
                text = 0;
                break;
        }
        if (text == 0) {
            mStatusText.setText("");
            mStatusText.setVisibility(View.GONE);
        } else {
            // Empty cells show no name because they have no device.
            String name = mDevice == null ? "" : deviceLabel(mDevice) + "\n";
            mStatusText.setText(name + getContext().getString(text));
            mStatusText.setVisibility(View.VISIBLE);
        }
    }

    private void setStatus(int status) {
        mStatus = status;
        // The text is updated before the owner is notified, so onStatus sees the new text.
        refreshText();
        if (mCallback != null) mCallback.onStatus(this);
    }

    /** The device name, with the channel name for a channel of a recorder. */
    public static String deviceLabel(EqupInfo device) {
        // Uses the device id when the device has no name.
        String name = device.getDeviceName() == null || device.getDeviceName().isEmpty() ? device.getEqupId() : device.getDeviceName();
        if (!device.isIPC() && device.getChannelName() != null && !device.getChannelName().isEmpty()) {
            name = name + " " + device.getChannelName();
        }
        return name;
    }

    /** The cell status for a NativeMediaPlayer error code. */
    public static int statusOf(int code) {
        // Uses the absolute value, so callers may pass either sign.
        switch (Math.abs(code)) {
            case CODE_OFFLINE:
                return STATUS_OFFLINE;
            case CODE_ACCOUNT:
                return STATUS_ACCOUNT_ERROR;
            default:
                return STATUS_FAILED;
        }
    }

    /**
     * Needs a non-empty list. Records 08:00–09:00 and 10:00–11:00: 08:30 starts at 08:30, 09:30 at
     * 10:00, and 12:00 at the last record's start, 10:00, all in list order.
     */
    private static long pickStart(List<TVideoFile> records, long time) {
        for (TVideoFile f : records) {
            if (f.contains(time)) {
                return time;
            }
        }
        for (TVideoFile f : records) {
            if (f.startTime.getTimeInMillis() > time) {
                return f.startTime.getTimeInMillis();
            }
        }
        return records.get(records.size() - 1).startTime.getTimeInMillis();
    }

    /**
     * Midnight in the default time zone, matching the local day that the user picked.
     */
    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * For example, device "A1" with getAbsMode 3 gives "A1#2".
     */
    private static String key(EqupInfo device) {
        return device.getEqupId() + "#" + channelOf(device);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Runs a device call on the player's IO thread. */
    public static void runIo(Runnable runnable) {
        // Shares the cell queue, so these calls are ordered with every other device call.
        IO.execute(runnable);
    }

    /**
     * Draws the last frame scaled into the view. VR modes show a dewarp-like layout of the
     * fisheye picture: 0/1 whole, 2-6 that many panes each with its own sector, 8 two panorama
     * strips, 9 one panorama strip.
     */
    public static class FrameView extends View {

        /**
         * Bitmap filtering smooths the scaled picture.
         */
        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Rect mSrc = new Rect();
        private final Rect mDst = new Rect();
        private Bitmap mFrame;
        private int mVrMode;

        public FrameView(Context context) {
            super(context);
        }

        public void setFrame(Bitmap frame) {
            mFrame = frame;
            invalidate();
        }

        public void setVrMode(int mode) {
            mVrMode = mode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Bitmap frame = mFrame;
            int w = getWidth();
            int h = getHeight();
            // Nothing is drawn until there is a frame and the view has been laid out.
            if (frame == null || w == 0 || h == 0) {
                return;
            }
            int fw = frame.getWidth();
            int fh = frame.getHeight();
            if (mVrMode >= 2 && mVrMode <= 6) {
                int panes = mVrMode;
                // Grid for 2–6 panes: 2→2×1, 3→2×2, 4→2×2, 5→3×2, 6→3×2. With 3 or 5 panes the
                // last cell stays empty.
                int cols = panes <= 2 ? panes : (panes <= 4 ? 2 : 3);
                int rows = (panes + cols - 1) / cols;
                for (int i = 0; i < panes; i++) {
                    // Vertical slices of equal width. For example, a 1920-wide frame in 3 panes
                    // gives 0–640, 640–1280 and 1280–1920.
                    mSrc.set(fw * i / panes, 0, fw * (i + 1) / panes, fh);
                    int c = i % cols;
                    int r = i / cols;
                    mDst.set(w * c / cols, h * r / rows, w * (c + 1) / cols, h * (r + 1) / rows);
                    canvas.drawBitmap(frame, mSrc, mDst, mPaint);
                }
            } else if (mVrMode == 8) {
                // The middle half of the height of the left half goes to the top strip, and the
                // same band of the right half goes to the bottom strip.
                mSrc.set(0, fh / 4, fw / 2, fh * 3 / 4);
                mDst.set(0, 0, w, h / 2);
                canvas.drawBitmap(frame, mSrc, mDst, mPaint);
                mSrc.set(fw / 2, fh / 4, fw, fh * 3 / 4);
                mDst.set(0, h / 2, w, h);
                canvas.drawBitmap(frame, mSrc, mDst, mPaint);
            } else if (mVrMode == 9) {
                // The middle half of the height across the full width fills the view.
                mSrc.set(0, fh / 4, fw, fh * 3 / 4);
                mDst.set(0, 0, w, h);
                canvas.drawBitmap(frame, mSrc, mDst, mPaint);
            } else {
                // Modes 0, 1, 7 and any others stretch the whole frame to the view without keeping
                // its aspect ratio.
                mSrc.set(0, 0, fw, fh);
                mDst.set(0, 0, w, h);
                canvas.drawBitmap(frame, mSrc, mDst, mPaint);
            }
        }
    }
}
