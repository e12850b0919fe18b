/*
 * Lets the user change the account password. submit checks the three fields, sends command 2026
 * with the old and new password as JSON, and shows a progress popup if the command was accepted.
 * The outcome arrives later as a Result on EventBus in changPwdEvent, which on success clears the
 * login state, sends command 2027, posts a language-refresh event and opens the login or register
 * screen. The password-check popup is tied to the new-password field.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.ui.popup.PasswordCheckPop;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChangePswFragment extends BaseFragment {
    @BindView(R.id.change_pwd_title)
    TitleView mChangePwdTitle;
    @BindView(R.id.input_before_psw)
    EditText mInputBeforePsw;
    @BindView(R.id.input_new_psw)
    EditText mInputNewPsw;
    @BindView(R.id.input_sure_psw)
    EditText mInputSurePsw;

    private PasswordCheckPop mPasswordCheckPop;

    public static ChangePswFragment newInstance() {

        Bundle args = new Bundle();

        ChangePswFragment fragment = new ChangePswFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_change_psw;
    }

    @Override
    public void initView() {
        mChangePwdTitle.setTitle(getString(R.string.change_pwd));
        mChangePwdTitle.setTitleRightText(getString(R.string.sure));
        mChangePwdTitle.setLeftButtonVisibility(View.INVISIBLE);
        mChangePwdTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        initPasswordCheckPop();
        onBackKeyListener();
    }

    /**
     * Reuses an existing popup on a later initView, dismissing it if it is showing; the type and
     * the field listener are reapplied each time.
     */
    private void initPasswordCheckPop() {
        if (mPasswordCheckPop == null) {
            mPasswordCheckPop = (PasswordCheckPop) new PasswordCheckPop(mContext).createPopup();
        } else {
            if (mPasswordCheckPop.isShowing()) {
                mPasswordCheckPop.dismiss();
            }
        }
        mPasswordCheckPop.setType(936);
        mPasswordCheckPop.setListener(mInputNewPsw);
    }


    @Override
    public void initData() {

    }

    /**
     * first is the old password, second the confirmation and third the new one. Checks run in a
     * fixed order and stop at the first failure: any field empty, confirmation differs from new,
     * any field under 8 characters, new equal to old. For example, old "abcd1234" with new and
     * confirmation "abcd1234" passes the first three checks and fails on "no change".
     */
    private void submit() {
        String first = mInputBeforePsw.getText().toString().trim();
        String second = mInputSurePsw.getText().toString().trim();
        String third = mInputNewPsw.getText().toString().trim();
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(third) || TextUtils.isEmpty(second)) {
            Toast.makeText(mContext, getString(R.string.psw_null), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!second.equals(third)){
            ToastUtils.ToastMessage(mContext,getString(R.string.two_psw_same));
            return;
        }
        if (first.length() < 8 || second.length() < 8 || third.length() < 8) {
            ToastUtils.ToastMessage(mContext, getString(R.string.psw_short));
            return;
        }
        if(first.equals(second)){
            ToastUtils.ToastMessage(mContext,getString(R.string.psw_no_change));
            return;
        }
        // passwords are JSON-quoted so quotes or backslashes in them stay inside the values
        Result result = BitdogInterface.getInstance().exec(2026, String.format("{\"old_pwd\":%s,\"new_pwd\":%s}", JSONObject.quote(first), JSONObject.quote(third)), 1);
        // A non-zero exec result shows nothing, so no progress popup waits for a reply that was
        // not requested.
        if (result.getExecResult() == 0)
            showProgressPopup();
    }

    /**
     * Default thread mode delivers on the posting thread, which is why the success path switches
     * to the UI thread. A null result only closes the progress popup. Results for any other
     * command are ignored and leave the popup open.
     */
    @Subscribe
    public void changPwdEvent(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("loginEvent----result---- %s", result).print();
        if (result.getCmd() == 2026) {
            if (result.getExecResult() == 0) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressPopup();
                        ToastUtils.ToastMessage(mContext, getString(R.string.chang_pwd_success));
                        // Login flags are cleared before command 2027 and the screen switch, so
                        // the login screen starts from a logged-out state.
                        BitdogInterface.getInstance().putData("islogin", "false");
                        StringCache.getInstance().addCache("exit_login_status", "false");
                        BitdogInterface.getInstance().exec(2027, "", 2);
                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                        SkipAction.startLoginOrRegisterActivity(mContext);
                    }
                });
            } else {
                // Failure codes, command and payload go to the shared error handling in
                // BaseFragment.
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    @Override
    public void changeLanguage() {

    }
}
