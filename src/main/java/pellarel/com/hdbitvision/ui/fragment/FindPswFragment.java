package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.PasswordCheckPop;
import pellarel.com.hdbitvision.ui.view.rotateanimation.AnimationHelper;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * 找回密码: a code is sent to the account's e-mail (command 2001, type "reset"); with the code a
 * new password is set (command 2010), then the login page shows again.
 */
public class FindPswFragment extends BaseFragment {

    private static final int CODE_WAIT_SECONDS = 60;

    private EditText mEmailEt;
    private EditText mCodeEt;
    private TextView mSendCodeTv;
    private EditText mPwdEt;
    private EditText mPwdAgainEt;
    /** Set while this page waits for the reply of a command it sent (2001 or 2010). */
    private int mWaitingCmd = 0;
    private CountDownTimer mCountDownTimer;
    private PasswordCheckPop mPasswordCheckPop;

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
                sendCode();
            }
        });
        root.findViewById(R.id.ui2_find_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.findViewById(R.id.ui2_find_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent<Boolean, Object>("LoginFragment.class", true));
            }
        });
        mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(mContext).createPopup();
        mPasswordCheckPop.setType(PasswordCheckPop.LOW);
        mPasswordCheckPop.setListener(mPwdEt);
    }

    @Override
    public void initData() {
    }

    private String checkEmail() {
        String email = mEmailEt.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.account_null));
            return null;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtils.ToastMessage(mContext, getString(R.string.mail_error));
            return null;
        }
        return email;
    }

    private void sendCode() {
        String email = checkEmail();
        if (email == null) {
            return;
        }
        String data = String.format("{\"email\":%s,\"type\":\"reset\"}", JSONObject.quote(email));
        if (BitdogInterface.getInstance().exec(2001, data, 1).getExecResult() == 0) {
            mWaitingCmd = 2001;
            showProgressPopup();
        }
    }

    /**
     * Checks run in the order e-mail, code, empty password, mismatch, length.
     */
    private void submit() {
        String email = checkEmail();
        if (email == null) {
            return;
        }
        String code = mCodeEt.getText().toString().trim();
        String pwd = mPwdEt.getText().toString().trim();
        String again = mPwdAgainEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_code_null));
            return;
        }
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(again)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_null));
            return;
        }
        if (!pwd.equals(again)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.two_psw_same));
            return;
        }
        if (pwd.length() < 8) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_short));
            return;
        }
        String data = String.format("{\"email\":%s,\"password\":%s,\"code\":%s}",
                JSONObject.quote(email), JSONObject.quote(pwd), JSONObject.quote(code));
        if (BitdogInterface.getInstance().exec(2010, data, 1).getExecResult() == 0) {
            mWaitingCmd = 2010;
            showProgressPopup();
        }
    }

    private void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mSendCodeTv.setEnabled(false);
        mCountDownTimer = new CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSendCodeTv != null && isAdded()) {
                    mSendCodeTv.setText(String.format(getString(R.string.ui2_resend_countdown), (int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (mSendCodeTv != null) {
                    mSendCodeTv.setEnabled(true);
                    mSendCodeTv.setText(R.string.ui2_send_code);
                }
            }
        }.start();
    }

    /** Replies to the commands this page sent; the register page's 2001 replies are left alone. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Result result) {
        if (result == null || result.getCmd() != mWaitingCmd) {
            return;
        }
        mWaitingCmd = 0;
        dismissProgressPopup();
        if (result.getExecResult() != 0) {
            handleError(result.getExecResult(), result.getCmd(), result.getObj());
            return;
        }
        if (result.getCmd() == 2001) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_code_sent));
            startCountDown();
        } else if (result.getCmd() == 2010) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_reset_success));
            mCodeEt.setText("");
            mPwdEt.setText("");
            mPwdAgainEt.setText("");
            EventBus.getDefault().post(new MessageEvent<Boolean, Object>("LoginFragment.class", true));
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation a = AnimationHelper.onCreateAnimation(transit, enter, nextAnim);
        if (a == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return a;
    }

    @Override
    public void onDestroyView() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mPasswordCheckPop != null && mPasswordCheckPop.isShowing()) {
            mPasswordCheckPop.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void changeLanguage() {
    }
}
