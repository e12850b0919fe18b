/*
 * Connects the serial bind screen's views to SerialBindDeviceFragment with ButterKnife helpers.
 * The constructor looks up each required view in the given root view and stores it on the
 * fragment. It also routes clicks on the submit view to the fragment's onClick. unbind reverses
 * all of this by clearing every bound field and detaching the click listener, and it can run only
 * once per binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SerialBindDeviceFragment_ViewBinding implements Unbinder {
    private SerialBindDeviceFragment target;

    /**
     * Keeps the submit view so unbind can still remove its listener after the fragment's mSubmit
     * field has been nulled.
     */
    private View view7f0902c6;

    public SerialBindDeviceFragment_ViewBinding(final SerialBindDeviceFragment target, View source) {
        this.target = target;

        View view;
        target.mSerialAddTitle = Utils.findRequiredViewAsType(source, R.id.serial_add_title, "field 'mSerialAddTitle'", TitleView.class);
        target.mSnSerialInput = Utils.findRequiredViewAsType(source, R.id.sn_serial_input, "field 'mSnSerialInput'", TextInputLayout.class);
        target.mSnAccountInput = Utils.findRequiredViewAsType(source, R.id.sn_account_input, "field 'mSnAccountInput'", TextInputLayout.class);
        target.mSnPwdInput = Utils.findRequiredViewAsType(source, R.id.sn_pwd_input, "field 'mSnPwdInput'", TextInputLayout.class);
        target.mSnCodeInput = Utils.findRequiredViewAsType(source, R.id.sn_code_input, "field 'mSnCodeInput'", TextInputLayout.class);
        // The submit view is looked up once and used both as the mSubmit field and as the click
        // source; a missing id or a view of the wrong type throws during binding.
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
        view7f0902c6 = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        SerialBindDeviceFragment target = this.target;
        // Because target is cleared right after this check, a second unbind call throws here
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSerialAddTitle = null;
        target.mSnSerialInput = null;
        target.mSnAccountInput = null;
        target.mSnPwdInput = null;
        target.mSnCodeInput = null;
        target.mSubmit = null;

        view7f0902c6.setOnClickListener(null);
        view7f0902c6 = null;
    }
}
