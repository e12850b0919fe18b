/*
 * Runs the startup login flow and then leaves for the agreement screen, the gesture lock or the
 * main screen. initData reads the stored agreement flag and, when it is not "agree_start_sure",
 * asks for command 2072 after 200 ms. It then either requests the login history (2028) or goes
 * straight to a platform-only login. The subscribed handlers react to the login history, user info
 * and Result events by updating the shared flags (mHasUserInfo, mIsWebLoginOK, mIsPlatformLoginOK,
 * mOnlyLoginPlatform, mAgreeCheck). They call jumpToMainActivity repeatedly, and each call decides
 * from those flags whether to wait, open FirstAgreeActivity or start checkGestureLock.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LoginRecord;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.fenlenia.lsplat.work.mode.event.LoginHistoryEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.base.SkipAction;

import org.greenrobot.eventbus.Subscribe;

/**
 * Describe ：Loding
 **/
public class LoadingActivity extends BaseActivity {


    /**
     * Set only when a UserInfo event with result 0 arrives; jumpToMainActivity then sends command
     * 2007 with the stored user id instead of 2027.
     */
    private boolean mHasUserInfo = false;
    /*网络登录是否成功*/
    private boolean mIsWebLoginOK = false;
    /*仅本地登录*/
    private boolean mOnlyLoginPlatform = false;
    /*本地登录状态*/
    private boolean mIsPlatformLoginOK = false;
    /**
     * Starts empty, so the user_name sent with command 1003 stays "" until a login history record
     * supplies an account and the web login succeeds.
     */
    private String mAccount = "";
    /**
     * Taken from the first login history record together with mAccount, and only passed on to
     * autioLogin.
     */
    private String mPassword;
    /*是否需要强制同意协议*/
    private boolean mNeedAgree = true;
    /**
     * False until either the stored agreement flag is found or the 2072 reply arrives; while
     * false, jumpToMainActivity sends its commands but does not navigate.
     */
    private boolean mAgreeCheck = false;
    /*已经跳转过*/
    private boolean mIsRunToMain = false;
    /*已经开始跳转*/
    private boolean mIsStartAgree = false;
    private boolean mIsFirst = true;

    @Override
    public int getLayoutId() {
        // The status bar colour is set as a side effect of the layout lookup.
        setStatusColor(Color.TRANSPARENT);
        return R.layout.activity_loading;
    }

    @Override
    public void changeLanguage() {
    }

    @Override
    public void initView() {
    }


