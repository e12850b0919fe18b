/*
 * Lists saved login accounts and lets the user switch to or delete one through
 * BitdogInterface.exec calls, whose answers come back as EventBus events handled on the main
 * thread. initData requests the list, and getLoginInfo fills the adapter. A switch sends 2069,
 * after the gesture-lock screen if that cache flag is "true". loginEvent and getUserInfo then
 * collect three flags: web login, platform login (cmd 1003) and user info (cmd 2005). Whichever
 * event arrives last, with the other two set, marks the login and calls refresh.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LoginAccountInfo;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.fenlenia.lsplat.work.mode.event.LoginAccountInfoEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.bean.LoginResult;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.AccountSwitchAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AccountSwitchFragment extends BaseFragment {

    @BindView(R.id.account_switch_title)
    TitleView mAccountSwitchTitle;
    @BindView(R.id.account_switch_recycle)
    RecyclerView mAccountSwitchRecycle;

    /**
     * These three flags are set by loginEvent and getUserInfo; refresh runs only once all three
     * are true, whatever order the events arrive in.
     */
    private boolean mHasUserInfo = false;
    private boolean mIsWebLoginOK = false;
    private boolean mIsPlatformLoginOK = false;
    /**
     * Last tapped row, -1 until a tap; loginEvent uses it to mark the new current account.
     */
    private int mPos = -1;
    private AccountSwitchAdapter mAdapter;
    /**
     * Filled by getLoginInfo and null until then.
     */
    private List<LoginAccountInfo> mDatas;
    private UserInfo mUserInfo;
    /**
     * Credentials of the tapped account, kept so switchAccount can send them after the
     * gesture-lock round trip.
     */
    private String mAccount;
    private String mPsw;

    public static AccountSwitchFragment newInstance() {
        Bundle args = new Bundle();
        AccountSwitchFragment fragment = new AccountSwitchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_switch;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mAccountSwitchTitle.setTitle(getString(R.string.account_switch));
        mAccountSwitchTitle.setLeftButtonVisibility(View.VISIBLE);
        mAccountSwitchTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        mAccountSwitchRecycle.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        mAccountSwitchRecycle.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AccountSwitchAdapter(mContext);
        mAccountSwitchRecycle.setAdapter(mAdapter);
        mAdapter.setAccountSwitchClickListener(new AccountSwitchAdapter.AccountSwitchClickListener() {
            @Override
            public void onItemClick(int pos) {
                mPos = pos;
                // Positions at or past the list size are ignored.
                if (pos < mDatas.size()) {
                    mAccount = mDatas.get(pos).getAccount();
                    mPsw = mDatas.get(pos).getPassword();
                    if (mAccount == null || mPsw == null) {
                        return;
                    }
                    // Tapping the row whose account equals the current user's email does nothing.
                    if (mAccount.equals(mUserInfo.getEmail())) {
                        // 切换与当前相同的账号
                        return;
                    }
                    // With the gesture lock on, switching waits until unLockEvent receives an
                    // Intent with unlock set to true.
                    if ("true".equals(StringCache.getInstance().queryCache("gesture_lock", "false"))) {
                        //跳转到手势解锁界面
                        SkipAction.startGestureLockActivity(mContext, 911, false);
                    } else {
                        switchAccount();
                    }
                }
            }

            @Override
            public void delete(int pos) {
                if (pos < mDatas.size()) {
                    String account = mDatas.get(pos).getAccount();
                    String id = mDatas.get(pos).getUserId();
                    // JSONObject.quote escapes the account, so a value like a"b becomes
                    // {"account":"a\"b"} and cannot break the payload.
                    BitdogInterface.getInstance().exec(2063,
                            String.format("{\"account\":%s}", JSONObject.quote(account)), 1);
                    // Deleting the signed-in account clears login state, sends two commands,
                    // refreshes language, opens the login screen and closes this one.
                    if (id.equals(mUserInfo.getUserId())) {
                        // 删除当前账号, 跳转另外一个登录界面
                        BitdogInterface.getInstance().putData("islogin", "false");
                        StringCache.getInstance().addCache("exit_login_status", "false");
                        BitdogInterface.getInstance().exec(2027, "", 2);
                        BitdogInterface.getInstance().exec(2070, "", 2);
                        // 语言刷新
                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change",
                                true));
                        mDatas.remove(pos);
                        SkipAction.startLoginOrRegisterActivity(mContext);
                        getFragmentManager().popBackStack();
                    } else {
                        // After deleting another account, the list is fetched again rather than
                        // redrawn from the local copy.
                        mDatas.remove(pos);
                        requsetLoginInfo();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // mUserInfo must be read before the list request, because setData compares its email to
        // mark the current row.
        mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
        requsetLoginInfo();
    }

    @Override
    public void changeLanguage() {

    }

    private void switchAccount() {
        showProgressPopup();
        // Both values are quoted as in delete; getting the result depends on loginEvent receiving
        // cmd 2069.
        BitdogInterface.getInstance().exec(2069,
                String.format("{\"account\":%s,\"password\":%s}", JSONObject.quote(mAccount),
                        JSONObject.quote(mPsw)), 1);
    }

    private void requsetLoginInfo() {
        Result result = BitdogInterface.getInstance().exec(2068, "", 1);
        // The progress popup appears only when the request is accepted (result 0); getLoginInfo
        // dismisses it.
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }

    private void setData(List<LoginAccountInfo> infos) {
        // Marks the row whose account equals the current email; if several match, the last one
        // wins.
        for (int i = 0; i < infos.size(); i++) {
            if (mUserInfo != null) {
                if (mUserInfo.getEmail().equals(infos.get(i).getAccount())) {
                    mAdapter.setChoosePosition(i);
                }
            }
        }
        mAdapter.setData(infos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs once a switch is complete: closes this screen and posts events so other screens reload
     * user info and language.
     */
    private void refresh() {
        KLog.getInstance().d("refresh run.").ws(3).print();
        dismissProgressPopup();
        mAdapter.notifyDataSetChanged();
        ToastUtils.ToastMessage(mContext, getString(R.string.accpunt_switch_success));
        getFragmentManager().popBackStack();
        //用户信息刷新
        EventBus.getDefault().post(new MessageEvent<>("refresh_user_info", true));
        // 语言刷新
        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLoginInfo(LoginAccountInfoEvent infoEvent) {
        // The popup is dismissed before the null check, so it never stays on screen.
        dismissProgressPopup();
        if (infoEvent == null) {
            KLog.getInstance().e("AccountSwitchActivity getLoginInfo infoEvent is null!!! ").print();
            return;
        }
        if (infoEvent.getResultCode() == 0) {
            mDatas = infoEvent.getLoginAccountInfos();
            if (mDatas != null) {
                setData(mDatas);
            }
        } else {
            handleError(infoEvent.getResultCode(), infoEvent.getCmd(), infoEvent.getErrMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unLockEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        boolean unlock = intent.getBooleanExtra("unlock", false);
        if (unlock) {
            switchAccount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("AccountSwitchActivity   loginEvent----result---- %s", result).print();
        // cmd 1003 finishes the switch only if 2069 succeeded and user info has arrived; otherwise
        // getUserInfo finishes it.
        if (result.getCmd() == 1003) {
            mIsPlatformLoginOK = true;
            if (mIsWebLoginOK && mHasUserInfo) {
                BitdogInterface.getInstance().putData("islogin", "true");
                // The userInfo stored by getUserInfo is read back so the 2007 call uses the new
                // account's id.
                if (mHasUserInfo && BitdogInterface.getInstance().getData("userInfo") != null) {
                    mUserInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
                    BitdogInterface.getInstance().exec(2007, mUserInfo.getUserId(), 2);
                }
                refresh();
            }
        } else if (result.getCmd() == 2069) {
            if (result.getExecResult() == 0) {
                mIsWebLoginOK = true;
                // 2005 asks for user info; the answer comes back through getUserInfo.
                Result getLoginInfo = BitdogInterface.getInstance().exec(2005, "", 1);
                if (getLoginInfo.getExecResult() == 0) {
                    KLog.getInstance().d("AccountSwitchActivity loginEvent result = " + result).print();
                    StringCache.getInstance().addCache("exit_login_status", "true");
                    // With no tapped row, this return also skips the 2014 request below.
                    if (mPos == -1) {
                        return;
                    }
                    mAdapter.setChoosePosition(mPos);
                }
                // 不使用缓存, 重新拿取数据
                String filter = "{\"need_cache\":\"0\"}";
                // Sent after a 2069 success unless the early return above is taken.
                BitdogInterface.getInstance().exec(2014, filter, 1);

            } else if (result.getCmd() != 2009 && result.getCmd() != 2008) {
                // Reached when 2069 fails; handleError gets the failure code and result object.
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            KLog.getInstance().e("AccountSwitchActivity getUserInfo userInfo is null!!! ").print();
            dismissProgressPopup();
            return;
        }
        // Only answers to cmd 2005 are handled; user info with any other cmd is ignored.
        if (userInfo.getCmd() == 2005) {
            if (userInfo.getExecResultCode() == 0) {
                EventBus.getDefault().post(LoginResult.login());
                KLog.getInstance().e("AccountSwitchActivity getUserInfo userInfo userInfo = " + userInfo).print();
                mHasUserInfo = true;
                mUserInfo = userInfo;
                // Stored in shared data so the 1003 branch of loginEvent can read it back.
                BitdogInterface.getInstance().putData("userInfo", userInfo);
                // Finishes the switch here only if both logins were already reported; otherwise
                // loginEvent does it on 1003.
                if (mIsWebLoginOK && mIsPlatformLoginOK) {
                    BitdogInterface.getInstance().exec(2007, userInfo.getUserId(), 2);
                    BitdogInterface.getInstance().putData("islogin", "true");
                    refresh();
                }
            } else {
                dismissProgressPopup();
                handleError(userInfo.getExecResultCode(), userInfo.getCmd(), userInfo.getObj());
            }
        }
    }
}
