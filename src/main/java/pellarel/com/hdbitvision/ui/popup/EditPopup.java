package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

/**
 * Centered dialog asking for one line of text (a name, a serial number).
 */
public class EditPopup extends BaseCustomPopup {
    private TextView mTitle;
    private EditText mEdit;
    private TextView mSure;
    private TextView mCancel;

    public EditPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.popup_edit_ui, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK);
        // The keyboard opens with the popup and pushes the window up rather than covering it.
        getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initViews(View contentView) {
        mTitle = getView(R.id.ui_edit_title);
        mEdit = getView(R.id.ui_edit_input);
        mSure = getView(R.id.ui_edit_sure);
        mCancel = getView(R.id.ui_edit_cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditPopup setTitleText(String title) {
        mTitle.setText(title == null ? "" : title);
        return this;
    }

    public EditPopup setEditHint(String hint) {
        mEdit.setHint(hint);
        return this;
    }

    /**
     * Prefills the field, cursor at the end (cut to the length limit, if one is set).
     */
    public EditPopup setNameEdit(String name) {
        mEdit.setText(name == null ? "" : name);
        mEdit.setSelection(mEdit.getText().length());
        return this;
    }

    /**
     * At most length characters can be typed.
     */
    public EditPopup setNameLength(int length) {
        if (length > 0) {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
        return this;
    }

    /**
     * The typed text without leading and trailing blanks ("" when empty).
     */
    public String getEditText() {
        String text = mEdit.getText().toString().trim();
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public EditPopup sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mSure.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Replaces the default cancel action (dismiss).
     */
    public EditPopup cancelTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            mCancel.setOnClickListener(listener);
        }
        return this;
    }
}
