/*
 * Collects an e-mail, a password typed twice and a verification code, and relies on
 * EmailCodeFragment for sending the code and submitting. The view fields are bound by ButterKnife
 * annotations. The accessor overrides hand those fields to the base class, and canSubmit and
 * doneText supply the agreement check and the success message. onClick dispatches the four
 * tappable views, and the agreement icon toggles a local flag that gates submission.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;

import org.greenrobot.eventbus.EventBus;

import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.activity.WebActivity;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * 注册页: e-mail, password twice and the code sent to the e-mail (command 2001, type "register"),
 * then command 2002 creates the account. The terms must be agreed to first.
 */
public class RegisterFragment extends EmailCodeFragment {

    @BindView(R.id.username_et)
    EditText mUsernameEt;
    @BindView(R.id.pwd_et)
    EditText mPwdEt;
    @BindView(R.id.pwd_again_et)
    EditText mPwdAgainEt;
    @BindView(R.id.verification_et)
    EditText mVerificationEt;
    @BindView(R.id.send_email_tv)
    TextView mSendEmailTv;
    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.login_ll)
    LinearLayout mLoginLl;
    @BindView(R.id.agree_img)
    ImageView mAgreeImg;
    @BindView(R.id.agree_text)
    TextView mAgreeText;

    /**
     * Starts unchecked; only the agree_img tap changes it, and initView sets the matching
     * unchecked icon so the picture and the flag agree.
     */
    private boolean mAgree = false;

    /**
     * The bundle is empty; the fragment needs no arguments.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_register;
    }

    @Override
    public void initView() {
        mAgreeImg.setImageResource(R.drawable.icon_uncheck_3x);
        // The terms text opens the user agreement page.
        mAgreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(mContext, 2);
            }
        });
        // The base class sets up the password checks on the fields returned by pwdEt() and
        // pwdAgainEt(), so those overrides must already return bound views here.
        initPasswordCheck();
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.send_email_tv, R.id.register_tv, R.id.login_ll, R.id.agree_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_email_tv:
                // The string passed to the base class picks the kind of code requested; the class
                // comment ties "register" to command 2001.
                sendCode("register");
                break;
            case R.id.register_tv:
                // 2002 is the command number handed to the base submit for account creation.
                submit(2002);
                break;
            case R.id.login_ll:
                // The switch to the login page is not done here: an event carrying this tag string
                // and true is posted on the default EventBus for a subscriber to act on.
                EventBus.getDefault().post(new MessageEvent<Boolean, Object>("LoginFragment.class", true));
                break;
            case R.id.agree_img:
                // Each tap flips the flag and redraws the icon from the new value, so two taps
                // return to the unchecked state.
                mAgree = !mAgree;
                mAgreeImg.setImageResource(mAgree ? R.drawable.icon_select_all_3x : R.drawable.icon_uncheck_3x);
                break;
            default:
                break;
        }
    }

    /** The terms must be agreed to before the account is created. */
    @Override
    protected boolean canSubmit() {
        // A toast is shown on every rejected attempt, and the flag itself is returned as the
        // answer.
        if (!mAgree) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_agree_null));
        }
        return mAgree;
    }

    @Override
    protected int doneText() {
        return R.string.ui2_register_success;
    }

    /**
     * The account e-mail is read from the field named username_et in the layout.
     */
    @Override
    protected EditText emailEt() {
        return mUsernameEt;
    }

    @Override
    protected EditText pwdEt() {
        return mPwdEt;
    }

    @Override
    protected EditText pwdAgainEt() {
        return mPwdAgainEt;
    }

    @Override
    protected EditText codeEt() {
        return mVerificationEt;
    }

    @Override
    protected TextView sendCodeTv() {
        return mSendEmailTv;
    }
}
