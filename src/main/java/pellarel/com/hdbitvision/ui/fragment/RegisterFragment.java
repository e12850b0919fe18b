package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.activity.WebActivity;
import pellarel.com.hdbitvision.ui.popup.PasswordCheckPop;
import pellarel.com.hdbitvision.ui.view.rotateanimation.AnimationHelper;
import pellarel.com.hdbitvision.utils.ToastUtils;

/**
 * 注册页: e-mail, password twice and the code sent to the e-mail (command 2001, type "register"),
 * then command 2002 creates the account. The terms must be agreed to first.
 */
public class RegisterFragment extends BaseFragment {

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

    /** Seconds before another code may be requested. */
    private static final int CODE_WAIT_SECONDS = 60;

    private boolean mAgree = false;
    /** Set while this page waits for the reply of a command it sent (2001 or 2002). */
    private int mWaitingCmd = 0;
    private CountDownTimer mCountDownTimer;
    private PasswordCheckPop mPasswordCheckPop;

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
        mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(mContext).createPopup();
        mPasswordCheckPop.setType(PasswordCheckPop.LOW);
        mPasswordCheckPop.setListener(mPwdEt);
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.send_email_tv, R.id.register_tv, R.id.login_ll, R.id.agree_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_email_tv:
                sendCode();
                break;
            case R.id.register_tv:
                register();
                break;
            case R.id.login_ll:
                EventBus.getDefault().post(new MessageEvent<Boolean, Object>("LoginFragment.class", true));
                break;
            case R.id.agree_img:
                mAgree = !mAgree;
                mAgreeImg.setImageResource(mAgree ? R.drawable.icon_select_all_3x : R.drawable.icon_uncheck_3x);
                break;
            default:
                break;
        }
    }

    /** Checks the e-mail and asks for a code; toasts and returns null if it is not valid. */
    private String checkEmail() {
        String email = mUsernameEt.getText().toString().trim();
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
        String data = String.format("{\"email\":%s,\"type\":\"register\"}", JSONObject.quote(email));
        if (BitdogInterface.getInstance().exec(2001, data, 1).getExecResult() == 0) {
            mWaitingCmd = 2001;
            showProgressPopup();
        }
    }

    /**
     * Checks run in the order e-mail, empty password, mismatch, length, code, terms; the first
     * failure decides the toast.
     */
    private void register() {
        String email = checkEmail();
        if (email == null) {
            return;
        }
        String pwd = mPwdEt.getText().toString().trim();
        String again = mPwdAgainEt.getText().toString().trim();
        String code = mVerificationEt.getText().toString().trim();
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
        if (TextUtils.isEmpty(code)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_code_null));
            return;
        }
        if (!mAgree) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_agree_null));
            return;
        }
        String data = String.format("{\"email\":%s,\"password\":%s,\"code\":%s}",
                JSONObject.quote(email), JSONObject.quote(pwd), JSONObject.quote(code));
        if (BitdogInterface.getInstance().exec(2002, data, 1).getExecResult() == 0) {
            mWaitingCmd = 2002;
            showProgressPopup();
        }
    }

    /** Greys the send button out and counts down until a new code may be asked for. */
    private void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mSendEmailTv.setEnabled(false);
        mCountDownTimer = new CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSendEmailTv != null && isAdded()) {
                    mSendEmailTv.setText(String.format(getString(R.string.ui2_resend_countdown), (int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (mSendEmailTv != null) {
                    mSendEmailTv.setEnabled(true);
                    mSendEmailTv.setText(R.string.ui2_send_code);
                }
            }
        }.start();
    }

    /**
     * Replies to the commands this page sent; other pages' replies (the find-password page also
     * sends 2001) are left alone.
     */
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
        } else if (result.getCmd() == 2002) {
            ToastUtils.ToastMessage(mContext, getString(R.string.ui2_register_success));
            mPwdEt.setText("");
            mPwdAgainEt.setText("");
            mVerificationEt.setText("");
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
