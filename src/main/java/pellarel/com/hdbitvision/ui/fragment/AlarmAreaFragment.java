/*
 * Edits and saves a motion-detection grid. readArea parses the stored JSON into mRows, mCols and
 * mCells; AreaView reads and writes mCells directly and redraws; areaToJson turns the same array
 * back into text for save. These three share that state, and initView runs readArea before it
 * creates the view, so the first draw already has the parsed size. The device's reply arrives as a
 * Result event on the main thread in setAreaResult, which closes the page on success.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.NvrChannelInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * Motion-detection area of a camera (IPC) or of an NVR channel: a grid of cells over the picture,
 * each on (watched) or off; a tap or a stroke toggles cells. "Sure" saves the area with
 * cmd_set_param: command 1002 for a camera, 4004 for a channel (channel counted from 0).
 * <p>
 * The area is the JSON text of getAreaAlarm(): {"row":R,"col":C,"area":"0101..."} with one
 * character per cell, row by row. Missing or unreadable values give an 8 x 8 empty grid.
 */
public class AlarmAreaFragment extends BaseFragment {

    /**
     * Rows and columns used when the stored area gives no usable size.
     */
    private static final int DEFAULT_SIZE = 8;

    /**
     * Set by newInstance straight into fields; the argument bundle carries none of them.
     */
    private EqupInfo mEqupInfo;
    private DeviceNativeInfo mDeviceNativeInfo;
    private NvrChannelInfo mNvrChannelInfo;
    private int mRows = DEFAULT_SIZE;
    private int mCols = DEFAULT_SIZE;
    /**
     * One flag per cell, row by row: cell (row, col) is index row * mCols + col, so the length is
     * always mRows * mCols.
     */
    private boolean[] mCells = new boolean[DEFAULT_SIZE * DEFAULT_SIZE];
    private AreaView mAreaView;

