/*
 * Shows a popup while the user is talking, with an image, an elapsed-time text and a tip text that
 * callers update through three setters. The popup is not focusable and does not dim the screen
 * behind it.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class TalkPopup extends BaseCustomPopup {

    private Context context;
    private ImageView mTalkImg;
    private TextView mTalkTime;
    private TextView mTalkTip;

    public TalkPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initAttributes() {
        // Focus and outside handling are off and dimming is disabled, so the dim value and colour
        // have no visible effect.
        setContentView(R.layout.popup_talk, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(false)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mTalkTime = (TextView) getView(R.id.talk_time);
        mTalkTip = (TextView) getView(R.id.talk_tip);
        mTalkImg = (ImageView) getView(R.id.talk_img);
    }

    /**
     * The views stay null until initViews has looked them up, so calls made before then are
     * silently dropped; the same guard is used by setTalkTime and setTalkTip.
     */
    public void setTalkImage(int id) {
        if (mTalkImg != null) {
            mTalkImg.setImageResource(id);
        }
    }

    public void setTalkTime(String text) {
        if (mTalkTime != null) {
            mTalkTime.setText(text);
        }
    }

    public void setTalkTip(String text) {
        if (mTalkTip != null) {
            mTalkTip.setText(text);
        }
    }

}
