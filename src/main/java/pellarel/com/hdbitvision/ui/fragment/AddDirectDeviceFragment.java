/*
 * Adds or edits a direct-connection camera device through one of two panels: an address form (IPC
 * or NVR style, with IP, port, credentials and channel count) or a serial-number login panel.
 * newInstance stores the entry mode and device on fields. initView then picks a panel through
 * chooseType and fills it from the device. Clicks route through onClick to submit, submitSN or
 * deleteDevice, which send JSON strings to the BitdogInterface singleton under numeric command
 * codes. Answers come back as EventBus events on the main thread, where the handlers close the
 * progress popup and post refresh events or pass the code to handleError.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DirectInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.event.SerialNumberDeviceInfoEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.xc.p2pVideo.NativeMediaPlayer;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @Description: 添加ipnc,dvr等设备
 */
public class AddDirectDeviceFragment extends BaseFragment {
    /**
     * Entry mode, expected to be NORMAL_ENTER, EDIT_DEVICE or QR_DEVICE. It is assigned only in
     * newInstance and read by initView, onClick and submit. It stays -1 when newInstance did not
     * set it, and initView then takes its final branch.
     */
    private int TYPE_CLASS = -1;

    /**
     * initView gives NORMAL_ENTER and EDIT_DEVICE their own branches. Every other value, QR_DEVICE
     * included, falls into the last branch.
     */
    public static final int NORMAL_ENTER = 0x1;
    public static final int EDIT_DEVICE = 0x2;
    public static final int QR_DEVICE = 0x3;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.add_xvr)
    TextView mAddXvr;
    @BindView(R.id.add_dvr)
    TextView mAddDvr;
    @BindView(R.id.add_ipc)
    TextView mAddIpc;
    /**
     * chooseType sets this to "SN", "IPC" or "NVR". Edit mode then overwrites it with the stored
     * DirectInfo type. submit sends it as deviceType, and deleteDevice tests it for "SN".
     */
    private String mType;//IPC,NVR,SN
    @BindView(R.id.device_channel_number)
    EditText mDeviceChannelNumber;
    @BindView(R.id.device_address)
    EditText mDeviceAddress;
    @BindView(R.id.device_name)
    EditText mDeviceName;
    @BindView(R.id.device_username)
    EditText mDeviceUsername;
    @BindView(R.id.device_pwd)
    EditText mDevicePwd;
    @BindView(R.id.device_rtsp)
    EditText mDeviceRtsp;
    @BindView(R.id.device_serial_number)
    EditText mDeviceSerialNumber;
    @BindView(R.id.save_btn)
    TextView mSaveBtn;
    @BindView(R.id.add_direct_title)
    TextView mAddDirectTitle;
    @BindView(R.id.scan_sn)
    ImageView scanView;
    @BindView(R.id.sn_serial_input)
    TextInputLayout mSnSerialInput;
    @BindView(R.id.sn_dev_name_input)
    TextInputLayout mSnDevNameInput;
    @BindView(R.id.sn_account_input)
    TextInputLayout mSnAccountInput;
    @BindView(R.id.sn_pwd_input)
    TextInputLayout mSnPwdInput;
    @BindView(R.id.serial_login_lin)
    LinearLayout snLoginLocale;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.delete_img)
    ImageView mDeleteImg;
    @BindView(R.id.form_content)
    ScrollView formContent;

    /**
     * Device handed to newInstance. It may be null, and initView and deleteDevice check for that
     * before use.
     */
    private EqupInfo mDevice;
    private LoginOutPopup deleteDialog;
    /**
     * Built lazily from mDevice in edit mode for address devices. Its fields hold the stored
     * device values that submit (edit mode), deleteDiertDevice and saveOK read.
     */
    private DirectInfo mChangeInfo;

    //输入框
    private String serial = "";
    /**
     * submitSN stores the trimmed inputs here so getResultSNLocale can resend the same values
     * after the first command returns.
     */
    private String devName = "";
    private String account = "";
    private String password = "";

    /**
     * The Bundle stays empty; the mode and device go straight onto fields of the new instance.
     */
    public static AddDirectDeviceFragment newInstance(int enter_mode, EqupInfo device) {
        Bundle arguments = new Bundle();
        AddDirectDeviceFragment fragment = new AddDirectDeviceFragment();
        fragment.TYPE_CLASS = enter_mode;
        fragment.mDevice = device;
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initView() {

        // A plain add opens on the IPC form with the delete button hidden.
        if (TYPE_CLASS == NORMAL_ENTER) {
            chooseType(1);
            mDeleteImg.setVisibility(View.GONE);
        } else if (TYPE_CLASS == EDIT_DEVICE) {
            mDeleteImg.setVisibility(View.VISIBLE);
            if (mDevice != null) {
                // Serial-number devices use the login panel instead of the address form.
                if (mDevice.checkIsSNLocaleDevice()) {
                    chooseType(2);

                    // With a known id, the serial field is filled with the cursor placed at its
                    // end. The field and the scan button are then disabled so the id cannot change
                    // while editing.
                    if(!TextUtils.isEmpty(mDevice.getEqupId())) {
                        mSnSerialInput.getEditText().setText(mDevice.getEqupId());
                        mSnSerialInput.getEditText().setSelection(mDevice.getEqupId().length());
                        mSnSerialInput.setEnabled(false);
                        scanView.setEnabled(false);
                        scanView.setVisibility(View.GONE);
                    }

                    // Falls back to the serial id as the name when the device has none.
                    String devName=TextUtils.isEmpty(mDevice.getDeviceName())?mDevice.getEqupId():mDevice.getDeviceName();
                    mSnDevNameInput.getEditText().setText(devName);
                    if(!TextUtils.isEmpty(mDevice.getLocalUser())) {
                        mSnAccountInput.getEditText().setText(mDevice.getLocalUser());
                        mSnAccountInput.getEditText().setSelection(mDevice.getLocalUser().length());
                    }
                    if(!TextUtils.isEmpty(mDevice.getLocalPwd()))
                        mSnPwdInput.getEditText().setText(mDevice.getLocalPwd());
                } else {
                    // Keeps an already built DirectInfo if initView runs again, so earlier values
                    // are not rebuilt.
                    if (mChangeInfo == null) {
                        mChangeInfo = mDevice.createDirectInfo();
                    }
                    // When no DirectInfo can be made, a refresh event is posted and the form is
                    // left unfilled.
                    if (mChangeInfo == null) {
                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                        return;
                    }
                    // A stored "IPC" type opens the IPC form; any other type opens the NVR form.
                    // chooseType sets a default channel text that the lines below overwrite.
                    if("IPC".equals(mChangeInfo.getDeviceType())){
                        chooseType(1);
                    }else{
                        chooseType(3);
                    }

                    KLog.getInstance().d("DirectAddDeviceActivity mChangeInfo = %s", mChangeInfo).print();
                    // At this point mType holds chooseType's "IPC" or "NVR", so IPC devices always
                    // show channel 1, whatever is stored.
                    if (mType.contains("IPC")) {
                        mDeviceChannelNumber.setText("1");
                    } else {
                        mDeviceChannelNumber.setText(String.valueOf(mChangeInfo.getChannelNumber()));
                    }
                    mDeviceAddress.setText(mChangeInfo.getIp());
                    mDeviceName.setText(mChangeInfo.getDeviceName());
                    mDeviceRtsp.setText(String.valueOf(mChangeInfo.getPort()));
                    // Replaces chooseType's value with the stored type string, so submit sends the
                    // same type the device was saved with.
                    mType = mChangeInfo.getDeviceType();
                    //默认账号密码
                    mDeviceUsername.setText(mChangeInfo.getUser());
                    mDevicePwd.setText(mChangeInfo.getPassword());

                }

            }
        } else {
            // Other modes run chooseType(1) then chooseType(2). The serial panel ends up visible,
            // the tab highlight reflects the second call, and mType is "SN", while the hidden form
            // keeps the IPC setup of channel 1, not focusable.
            chooseType(1);
            mDeleteImg.setVisibility(View.GONE);
            chooseType(2);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_direct_device;
    }

    @Override
    public void initData() {
    }

    @Override
    public void changeLanguage() {
    }

    /**
     * Handles every button bound in the annotation. Each case either navigates, switches the
     * panel, or starts one request flow.
     */
    @OnClick({R.id.back_img, R.id.save_btn, R.id.add_xvr, R.id.add_dvr, R.id.add_ipc, R.id.scan_sn,R.id.delete_img,R.id.login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                getFragmentManager().popBackStack();
                break;
            case R.id.add_xvr:
                // The type tabs switch only in NORMAL_ENTER or QR_DEVICE mode, so an edited device
                // keeps its type.
                if (TYPE_CLASS == NORMAL_ENTER || TYPE_CLASS == QR_DEVICE) {
                    chooseType(3);
                }
                break;
            case R.id.add_dvr:
                if (TYPE_CLASS == NORMAL_ENTER || TYPE_CLASS == QR_DEVICE) {
                    chooseType(2);
                }
                break;
            case R.id.add_ipc:
                if (TYPE_CLASS == NORMAL_ENTER || TYPE_CLASS == QR_DEVICE) {
                    chooseType(1);
                }
                break;
            case R.id.save_btn: {
                submit();
            }
            break;
            case R.id.scan_sn: {
                // Posts a MessageEvent naming QrFragment with code 116 for whichever subscriber
                // opens the scanner. Nothing here waits for a reply.
                EventBus.getDefault().post(new MessageEvent<>("QrFragment.class", 116, false));
            }
            break;
            case R.id.login:
                submitSN();
                break;
            case R.id.delete_img:
                deleteDevice();
                break;
        }
    }

    // 1: IPC form, 2: serial-number login, 3: NVR form
    private void chooseType(int type) {
        // Each case sets panel visibility, highlights one tab with R.color.press, clears the other
        // two, and sets mType. Values other than 1, 2 or 3 change nothing.
        switch (type) {
            case 2:
                formContent.setVisibility(View.GONE);
                snLoginLocale.setVisibility(View.VISIBLE);
                mType = "SN";
                mAddIpc.setBackgroundColor(Color.TRANSPARENT);
                mAddDvr.setBackgroundColor(getResources().getColor(R.color.press));
                mAddXvr.setBackgroundColor(Color.TRANSPARENT);
                // Prefills the serial field whenever a device exists, including the fallback
                // branch of initView.
                if (mDevice != null) {
                    mSnSerialInput.getEditText().setText(mDevice.getEqupId());
                }
                break;
            case 1:
                formContent.setVisibility(View.VISIBLE);
                snLoginLocale.setVisibility(View.GONE);
                mType = "IPC";
                mAddIpc.setBackgroundColor(getResources().getColor(R.color.press));
                mAddDvr.setBackgroundColor(Color.TRANSPARENT);
                mAddXvr.setBackgroundColor(Color.TRANSPARENT);
                // The IPC channel is fixed at 1 and cannot be focused. The NVR case below makes it
                // editable and starts at 4.
                mDeviceChannelNumber.setFocusableInTouchMode(false);
                mDeviceChannelNumber.setFocusable(false);
                mDeviceChannelNumber.setText("1");
                mDeviceRtsp.setHint(R.string.hint_rtsp);
                break;
            case 3:
                formContent.setVisibility(View.VISIBLE);
                snLoginLocale.setVisibility(View.GONE);
                mType = "NVR";
                mAddIpc.setBackgroundColor(Color.TRANSPARENT);
                mAddDvr.setBackgroundColor(Color.TRANSPARENT);
                mAddXvr.setBackgroundColor(getResources().getColor(R.color.press));
                mDeviceChannelNumber.setFocusableInTouchMode(true);
                mDeviceChannelNumber.setFocusable(true);
                mDeviceChannelNumber.setText("4");
                mDeviceRtsp.setHint(R.string.hint_rtsp);
                break;
        }
    }

    /**
     * Reads the four fields, clears old errors, and validates in the order serial, account,
     * password. Because && short-circuits, only the first empty field is marked. Command 2054 is
     * tried first; when it returns null or a nonzero result, the same values go out under 2039.
     * The progress popup appears only when one of them returns 0. The final outcome arrives later
     * in getResultSNLocale or getResultSN.
     */
    private void submitSN() {
        mSnSerialInput.setErrorEnabled(false);
        serial = mSnSerialInput.getEditText().getText().toString().trim();
        devName = mSnDevNameInput.getEditText().getText().toString().trim();
        account = mSnAccountInput.getEditText().getText().toString().trim();
        password = mSnPwdInput.getEditText().getText().toString().trim();
        BitdogInterface biti = BitdogInterface.getInstance();
        mSnSerialInput.setErrorEnabled(false);
        mSnAccountInput.setErrorEnabled(false);
        mSnPwdInput.setErrorEnabled(false);
        if (validateSerial(serial) && validateAccount(account) && validatePassword(password)) {
            // JSONObject.quote adds the surrounding quotes and escapes each value, so a password
            // such as a"b is sent as "a\"b" and the payload stays valid JSON.
            Result result = biti.exec(2054, String.format("{\"device_id\":%s,\"account\":%s,\"password\":%s" +
                    ",\"dev_name\":%s,\"valid\":0,\"save\":0}", JSONObject.quote(serial), JSONObject.quote(account),
                    JSONObject.quote(password), JSONObject.quote(devName)), 1);
            if (result == null || result.getExecResult() != 0) {
                result = biti.exec(2039, String.format("{\"device_id\":%s,\"dev_name\":%s,\"account\":%s,\"password\":%s}",
                        JSONObject.quote(serial), JSONObject.quote(devName), JSONObject.quote(account), JSONObject.quote(password)), 1);
                if (result != null && result.getExecResult() == 0) {
                    showProgressPopup();
                }
            } else {
                showProgressPopup();
            }
        }

    }

    /**
     * Checks username, password and channel in that order. The first empty one shows a toast and
     * stops the method. Name and address are sent as typed, even when empty.
     */
    private void submit() {
        String name = mDeviceName.getText().toString().trim();
        String address = mDeviceAddress.getText().toString().trim();
        String rtsp = mDeviceRtsp.getText().toString().trim();
        String username = mDeviceUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(mContext,getString(R.string.user_null), Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = mDevicePwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(mContext,getString(R.string.psw_null), Toast.LENGTH_SHORT).show();
            return;
        }
        String number = mDeviceChannelNumber.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mContext,getString(R.string.channel_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // Channel limits are 4 to 64 for an "NVR" type, and 4 to 32 for a type containing "DVR".
        // Out-of-range text is reset to 4, and only the over-limit case shows a toast. For
        // example, NVR with 80 resets to 4 and toasts 64, while NVR with 2 resets silently. An
        // "IPC" type skips both checks.
        if (mType != null) {
            if (mType.contains("DVR")) {
                if (Integer.parseInt(number) > 32) {
                    mDeviceChannelNumber.setText("4");
                    ToastUtils.ToastMessage(mContext,String.format(getString(R.string.inputchannel),32));
                    return;
                }
                if (Integer.parseInt(number) < 4) {
                    mDeviceChannelNumber.setText("4");
                    return;
                }
            } else if (mType.contains("NVR")) {
                if (Integer.parseInt(number) > 64) {
                    mDeviceChannelNumber.setText("4");
                    ToastUtils.ToastMessage(mContext,String.format(getString(R.string.inputchannel),64));
                    return;
                }
                if (Integer.parseInt(number) < 4) {
                    mDeviceChannelNumber.setText("4");
                    return;
                }
            }

        }
        KLog.getInstance().e("DirectAddDeviceActivity number = %s", number).print();
        // The popup opens before the commands run; getResult closes it when the answer arrives.
        showProgressPopup();
        // The commands run inside a Runnable handed to BitdogInterface.post. The local strings are
        // effectively final, so the Runnable captures their values at click time.
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // In edit mode, the stored values from mChangeInfo are sent first under 2049, the
                // same payload deleteDiertDevice uses. The form values follow under 2047.
                if (TYPE_CLASS == EDIT_DEVICE) {
                    BitdogInterface.getInstance().exec(2049, String.format("{\"deviceType\":\"%s\"," +
                            "\"deviceName\":%s,\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}", mChangeInfo.getDeviceType(), JSONObject.quote(mChangeInfo.getDeviceName()), mChangeInfo.getIp(),
                            mChangeInfo.getPort(), JSONObject.quote(mChangeInfo.getUser()), JSONObject.quote(mChangeInfo.getPassword()), mChangeInfo.getChannelNumber()), 2);
                }
                BitdogInterface.getInstance().exec(2047, String.format("{\"deviceId\":\"%s\",\"deviceType\":\"%s\",\"deviceName\":%s," +
                        "\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}", address + ":" + rtsp, mType, JSONObject.quote(name), address, rtsp,
                        JSONObject.quote(username), JSONObject.quote(pwd), number), 1);
            }
        }, 1);
    }

    /**
     * Shows a confirmation popup centred over the serial panel. On confirm, an "SN" device is sent
     * under 2073 with its id, and refresh events are posted at once without waiting for an answer.
     * Any other type goes through deleteDiertDevice.
     */
    private void deleteDevice() {
        deleteDialog = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();
        deleteDialog.setContentText(getString(R.string.ensuredelete));
        deleteDialog.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                if ("SN".equals(mType)) {
                    if (mDevice != null) {
                        BitdogInterface.getInstance().exec(2073, String.format("{\"device_id\":\"%s\"}", mDevice.getEqupId()), 1);
                        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                        EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
                    }
                } else {
                    deleteDiertDevice();
                }

            }
        });
        deleteDialog.showAtLocation(snLoginLocale, Gravity.CENTER, 0, 0);
    }


    /**
     * Sends the stored device values under 2049 and shows the progress popup only when exec
     * returns 0. The 2049 answer is then handled in getResult.
     */
    private void deleteDiertDevice() {
        BitdogInterface biti = BitdogInterface.getInstance();
        Result result = biti.exec(2049, String.format("{\"deviceType\":\"%s\"," +
                "\"deviceName\":%s,\"ip\":\"%s\",\"port\":\"%s\",\"user\":%s,\"password\":%s,\"channelNumber\":\"%s\"}",
                mChangeInfo.getDeviceType(), JSONObject.quote(mChangeInfo.getDeviceName()), mChangeInfo.getIp(),
                mChangeInfo.getPort(), JSONObject.quote(mChangeInfo.getUser()), JSONObject.quote(mChangeInfo.getPassword()), mChangeInfo.getChannelNumber()), 1);
        if (result != null && result.getExecResult() == 0) {
            showProgressPopup();
        }
    }


    /**
     * EventBus passes every posted Result to both this method and getResultSNLocale. Each one
     * filters by command code. A null Result only closes the popup here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(final Result result) {
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        KLog.getInstance().d("DirectAddDeviceActivity result = %s", result).print();
        // Codes 2047/2048 and 2049 are handled the same way. A result of 0 closes the popup and
        // posts the two refresh events; any other result goes to handleError with the command and
        // object. Other codes are ignored.
        if (result.getCmd() == 2047 || result.getCmd() == 2048) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        } else if (result.getCmd() == 2049) {
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * Only command 2054 is handled. Result 10015 shows the offline toast and 10016 shows the bad
     * account or password toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResultSNLocale(Result result) {
        if (result == null) {
            return;
        }
        if (result.getCmd() == 2054) {
            if (result.getExecResult() == 10015) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.device_offline));
            } else if (result.getExecResult() == 10016) {
                dismissProgressPopup();
                ToastUtils.ToastMessage(mContext, getString(R.string.device_account_password_error));
            } else if (result.getExecResult() == 0) {
                // Success carrying an EqupInfo object closes the popup and calls saveOK, but only
                // while isShowing is true.
                if(result.getObj()!=null&&result.getObj() instanceof EqupInfo) {
                    dismissProgressPopup();
                    if(isShowing) {
                        saveOK();
                    }
                }else{
                    // Success without an EqupInfo resends under 2039 using the values submitSN
                    // stored. Unlike submitSN's fallback, this payload has no dev_name.
                    BitdogInterface biti = BitdogInterface.getInstance();
                    result = biti.exec(2039, String.format("{\"device_id\":%s,\"account\":%s,\"password\":%s}",
                            JSONObject.quote(serial), JSONObject.quote(account), JSONObject.quote(password)), 1);
                    if (result != null && result.getExecResult() == 0) {
                        showProgressPopup();
                    }
                }
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * The 2039 answer arrives as a SerialNumberDeviceInfoEvent. The popup closes for any result
     * code. Success calls saveOK only while isShowing; any other code goes to handleError with the
     * event's error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResultSN(final SerialNumberDeviceInfoEvent snEvent) {
        if (snEvent == null) {
            return;
        }
        if (snEvent.getCmd() == 2039) {
            dismissProgressPopup();
            if (snEvent.getResultCode() == 0) {
                if(isShowing) {
                    saveOK();
                }
            } else {
                handleError(snEvent.getResultCode(), snEvent.getCmd(), snEvent.getErrMsg());
            }
        }
    }

    /**
     * Drops the native session keyed by ip:port from mChangeInfo. Any exception from building the
     * key or from the native call is printed and swallowed, so the refresh events are still
     * posted.
     */
    private void saveOK(){
        try {
            NativeMediaPlayer.JniDeleteDevLocalSession(mChangeInfo.getIp() + ":" +mChangeInfo.getPort());
        }catch (Exception e){
            e.printStackTrace();
        }
        dismissProgressPopup();
        EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
        EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
    }

    /**
     * Each validator returns false only for empty text (already trimmed by submitSN) and marks its
     * own input with the write_tips message.
     */
    private boolean validateSerial(String serial) {
        if (TextUtils.isEmpty(serial)) {
            showError(mSnSerialInput,getString(R.string.write_tips));
            return false;
        }
        return true;
    }

    private boolean validateAccount(String acc) {
        if (TextUtils.isEmpty(acc)) {
            showError(mSnAccountInput,getString(R.string.write_tips));
            return false;
        }
        return true;
    }

    private boolean validatePassword(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            showError(mSnPwdInput,getString(R.string.write_tips));
            return false;
        }
        return true;
    }


    /**
     * Makes the field focusable before requesting focus, so the cursor can move into it after the
     * error is set.
     */
    private void showError(TextInputLayout input,String msg) {
        input.setError(msg);
        input.getEditText().setFocusable(true);
        input.getEditText().setFocusableInTouchMode(true);
        input.getEditText().requestFocus();
    }

}
