/*
 * Binds the registration screen's views into a RegisterFragment and routes their clicks. The
 * constructor looks up each view by id in the inflated source view and writes it into a fragment
 * field. Four of them (the send-email text, register text, login row and agree image) also get a
 * click listener that forwards to the fragment's single onClick(View), which must tell them apart
 * by the view it is given. unbind() undoes all of this and can be called only once per binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class RegisterFragment_ViewBinding implements Unbinder {

    /**
     * Held until unbind(); a null here marks the binding as already cleared.
     */
    private RegisterFragment target;
    /**
     * Kept apart from the fragment's fields because unbind() clears those first but still needs
     * these four views to detach their click listeners.
     */
    private View sendEmailTvView;
    private View registerTvView;
    private View loginLlView;
    private View agreeImgView;

    public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
        this.target = target;

        View view;
        target.mUsernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUsernameEt'", EditText.class);
        target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'mPwdEt'", EditText.class);
        target.mPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.pwd_again_et, "field 'mPwdAgainEt'", EditText.class);
        target.mVerificationEt = Utils.findRequiredViewAsType(source, R.id.verification_et, "field 'mVerificationEt'", EditText.class);
        // findRequiredView throws when the id is missing from source, with the field and method
        // named in the message, so a layout lacking any of these views fails here at binding time
        // rather than later with a null field.
        view = Utils.findRequiredView(source, R.id.send_email_tv, "field 'mSendEmailTv' and method 'onClick'");
        target.mSendEmailTv = Utils.castView(view, R.id.send_email_tv, "field 'mSendEmailTv'", TextView.class);
        sendEmailTvView = view;
        // DebouncingOnClickListener suppresses a click that follows another too quickly, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_tv, "field 'mRegisterTv' and method 'onClick'");
        target.mRegisterTv = Utils.castView(view, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
        registerTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_ll, "field 'mLoginLl' and method 'onClick'");
        target.mLoginLl = Utils.castView(view, R.id.login_ll, "field 'mLoginLl'", LinearLayout.class);
        loginLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_img, "field 'mAgreeImg' and method 'onClick'");
        target.mAgreeImg = Utils.castView(view, R.id.agree_img, "field 'mAgreeImg'", ImageView.class);
        agreeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mAgreeText = Utils.findRequiredViewAsType(source, R.id.agree_text, "field 'mAgreeText'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read and nulled before anything else, so a second call throws
        // IllegalStateException instead of clearing the fields twice.
        RegisterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUsernameEt = null;
        target.mPwdEt = null;
        target.mPwdAgainEt = null;
        target.mVerificationEt = null;
        target.mSendEmailTv = null;
        target.mRegisterTv = null;
        target.mLoginLl = null;
        target.mAgreeImg = null;
        target.mAgreeText = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment, so these views
        // can no longer call into it after unbinding.
        sendEmailTvView.setOnClickListener(null);
        sendEmailTvView = null;
        registerTvView.setOnClickListener(null);
        registerTvView = null;
        loginLlView.setOnClickListener(null);
        loginLlView = null;
        agreeImgView.setOnClickListener(null);
        agreeImgView = null;
    }
}