    /**
     * @param equpInfo   the device; for a channel, its mode is the channel number (from 1)
     * @param ipcInfo    the camera's parameters, or null for a channel
     * @param nvrChannel the channel's parameters, or null for a camera
     */
    public static AlarmAreaFragment newInstance(EqupInfo equpInfo, DeviceNativeInfo ipcInfo, NvrChannelInfo nvrChannel) {
        Bundle args = new Bundle();
        AlarmAreaFragment fragment = new AlarmAreaFragment();
        fragment.mEqupInfo = equpInfo;
        fragment.mDeviceNativeInfo = ipcInfo;
        fragment.mNvrChannelInfo = nvrChannel;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_alarm_area;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        View root = getRootView();
        TitleView title = root.findViewById(R.id.ui2_alarm_area_title);
        title.setTitle(getString(R.string.ui2_alarm_area));
        title.setTitleRightText(getString(R.string.sure));
        title.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        title.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The camera's parameters win when both are given; with neither, null gives the empty 8 x
        // 8 grid.
        readArea(mDeviceNativeInfo != null ? mDeviceNativeInfo.getAreaAlarm()
                : mNvrChannelInfo != null ? mNvrChannelInfo.getAreaAlarm() : null);
        FrameLayout container = root.findViewById(R.id.ui2_alarm_area_container);
        mAreaView = new AreaView(mContext);
        container.addView(mAreaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
    }

    private void readArea(String areaJson) {
        // Reset first, so a failed parse cannot leave the size of an earlier grid behind.
        mRows = DEFAULT_SIZE;
        mCols = DEFAULT_SIZE;
        String area = "";
        if (areaJson != null) {
            try {
                JSONObject json = new JSONObject(areaJson);
                int rows = json.optInt("row", DEFAULT_SIZE);
                int cols = json.optInt("col", DEFAULT_SIZE);
                // A zero or negative value keeps 8 x 8 for both sides: {"row":0,"col":4} gives 8 x
                // 8, though its area text is still read.
                if (rows > 0 && cols > 0) {
                    mRows = rows;
                    mCols = cols;
                }
                // After a JSONException, area stays empty and every cell is off.
                area = json.optString("area", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only '1' turns a cell on; a short text leaves the rest off and extra characters are
        // ignored. With row 2, col 3 and area "10", only cell 0 is on.
        mCells = new boolean[mRows * mCols];
        for (int i = 0; i < mCells.length && i < area.length(); i++) {
            mCells[i] = area.charAt(i) == '1';
        }
    }

    private String areaToJson() throws JSONException {
        StringBuilder area = new StringBuilder();
        // Writes exactly mRows * mCols characters, so readArea restores the same grid.
        for (boolean cell : mCells) {
            area.append(cell ? '1' : '0');
        }
        JSONObject json = new JSONObject();
        json.put("row", mRows);
        json.put("col", mCols);
        json.put("area", area.toString());
        return json.toString();
    }

    private void save() {
        if (mEqupInfo == null) {
            return;
        }
        JSONObject json = new JSONObject();
        int cmd;
        try {
            json.put("cmd", "cmd_set_param");
            json.put("device_id", mEqupInfo.getEqupId());
            json.put("dev_username", mEqupInfo.getLocalUser());
            json.put("dev_passwd", mEqupInfo.getLocalPwd());
            // The area goes in as JSON text inside a string value, not as a nested object.
            json.put("areaAlarm", areaToJson());
            if (mNvrChannelInfo != null) {
                json.put("cmd_type", "channel_info");
                // The device mode counts channels from 1 and the request from 0: mode 3 sends
                // channel 2.
                json.put("channel", mEqupInfo.getAbsMode() - 1);
                json.put("channel_id", mEqupInfo.getAbsMode() - 1);
                cmd = 4004;
            } else {
                cmd = 1002;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Only a zero return shows the progress popup; setAreaResult dismisses it when the reply
        // event comes.
        Result result = BitdogInterface.getInstance().exec(cmd, json.toString(), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAreaResult(Result result) {
        // Other commands' results on the bus are ignored; replies to either code are accepted,
        // whichever one this page sent.
        if (result == null || (result.getCmd() != 1002 && result.getCmd() != 4004)) {
            return;
        }
        dismissProgressPopup();
        if (result.getExecResult() == 0) {
            ToastUtils.ToastMessage(mContext, getString(R.string.set_success));
            // Success closes the page; on failure it stays open so the grid can be saved again.
            getFragmentManager().popBackStack();
        } else {
            handleError(result.getExecResult(), result.getCmd(), result.getObj());
        }
    }

    @Override
    public void changeLanguage() {
    }

    /** The grid; a touch sets every cell it passes to the opposite of the first cell touched. */
    private class AreaView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Chosen on ACTION_DOWN and reused by every following move, so a stroke only sets cells to
         * one value and never flips them back and forth.
         */
        private boolean mPaintValue;

        AreaView(Context context) {
            super(context);
            setBackgroundColor(Color.DKGRAY);
        }

        private int cellAt(float x, float y) {
            // Width 800 with 8 columns gives cells 100 wide; x = 250 gives column 2, and with row
            // 1 the index is 1 * 8 + 2 = 10.
            int col = (int) (x / (getWidth() / (float) mCols));
            int row = (int) (y / (getHeight() / (float) mRows));
            // A point beyond the right or bottom edge, or a full cell past the left or top, gives
            // -1 and changes nothing.
            if (col < 0 || col >= mCols || row < 0 || row >= mRows) {
                return -1;
            }
            return row * mCols + col;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int cell = cellAt(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (cell >= 0) {
                        mPaintValue = !mCells[cell];
                        mCells[cell] = mPaintValue;
                        invalidate();
                    }
                    // Consuming the down event is what makes the view receive the move and up
                    // events of the same touch.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The comparison skips cells that already hold the value, so there is no
                    // redraw for them.
                    if (cell >= 0 && mCells[cell] != mPaintValue) {
                        mCells[cell] = mPaintValue;
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Reports the finished touch as a click, so accessibility services and click
                    // listeners see it.
                    performClick();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellW = getWidth() / (float) mCols;
            float cellH = getHeight() / (float) mRows;
            // Filled cells are drawn before the lines, so the grid lines stay visible on top.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(120, 240, 64, 64));
            for (int i = 0; i < mCells.length; i++) {
                if (mCells[i]) {
                    // Turns the index back into a place: index 10 with 8 columns is column 2, row
                    // 1.
                    float left = (i % mCols) * cellW;
                    float top = (i / mCols) * cellH;
                    canvas.drawRect(left, top, left + cellW, top + cellH, mPaint);
                }
            }
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(1);
            // Starts at 1 and stops before mCols, so only inner lines are drawn; the view's edges
            // stay unlined.
            for (int c = 1; c < mCols; c++) {
                canvas.drawLine(c * cellW, 0, c * cellW, getHeight(), mPaint);
            }
            for (int r = 1; r < mRows; r++) {
                canvas.drawLine(0, r * cellH, getWidth(), r * cellH, mPaint);
            }
        }
    }
}
