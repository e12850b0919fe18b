package com.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.player.action.Player;

import org.json.JSONObject;

/**
 * The live and playback player: 1/4/9/16 cells, paged by swiping, double tap toggles one cell
 * full size. PTZ, favourites, playback time and speed act on the chosen cell. A page that sets a
 * MultipleListener plays recordings instead of live video.
 */
public class ScrollPagePlayerView extends PlayerView {

    /** Told when a double tap made one cell fill the view (pages implement it to switch to HD). */
    public interface ScreenDoubleListener {
        void singleScrollScreen();
    }

    /** utcControl direction (0 zoom in, 1 zoom out, 2 up, 3 down, 4 left, 5 right, 6 ok) to PTZ action. */
    private static final int[] PTZ_ACTIONS = {5, 6, 1, 2, 3, 4, 0};

    private int mLastSpan = 2;
    private boolean mAddToPlay;

    public ScrollPagePlayerView(Context context) {
        super(context);
    }

    public ScrollPagePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollPagePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 1, 2, 3 or 4: a grid of that many cells a side (1, 4, 9, 16 cells). */
    public void setScreenNumber(int span) {
        if (span < 1 || span > 4 || span == mSpan) {
            return;
        }
        setSpan(span);
        if (mPageListener != null) mPageListener.playScreenSize(span);
    }

    public int getSpanSize() {
        return mSpan;
    }

    /** Toggles between one cell and four. */
    public void oneFourScreen() {
        setScreenNumber(mSpan == 1 ? 2 : 1);
    }

    /** Adds mode flags ({@link #MODE_SINGLE}: one device, no grid toggle, no empty page). */
    public void addMode(int mode) {
        mModeFlags |= mode;
    }

    /** A tap on a closed cell asks the page (addClick) instead of waiting for reconnect. */
    public void add2Play() {
        mAddToPlay = true;
    }

    @Override
    protected void onCellClick(Player player) {
        if (mAddToPlay && player.getDevice() != null && !player.isBusy()) {
            if (mPageListener != null) mPageListener.addClick();
            return;
        }
        super.onCellClick(player);
    }

    @Override
    protected void onCellDoubleClick(Player player) {
        if ((mModeFlags & MODE_SINGLE) != 0 || player.getDevice() == null) {
            return;
        }
        if (mSpan > 1) {
            mLastSpan = mSpan;
            setScreenNumber(1);
            if (mPageListener instanceof ScreenDoubleListener) {
                ((ScreenDoubleListener) mPageListener).singleScrollScreen();
            }
        } else {
            setScreenNumber(mLastSpan);
        }
    }

    /** PTZ of the chosen cell while the button is held: the action on press, stop on release. */
    public void utcControl(int direction, MotionEvent event) {
        Player p = getChoosePlayer();
        if (p == null || !p.isPlaying() || event == null || direction < 0 || direction >= PTZ_ACTIONS.length) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                p.ptz(PTZ_ACTIONS[direction]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                p.ptz(0);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the chosen channel to the favourites (2066 with its name) or, when it is one,
     * removes it (2067); favoritesStatus reports the outcome.
     */
    public void chooseFavoritesAction() {
        Player p = getChoosePlayer();
        if (p == null || p.getDevice() == null) {
            return;
        }
        final EqupInfo device = p.getDevice();
        final boolean remove = isFavorite(device);
        final String key = device.getEqupId() + "#" + device.getAbsMode();
        final String data = remove
                ? String.format("{\"device_id\":%s,\"channel_id\":%d}", JSONObject.quote(device.getEqupId()), device.getAbsMode())
                : String.format("{\"device_id\":%s,\"channel_id\":%d,\"name\":%s,\"add\":1}", JSONObject.quote(device.getEqupId()),
                device.getAbsMode(), JSONObject.quote(Player.deviceLabel(device)));
        Player.runIo(() -> {
            Result result = BitdogInterface.getInstance().exec(remove ? 2067 : 2066, data, 2);
            final boolean ok = result != null && result.getExecResult() == 0;
            post(() -> {
                if (ok) {
                    if (remove) FAVORITES.remove(key);
                    else FAVORITES.add(key);
                }
                Player chosen = getChoosePlayer();
                if (mPageListener != null && chosen != null) mPageListener.favoritesStatus(isFavorite(chosen.getDevice()));
            });
        });
    }

    /** Playback: plays every cell from this time (its day's recordings are searched). */
    public void changePlaybackTime(long millis) {
        mPlaybackTime = millis;
        mActive = true;
        for (Player p : mCells) {
            if (p.getDevice() != null) {
                p.setPlayback(isPlayback(), millis);
                p.play();
            }
        }
    }

    /** Playback speed of the chosen cell (1 or 2). */
    public void changeMultiple(int multiple) {
        Player p = getChoosePlayer();
        if (p == null) {
            return;
        }
        p.setMultiple(multiple);
        if (mMultipleListener != null) mMultipleListener.multiple(multiple);
    }

    public int getMultiple() {
        Player p = getChoosePlayer();
        return p == null ? 1 : p.getMultiple();
    }
}
