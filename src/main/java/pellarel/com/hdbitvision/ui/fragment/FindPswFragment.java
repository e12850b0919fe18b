/*
 * Supplies the views EmailCodeFragment works with and wires this page's buttons to its sendCode
 * and submit. initView must find every view before initPasswordCheck, which attaches to pwdEt().
 * The back link and a successful reset post the same event, so both return to the login page.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;

import org.greenrobot.eventbus.EventBus;

import pellarel.com.hdbitvision.event.MessageEvent;

/**
 * 找回密码: a code is sent to the account's e-mail (command 2001, type "reset"); with the code a
 * new password is set (command 2010), then the login page shows again.
 */
public class FindPswFragment extends EmailCodeFragment {

    /**
     * Filled in initView; the overridden getters below return them, so they are null before it
     * runs.
     */
    private EditText mEmailEt;
    private EditText mCodeEt;
    private TextView mSendCodeTv;
    private EditText mPwdEt;
    private EditText mPwdAgainEt;

    public static FindPswFragment newInstance() {
        Bundle args = new Bundle();
        FindPswFragment fragment = new FindPswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_find_psw;
    }

    @Override
    public void initView() {
        View root = getRootView();
        mEmailEt = root.findViewById(R.id.ui2_find_email);
        mCodeEt = root.findViewById(R.id.ui2_find_code);
        mSendCodeTv = root.findViewById(R.id.ui2_find_send);
        mPwdEt = root.findViewById(R.id.ui2_find_pwd);
        mPwdAgainEt = root.findViewById(R.id.ui2_find_pwd_again);
        mSendCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "reset" asks for a password-reset code rather than a registration code.
                sendCode("reset");
            }
        });
        root.findViewById(R.id.ui2_find_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful send, onResult treats only a reply with command 2010 as this
                // page's result.
                submit(2010);
            }
        });
        root.findViewById(R.id.ui2_find_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not pop this fragment; it posts the same event that a successful reset
                // posts.
                EventBus.getDefault().post(new MessageEvent<Boolean, Object>("LoginFragment.class", true));
            }
        });
        // Must come after the fields are set, because it attaches to the password field.
        initPasswordCheck();
    }

    @Override
    public void initData() {
    }

    @Override
    protected int doneText() {
        // Shown only after command 2010 comes back with result 0.
        return R.string.ui2_reset_success;
    }

    @Override
    protected EditText emailEt() {
        return mEmailEt;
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
        return mCodeEt;
    }

    @Override
    protected TextView sendCodeTv() {
        return mSendCodeTv;
    }
}
