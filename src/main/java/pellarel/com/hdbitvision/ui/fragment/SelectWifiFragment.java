/*
 * Lets the user pick a Wi-Fi network and password for a device, then sends them to the device
 * through BitdogInterface. A broadcast receiver registered in onResume fills mDatas, the list the
 * adapter shows, from scan results. Tapping a row sets the displayed name and decides whether the
 * password row is shown. The title's right text calls submit, which sends command 2057 with the
 * network and device details. apwifiset answers a successful 2057 with command 2053, and a
 * successful 2053 posts a MessageEvent for AddDeviceSettingFragment.class; scanning waits on the
 * location permission handled in doPermission.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.WifiChooseAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * *******************************************
 * 智能设备配对
 * *********************************************
 */
public class SelectWifiFragment extends BaseFragment {

    @BindView(R.id.add_by_wifi_title)
    TitleView mAddByWifiTitle;    //标题
    @BindView(R.id.wifi_name)
    TextView mWifiName;           //wifi名称
    @BindView(R.id.wifi_pwd)             //wifi密码
    EditText mWifiPwd;
    @BindView(R.id.wifi_pwd_relay)
    RelativeLayout mWifiPwdRelay;
    @BindView(R.id.wifi_recycle_view)
    RecyclerView mWifiRecycleView;      //wifil列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.add_by_wifi_layout)
    LinearLayout mAddByWifiLayout;

    /**
     * Both stay empty until a row is tapped; mSelectWifiType then holds one of the labels that
     * isLock returns.
     */
    private String mSelectSSID = "";
    private String mSelectWifiType = "";
    private WifiChooseAdapter mAdapter;
    private WifiManager mWifiManager;
    /**
     * The same list instance is handed to the adapter in initData, so scans clear and refill it in
     * place and then call notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<ScanResult> mDatas;
    private MyBroadcastReceiver mReceiver;

    private String mDeviceLocalIp = "";
    private String mDeviceId = "";
    private String mAccountStr = "";
    private String mPasswordStr = "";
    /**
     * Set by submit and read again in apwifiset, which resends them with command 2053, so submit
     * must run before that reply arrives.
     */
    private String mWifiname = "";
    private String mWifiPwdS = "";
    private String mVerify = "";

