/*
 * Collects a device serial, device account, password and, when required, a verification code, and
 * sends command 2054 through BitdogInterface. In KEYMODE a 13-character serial, whether typed or
 * passed in, is first checked with command 2051, whose data flag decides whether the code field is
 * shown. A 2054 reply other than the three error codes getResult handles, or a non-zero exec of
 * 2054, pops this fragment. It then posts a MessageEvent for AddDeviceSettingFragment.class in
 * KEYMODE or for SelectWifiFragment.class otherwise; both Result subscribers receive every Result
 * and filter by command.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SerialBindDeviceFragment extends BaseFragment {
    /**
     * mStartMode takes one of these, or -1, which initData turns into KEYMODE; only KEYMODE checks
     * the serial and navigates to AddDeviceSettingFragment.class.
     */
    public static final int APMODE = 1;            //热点配对
    public static final int KEYMODE = 2;           //SN配对
    @BindView(R.id.serial_add_title)
    TitleView mSerialAddTitle;
    @BindView(R.id.sn_serial_input)
    TextInputLayout mSnSerialInput;
    @BindView(R.id.sn_account_input)
    TextInputLayout mSnAccountInput;
    @BindView(R.id.sn_pwd_input)
    TextInputLayout mSnPwdInput;
    @BindView(R.id.sn_code_input)
    TextInputLayout mSnCodeInput;
    @BindView(R.id.submit)
    TextView mSubmit;

    private int mStartMode = KEYMODE;                        //开始模式
    private int mLocalPort = 0;
    /**
     * 0 means the verification code is required and -1 means it is not; the int default of 0 stays
     * until a 2051 reply or initData sets it.
     */
    private int mHasAuthCode;               //是否存在验证码

    private String mLocalIp = "";                           //局域网ip
    private String mRealDeviceId = "";
    private String mSerial = "";
    private String mAccount = "";
    private String mPwd = "";
    private String mCode = "";
    /**
     * Text passed in at creation; initData takes the serial from its last 13 characters.
     */
    private String mDefText = "";

    /**
     * Reads the prefilled text and the local IP from DataEvevt strings 1 and 2, and the start mode
     * and port from ints 1 and 2.
     */
    public static SerialBindDeviceFragment newInstance(DataEvevt dataEvevt) {
        Bundle bundle = new Bundle();
        SerialBindDeviceFragment fragment = new SerialBindDeviceFragment();
        fragment.mDefText = dataEvevt.getDataString1();
        fragment.mLocalIp = dataEvevt.getDataString2();
        fragment.mStartMode = dataEvevt.getDataInt1();
        fragment.mLocalPort = dataEvevt.getDataInt2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_serial_bind_deivce;
    }

    @Override
    public void initView() {
        onBackKeyListener();

        mSerialAddTitle.setTitle(getString(R.string.add_device));
        //设置左侧按钮
        mSerialAddTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回至前一个Fragment
                getFragmentManager().popBackStack();
            }
        });

        mSnSerialInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change that leaves exactly 13 characters queries the serial in KEYMODE, so
                // deleting from 14 back to 13 checks it again.
                if (charSequence.length() == 13&&mStartMode==KEYMODE) {
                    //查询序列号
                    checkTheSerial(charSequence.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void changeLanguage() {
    }

    @Override
    public void initData() {

        if (!TextUtils.isEmpty(mDefText)) {
            // Example: a 20-character text keeps its last 13 characters as the serial, a
            // 13-character text is used whole, and a 5-character or 12-character text only shows
            // the length error.
            if (mDefText != null && mDefText.length() > 12) {
                if (mDefText.length() == 13) {
                    mRealDeviceId = mDefText;
                } else {
                    mRealDeviceId = mDefText.substring(mDefText.length() - 13);
                }
                if (mStartMode == -1) {
                    mStartMode = KEYMODE;
                }
                // Outside KEYMODE no serial check runs, so the code is marked as not required.
                if (mStartMode == KEYMODE&&mRealDeviceId.length()==13) {
                    checkTheSerial(mRealDeviceId);
                } else {
                    mHasAuthCode = -1;
                }
                EditText et = mSnSerialInput.getEditText();
                et.setText(mRealDeviceId);
                et.setSelection(mRealDeviceId.length());
                // The serial field is filled and locked, with the cursor placed after the last
                // character.
                et.setEnabled(false);
            } else {
                if (mDefText != null && mDefText.length() < 13) {
                    showError(mSnSerialInput, getString(R.string.lengthError));
                }
            }
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {

        check();
    }


    /**
     * Declared without a thread mode, so EventBus runs it on the posting thread; the view changes
     * are therefore handed to BitdogInterface.post instead of being made here.
     */
    @Subscribe
    public void checkSerial(Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("SerialBindDeivceActivity checkTheSerial result = " + result).print();
        switch (result.getCmd()) {
            case 2051:
                if (result.getExecResult() == 0) {
                    dismissProgressPopup();
                    // The reply's data boolean picks the code field state: true shows and enables
                    // it and sets mHasAuthCode to 0, while false hides and disables it and sets
                    // -1.
                    if (result.getObj() != null && result.getObj() instanceof JSONObject) {
                        boolean finalHasCode = ((JSONObject) result.getObj()).optBoolean("data");
                        BitdogInterface.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (finalHasCode) {
                                    mHasAuthCode = 0;
                                    mSnCodeInput.setVisibility(View.VISIBLE);
                                    mSnCodeInput.setEnabled(true);
                                } else {
                                    mHasAuthCode = -1;
                                    mSnCodeInput.setVisibility(View.GONE);
                                    mSnCodeInput.setEnabled(false);
                                }
                            }
                        }, 3);

                    }
                } else {
                    handleError(result.getExecResult(), result.getCmd(), result.getObj());

                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(Result result) {
        if (result == null) {
            return;
        }
        System.out.println("SerialBindDeviceFragment.getResult:::" + result.toString());
        // Only command 2054 is handled. Exec result 10015 shows the device-offline message, 10016
        // shows the account-or-password message, and 2001 goes to handleError; each of these keeps
        // the fragment open. Any other value, 0 included, pops it and moves on.
        if (result.getCmd() == 2054) {
            dismissProgressPopup();
            if (result.getExecResult() == 10015) {
                ToastUtils.ToastMessage(mContext, getString(R.string.device_offline));
                return;
            }
            if (result.getExecResult()==10016){
                ToastUtils.ToastMessage(mContext, getString(R.string.device_account_password_error));
                return;
            }
            if (result.getExecResult() == 2001) {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            } else {
                getFragmentManager().popBackStack();
                // KEYMODE passes serial, account, password and code; other modes also pass the
                // local IP and port for SelectWifiFragment.class.
                if (mStartMode == KEYMODE) {
                    EventBus.getDefault().post(new MessageEvent<>("AddDeviceSettingFragment.class", new DataEvevt(new String[]{mSerial, mAccount, mPwd, mCode,null})));
                } else {
                    EventBus.getDefault().post(new MessageEvent<>("SelectWifiFragment.class", new DataEvevt(mLocalPort,new String[]{mLocalIp, mSerial, mAccount, mPwd, mCode})));
                }
            }
        }
    }

    /**
     * 查询序列号，结果决定是否需要验证码
     *
     * @param deviceId
     */
    private void checkTheSerial(String deviceId) {
        // The popup appears only when exec returns 0; the data flag arrives later in checkSerial.
        Result result = BitdogInterface.getInstance().exec(2051, String.format("{\"device_id\":\"%s\"}", deviceId), 1);
        if (result.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    /**
     * 提交
     */
    private void check() {
        // validate
        mSerial = mSnSerialInput.getEditText().getText().toString().trim();
        mAccount = mSnAccountInput.getEditText().getText().toString().trim();
        mPwd = mSnPwdInput.getEditText().getText().toString().trim();
        mCode = mSnCodeInput.getEditText().getText().toString().trim();

        // Errors from the last attempt are cleared before validating again.
        mSnSerialInput.setErrorEnabled(false);
        mSnSerialInput.setErrorEnabled(false);
        mSnAccountInput.setErrorEnabled(false);
        mSnPwdInput.setErrorEnabled(false);
        mSnCodeInput.setErrorEnabled(false);

        // Fields are checked in the order serial, account, password, and the first empty one gets
        // the error and the focus.
        if (TextUtils.isEmpty(mSerial)) {
            showError(mSnSerialInput, getString(R.string.write_tips));
            return;
        }
        if (TextUtils.isEmpty(mAccount)) {
            showError(mSnAccountInput, getString(R.string.write_tips));
            return;
        }
        if (TextUtils.isEmpty(mPwd)) {
            showError(mSnPwdInput, getString(R.string.write_tips));
            return;
        }
        // The code is needed only when its field is visible and mHasAuthCode is 0.
        if (mSnCodeInput.getVisibility() == View.VISIBLE && mHasAuthCode == 0) {
            if (TextUtils.isEmpty(mCode)) {
                showError(mSnCodeInput, getString(R.string.write_tips));
                return;
            }
        }

        Result result= null;
        // With a local IP the request also carries locale 1, the IP and the port; without one it
        // sends only the id, account and password. Serial, account and password pass through
        // JSONObject.quote, which adds the quotes and escapes the text.
        if (!TextUtils.isEmpty(mLocalIp)) {
            result = BitdogInterface.getInstance().exec(2054, String.format("{\"device_id\":%s,\"account\":%s,\"password\":%s,\"locale\":1,\"ip\":\"%s\",\"port\":%d}", JSONObject.quote(mSerial), JSONObject.quote(mAccount), JSONObject.quote(mPwd), mLocalIp, mLocalPort), 1);
        }else {
            result = BitdogInterface.getInstance().exec(2054, String.format("{\"device_id\":%s,\"account\":%s,\"password\":%s}", JSONObject.quote(mSerial), JSONObject.quote(mAccount), JSONObject.quote(mPwd)), 1);

        }
        // A null or non-zero exec result navigates straight away, popping this fragment and
        // posting to the same targets getResult uses; only a zero result shows the popup and waits
        // for the 2054 reply in getResult.
        if (result==null||result.getExecResult()!=0){
            getFragmentManager().popBackStack();
            if (mStartMode == KEYMODE) {
                EventBus.getDefault().post(new MessageEvent<>("AddDeviceSettingFragment.class", new DataEvevt(new String[]{mSerial, mAccount, mPwd, mCode})));
            } else {
                EventBus.getDefault().post(new MessageEvent<>("SelectWifiFragment.class", new DataEvevt(mLocalPort,new String[]{mLocalIp, mSerial, mAccount, mPwd, mCode})));
            }
        }else {
            showProgressPopup();
        }

    }

    /**
     * Sets the message on the layout, then makes its text field focusable and focuses it, so the
     * user lands on the field that failed.
     */
    private void showError(TextInputLayout editText, String err) {
        editText.setError(err);
        editText.getEditText().setFocusable(true);
        editText.getEditText().setFocusableInTouchMode(true);
        editText.getEditText().requestFocus();
    }
}
