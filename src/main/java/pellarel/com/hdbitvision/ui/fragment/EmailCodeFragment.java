package pellarel.com.hdbitvision.ui.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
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
 * The pages that set a password with a code sent to the e-mail address (register, find password):
 * command 2001 sends the code, then the page's own command (2002 or 2010) sets the password and
 * the login page shows again.
 */
public abstract class EmailCodeFragment extends BaseFragment {

    /** Seconds before another code may be requested. */
    private static final int CODE_WAIT_SECONDS = 60;

    /** Set while this page waits for the reply of a command it sent. */
    private int mWaitingCmd = 0;
    private CountDownTimer mCountDownTimer;
    private PasswordCheckPop mPasswordCheckPop;

    protected abstract EditText emailEt();

    protected abstract EditText pwdEt();

    protected abstract EditText pwdAgainEt();

    protected abstract EditText codeEt();

    protected abstract TextView sendCodeTv();

    /** Watches the password's strength while it is typed. */
    protected void initPasswordCheck() {
        mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(mContext).createPopup();
        mPasswordCheckPop.setType(PasswordCheckPop.LOW);
        mPasswordCheckPop.setListener(pwdEt());
    }

    /** The e-mail typed, or null after a toast if it is empty or not an address. */
    private String checkEmail() {
        String email = emailEt().getText().toString().trim();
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

    /** Asks for a code of the given type ("register" or "reset") for the typed e-mail. */
    protected void sendCode(String type) {
        String email = checkEmail();
        if (email == null) {
            return;
        }
        send(2001, String.format("{\"email\":%s,\"type\":%s}", JSONObject.quote(email), JSONObject.quote(type)));
    }

    /**
     * Checks run in the order e-mail, empty password, mismatch, length, code, then the page's own
     * check; the first failure decides the toast. All passed, cmd is sent.
     */
    protected void submit(int cmd) {
        String email = checkEmail();
        if (email == null) {
            return;
        }
        String pwd = pwdEt().getText().toString().trim();
        String again = pwdAgainEt().getText().toString().trim();
        String code = codeEt().getText().toString().trim();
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
        if (!canSubmit()) {
            return;
        }
        send(cmd, String.format("{\"email\":%s,\"password\":%s,\"code\":%s}",
                JSONObject.quote(email), JSONObject.quote(pwd), JSONObject.quote(code)));
    }

    /** The page's own check before its command is sent. */
    protected boolean canSubmit() {
        return true;
    }

    /** The toast shown when the page's command succeeded. */
    protected abstract int doneText();

    private void send(int cmd, String data) {
        if (BitdogInterface.getInstance().exec(cmd, data, 1).getExecResult() == 0) {
            mWaitingCmd = cmd;
            showProgressPopup();
        }
    }

    /** Greys the send button out and counts down until a new code may be asked for. */
    private void startCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        sendCodeTv().setEnabled(false);
        mCountDownTimer = new CountDownTimer(CODE_WAIT_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAdded()) {
                    sendCodeTv().setText(String.format(getString(R.string.ui2_resend_countdown), (int) (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                if (isAdded()) {
                    sendCodeTv().setEnabled(true);
                    sendCodeTv().setText(R.string.ui2_send_code);
                }
            }
        }.start();
    }

    /** Replies to the commands this page sent; the other page's replies (both send 2001) are left alone. */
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
        } else {
            ToastUtils.ToastMessage(mContext, getString(doneText()));
            pwdEt().setText("");
            pwdAgainEt().setText("");
            codeEt().setText("");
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
