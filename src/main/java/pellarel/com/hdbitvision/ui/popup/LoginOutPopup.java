/*
 * Centered, dimmed confirmation popup with a message line and sure and cancel buttons. initViews
 * finds the views and makes cancel dismiss the popup. The chainable setters replace the message or
 * attach the caller's handlers. All of them use views found in initViews, so they must follow it.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class LoginOutPopup extends BaseCustomPopup {
    private TextView cancel;
    private TextView sure;
    private TextView popContent;
    public LoginOutPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_login_out_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        sure = getView(R.id.sure);
        cancel = getView(R.id.cancel);
        popContent = getView(R.id.pop_title);
        // This is the default cancel action. cancelTextOnClickListener replaces it, so a caller's
        // own cancel listener has to dismiss the popup itself if that is wanted.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Null or empty text keeps the message that the layout already shows.
     */
    public LoginOutPopup setContentText(String contentText) {
        if (!TextUtils.isEmpty(contentText)) {
            popContent.setText(contentText);
        }
        return this;
    }

    /**
     * Until a listener is given here, the sure button has no handler. A null listener is ignored.
     */
    public LoginOutPopup sureTextOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            sure.setOnClickListener(onClickListener);
        }
        return this;
    }

    public LoginOutPopup cancelTextOnClickListener(View.OnClickListener onClickListener) {
        if (null != onClickListener) {
            cancel.setOnClickListener(onClickListener);
        }
        return this;
    }
}
