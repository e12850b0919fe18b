package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Centered dialog with a title, a text and one or two buttons (update offer, announcement,
 * consent to the agreements). Closed only by its buttons or Back.
 */
public class AppSettingPopup extends BaseCustomPopup {
    private TextView mTitle;
    private TextView mContent;
    private TextView mSure;
    private TextView mCancel;
    /**
     * Set by the caller when a button closed the popup, to tell that apart from other closings.
     */
    private boolean mClick;

    public AppSettingPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_app_setting_ui, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View contentView) {
        mTitle = getView(R.id.ui_setting_title);
        mContent = getView(R.id.ui_setting_content);
        mSure = getView(R.id.ui_setting_sure);
        mCancel = getView(R.id.ui_setting_cancel);
        // Cancel only closes until cancelTextOnClickListener replaces it.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Null or empty text keeps the current title.
     */
    public AppSettingPopup setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        return this;
    }

    public AppSettingPopup setContentText(String content) {
        mContent.setText(content == null ? "" : content);
        return this;
    }

    public AppSettingPopup setSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mSure.setText(text);
        }
        return this;
    }

    /**
     * The label of the second (cancel) button.
     */
    public AppSettingPopup setPermissText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mCancel.setText(text);
        }
        return this;
    }

    /**
     * true hides the cancel button, so the popup can only be confirmed.
     */
    public AppSettingPopup setOneButton(boolean oneButton) {
        mCancel.setVisibility(oneButton ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * A null listener keeps the current one.
     */
    public AppSettingPopup sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mSure.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Replaces the default cancel action (dismiss); the listener closes the popup itself.
     */
    public AppSettingPopup cancelTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCancel.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Agreement mode: the agreement title, a left-aligned text whose links can be tapped.
     */
    public AppSettingPopup agreement() {
        mTitle.setText(R.string.ui_agreement_title);
        mContent.setGravity(Gravity.START);
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * The text view of the content, e.g. to fill it with links.
     */
    public TextView getContentTextView() {
        return mContent;
    }

    public boolean isClick() {
        return mClick;
    }

    public void setClick(boolean click) {
        mClick = click;
    }
}
