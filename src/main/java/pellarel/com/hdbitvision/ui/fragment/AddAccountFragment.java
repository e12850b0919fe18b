/*
 * Lets a user log in to another account from a form: submit checks the fields, then either only
 * refreshes screens or sends command 2069 with a JSON account and password. The rest of the login
 * arrives as EventBus events on the main thread. loginEvent handles the 2069 result (then runs
 * 2005) and the 1003 result, and getUserInfo stores the received UserInfo. Three boolean flags are
 * shared by these handlers. Only the 1003 branch and getUserInfo can finish the login, each after
 * checking that the other two flags are already set. Finishing means marking islogin, running 2007
 * and 2014, popping the back stack and posting refresh events.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.bean.LoginResult;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AddAccountFragment extends BaseFragment {
    @BindView(R.id.addAcount_title)
    TitleView mAddAcountTitle;
    @BindView(R.id.name_edit)
    EditText mNameEdit;
    @BindView(R.id.psw_edit)
    EditText mPswEdit;
    @BindView(R.id.login_btn)
    TextView mLoginBtn;
    @BindView(R.id.forget_psw)
    TextView mForgetPsw;
    @BindView(R.id.register)
    TextView mRegister;
    /**
     * Loaded from BitdogInterface in initData; submit compares the typed account with its email,
     * so it has to be loaded before the login button is used.
     */
    private UserInfo mUserInfo;
    /**
     * Set only by a 2069 result with exec result 0, and checked by both finishing paths; none of
     * the three flags is ever reset here.
     */
    private boolean mIsWebLoginOK = false;
    /**
     * Set whenever a 1003 result arrives, whatever its exec result.
     */
    private boolean mIsPlatformLoginOK = false;
    /**
     * Set when getUserInfo receives a UserInfo whose result code is 0.
     */
    private boolean mHasUserInfo = false;


    /**
     * The arguments Bundle stays empty; the fragment reads what it needs from BitdogInterface
     * instead.
     */
    public static AddAccountFragment newInstance() {
        Bundle args = new Bundle();
        AddAccountFragment fragment = new AddAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mAddAcountTitle.setTitle(getString(R.string.add_account));
        mAddAcountTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves the same way a finished login does, by popping this
                // fragment.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        // The cast assumes the object stored under userInfo is a UserInfo.
        mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_account;
    }

    @OnClick({R.id.login_btn, R.id.forget_psw, R.id.register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                submit();
                break;
            case R.id.forget_psw:
                // The sticky post keeps the target fragment's name for a subscriber that registers
                // after the login or register activity starts, while the plain post reaches only
                // subscribers already registered.
                EventBus.getDefault().post(new MessageEvent<>("refresh_language_change", true));
                EventBus.getDefault().postSticky(new MessageEvent<>("FindPswFragment.class", true));
                SkipAction.startLoginOrRegisterActivity(mContext);
                break;
            case R.id.register:
                EventBus.getDefault().post(new MessageEvent<>("refresh_language_change", true));
                EventBus.getDefault().postSticky(new MessageEvent<>("RegisterFragment.class", true));
                /**跳转页面*/
                SkipAction.startLoginOrRegisterActivity(mContext);
                break;
        }
    }

    private void submit() {
        // validate
        String account = mNameEdit.getText().toString().trim();
        String pwd = mPswEdit.getText().toString().trim();
        // Both fields are trimmed before this check, so input made only of spaces counts as empty
        // and just shows the toast.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext, getString(R.string.paw_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // If the typed account equals the cached account's email, only refresh events are posted:
        // no command is sent and the fragment stays open.
        if (account.equals(mUserInfo.getEmail())) {
            EventBus.getDefault().post(new MessageEvent<>("refresh_user_info", true));
            EventBus.getDefault().post(new MessageEvent<>("refresh_language_change", true));
        } else {
            showProgressPopup();
            // JSONObject.quote adds the surrounding quotes and escapes special characters, so
            // account a"b and password x give {"account":"a\"b","password":"x"}.
            String freePsw = String.format("{\"account\":%s,\"password\":%s}", JSONObject.quote(account), JSONObject.quote(pwd));
            // The answer comes back asynchronously as a Result event handled by loginEvent, which
            // keeps the progress popup open until then.
            BitdogInterface.getInstance().exec(2069, freePsw, 1);
        }
    }

    /**
     * 登录平台模块返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Result result) {
        // A null result only hides the popup and leaves all flags unchanged.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("AccountSwitchActivity   loginEvent----result---- %s", result).print();
        if (result.getCmd() == 1003) {
            mIsPlatformLoginOK = true;
            // If user info or the 2069 success is still missing, getUserInfo completes the login
            // instead. Like that path, this one also pops the back stack and runs 2014.
            if (mIsWebLoginOK && mHasUserInfo) {
                // 表示登录成功
                BitdogInterface.getInstance().putData("islogin", "true");
                // mHasUserInfo is already true at this point, so the guard only adds a null check
                // on the stored object before 2007 is run with its user id.
                if (mHasUserInfo && BitdogInterface.getInstance().getData("userInfo") != null) {
                    UserInfo info = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
                    BitdogInterface.getInstance().exec(2007, info.getUserId(), 2);
                }
                dismissProgressPopup();
                BitdogInterface.getInstance().exec(2014, "{\"need_cache\":\"0\"}", 1);
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("refresh_user_info", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_language_change", true));
            }
        } else if (result.getCmd() == 2069) {
            // Only exec result 0 counts as success; any other value goes to handleError together
            // with the command and payload.
            if (result.getExecResult() == 0) {
                mIsWebLoginOK = true;
                // 2005 returns its Result directly; only when that result is also 0 is
                // exit_login_status cached as true.
                Result res2 = BitdogInterface.getInstance().exec(2005, "", 1);
                //调用登录平台组件成功
                if (res2.getExecResult() == 0) {
                    KLog.getInstance().d("AccountSwitchActivity loginEvent result = " + result).print();
                    StringCache.getInstance().addCache("exit_login_status", "true");
                }
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * 获取用户信息回传
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            KLog.getInstance().e("AccountSwitchActivity getUserInfo userInfo is null!!! ").print();
            dismissProgressPopup();
            return;
        }
        // On code 0 the LoginResult.login() event is posted before the flags are checked, so it
        // goes out even if the login is not finished yet.
        if (userInfo.getExecResultCode() == 0) {
            EventBus.getDefault().post(LoginResult.login());
            KLog.getInstance().e("AccountSwitchActivity getUserInfo userInfo userInfo = " + userInfo).print();
            mHasUserInfo = true;
            // Replaces the shared userInfo so that the 1003 branch can read it later for command
            // 2007.
            BitdogInterface.getInstance().putData("userInfo", userInfo);
            if (mIsWebLoginOK && mIsPlatformLoginOK) {
                //表示登录成功
                BitdogInterface.getInstance().exec(2007, userInfo.getUserId(), 2);
                BitdogInterface.getInstance().putData("islogin", "true");
                dismissProgressPopup();
                BitdogInterface.getInstance().exec(2014, "{\"need_cache\":\"0\"}", 1);
                // This is one of the two places the screen closes itself after a successful login.
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("refresh_user_info", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_language_change", true));
            }
        } else {
            handleError(userInfo.getExecResultCode(), userInfo.getCmd(), userInfo.getObj());
        }
    }
}