    private int mDeviceLocalPort = 0;
    /**
     * Becomes true only once doPermission sees request code 3, the code passed in onResume; until
     * then a Wi-Fi enabled broadcast still starts a scan but shows no progress popup.
     */
    private boolean mCanScan = false;
    /**
     * Copies the device IP, id, device account, device password and verify string from the
     * DataEvevt string getters 1 to 5, and the port from getDataInt1, straight into fields.
     */
    public static SelectWifiFragment newInstance(DataEvevt dataEvevt) {
        Bundle bundle = new Bundle();
        SelectWifiFragment fragment = new SelectWifiFragment();
        fragment.mDeviceLocalIp = dataEvevt.getDataString1();
        fragment.mDeviceId = dataEvevt.getDataString2();
        fragment.mAccountStr = dataEvevt.getDataString3();
        fragment.mPasswordStr = dataEvevt.getDataString4();
        fragment.mVerify = dataEvevt.getDataString5();
        fragment.mDeviceLocalPort = dataEvevt.getDataInt1();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_wifi;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mAddByWifiTitle.setTitle(getString(R.string.wifi_choose));
        mAddByWifiTitle.setTitleRightText(getString(R.string.next));

        mAddByWifiTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回至前一个Fragment
                getFragmentManager().popBackStack();
            }
        });
        mAddByWifiTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mWifiRecycleView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void changeLanguage() {
    }

    @Override
    public void initData() {
        mDatas = new ArrayList<>();
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mAdapter = new WifiChooseAdapter(mContext, mDatas);
        mWifiRecycleView.setAdapter(mAdapter);
        //设置监听（点击事件）
        mAdapter.setOnItemClickListener(new WifiChooseAdapter.wifiChooseListener() {
            @Override
            public void wifiChooose(int postion) {
                // postion indexes mDatas, the list the adapter draws, so it matches the tapped
                // row; an empty SSID leaves the name and the password row unchanged.
                mSelectSSID = mDatas.get(postion).SSID;
                mSelectWifiType = isLock(mDatas.get(postion).capabilities);
                if (!TextUtils.isEmpty(mSelectSSID)) {
                    mWifiName.setText(mSelectSSID);
                    // Only OPEN networks hide the password row; every other label from isLock
                    // shows it.
                    if (mSelectWifiType.equals("OPEN")) {
                        mWifiPwdRelay.setVisibility(View.GONE);
                    } else {
                        mWifiPwdRelay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册广播
        mReceiver = new MyBroadcastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        mContext.registerReceiver(mReceiver, mIntentFilter);
        checkThePermisson(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},3, getString(R.string.local_permi));

    }

    @Override
    public void onPause() {
        super.onPause();

        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void doPermission(int code) {
        super.doPermission(code);
        if (code == 3){
            mCanScan = true;
            startScan();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void apwifiset(Result result) {
        KLog.getInstance().d("SelectWifiActivity----apwifiset---result =%s", result).print();
        // Every Result posted on the bus reaches this method, so it acts only on commands 2057 and
        // 2053 and ignores the rest; a null Result just closes the progress popup.
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if (result.getCmd() == 2057) {
            // A 2057 success only starts the second step: the popup stays up while command 2053
            // carries the same network name and password that submit stored.
            if (result.getExecResult() == 0) {
                //发送配对设备请求
                showProgressPopup();
                BitdogInterface.getInstance().exec(2053, String.format(
                        "{\"account\":%s,\"password\":%s}", JSONObject.quote(mWifiname), JSONObject.quote(mWifiPwdS)), 1);
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
        if (result.getCmd() == 2053) {
            // A 2053 success ends the flow by posting the device id, device account, device
            // password and verify string, in that order, for AddDeviceSettingFragment.class.
            if (result.getExecResult() == 0) {
                dismissProgressPopup();
                //返回设备名称命名fragment
                EventBus.getDefault().post(new MessageEvent<>("AddDeviceSettingFragment.class", new DataEvevt(new String[]{mDeviceId, mAccountStr, mPasswordStr, mVerify})));
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * 接收Wifi广播，获取扫描结果
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any Wi-Fi broadcast closes the progress popup, whether it carries scan results or a
            // state change.
            dismissProgressPopup();
            if (intent != null) {
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    List<ScanResult> results = mWifiManager.getScanResults();
                    // With results, the refresh header finishes as a success after 500 ms and the
                    // list is rebuilt; with none, it finishes as a failure after 1000 ms and the
                    // old list stays.
                    if (results != null && results.size() > 0) {
                        //调用刷新完成方法
                        mRefreshLayout.finishRefresh(500, true);
                        mDatas.clear();
                        for (int i = 0; i < results.size(); i++) {
                            // Networks whose SSID starts with HSIPC or HSNVR are left out, so
                            // three results with one named HSNVR at the front leave two rows.
                            if (!results.get(i).SSID.startsWith("HSIPC") && !results.get(i).SSID.startsWith("HSNVR")) {
                                mDatas.add(results.get(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        //结束刷新
                        mRefreshLayout.finishRefresh(1000, false);//传入false表示刷新失败
                    }

                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // A missing extra falls back to 0, which is not WIFI_STATE_ENABLED, so it
                    // takes the Wi-Fi-off branch and empties the list.
                    int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    if (WifiManager.WIFI_STATE_ENABLED == state) {
                        //wifi开启
                        if (mCanScan) {
                            showProgressPopup();
                        }
                        // The scan outcome comes back later as SCAN_RESULTS_AVAILABLE_ACTION to
                        // this same receiver.
                        mWifiManager.startScan();
                    } else {
                        //wifi 关闭
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // validate
        mWifiname = mWifiName.getText().toString().trim();
        // The name is read from the displayed TextView, which a row tap fills, rather than from
        // mSelectSSID; both values are trimmed.
        mWifiPwdS = mWifiPwd.getText().toString().trim();

        if (TextUtils.isEmpty(mWifiname)) {
            ToastUtils.ToastMessage(mContext, getString(R.string.please_select));
            return;
        }
        // A password is required unless the tapped network was OPEN; with no tap, mSelectWifiType
        // is still empty, so the password is required then too.
        if (!mSelectWifiType.equals("OPEN")) {
            // validate
            if (TextUtils.isEmpty(mWifiPwdS)) {
                ToastUtils.ToastMessage(mContext, getString(R.string.input_wifi_pwd));
                return;
            }
        }
        //发送设备配wifi的请求
        Result result = BitdogInterface.getInstance().exec(2057, String.format(
                "{\"account\":%s,\"password\":%s,\"device_id\":\"%s\",\"ip\":\"%s\",\"port\":%d,\"dev_user\":%s,\"dev_pwd\":%s}",
                JSONObject.quote(mWifiname), JSONObject.quote(mWifiPwdS), mDeviceId, mDeviceLocalIp, mDeviceLocalPort, JSONObject.quote(mAccountStr), JSONObject.quote(mPasswordStr)), 1);
        // A zero exec result shows the popup; the later outcome of command 2057 is handled in
        // apwifiset.
        if (result.getExecResult()==0){
            showProgressPopup();
        }

    }



    /**
     * @param result 获取Wifi的安全类型
     */

    private String isLock(String result) {
        // WPA2 is checked before WPA because any string containing WPA2 also contains WPA; for
        // example "[WPA2-PSK-CCMP][ESS]" gives WPA2-PSK, "[WEP][ESS]" gives WEP and "[ESS]" gives
        // OPEN.
        String lock = "";
        if (result.contains("WPA2")) {
            lock = "WPA2-PSK";
        } else if (result.contains("WPA")) {
            lock = "WPA-PSK";
        } else if (result.contains("WEP")) {
            lock = "WEP";
        } else {
            lock = "OPEN";
        }
        return lock;
    }


    /**
     * Called once permission code 3 is handled. With Wi-Fi off it empties the list and shows a
     * toast. With Wi-Fi on, an empty list triggers a fresh scan that the receiver fills, while a
     * non-empty list is replaced at once with the latest getScanResults.
     */
    private void startScan() {
        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            if (mDatas != null) {
                mDatas.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            Toast.makeText(mContext, R.string.wifi_closed, Toast.LENGTH_SHORT).show();

        } else {
            if (mDatas != null) {
                if (mDatas.size() == 0) {
                    showProgressPopup();
                    mWifiManager.startScan();
                } else {
                    mDatas.clear();
                    mDatas.addAll(mWifiManager.getScanResults());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
