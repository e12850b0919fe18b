/*
 * Full-width popup with a save button and a cancel button. It expands upward and does not dim the
 * background. initViews finds both TextViews, and two chainable setters attach the caller's click
 * handlers. This class gives neither button a handler of its own, so it also does not dismiss
 * itself on either tap.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class ImageSavePopup extends BaseCustomPopup {
    private TextView saveTx;
    private TextView cancelTx;
    public ImageSavePopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_save_image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_expand_anim_up).setOutsideTouchable(true).setFocusAndOutsideEnable(true).setBackgroundDimEnable(false);
    }

    @Override
    protected void initViews(View contentView) {
        saveTx = getView(R.id.save_tx);
        cancelTx = getView(R.id.cancel_tx);
    }
    /**
     * Needs initViews to have run. A null listener is ignored.
     */
    public ImageSavePopup saveOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            saveTx.setOnClickListener(onClickListener);
        }
        return this;
    }

    public ImageSavePopup cancelOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            cancelTx.setOnClickListener(onClickListener);
        }
        return this;
    }
}
