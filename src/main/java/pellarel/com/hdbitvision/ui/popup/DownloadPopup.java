package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Firmware update dialog: first the new version and its notes (tipContent), then, once confirmed,
 * the progress of the update (downVersionProgress, setProgress).
 */
public class DownloadPopup extends BaseCustomPopup {
    private TextView mTitle;
    private View mTipLayout;
    private TextView mTip;
    private View mProgressLayout;
    private ProgressBar mProgress;
    private TextView mPercent;
    private TextView mSure;
    private TextView mCancel;

    public DownloadPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_download_ui, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        mTitle = getView(R.id.ui_download_title);
        mTipLayout = getView(R.id.ui_download_tip_layout);
        mTip = getView(R.id.ui_download_tip);
        mProgressLayout = getView(R.id.ui_download_progress_layout);
        mProgress = getView(R.id.ui_download_progress);
        mPercent = getView(R.id.ui_download_percent);
        mSure = getView(R.id.ui_download_sure);
        mCancel = getView(R.id.ui_download_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setProgress(0);
    }

    /**
     * The version offered; empty keeps the default title.
     */
    public DownloadPopup setTitleText(String version) {
        if (!TextUtils.isEmpty(version)) {
            mTitle.setText(version);
        }
        return this;
    }

    /**
     * The update notes shown before the update starts.
     */
    public DownloadPopup setTipLog(String log) {
        mTip.setText(log == null ? "" : log);
        return this;
    }

    /**
     * Shows the notes with both buttons. Returns true: the popup shows the notes.
     */
    public boolean tipContent() {
        mTipLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
        mSure.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Shows the progress bar instead of the notes, without the confirm button. Returns false: the
     * popup no longer shows the notes.
     */
    public boolean downVersionProgress() {
        mTipLayout.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mSure.setVisibility(View.GONE);
        return false;
    }

    /**
     * Progress in percent, kept within 0..100.
     */
    public DownloadPopup setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        mProgress.setProgress(value);
        mPercent.setText(value + "%");
        return this;
    }

    public DownloadPopup sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mSure.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Replaces the default cancel action (dismiss).
     */
    public DownloadPopup cancelTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCancel.setOnClickListener(listener);
        }
        return this;
    }
}
