/*
 * Shows a centered, dimmed dialog with a title line, an account field, a masked password field and
 * confirm and cancel buttons. initAttributes sets the layout and look, and initViews looks up the
 * widgets, so the setters below only work once initViews has run. Each setter returns the popup so
 * calls can be chained. Cancel only dismisses the dialog. What confirm does is left to the
 * listener passed to sureTextOnClickListener, which can read the fields through getAccount and
 * getPassword.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

public class AccountPopup extends BaseCustomPopup {

    private TextView serial, sure, cancel;
    private EditText account, pwd;

    public AccountPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        // The screen behind the popup is dimmed with black at a dim value of 0.5.
        setContentView(R.layout.popup_account_layout, -2, -2)
                .setAnimationStyle(R.style.popo_show_from_center)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true).setDimValue(0.5f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        serial = (TextView) getView(R.id.serial_number);
        account = (EditText) getView(R.id.account);
        pwd = (EditText) getView(R.id.password);
        sure = (TextView) getView(R.id.sure);
        cancel = (TextView) getView(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置Typeface属性
        pwd.setTypeface(Typeface.DEFAULT);
        // 设置转换方式为密码
        pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * A null listener is ignored and any earlier one stays in place. A non-null listener needs
     * sure to have been looked up by initViews first.
     */
    public AccountPopup sureTextOnClickListener(View.OnClickListener listener) {
        if (listener != null) {
            sure.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * A null or empty title leaves the current text as it is.
     */
    public AccountPopup setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            serial.setText(title);
        }
        return this;
    }

    /**
     * A null account clears the field to empty text. The call does nothing while the EditText has
     * not been looked up yet.
     */
    public AccountPopup setAccount(String account){
        if (account == null) account = "";
        if (this.account != null) {
            this.account.setText(account);
        }
        return this;
    }

    /**
     * Both branches pass isEnable straight to setEnabled. A disabled field still keeps its text
     * for getAccount.
     */
    public AccountPopup setAccountEnable(boolean isEnable){
        if (isEnable){
            account.setEnabled(true);
        }else {
            account.setEnabled(false);
        }
        return this;
    }

    /**
     * Never returns null: empty text comes back as "".
     */
    public String getAccount(){
        String account = this.account.getText().toString();
        if (!TextUtils.isEmpty(account)){
            return account;
        }
        return "";
    }

    /**
     * Reads the real typed text, not the masked dots the transformation shows, and returns "" when
     * it is empty.
     */
    public String getPassword(){
        String pwd = this.pwd.getText().toString();
        if (!TextUtils.isEmpty(pwd)){
            return pwd;
        }
        return "";
    }
}
