/*
 * Shows a password's strength, as a label and a disabled three-step SeekBar, in a non-dimmed popup
 * anchored to a password EditText. setListener hooks the field so that each text change, and each
 * focus gain, calls showPasswordLevel. showPasswordLevel shows the popup when there is text and
 * maps the CheckStrength level to the LOW, MEDIUM or HEIGHT tag. setType then updates the label,
 * the progress and the drawable. Empty text or lost focus dismisses the popup. setType and the
 * listeners use views found in initViews, and initViews starts the display at LOW.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.utils.CheckStrength;

public class PasswordCheckPop extends BaseCustomPopup {
    /**
     * These are used only as distinct keys for setType's switch. Any value other than these three
     * is ignored there.
     */
    public static final int LOW = 936;
    public static final int HEIGHT = 608;
    public static final int MEDIUM = 282;

    private TextView passwordStrongType;
    private  SeekBar seekBar;

    public PasswordCheckPop(Context context) {
        super(context);

    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.pop_password_check, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.popo_expand_anim_up).setFocusable(false)
                .setOutsideTouchable(true)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false);

            // INPUT_METHOD_NEEDED keeps the popup able to work alongside the soft keyboard even
            // though it is not focusable. SOFT_INPUT_ADJUST_PAN pans the window instead of
            // resizing it when the keyboard opens.
            getPopupWindow().setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    protected void initViews(View contentView) {
        passwordStrongType = getView(R.id.password_strong_text);
        seekBar = getView(R.id.seekBar);
        // Disabled so the bar only shows the strength and cannot be dragged.
        seekBar.setEnabled(false);
        // Starts at the weakest level, so the first showing never has a blank label or bar.
        setType(LOW);
    }

    /**
     * Each known tag sets the label text, a progress of 1, 2 or 3, and a matching progress
     * drawable. Any other int leaves the display unchanged.
     */
    public void setType(int type) {
        switch (type) {
            case LOW:
                passwordStrongType.setText(R.string.low);
                seekBar.setProgress(1);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar));
                break;
            case MEDIUM:
                passwordStrongType.setText(R.string.medium);
                seekBar.setProgress(2);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar_medium));
                break;
            case HEIGHT:
                passwordStrongType.setText(R.string.height);
                seekBar.setProgress(3);
                seekBar.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.password_seekbar_height));
                break;
            default:
                break;

        }
    }

    //为输入框添加事件监听，以及popupWindow消失
    public void setListener(EditText psw_input) {
        // A null field is ignored, and no listeners are added.
        if (psw_input == null) {
            return;
        }
        //输入框文字改变时调用
        psw_input.addTextChangedListener(new TextWatcher() {
            //输入框改变后调用
            @Override
            public void afterTextChanged(Editable s) {
            }
            //输入框改变前调用
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            //输入框改变时调用
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so typing shows or updates the popup, and clearing the field
                // dismisses it.
                showPasswordLevel(psw_input, s);
            }
        });
        //输入框焦点改变时调用
        psw_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Checks the current text again when focus returns, so coming back to a filled
                // field shows the popup again. Losing focus dismisses it.
                if (hasFocus) {
                    String psw = psw_input.getText().toString();
                    showPasswordLevel(v, psw);
                }
                else {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }
        });
    }


    //判断新密码强度，并展示相应密码安全等级
    private void showPasswordLevel(View v, CharSequence s) {
        // Null or empty text dismisses the popup instead of showing a level.
        if (!TextUtils.isEmpty(s)) {
            // The popup is shown once, centered horizontally on the field. Later edits only change
            // the level shown.
            if (!isShowing()) {
                this.showAtAnchorView(v, 2, HorizontalGravity.CENTER, 0, 0);
            }
            // For example, an EASY password gives LOW (progress 1) and MIDIUM gives MEDIUM
            // (progress 2). A level not listed here keeps whatever was shown before.
            switch (CheckStrength.getPasswordLevel(s.toString())) {
                case EASY:
                    setType(PasswordCheckPop.LOW);
                    break;
                case MIDIUM:
                    setType(PasswordCheckPop.MEDIUM);
                    break;
                // STRONG, VERY_STRONG and EXTREMELY_STRONG share the top display level.
                case STRONG:
                case VERY_STRONG:
                    setType(PasswordCheckPop.HEIGHT);
                    break;
                case EXTREMELY_STRONG:
                    setType(PasswordCheckPop.HEIGHT);
                    break;
                default:
                    break;
            }
        }else {
            if (isShowing()) {
                dismiss();
            }
        }
    }}
