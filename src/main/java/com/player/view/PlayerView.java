package com.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.FaceAttrInfo;
import com.fenlenia.lsplat.work.mode.FaceParseInfo;
import com.fenlenia.lsplat.work.mode.ImageInfo;
import com.pellarel.player.bean.TVideoFile;
import com.pellarel.player.utils.FileUtil;
import com.player.action.Player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of player cells (span x span) over a list of devices/channels, shown a page at a time
 * (swipe to page). One cell is chosen: the stream, sound, talk, snapshot and record actions
 * work on it. Everything the page shows is reported to its {@link PageListener}.
 */
public class PlayerView extends ViewGroup {

    /** What the player reports to its page; called on the main thread. */
    public interface PageListener {
        /** An empty cell was tapped: the page lets the user pick devices. */
        void addClick();

        /** The chosen cell's status (see {@link #checkPlaying}, {@link #checkDefault}). */
        void chooseIsPlaying(int status);

        void isRecording(boolean recording);

        /** The chosen cell's stream: 0 HD, 1 SD, 2 fluent. */
        void stream(int stream);

        /** Sound of the chosen cell on or off. */
        void volume(boolean opened);

        /** A device refused its account: the page asks for it (needAccount true). */
        void playCheckError(EqupInfo device, boolean needAccount);

        /** True while at least one cell plays or connects. */
        void allPlayStatus(boolean playing);

        /** A recording ended and was saved. */
        void record(ImageInfo imageInfo);

        /** A snapshot was saved. */
        void takePhoto(ImageInfo imageInfo);

        /** Playback: the chosen cell's recordings of the day. */
        void playbackAllTime(List<TVideoFile> files);

        /** Playback: the time of the chosen cell's current frame. */
        void playbackTime(Calendar calendar);

        /** Cells playing, devices in the list. */
        void playNum(int num, int total);

        void favoritesStatus(boolean favorite);

        void talkStatus(boolean talking);

        /** Face boxes of the chosen cell's frame, in frame pixels. */
        void aiFaceCoordinateResult(List<FaceParseInfo> faces);

        /** A face the device recognised. */
        void aiFaceAttrResult(FaceAttrInfo info);

        /** The grid changed to span x span cells. */
        default void playScreenSize(int span) {
        }
    }

    /** Playback pages also get the speed and the chosen cell's status. */
    public interface MultipleListener {
        void multiple(int multiple);

        void playStatus(int status);
    }

    /** Single-device mode: one page, no grid toggle. */
    public static final int MODE_SINGLE = 128;

    private static final long FACE_REPEAT = 10000;
    /** Favourite channels ("deviceId#channel") added or removed in this run. */
    protected static final java.util.Set<String> FAVORITES = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    protected final List<Player> mCells = new ArrayList<>();
    protected final List<EqupInfo> mResources = new ArrayList<>();
    protected PageListener mPageListener;
    protected MultipleListener mMultipleListener;
    protected int mSpan;
    protected int mPage;
    protected int mChosen;
    protected boolean mActive;
    protected boolean mSoundOn;
    protected int mSmart;
    protected int mVrMode;
    protected boolean mFilterHidden;
    /** Playback starts at the first recording from this time (default: today 00:00). */
    protected long mPlaybackTime = startOfToday();
    protected int mModeFlags;
    private Boolean mLastAllPlaying;
    private final Map<String, Long> mFaceNames = new HashMap<>();

    private final Player.Callback mCellCallback = new Player.Callback() {
        @Override
        public void onStatus(Player player) {
            if (player == getChoosePlayer()) {
                reportChosen();
            }
            reportAll();
        }

        @Override
        public void onAccountError(Player player) {
            if (mPageListener != null) mPageListener.playCheckError(player.getDevice(), true);
        }

        @Override
        public void onClick(Player player) {
            choose(mCells.indexOf(player));
            onCellClick(player);
        }

        @Override
        public void onDoubleClick(Player player) {
            choose(mCells.indexOf(player));
            onCellDoubleClick(player);
        }

        @Override
        public void onFling(Player player, float velocityX) {
            setPage(velocityX < 0 ? mPage + 1 : mPage - 1);
        }

        @Override
        public void onRecords(Player player, List<TVideoFile> records) {
            if (player == getChoosePlayer() && mPageListener != null) mPageListener.playbackAllTime(records);
        }

        @Override
        public void onPlaybackTime(Player player, long millis) {
            if (player == getChoosePlayer() && mPageListener != null) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                mPageListener.playbackTime(c);
            }
        }

