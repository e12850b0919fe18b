/*
 * Serial-number login screen: it collects a device serial, account and password, offers earlier
 * logins in a drop-down filtered by the typed serial prefix, and submits a login. Stored records
 * are requested on resume and arrive through loginRecord, which fills mRecords and pre-fills the
 * fields from the first record. submit sends command 2054, or a 2039 lookup when that cannot
 * start. The replies come back as EventBus events to the two getResult overloads, which either
 * report an error or open the play screen with the device info.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.SerialLoginRecord;
import com.fenlenia.lsplat.work.mode.event.SerialLoginRecordEvent;
import com.fenlenia.lsplat.work.mode.event.SerialNumberDeviceInfoEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.Constants;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.DelLoginHistoryAdapter;
import pellarel.com.hdbitvision.ui.popup.HistoryPop;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SnLoginFragment extends BaseFragment {
    @BindView(R.id.sn_login_title)
    TitleView mSnLoginTitle;
    @BindView(R.id.sn_serial_input)
    TextInputLayout mSnSerialInput;
    @BindView(R.id.sn_account_input)
    TextInputLayout mSnAccountInput;
    @BindView(R.id.sn_pwd_input)
    TextInputLayout mSnPwdInput;
    @BindView(R.id.login)
    TextView mLogin;
    /**
     * Null until the first layout pass in initView creates it, so most uses check for null;
     * setClick does not, because it is only reached from this popup's own item listener.
     */
    private HistoryPop mHistoryPop;
    private DelLoginHistoryAdapter mAdapter;
    //历史记录
    private List<SerialLoginRecord> mRecords;
    //局部历史记录
    private List<String> mLocalhistory;

    /**
     * Set by newInstance, then overwritten by submit with the trimmed field text; the fallback
     * 2039 lookup in getResult(Result) sends this value.
     */
    private String mSerial = "";
    /**
     * Captured by submit; the device-info handlers copy these into EqupInfo when they differ from
     * what the device reports.
     */
    private String mAccount = "";
    private String mPassword = "";


    /**
     * The serial goes straight into mSerial; the arguments Bundle stays empty.
     */
    public static SnLoginFragment newInstance(String serial) {
        Bundle args = new Bundle();
        SnLoginFragment fragment = new SnLoginFragment();
        fragment.mSerial = serial;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sn_login;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mSnLoginTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mSnLoginTitle.setTitle(getString(R.string.serial_login));
        mSnLoginTitle.setRightImg(R.drawable.icon_scan_qr_3x);
        mSnLoginTitle.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the screen named QrFragment.class through EventBus, passing 116 and
                // false as given.
                EventBus.getDefault().post(new MessageEvent<>("QrFragment.class", 116, false));
            }
        });
        mSnSerialInput.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Filtering runs only while the serial field has focus, so text set from code
                // while another field is focused does not open the history list.
                mIsFilter = hasFocus;
            }
        });
        mSnSerialInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Appending one character to "AB" gives start 2 and before 0, so account and
                // password are cleared; setText into an empty field gives start 0 and before 0 and
                // leaves them. Code that fills all three fields must therefore set the serial
                // first.
                if (start != before) {
                    mSnAccountInput.getEditText().setText("");
                    mSnPwdInput.getEditText().setText("");
                }
                if (TextUtils.isEmpty(s)) { //如果为空，取消显示PopWindow
                    if (mHistoryPop != null) {
                        mHistoryPop.dismiss();
                    }
                } else {
                    if (mIsFilter) {
                        String txt = s.toString();
                        inputFilter(txt); //过滤历史纪录
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Posted so that it runs after layout, when the edit text's measured width is known; the
        // popup is built at that width.
        mSnSerialInput.post(new Runnable() {
            @Override
            public void run() {
                mSnSerialInput.getMeasuredHeight();
                initHistoryPop(mSnSerialInput.getEditText().getMeasuredWidth());
            }
        });

    }

    @Override
    public void initData() {
        mRecords = new ArrayList<>();
        mLocalhistory = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty SN_LOGIN_MODE entry in Constants.tempMap wins and sets only the serial;
        // otherwise command 2058 is sent, and loginRecord handles its reply.
        if (!TextUtils.isEmpty(Constants.tempMap.get("SN_LOGIN_MODE"))) {
            mSnSerialInput.getEditText().setText(Constants.tempMap.get("SN_LOGIN_MODE"));
        } else {
            BitdogInterface.getInstance().exec(2058,
                    "",
                    1);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every entry of the shared tempMap, not only SN_LOGIN_MODE.
        Constants.tempMap.clear();
    }

    @OnClick(R.id.login)
    public void onClick() {
        submit();
    }

    /**
     * Written by the serial field's focus listener and read by its text watcher.
     */
    private boolean mIsFilter = false;

    /**
     * 初始化PopWindow <br/>
     *
     * @param popWidth PopupWindow 的宽度
     */
    private void initHistoryPop(int popWidth) {
        KLog.getInstance().e("SnLoginActivity----width----- %s", popWidth).print();
        // HistoryPop receives mLocalhistory; inputFilter and setDel change that list and then call
        // notifyDataSetChanged on the adapter taken here.
        mHistoryPop = (HistoryPop) new HistoryPop(mContext, popWidth, mLocalhistory).createPopup();
        // A non-focusable popup that does not adjust for the keyboard lets the serial field keep
        // focus and input while the list is shown.
        mHistoryPop.getPopupWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        mHistoryPop.getPopupWindow().setFocusable(false);
        mAdapter = mHistoryPop.getAdapter();
        mHistoryPop.adapterOnClickListener(new DelLoginHistoryAdapter.DelHistoryListener() {
            @Override
            public void clickItem(int position) {//点击事件
                setClick(position);
            }

            @Override
            public void delHistory(int position) {//删除事件
                setDel(position);
            }
        });
    }


    /**
     * 过滤历史纪录
     *
     * @param filterStr 输入框输入的数据
     */
    private void inputFilter(String filterStr) {
        // The list is rebuilt on every call: with records "AB12", "AB34" and "C9", typing "AB"
        // yields ["AB12", "AB34"] and shows the popup, while "X" yields nothing and dismisses it.
        mLocalhistory.clear();
        for (SerialLoginRecord history : mRecords) {
            if (history.equals(filterStr)) {
                continue;
            }
            //如果EditText中输入的字符是历史数据的前缀，则是我们需要筛选的数据
            if (history.getDeviceId().startsWith(filterStr)) {
                mLocalhistory.add(history.getDeviceId());
            }
        }
        if (mLocalhistory.size() == 0) {
            if (mHistoryPop != null) {
                mHistoryPop.dismiss();
            }
        } else {
            // The popup is shown only if it is not already visible, and focus is requested again
            // so typing continues in the serial field.
            if (mHistoryPop != null && !mHistoryPop.isShowing()) {
                mHistoryPop.showAsDropDown(mSnSerialInput);
                mSnSerialInput.requestFocus();
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        // validate
        mSnSerialInput.setErrorEnabled(false);
        mSerial = mSnSerialInput.getEditText().getText().toString().trim();
        mAccount = mSnAccountInput.getEditText().getText().toString().trim();
        mPassword = mSnPwdInput.getEditText().getText().toString().trim();
        mSnSerialInput.setErrorEnabled(false);
        mSnAccountInput.setErrorEnabled(false);
        mSnPwdInput.setErrorEnabled(false);
        if (!validateSerial(mSerial)) {
            return;
        }
        if (!validateAccount(mAccount)) {
            return;
        }
        if (!validatePassword(mPassword)) {
            return;
        }
        // JSONObject.quote adds the quotes and escapes, so a password ab"c is sent as "ab\"c" and
        // the JSON stays valid. An execResult of 0 opens the progress popup, and the outcome is
        // then awaited as a Result event in getResult(Result).
        Result result = BitdogInterface.getInstance().exec(2054,
                String.format("{\"device_id\":%s,\"account\":%s,\"password\":%s,\"save\":0}", JSONObject.quote(mSerial),
                        JSONObject.quote(mAccount), JSONObject.quote(mPassword)),
                1);
        if (result != null && result.getExecResult() == 0) {
            showProgressPopup();
        } else {
            // If the login cannot be started, the code tries a device lookup by serial alone; its
            // reply arrives as a SerialNumberDeviceInfoEvent.
            result = BitdogInterface.getInstance().exec(2039,
                    String.format("{\"device_id\":%s}", JSONObject.quote(mSerial)),
                    1);
            if (result.getExecResult() == 0) {
                showProgressPopup();
            }
        }
    }

    /**
     * 删除输入记录
     */
    private void setDel(int position) {
        String serial = "";
        // position indexes mLocalhistory, the filtered list the popup shows; out-of-range
        // positions are ignored.
        if (position < mLocalhistory.size()) {
            serial = mLocalhistory.get(position);
            if (TextUtils.isEmpty(serial)) {
                return;
            }
            BitdogInterface.getInstance().exec(2059,
                    String.format("{\"device_id\":%s}", JSONObject.quote(serial)),
                    1);
            // 按序列号删除对应的历史记录，过滤后的下标与历史记录下标不一定相同
            for (int index = 0; index < mRecords.size(); index++) {
                if (serial.equals(mRecords.get(index).getDeviceId())) {
                    mRecords.remove(index);
                    break;
                }
            }
            mLocalhistory.remove(position);
            // The popup closes only when no records remain at all, not when just the filtered list
            // becomes empty.
            if (mRecords.size() == 0) {
                if (mHistoryPop != null) {
                    mHistoryPop.dismiss();
                    mSnPwdInput.setEnabled(true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 选择输入记录
     */
    private void setClick(int position) {
        if (position < mLocalhistory.size()) {
            String serial = mLocalhistory.get(position);
            String account = "";
            String password = "";
            // There is no break, so when several records start with the chosen serial, the last
            // one supplies the credentials: choosing "AB1" with records "AB1" then "AB12" takes
            // those of "AB12".
            for (SerialLoginRecord history : mRecords) {
                if (history.equals(serial)) {
                    continue;
                }
                if (history.getDeviceId().startsWith(serial)) {
                    account = history.getAccount();
                    password = history.getPassword();
                }
            }
            // The serial is set first because its text watcher may clear the account and password
            // fields, which are filled afterwards.
            mSnSerialInput.getEditText().setText(serial); //让搜索框的内容为选中的条目
            mSnAccountInput.getEditText().setText(account);
            mSnSerialInput.getEditText().setSelection(serial.length()); //调整光标位置
            // An empty stored password leaves the password field as it is.
            if (!TextUtils.isEmpty(password)) {
                mSnPwdInput.getEditText().setText(password);
            }
        }
        // Runs even for an out-of-range position; if setting the serial re-ran inputFilter and
        // reopened the list, this closes it again.
        mHistoryPop.dismiss();
    }


    /**
     * Receives text that submit has already trimmed, so input made only of spaces counts as empty.
     */
    private boolean validateSerial(String serial) {
        if (TextUtils.isEmpty(serial)) {
            showError(mSnSerialInput, getString(R.string.write_tips));
            return false;
        }
        return true;
    }

    private boolean validateAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            showError(mSnAccountInput, getString(R.string.write_tips));
            return false;
        }
        return true;
    }


    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showError(mSnPwdInput, getString(R.string.write_tips));
            return false;
        }
        return true;
    }

    /**
     * The edit text is made focusable again before requestFocus, so focus can move to the field
     * with the error.
     */
    private void showError(TextInputLayout input, String msg) {
        input.setError(msg);
        input.getEditText().setFocusable(true);
        input.getEditText().setFocusableInTouchMode(true);
        input.getEditText().requestFocus();
    }

    /**
     * Registered with EventBus's default thread mode, so it runs on the posting thread. The
     * progress popup closes before any check, so even a null or unrelated event hides it.
     */
    @Subscribe
    public void loginRecord(SerialLoginRecordEvent event) {
        dismissProgressPopup();
        if (event == null) {
            return;
        }
        int cmd = event.getCmd();
        int resultCode = event.getResultCode();
        if (cmd == 2058) {//之前登录成功记录
            if (resultCode == 0) {
                if (event.getRecords() != null) {
                    // A non-null list replaces all records; a null list keeps the previous ones.
                    mRecords.clear();
                    mRecords.addAll(event.getRecords());
                }
                if (mRecords == null || mRecords.size() <= 0) {
                    return;
                }
                // The fields are filled in a Runnable handed to BitdogInterface.post with 3 as
                // given; the serial goes first so that the watcher's clearing happens before
                // account and password are set.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mSnSerialInput.getEditText().setText(mRecords.get(0).getDeviceId());
                        mSnAccountInput.getEditText().setText(mRecords.get(0).getAccount());
                        mSnPwdInput.getEditText().setText(mRecords.get(0).getPassword());
                    }
                }, 3);
            } else {
                handleError(resultCode, cmd, event.getRecords());
            }
        }
    }

    @Subscribe
    public void getResult(SerialNumberDeviceInfoEvent event) {
        if (event == null) {
            return;
        }
        int cmd = event.getCmd();
        int resultCode = event.getResultCode();
        if (cmd == 2039) {//搜索设备信息
            dismissProgressPopup();
            if (resultCode == 0) {
                //判断是否处于当前界面
                if (this.isShowing) {
                    EqupInfo equipmentInfo = event.getDeviceInfo();
                    if (null != equipmentInfo) {
                        // Typed credentials replace the reported ones when they are non-empty and
                        // differ: a typed account "admin" against a reported "user" sends "admin"
                        // on.
                        if (!TextUtils.isEmpty(mAccount) && !mAccount.equals(equipmentInfo.getLocalUser())) {
                            equipmentInfo.setLocalUser(mAccount);
                        }
                        if (!TextUtils.isEmpty(mPassword) && !mPassword.equals(equipmentInfo.getLocalPwd())) {
                            equipmentInfo.setLocalPwd(mPassword);
                        }
                    }
                    SkipAction.startSNPlayActivity(mContext, equipmentInfo);
                }
            } else {
                // Errors go to the shared handler with the event's error message.
                handleError(resultCode, cmd, event.getErrMsg());
            }
        }
    }


    @Subscribe
    public void getResult(Result result) {
        if (result == null) {
            return;
        }
        System.out.println("SnLoginFragment.getResult" + result);
        int cmd = result.getCmd();
        if (cmd == 2054) {
            int resultCode = result.getExecResult();
            // 10015 and 10016 close the progress popup and show a toast; 10009 and 2001 go to
            // handleError; a reply that carries an EqupInfo opens the play screen.
            if (resultCode == 10015) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.device_offline));
            } else if (resultCode == 10016) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.device_account_password_error));
            } else if (resultCode == 10009 || resultCode == 2001) {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            } else if (null != result.getObj() && result.getObj() instanceof EqupInfo) {
                dismissProgressPopup();
                EqupInfo equipmentInfo = (EqupInfo) result.getObj();
                if (equipmentInfo != null) {
                    if (!TextUtils.isEmpty(mAccount) && !mAccount.equals(equipmentInfo.getLocalUser())) {
                        equipmentInfo.setLocalUser(mAccount);
                    }
                    if (!TextUtils.isEmpty(mPassword) && !mPassword.equals(equipmentInfo.getLocalPwd())) {
                        equipmentInfo.setLocalPwd(mPassword);
                    }
                }

                SkipAction.startSNPlayActivity(mContext, equipmentInfo);
            } else {
                // Any other code, or a reply without EqupInfo, falls back to the 2039 lookup with
                // the serial captured by submit; its reply reaches the SerialNumberDeviceInfoEvent
                // handler.
                resultCode = BitdogInterface.getInstance().exec(2039,
                        String.format("{\"device_id\":%s}", JSONObject.quote(mSerial)), 1).getExecResult();
                if (resultCode == 0) {
                    showProgressPopup();
                }
            }
        }

    }

    @Override
    public void changeLanguage() {

    }
}