    @Override
    public void initData() {
        // Any stored value other than "agree_start_sure", including the "" default, counts as not
        // yet agreed.
        String agreeStatus = StringCache.getInstance().queryCache("key_agree_start_app", "");
        if (!"agree_start_sure".equals(agreeStatus)) {
            mNeedAgree = true;
            mAgreeCheck = false;
            // The Handler takes the looper of the thread running initData; the progress popup
            // shown here is dismissed when the Result for command 2072 arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgressPopup();
                    BitdogInterface.getInstance().exec(2072,
                            "{\"agree_type\":2" + "}", 1);
                }
            }, 200);
        } else {
            mAgreeCheck = true;
            mNeedAgree = false;
        }
        // Runs without waiting for the 2072 reply, which is why jumpToMainActivity may be reached
        // with mAgreeCheck still false and has to defer through mIsRunToMain.
        getLocalHistory();

    }

    private void getLocalHistory() {
        // "true" is written only after a successful login (autioLoginEvent), so the history is
        // fetched only then. A 2028 result of 0 means waiting for LoginHistoryEvent; any other
        // result, or no flag, falls back to platform-only login at once.
        String exitLoginStatus = StringCache.getInstance().queryCache("exit_login_status", "");
        if ("true".equals(exitLoginStatus)) {
            Result result = BitdogInterface.getInstance().exec(2028, "", 1);
            KLog.getInstance().d("Loading-------GET_LOGIN_HISTORY_CMD----reslut  %s", result).print();
            if (result.getExecResult() == 0) {
                mOnlyLoginPlatform = false;
            } else {
                mOnlyLoginPlatform = true;
                jumpToMainActivity();
            }
        } else {
            mOnlyLoginPlatform = true;
            jumpToMainActivity();
        }
    }


    /**
     * 跳转至主页面
     */
    private void jumpToMainActivity() {
        // With user info loaded, command 2007 receives the user id; otherwise 2027 is sent with no
        // argument.
        if (mHasUserInfo && BitdogInterface.getInstance().
                getData("userInfo") != null) {
            UserInfo userInfo = (UserInfo) BitdogInterface.getInstance().getData
                    ("userInfo");
            BitdogInterface.getInstance().exec(2007,
                    userInfo.getUserId(), 1);
        } else {
            BitdogInterface.getInstance().exec(2027, "", 1);
        }
        // In platform-only mode the call only sends 1003 with need_return 0 and returns without
        // navigating. The 1003 reply clears mOnlyLoginPlatform and calls back in, which reaches
        // the else branch. The account is sent only after web login, e.g. mIsWebLoginOK true and
        // mAccount "abc" gives user_name "abc", else "".
        if (mOnlyLoginPlatform) {
            BitdogInterface.getInstance().exec(1003,
                    String.format("{\"user_name\":\"%s\",\"local_ip\":\"\",\"need_return\":0}",
                            mIsWebLoginOK && !TextUtils.isEmpty(mAccount) ? mAccount : ""), 1);
        } else {
            BitdogInterface.getInstance().exec(1003,
                    String.format("{\"user_name\":\"%s\",\"local_ip\":\"\",\"need_return\":2}",
                            mIsWebLoginOK && !TextUtils.isEmpty(mAccount) ? mAccount : ""), 1);

            // Navigation was asked for before the agreement reply; mIsRunToMain lets the 2072
            // handler in autioLoginEvent resume it.
            if (!mAgreeCheck) {
                mIsRunToMain = true;
                return;
            }

            if (mNeedAgree) {
                // Shared with autioLoginEvent so FirstAgreeActivity is started at most once from
                // these two places.
                if (mIsStartAgree) {
                    return;
                }
                mIsStartAgree = true;
                Intent intent = new Intent(this, FirstAgreeActivity.class);
                startActivity(intent);
                finish();
            } else {
                checkGestureLock();
            }
        }
    }

    /**
     * 内侧登录
     */
    private void autioLogin(String name, String psw) {
        // Sends the web login (command 2003); its Result is handled in autioLoginEvent under cmd
        // 2003.
        BitdogInterface.getInstance().exec(2003,
                String.format("{\"account\":\"%s\",\"password\":\"%s\",\"local_ip\":\"%s\"}", name, psw, ""), 1);
    }

    @Subscribe
    public void loginHistory(LoginHistoryEvent loginHistoryEvent) {
        // A null event is treated like an empty history: go on with whatever login state exists.
        if (loginHistoryEvent == null) {
            jumpToMainActivity();
            return;
        }
        if (loginHistoryEvent.getExecResult() == 0) {
            List<LoginRecord> list = loginHistoryEvent.getLoginRecordList();
            // Only the first record is used, and only if both account and password are non-empty.
            // Otherwise, e.g. a record with an empty password, control falls through to a
            // platform-only login.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                mAccount = list.get(0).getAccount();
                mPassword = list.get(0).getPassword();
                if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mPassword)) {
                    mOnlyLoginPlatform = false;
                    autioLogin(mAccount, mPassword);
                    return;
                }
            }
        }
        mOnlyLoginPlatform = true;
        jumpToMainActivity();
    }


    @Subscribe
    public void getUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            KLog.getInstance().e("LoadingActivity getUserInfo userInfo is null!!! ").print();
            jumpToMainActivity();
            return;
        }
        // On success navigation waits until both logins are OK. If the 1003 or web login reply
        // comes later, that handler performs the jump instead.
        if (userInfo.getExecResultCode() == 0) {
            KLog.getInstance().e("LoadingActivity getUserInfo userInfo " +
                    "userInfo = " + userInfo).print();
            mHasUserInfo = true;
            BitdogInterface.getInstance().putData("userInfo", userInfo);
            if (mIsWebLoginOK && mIsPlatformLoginOK) {
                BitdogInterface.getInstance().putData("islogin", "true");
                jumpToMainActivity();
            }
        } else {
            // On failure command 2027 is sent with mode 2 and the error reported. The jump that
            // follows sees mHasUserInfo false and sends 2027 again with mode 1.
            BitdogInterface.getInstance().exec(2027, "", 2);
            handleError(userInfo.getExecResultCode()
                    , userInfo.getCmd()
                    , userInfo.getObj());
            jumpToMainActivity();
        }
    }

    @Subscribe
    public void autioLoginEvent(Result loginEvent) {
        // The 2072 reply turns mAgreeCheck on, clears the cached login_user_id and resumes a
        // deferred navigation. A failed reply without stored agreement skips the agreement screen
        // and goes to checkGestureLock; otherwise FirstAgreeActivity opens. If nothing was
        // deferred, the next jumpToMainActivity call decides.
        if (loginEvent != null && loginEvent.getCmd() == 2072) {
            dismissProgressPopup();

            String agreeStatus = StringCache.getInstance().queryCache("key_agree_start_app", "");
            StringCache.getInstance().addCache("login_user_id", "");

            mAgreeCheck = true;
            if (loginEvent.getExecResult() != 0 && !"agree_start_sure".equals(agreeStatus)) {
                if (mIsRunToMain) {
                    if (mIsStartAgree) {
                        return;
                    }
                    mIsStartAgree = true;
                    checkGestureLock();
                }
            } else if (mIsRunToMain) {
                if (mIsStartAgree) {
                    return;
                }
                mIsStartAgree = true;
                Intent intent = new Intent(this, FirstAgreeActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Reached for every event, including 2072 replies, which only get logged below because
        // they match no branch.
        if (loginEvent == null) {
            jumpToMainActivity();
            return;
        }
        KLog.getInstance().d("LoadingActivity autioLoginEvent result = " + loginEvent).print();
        if (loginEvent.getCmd() == 1003) {
            mIsPlatformLoginOK = true;
            // When web login and user info are both ready, the login is recorded (islogin in
            // memory, exit_login_status in the cache) so the next launch requests the login
            // history.
            if (mIsWebLoginOK && mHasUserInfo) {
                BitdogInterface.getInstance().putData("islogin", "true");
                StringCache.getInstance().addCache("exit_login_status", "true");
                jumpToMainActivity();
            } else {
                // Clearing the flag before the second jump means the 1003 sent again by that call
                // will not re-enter this branch.
                if (mOnlyLoginPlatform) {
                    mOnlyLoginPlatform = false;
                    jumpToMainActivity();
                }
            }
        } else if (loginEvent.getCmd() == 2003
                || loginEvent.getCmd() == 2004) {
            // After a successful web login, command 2005 runs synchronously and its result decides
            // whether exit_login_status is stored. Command 2014 is then sent with need_cache "0",
            // and navigation waits for the user info and 1003 events.
            if (loginEvent.getExecResult() == 0) {
                mIsWebLoginOK = true;
                Result result = BitdogInterface.getInstance().exec(2005,
                        "", 1);

                if (result.getExecResult() == 0) {
                    StringCache.getInstance().addCache("exit_login_status", "true");
                    KLog.getInstance().d("LoadingActivity loginEvent result = " + loginEvent).print();
                }
                BitdogInterface.getInstance().exec(2014,
                        "{\"need_cache\":\"0\"}", 1);

            } else {
                // At this point mOnlyLoginPlatform is false, so the jump reaches the agreement or
                // gesture branch despite the failed login.
                handleError(loginEvent.getExecResult(), loginEvent.getCmd(), loginEvent.getObj());
                jumpToMainActivity();
            }
        }
    }

    private void checkGestureLock() {
        // Waits 1000 ms on the main looper before leaving this screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The gesture lock screen (request 911) is used only when the cached gesture_lock
                // is "true" and islogin was set to "true" by a completed login. Every other
                // combination opens MainActivity.
                boolean isGesture = "true".equals(StringCache.getInstance().queryCache("gesture_lock", "false"));
                Object isLoginStatus = BitdogInterface.getInstance().getData("islogin");
                if (isGesture && "true".equals(isLoginStatus)) {
                    SkipAction.startGestureLockActivity(LoadingActivity.this, 911, true);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                } else {
                    Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    finish();
                }
            }
        }, 1000);
    }

}