        @Override
        public void onSeek(Player player, long millis) {
            mPlaybackTime = millis;   // the cells that the page plays anew start there
        }

        @Override
        public void onFaces(Player player, String json) {
            if (player == getChoosePlayer()) reportFaces(json);
        }

        @Override
        public void onTalk(Player player, boolean talking) {
            if (mPageListener != null) mPageListener.talkStatus(talking);
        }

        @Override
        public void onRecording(Player player, boolean recording, String file) {
            if (mPageListener == null) return;
            mPageListener.isRecording(recording);
            if (!recording && new File(file).exists()) {
                mPageListener.record(imageInfo(player, file, 2));
            }
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildCells(initialSpan());
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The grid a new view starts with. */
    protected int initialSpan() {
        return 2;
    }

    /** The FileManager media folder of this view's snapshots and recordings. */
    protected int mediaMode() {
        return isPlayback() ? 2 : 1;
    }

    /** Playback pages set a MultipleListener. */
    protected boolean isPlayback() {
        return mMultipleListener != null;
    }

    /** True when the status is a playing cell. */
    public static boolean checkPlaying(int status) {
        return status == Player.STATUS_PLAYING;
    }

    /** True when the cell has a device that is not playing (closed or failed): it can reconnect. */
    public static boolean checkDefault(int status) {
        return status == Player.STATUS_CLOSED || status == Player.STATUS_OFFLINE || status == Player.STATUS_ACCOUNT_ERROR
                || status == Player.STATUS_FAILED || status == Player.STATUS_NO_RECORD;
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    public void setMultipleListener(MultipleListener listener) {
        mMultipleListener = listener;
    }

    /** Shows these devices/channels from the first page and plays them. */
    public void setResource(List<EqupInfo> resource) {
        mResources.clear();
        if (resource != null) {
            for (EqupInfo e : resource) {
                if (e != null) mResources.add(e);
            }
        }
        mPage = 0;
        mChosen = 0;
        mActive = true;
        bindPage();
    }

    /** A copy of the device list. */
    public List<EqupInfo> getPlayerDevices() {
        return new ArrayList<>(mResources);
    }

    /** Plays every cell of the page that is not playing yet. */
    public void playAll() {
        mActive = true;
        for (Player p : mCells) {
            if (p.getDevice() != null && !p.isBusy()) {
                preparePlay(p);
                p.play();
            }
        }
    }

    /** Closes every stream; the devices stay (playAll plays them again). */
    public void closeAll() {
        mActive = false;
        for (Player p : mCells) {
            p.close();
        }
    }

    public void clear() {
        closeAll();
    }

    /** Closes the chosen cell, or reconnects it when it is not playing. */
    public void closePlayChoose() {
        Player p = getChoosePlayer();
        if (p == null || p.getDevice() == null) {
            return;
        }
        if (p.isBusy()) {
            p.close();
        } else {
            preparePlay(p);
            p.play();
        }
    }

    /** Closes all when something plays, else reconnects all. */
    public void allPlayClose() {
        if (anyBusy()) {
            closeAll();
        } else {
            playAll();
        }
    }

    /** Turns the chosen cell's sound on or off. */
    public void volume() {
        mSoundOn = !mSoundOn;
        Player p = getChoosePlayer();
        if (p != null) p.setSoundOn(mSoundOn);
        if (mPageListener != null) mPageListener.volume(mSoundOn);
    }

    public void openTalk() {
        Player p = getChoosePlayer();
        if (p != null) p.startTalk();
    }

    public void closeTalk() {
        Player p = getChoosePlayer();
        if (p != null) p.stopTalk();
    }

    /** Saves the chosen cell's picture under FileManager's image folder of this view's mode. */
    public void takePhoto() {
        Player p = getChoosePlayer();
        if (p == null || !p.isPlaying()) {
            return;
        }
        String file = FileManager.getMediaImgDir(mediaMode()) + FileUtil.mediaFileName(Player.deviceLabel(p.getDevice()), System.currentTimeMillis(), "jpg");
        if (p.snapshot(file) == 0) {
            Toast.makeText(getContext(), getContext().getString(R.string.player_saved, file), Toast.LENGTH_SHORT).show();
            if (mPageListener != null) mPageListener.takePhoto(imageInfo(p, file, 1));
        } else {
            Toast.makeText(getContext(), R.string.player_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts or stops recording the chosen cell into FileManager's video folder of this view's mode. */
    public void record() {
        Player p = getChoosePlayer();
        if (p == null) {
            return;
        }
        if (p.isRecording()) {
            p.stopRecord();
        } else if (p.isPlaying()) {
            String file = FileManager.getMediaVideoDir(mediaMode()) + FileUtil.mediaFileName(Player.deviceLabel(p.getDevice()), System.currentTimeMillis(), "mp4");
            if (p.startRecord(file) != 0) {
                Toast.makeText(getContext(), R.string.player_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 0 HD, 1 SD, 2 fluent for the chosen cell; a negative value sets every cell to the grid
     * stream (fluent where the device has it, else SD).
     */
    public void switchStream(int stream) {
        if (stream < 0) {
            for (Player p : mCells) {
                p.setStream(p.streamAble(2) ? 2 : 1);
            }
        } else {
            Player p = getChoosePlayer();
            if (p != null && p.streamAble(stream)) p.setStream(stream);
        }
        Player p = getChoosePlayer();
        if (mPageListener != null && p != null) mPageListener.stream(p.getStream());
    }

    /** Whether the chosen cell's device offers the stream (0 HD, 1 SD, 2 fluent). */
    public boolean checkStreamAble(int stream) {
        Player p = getChoosePlayer();
        return p != null && p.streamAble(stream);
    }

    public void changeLanguage() {
        for (Player p : mCells) {
            p.refreshText();
        }
    }

    /** 1 marks an AI device: its face boxes are reported. */
    public void setSmartDevice(int smart) {
        mSmart = smart;
        for (Player p : mCells) {
            p.setFacesEnabled(smart == 1);
        }
    }

    public Player getChoosePlayer() {
        return mChosen >= 0 && mChosen < mCells.size() ? mCells.get(mChosen) : null;
    }

    /** Hook: a tap on a cell (after it was chosen). */
    protected void onCellClick(Player player) {
        if (player.getDevice() == null && mPageListener != null) {
            mPageListener.addClick();
        }
    }

    /** Hook: a double tap on a cell. */
    protected void onCellDoubleClick(Player player) {
    }

    /** Rebuilds the grid with span x span cells, keeping the chosen device in view. */
    protected void setSpan(int span) {
        int oldCount = mCells.size();
        int global = mPage * oldCount + mChosen;
        int count = span * span;
        mSpan = span;
        mPage = global / count;
        mChosen = global % count;
        buildCells(span);
        bindPage();
    }

    /** Shows another page (the last page may be one of empty cells, to add devices). */
    protected void setPage(int page) {
        if (page < 0 || page >= pageCount() || page == mPage) {
            return;
        }
        mPage = page;
        mChosen = 0;
        bindPage();
    }

    protected int pageCount() {
        int count = Math.max(1, mCells.size());
        if ((mModeFlags & MODE_SINGLE) != 0) {
            return Math.max(1, (mResources.size() + count - 1) / count);
        }
        return mResources.size() / count + 1;
    }

    private void buildCells(int span) {
        for (Player p : mCells) {
            p.close();
        }
        mCells.clear();
        removeAllViews();
        mSpan = span;
        for (int i = 0; i < span * span; i++) {
            Player p = new Player(getContext(), mCellCallback);
            p.setFacesEnabled(mSmart == 1);
            mCells.add(p);
            addView(p);
        }
    }

    /** Puts the page's devices into the cells and plays them when the view is active. */
    protected void bindPage() {
        int count = mCells.size();
        if (mPage >= pageCount()) {
            mPage = pageCount() - 1;
        }
        for (int i = 0; i < count; i++) {
            int index = mPage * count + i;
            Player p = mCells.get(i);
            p.setDevice(index < mResources.size() ? mResources.get(index) : null);
            p.setSoundOn(false);
            if (p.getDevice() != null) {
                p.setStream(mSpan == 1 ? 0 : (p.streamAble(2) ? 2 : 1));
            }
            if (mActive && p.getDevice() != null) {
                preparePlay(p);
                p.play();
            }
        }
        if (mChosen >= count) {
            mChosen = 0;
        }
        choose(mChosen);
        reportAll();
    }

    /** Settings a cell takes before each play. */
    private void preparePlay(Player p) {
        p.setPlayback(isPlayback(), mPlaybackTime);
        p.setFacesEnabled(mSmart == 1);
        p.setVrMode(mFilterHidden ? 0 : mVrMode);
    }

    protected void choose(int index) {
        if (index < 0 || index >= mCells.size()) {
            return;
        }
        Player old = getChoosePlayer();
        if (old != null && index != mChosen) {
            old.setSoundOn(false);
            old.stopTalk();
        }
        mChosen = index;
        for (int i = 0; i < mCells.size(); i++) {
            mCells.get(i).setChosen(i == index && mCells.size() > 1);
        }
        getChoosePlayer().setSoundOn(mSoundOn);
        reportChosen();
    }

    /** Reports the chosen cell's whole state. */
    protected void reportChosen() {
        Player p = getChoosePlayer();
        if (p == null) {
            return;
        }
        if (mPageListener != null) {
            mPageListener.chooseIsPlaying(p.getStatus());
            mPageListener.stream(p.getStream());
            mPageListener.volume(mSoundOn);
            mPageListener.isRecording(p.isRecording());
            mPageListener.favoritesStatus(isFavorite(p.getDevice()));
            if (isPlayback()) mPageListener.playbackAllTime(p.getRecords());
        }
        if (mMultipleListener != null) {
            mMultipleListener.playStatus(p.getStatus());
            mMultipleListener.multiple(p.getMultiple());
        }
    }

    /** Reports whether anything plays (when that changed) and the count of playing cells. */
    protected void reportAll() {
        if (mPageListener == null) {
            return;
        }
        boolean busy = anyBusy();
        if (mLastAllPlaying == null || mLastAllPlaying != busy) {
            mLastAllPlaying = busy;
            mPageListener.allPlayStatus(busy);
        }
        int playing = 0;
        for (Player p : mCells) {
            if (p.isPlaying()) playing++;
        }
        mPageListener.playNum(playing, mResources.size());
    }

    private boolean anyBusy() {
        for (Player p : mCells) {
            if (p.isBusy()) return true;
        }
        return false;
    }

    protected static boolean isFavorite(EqupInfo device) {
        return device != null && FAVORITES.contains(device.getEqupId() + "#" + device.getAbsMode());
    }

    /** Face boxes of the device's JSON [{"x","y","w","h","name"}]; named faces also as results. */
    private void reportFaces(String json) {
        if (mPageListener == null || mSmart != 1) {
            return;
        }
        List<FaceParseInfo> faces = new ArrayList<>();
        List<FaceAttrInfo> named = new ArrayList<>();
        long now = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(json == null || json.isEmpty() ? "[]" : json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                FaceParseInfo face = new FaceParseInfo();
                face.setLeft(o.optInt("x"));
                face.setTop(o.optInt("y"));
                face.setRight(o.optInt("x") + o.optInt("w"));
                face.setBottom(o.optInt("y") + o.optInt("h"));
                faces.add(face);
                String name = o.optString("name", "");
                Long last = mFaceNames.get(name);
                if (!name.isEmpty() && (last == null || now - last > FACE_REPEAT)) {
                    mFaceNames.put(name, now);
                    FaceAttrInfo info = new FaceAttrInfo();
                    info.setType("face_compare_result");
                    info.setName(name);
                    info.setTime(now);
                    named.add(info);
                }
            }
        } catch (JSONException e) {
            return;
        }
        mPageListener.aiFaceCoordinateResult(faces);
        for (FaceAttrInfo info : named) {
            mPageListener.aiFaceAttrResult(info);
        }
    }

    /** The saved file as the local media list shows it (tag 1 snapshot, 2 recording). */
    private ImageInfo imageInfo(Player p, String file, int tag) {
        File f = new File(file);
        ImageInfo info = new ImageInfo();
        info.setPath(f.getParent() + "/");
        info.setFileName(f.getName());
        info.setPlayMode(mediaMode());
        info.setTag(tag);
        info.setTime(System.currentTimeMillis());
        info.setDName(p.getDevice() == null ? "" : Player.deviceLabel(p.getDevice()));
        if (tag == 1) {
            info.setImgPath(file);
        } else {
            info.setImgPath(file);
            info.setMp4Path(file);
        }
        return info;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int span = Math.max(1, mSpan);
        int cw = MeasureSpec.makeMeasureSpec(w / span, MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(h / span, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int span = Math.max(1, mSpan);
        int w = r - l;
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int col = i % span;
            int row = i / span;
            child.layout(w * col / span, h * row / span, w * (col + 1) / span, h * (row + 1) / span);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The page's view is going away: its listeners must not hear of these closes (they would
        // post UI updates that run after the page is detached).
        PageListener page = mPageListener;
        MultipleListener multiple = mMultipleListener;
        mPageListener = null;
        mMultipleListener = null;
        for (Player p : mCells) {
            p.close();
        }
        mPageListener = page;
        mMultipleListener = multiple;
    }
}
