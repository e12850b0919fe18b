/*
 * Login screen that sends the typed account and password as a JSON payload through BitdogInterface
 * command 2003, then finishes the login from EventBus callbacks. Three flags collect the replies:
 * a successful cmd 2003 Result, any cmd 1003 Result, and a UserInfo with code 0. The 1003 handler
 * and the UserInfo handler each check the other two flags; when all are set, they run command 2007
 * with the user id, mark "islogin", open the main activity and finish this one. A
 * LoginHistoryEvent fills the fields and builds the HistoryPop dropdown, whose item taps and
 * deletes come back through setClick and setDel. The save-password choice is kept under "save_psw"
 * and sent as the "save" field.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LoginRecord;
import com.fenlenia.lsplat.work.mode.UserInfo;
import com.fenlenia.lsplat.work.mode.event.LoginHistoryEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.pellarel.player.bean.LoginResult;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.DelLoginHistoryAdapter;
import pellarel.com.hdbitvision.ui.popup.HistoryPop;
import pellarel.com.hdbitvision.ui.view.rotateanimation.AnimationHelper;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.username_et)
    EditText mUsernameEt;
    @BindView(R.id.pwd_et)
    EditText mPwdEt;
    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.save_psw)
    TextView mSavePsw;
    @BindView(R.id.arrow_history_iv)
    ImageView mArrowHistoryIv;
    @BindView(R.id.forget_pwd_tv)
    TextView mForgetPwdTv;
    @BindView(R.id.register_ll)
    LinearLayout mRegisterLl;
    private String account;
    private String password;
    private String keepPsw;
    /**
     * Only the parity matters. An odd count means the next tap stores "0" and an even count stores
     * "1"; initView starts it from the stored choice so the first tap flips it.
     */
    private int mTime = 1;// 保存密码的点击次数
    /**
     * Set only by a successful cmd 2003 reply and required by both completion paths; the 2003
     * handler itself never navigates.
     */
    private boolean mIsWebLoginOK = false;
    /**
     * Set by any cmd 1003 Result, whatever its exec result.
     */
    private boolean mIsPlatformLoginOK = false;
    /**
     * Set when a UserInfo with code 0 arrives, which is also when that object is stored under
     * "userInfo" for the 1003 path to read back.
     */
    private boolean mHasUserInfo = false;
    /**
     * Tracks whether the arrow is in its "open" state; the popup's dismiss listener resets it, so
     * a dismissal from anywhere returns the arrow to "down".
     */
    private boolean mHisPopIshowing = false;
    /**
     * Stays null until login history has arrived and initHistoryPop has run.
     */
    private HistoryPop historyPop;
    private DelLoginHistoryAdapter mHistoryAdapter;
    /**
     * Account strings kept index-aligned with mLoginRecords, so a position from the popup adapter
     * addresses the same entry in both lists.
     */
    private List<String> mLocalHistory = new ArrayList<>();
    /**
     * Replaced wholesale by the list carried in a LoginHistoryEvent.
     */
    private List<LoginRecord> mLoginRecords = new ArrayList<>();

    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void initData() {
        // Runs command 2028 with an empty payload as soon as data setup starts.
        BitdogInterface.getInstance().exec(2028, "", 1);
    }

    @Override
    public void initView() {
        // Defaults to "0" (not saving) when nothing is stored. For example, stored "1" gives mTime
        // 1, so the first tap stores "0" and sets mTime to 2, and the next tap stores "1".
        keepPsw = StringCache.getInstance().queryCache("save_psw", "0");
        mTime = "1".equals(keepPsw) ? 1 : 2;
        mUsernameEt.addTextChangedListener(new TextWatcher() {
            //监听edit的变化
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the password whenever start differs from before. Typing one character
                // after "ab" gives start 2 and before 0, so the password is wiped. Replacing an
                // empty field with setText gives start 0 and before 0, so the password is kept.
                if (start != before) {
                    mPwdEt.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The icon mirrors the stored flag at startup, using the same two drawables the save_psw
        // tap switches between.
        if (keepPsw.equals("1")) {
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_store_password_3x);
            mSavePsw.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        } else {
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_all_3x);
            mSavePsw.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null);
        }
    }

    @OnClick({R.id.save_psw, R.id.arrow_history_iv, R.id.login_tv,R.id.register_ll,R.id.forget_pwd_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                submit();
                break;
            case R.id.forget_pwd_tv:
                // Navigation is left to whoever handles MessageEvent; this only names the target
                // screen.
                EventBus.getDefault().post(new MessageEvent("FindPswFragment.class",true));
                break;
            case R.id.register_ll:
                EventBus.getDefault().post(new MessageEvent("RegisterFragment.class",true));
                break;
            case R.id.save_psw:
                if (mTime % 2 == 1) {
                    mSavePsw.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_select_all_3x), null, null, null);
                    StringCache.getInstance().addCache("save_psw", "0");
                    keepPsw = "0";
                } else {
                    mSavePsw.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_store_password_3x), null, null, null);
                    StringCache.getInstance().addCache("save_psw", "1");
                    keepPsw = "1";
                }
                mTime++;
                break;
            case R.id.arrow_history_iv:
                // The arrow does nothing until history has produced at least one account.
                if (mLocalHistory != null && mLocalHistory.size() > 0) {
                    if (!mHisPopIshowing) {
                        if (historyPop != null) {
                            // Checks the popup's real state so it is not shown a second time if it
                            // is already visible.
                            if (!historyPop.getPopupWindow().isShowing()) {
                                historyPop.showAsDropDown(mUsernameEt);
                            }
                            mArrowHistoryIv.setImageResource(R.drawable.up);
                        }
                        mHisPopIshowing = true;
                    } else {
                        if (historyPop.getPopupWindow().isShowing()) {
                            historyPop.dismiss();
                        }
                        mArrowHistoryIv.setImageResource(R.drawable.down);
                        mHisPopIshowing = false;
                    }
                }
                break;
        }
    }

    /**
     * 登录
     */
    private void submit() {
        // validate
        account = mUsernameEt.getText().toString().trim();
        // Both values are trimmed, so input made only of spaces counts as empty and only triggers
        // the toast.
        password = mPwdEt.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, getString(R.string.paw_null), Toast.LENGTH_SHORT).show();
            return;
        }
        doLogin(account, password);
    }

    /**
     * The width comes from the username field's measured width, so the dropdown lines up with that
     * field.
     */
    private void initHistoryPop(int width) {
        historyPop = (HistoryPop) new HistoryPop(mContext, width, mLocalHistory).createPopup();
        historyPop.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // A non-focusable popup with ADJUST_NOTHING leaves keyboard focus and layout with the edit
        // fields while the list is open.
        historyPop.getPopupWindow().setFocusable(false);
        historyPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mArrowHistoryIv.setImageResource(R.drawable.down);
                mHisPopIshowing = false;
            }
        });

        // Kept so setDel can refresh the list after removing an entry.
        this.mHistoryAdapter = historyPop.getAdapter();
        historyPop.adapterOnClickListener(new DelLoginHistoryAdapter.DelHistoryListener() {
            @Override
            public void clickItem(int position) {
                LoginFragment.this.setClick(position);
            }

            @Override
            public void delHistory(int position) {
                LoginFragment.this.setDel(position);
            }
        });


    }

    /**
     * 删除登录历史
     */
    private void setDel(int position) {
        // Out-of-range positions are ignored, and so are empty accounts.
        if (position < mLocalHistory.size()) {
            final String account = mLocalHistory.get(position);
            if (TextUtils.isEmpty(account)) return;
            // Tells the core to delete this account's record, then drops the same index from both
            // lists to keep them aligned.
            String data = String.format("{\"account\":\"%s\"}", escapeJson(account));
            BitdogInterface.getInstance().exec(2063, data, 1);
            mLoginRecords.remove(position);
            mLocalHistory.remove(position);
            // Once the last record is removed, the empty dropdown is closed.
            if (mLoginRecords.size() == 0 && historyPop != null) {
                historyPop.dismiss();
                mPwdEt.setEnabled(true);
            }
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选中历史自动记住账号密码
     */
    private void setClick(int position) {
        String psw = "";
        if (position < mLocalHistory.size()) {
            String historyAccount = mLocalHistory.get(position);
            // Scans every record and takes the password of the last one whose account matches; if
            // none matches, psw stays empty.
            for (LoginRecord loginRecord : mLoginRecords) {
                if (loginRecord.equals(historyAccount)) {
                    continue;
                }
                if (historyAccount.equals(loginRecord.getAccount())) {
                    psw = loginRecord.getPassword();
                }
            }
            // Logs only whether a password was found, masked as "***", never its value.
            KLog.getInstance().e("LoginActivity----psw----- %s", TextUtils.isEmpty(psw) ? "" : "***").print();
            // The username is set before the password because the username watcher may clear the
            // password; setting the password afterwards keeps it.
            mUsernameEt.setText(historyAccount);
            mUsernameEt.setSelection(historyAccount.length());
            mPwdEt.getText().clear();
            if (!TextUtils.isEmpty(psw)) {
                mPwdEt.setText(psw);
            }
        }
        // The popup is dismissed even when the position was out of range, and the dismiss listener
        // resets the arrow.
        historyPop.dismiss();
        mPwdEt.setEnabled(true);
    }

    private void doLogin(String account, String password) {
        // "save" is sent as a number parsed from keepPsw, so "1" becomes 1. An account of a"b is
        // sent as "a\"b", and local_ip is always empty.
        String data = String.format("{\"account\":\"%s\",\"password\":\"%s\",\"local_ip\":\"%s\",\"save\":%d}",
                escapeJson(account), escapeJson(password), "", Integer.valueOf(keepPsw));
        // The progress popup appears only when the call returns 0; the completion paths and error
        // branches dismiss it later.
        if (BitdogInterface.getInstance().exec(2003, data, 1).getExecResult() == 0) {
            showProgressPopup();
        }
    }

    /**
     * 转义JSON字符串中的反斜杠和双引号
     */
    private static String escapeJson(String value) {
        // Backslashes must be doubled before quotes are escaped. For a\"b this gives a\\"b and
        // then a\\\"b. In the reverse order, the backslash added for the quote would itself be
        // doubled, leaving the quote unescaped.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Uses the shared helper's animation and falls back to the framework default when the
        // helper returns null.
        Animation a = AnimationHelper.onCreateAnimation(transit, enter, nextAnim);
        if (a == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return a;
    }


    @Override
    public void changeLanguage() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(Result result) {

        // A null Result only hides the progress popup and leaves all three flags unchanged.
        if (result == null) {
            dismissProgressPopup();

            return;
        }

        if (result.getCmd() == 1003) {

            mIsPlatformLoginOK = true;

            if (mIsWebLoginOK && mHasUserInfo) {
                BitdogInterface.getInstance().putData("islogin", "true");
                // The stored "userInfo" object is read back here because this path may complete
                // after getUserInfo has already stored it.
                if (mHasUserInfo && BitdogInterface.getInstance().getData("userInfo") != null) {
                    UserInfo userInfo = (UserInfo) BitdogInterface.getInstance().getData("userInfo");
                    BitdogInterface.getInstance().exec(2007, userInfo.getUserId(), 2);
                }
                dismissProgressPopup();
                SkipAction.startMainActivity(mContext);
                // The host activity is finished after the main activity starts.
                mActivity.finish();
            }
            return;
        }

        if (result.getCmd() == 2003) {
            if (result.getExecResult() == 0) {
                mIsWebLoginOK = true;
                // Command 2005 runs right after the web login succeeds, and exit_login_status is
                // cached as "true" only when it returns 0. Command 2014 runs afterwards either
                // way.
                int exec = BitdogInterface.getInstance().exec(2005, "", 1).getExecResult();
                if (exec == 0) {
                    KLog.getInstance().d("LoginActivity loginEvent result = " + result).print();
                    StringCache.getInstance().addCache("exit_login_status", "true");
                }
                BitdogInterface.getInstance().exec(2014, "{\"need_cache\":\"0\"}", 1);
            } else if (result.getObj() == null) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.web_response_error));
            } else {
                dismissProgressPopup();
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * 用户信息回调：保存用户信息，登录全部完成后进入主页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(UserInfo userInfo) {
        // A null UserInfo hides the progress popup but leaves the flags as they are.
        if (userInfo == null) {
            KLog.getInstance().e("LoginActivity getUserInfo userInfo is null!!! ").print();
            dismissProgressPopup();
            return;
        }
        if (userInfo.getExecResultCode() == 0) {
            // A LoginResult.login() event is posted as soon as user info succeeds, before the
            // other two flags are checked.
            EventBus.getDefault().post(LoginResult.login());
            KLog.getInstance().e("LoginActivity getUserInfo userInfo userInfo = " + userInfo).print();
            mHasUserInfo = true;
            BitdogInterface.getInstance().putData("userInfo", userInfo);
            // Completes the login here only when both other replies are already in; otherwise the
            // 1003 handler completes it later.
            if (mIsWebLoginOK && mIsPlatformLoginOK) {
                BitdogInterface.getInstance().exec(2007, userInfo.getUserId(), 2);
                BitdogInterface.getInstance().putData("islogin", "true");
                dismissProgressPopup();
                SkipAction.startMainActivity(mContext);
                mActivity.finish();
            }
        } else {
            dismissProgressPopup();
            handleError(userInfo.getExecResultCode(), userInfo.getCmd(), userInfo.getObj());
        }
    }

    /**
     * 得到登录成功的用户名和密码,获取之后需要做的事：
     * 1.mUsernameEt，mPwdEt赋值；
     * 2.创建登录历史选择框
     */
    @Subscribe
    public void loginHistory(LoginHistoryEvent loginHistoryEvent) {
        // This subscriber has no thread mode, so EventBus runs it on the posting thread; all view
        // work is therefore handed to BitdogInterface.post.
        if (loginHistoryEvent == null) {
            return;
        }
        if (loginHistoryEvent.getExecResult() == 0) {//返回成功
            mLoginRecords = loginHistoryEvent.getLoginRecordList();
            if (mLoginRecords != null && mLoginRecords.size() > 0) {//有历史记录
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The first record prefills both fields. The account is set first so the
                        // username watcher does not wipe the password set after it.
                        if (mLoginRecords != null && mLoginRecords.size() > 0 && mLoginRecords.get(0) != null) {
                            //设置登录账号
                            mUsernameEt.setText(mLoginRecords.get(0).getAccount());
                            //设置登录账号密码
                            mPwdEt.setText(mLoginRecords.get(0).getPassword());
                            if (mLoginRecords.get(0).getAccount() != null) {
                                mUsernameEt.setSelection(mLoginRecords.get(0).getAccount().length());
                            }
                        }
                        // Appends the accounts in record order, which keeps mLocalHistory
                        // index-aligned with mLoginRecords for setClick and setDel.
                        for (int i = 0; i < mLoginRecords.size(); i++) {
                            mLocalHistory.add(mLoginRecords.get(i).getAccount());
                        }
                        // Posting to the username view defers creation of the popup so it uses the
                        // field's measured width.
                        mUsernameEt.post(new Runnable() {
                            @Override
                            public void run() {
                                initHistoryPop(mUsernameEt.getMeasuredWidth());
                            }
                        });
                    }
                }, 3);
            }
        }
    }

}
