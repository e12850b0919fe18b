/*
 * Collects a device name and, outside the share flow, a group, then registers the device through
 * BitdogInterface command calls and finishes when the result events arrive. The title's right text
 * picks the path from mTag: 1 runs the share flow (command 3015 or 2037), and any other value runs
 * command 2034. Results come back through the submit(Result) subscriber. After 2034 or 3015
 * succeeds it chains command 2035 to place the device in a group, and after 2037 or 2035 succeeds
 * it leaves the screen. The chosen group's name and id are read from Constants.tempMap on resume,
 * and the map is cleared on destroy.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.base.Constants;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceSettingFragment extends BaseFragment {

    @BindView(R.id.add_setting)
    TitleView mAddSettingTitle;

    @BindView(R.id.device_name)
    TextView mDeviceName;

    @BindView(R.id.set_device_name_layout)
    RelativeLayout mSetDeviceNameLayout;

    @BindView(R.id.group_choose)
    TextView mGroupChoose;

    @BindView(R.id.choose_group_layout)
    RelativeLayout mChooseGroupLayout;

    @BindView(R.id.add_setting_layout)
    LinearLayout mAddSettingLayout;

    private EditPopup mEditPopup;
    /**
     * Device name entered by the user. It starts empty, so initData shows a blank name until the
     * edit popup sets one, and it is re-read from the TextView before each send.
     */
    private String mName = "";
    private String mDeviceId = "";
    private String mDeviceVerify = "";

    private String mDevicePassword = "";
    private String mVerify = "";
    /**
     * Group id read from Constants.tempMap under "cate_id" in onResume. It stays null if no group
     * was chosen, and after 2034 succeeds it is sent as the cate_id of command 2035.
     */
    private String mCateId;
    /**
     * Selects the flow: 1 means the share flow with the group row hidden, and any other value
     * means the regular add with group choice.
     */
    private int mTag;

    /**
     * Parts of mDeviceId split on semicolons in the share flow. Its first part becomes the device
     * id for command 2035 after 3015 succeeds.
     */
    private String[] mDevice;

    /**
     * Copies the event's four strings and its int straight into fields. The Bundle passed to
     * setArguments stays empty, so these values live only on this instance.
     */
    public static AddDeviceSettingFragment newInstance(DataEvevt dataEvevt){
        Bundle bundle = new Bundle();
        AddDeviceSettingFragment settingFragment = new AddDeviceSettingFragment();
        settingFragment.mDeviceId = dataEvevt.getDataString1();
        settingFragment.mDeviceVerify = dataEvevt.getDataString2();
        settingFragment.mDevicePassword = dataEvevt.getDataString3();
        settingFragment.mVerify = dataEvevt.getDataString4();
        settingFragment.mTag = dataEvevt.getDataInt1();
        settingFragment.setArguments(bundle);
        return settingFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_setting;
    }

    @Override
    public void initView() {

        onBackKeyListener();
        mAddSettingTitle.setTitle(getString(R.string.add_setting));
        mAddSettingTitle.setTitleRightText(getString(R.string.finish));
        mAddSettingTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        mAddSettingTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTag == 1){
                    addShareDevice();
                }else {
                    submit();
                }
            }
        });

        // The group row is hidden in the share flow because 3015 results are grouped under the
        // fixed cate_id "1".
        if (mTag == 1){
            mChooseGroupLayout.setVisibility(View.GONE);
        }else {
            mChooseGroupLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initData() {
        mDeviceName.setText(mName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a group stored in the shared map while away shows up on
        // return. A null name leaves the old label, but cate_id is still read.
        if(Constants.tempMap.containsKey("group_name")) {
            String name= Constants.tempMap.get("group_name");
            if(name!=null){
                mGroupChoose.setText(name);
            }
            mCateId = Constants.tempMap.get("cate_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the whole shared map, not just the two keys read in onResume, so the next reader
        // starts without this screen's group choice.
        Constants.tempMap.clear();
    }

    @OnClick({R.id.set_device_name_layout, R.id.choose_group_layout})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.set_device_name_layout:
                showEditPop();
                break;
            case R.id.choose_group_layout:
                // Posts a MessageEvent addressed by the string "DeviceGroupEditFragment.class",
                // carrying int 2 and a one-item array that holds mDeviceId. The label and mCateId
                // here are filled only from Constants.tempMap in onResume.
                EventBus.getDefault()
                        .post(new MessageEvent<>("DeviceGroupEditFragment.class",
                                new DataEvevt(2,new String[]{mDeviceId})));
                break;
            default:
                break;
        }
    }

    /**
     * 添加通道到分享列表
     */
    private void addShareDevice(){

        // The trimmed label text is the name used by both share commands. An empty or blank name
        // stops here with a toast.
        mName = mDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(mName)){
            ToastUtils.ToastMessage(mContext,getString(R.string.set_device_name_tips));
            return;
        }

        // The share flow accepts exactly two forms of mDeviceId: "id;user;pwd" split into three
        // parts, or JSON text containing "token". Any other value does nothing and shows no
        // message. For example, "abc;admin;" splits to length 3, with an empty last part, because
        // trailing empty parts are kept.
        if (mDeviceId.contains(";")){
            mDevice = mDeviceId.split(";", -1);
            KLog.getInstance().d("device.length-------- %s",mDevice.length).print();
            if (mDevice.length == 3){
                showProgressPopup();
                // Sends command 3015 with the three parts as device_id, local_user and local_pwd.
                // Success is handled later in submit(Result), which files the device under cate_id
                // "1".
                Result result = BitdogInterface.getInstance()
                        .exec(3015,
                                String.format("{\"device_id\":\"%s\",\"local_user\":\"%s\",\"local_pwd\":\"%s\"}",
                                        mDevice[0], mDevice[1],mDevice[2]),1);
                if (result.getExecResult() == 0){
                    showProgressPopup();
                }
            }
        }else {
            if (mDeviceId.contains("token")){
                KLog.getInstance().d("device.length-------- %s",mDeviceId).print();
                // token stays null if mDeviceId is not valid JSON, and optString gives an empty
                // string when the key is absent; both cases are sent as an empty token. Example:
                // {"token":"t1"} sends {"token":"t1","device_name":mName} with command 2037.
                String token = null;
                try {
                    JSONObject jsonObject = new JSONObject(mDeviceId);
                    token = jsonObject.optString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(token)){
                    token = "";
                }

                showProgressPopup();
                Result result = BitdogInterface.getInstance()
                        .exec(2037,
                                String.format("{\"token\":\"%s\",\"device_name\":\"%s\"}",
                                        token,mName),1);
                if (result.getExecResult() == 0){
                    showProgressPopup();
                }
            }
        }


    }

    private void submit() {
        mName = mDeviceName.getText().toString().trim();
        // The group check looks only at the label text; mCateId itself is not checked here.
        String chooseName = mGroupChoose.getText().toString().trim();

        if (TextUtils.isEmpty(mName)){
            ToastUtils.ToastMessage(mContext,getString(R.string.set_device_name_tips));
            return;
        }

        if (TextUtils.isEmpty(chooseName)){
            ToastUtils.ToastMessage(mContext,getString(R.string.choose_group));
            return;
        }

        // Command 2034 maps mDeviceVerify to local_user and mDevicePassword to local_pwd. Grouping
        // with 2035 follows only after its success event arrives.
        Result result = BitdogInterface.getInstance()
                .exec(2034,
                        String.format("{\"device_id\":\"%s\",\"local_user\":\"%s\",\"local_pwd\":\"%s\",\"verify\":\"%s\"}",
                                mDeviceId,mDeviceVerify,mDevicePassword,mVerify),1);
        if (result.getExecResult() == 0){
            showProgressPopup();
        }

    }

    /**
     * Runs on the main thread for each Result posted on the default EventBus and dispatches by
     * command number. A null result only hides the progress popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submit(Result result){
        if (result == null){
            dismissProgressPopup();
        }else {
            KLog.getInstance().d("AddDeviceSettingActivity----submit---result =%s",result).print();
            if (result.getExecResult() == 0){
                if (result.getCmd() == 2034){
                    sendDevice2Group(mDeviceId,mCateId,mName);
                }
                // 3015 success uses mDevice as set by addShareDevice. Its group id is the fixed
                // string "1".
                if (result.getCmd() == 3015){
                    sendDevice2Group(mDevice[0],"1",mName);
                }
                // 2035 ends both the regular path and the 3015 share path, and 2037 ends the token
                // path: the screen is popped and a "refresh_device_list" event with true is
                // posted.
                if (result.getCmd() == 2037
                        || result.getCmd() == 2035){
                    dismissProgressPopup();
                    getFragmentManager().popBackStack();
                    EventBus.getDefault().post(new MessageEvent<>("refresh_device_list",true));
                }
            }else {
                // Any nonzero result for any command goes to handleError with its code, command
                // and payload. The progress popup is not dismissed here.
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * Sends command 2035 without checking the returned Result. Completion is seen only through the
     * 2035 event in submit(Result).
     */
    private void sendDevice2Group(String deviceId,String cateId,String deviceName){
        BitdogInterface.getInstance().
                exec(2035,
                        String.format("{\"device_id\":\"%s\",\"cate_id\":\"%s\",\"device_name\":\"%s\"}",
                                deviceId, cateId, deviceName), 1);
    }

    /**
     * 设置设备名称
     */
    private void showEditPop(){
        // A new popup is built on each call, and it replaces the earlier reference in mEditPopup.
        mEditPopup = (EditPopup) new EditPopup(mActivity).createPopup();
        mEditPopup.setTitleText(getString(R.string.device_name));
        mEditPopup.setEditHint(getString(R.string.set_device_name_tips));
        mEditPopup.setNameEdit(mDeviceName.getText().toString());
        // The popup is prefilled with the label text, then with mName instead when mName is
        // non-empty.
        if (!TextUtils.isEmpty(mName)){
            mEditPopup.setNameEdit(mName);
        }
        mEditPopup
                .sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mName takes the raw, untrimmed popup text even when it is empty. On
                        // empty input the popup stays open with a toast; otherwise the label is
                        // updated and the popup closes.
                        mName = mEditPopup.getEditText();
                        if (TextUtils.isEmpty(mName)){
                            Toast.makeText(mContext, R.string.set_device_name_tips, Toast.LENGTH_SHORT).show();
                        }else {
                            mDeviceName.setText(mName);
                            mEditPopup.dismiss();
                        }
                    }
                })
                .cancelTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditPopup.dismiss();
                    }
                });
        mEditPopup.showAtLocation(mAddSettingLayout, Gravity.CENTER,0,0);
    }

}
