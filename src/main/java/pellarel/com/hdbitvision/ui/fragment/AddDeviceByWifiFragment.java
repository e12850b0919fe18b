/*
 * Shows the phone's current Wi-Fi network and a list of scanned networks, and passes the chosen
 * SSID and its security type on when the title's right text is tapped. initData fills in the name,
 * signal icon and security type from the active connection. A broadcast receiver registered
 * between onResume and onPause refills the list from scan results, and granting the location
 * permission (request code 3) starts the first scan. mStartMode, set by newInstance, chooses the
 * list filter: device mode keeps SSIDs starting with HSIPC or HSNVR, and any other mode keeps the
 * rest. Tapping a row replaces the shown name, signal icon and mCurrWifiType.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.adapter.WifiChooseAdapter;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 一句话功能简述：添加设备，连接wifi
 */

public class AddDeviceByWifiFragment extends BaseFragment {
    /**
     * Mode values come from DataEvevt.getDataInt1(); every filter treats any value other than 1
     * like mode 2.
     */
    public static final int CONNECT_DEVICE_WIFI_MODE = 1;
    public static final int CONNECT_WIFI_PHONE_MODE = 2;
    @BindView(R.id.add_by_wifi_title)
    TitleView mAddByWifiTitle;
    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.wifistrong)
    ImageView mWifistrong;
    @BindView(R.id.isLock)
    ImageView mIsLock;
    @BindView(R.id.device_recycle_view)
    RecyclerView mDeviceRecycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.wifi_choose_layout)
    LinearLayout mWifiChooseLayout;
    private WifiManager mWifiManager;
    private List<ScanResult> mDatas;
    private WifiChooseAdapter mAdapter;
    private MyBroadcastReceiver mReceiver;
    private int mStartMode = CONNECT_WIFI_PHONE_MODE;// 1、接设备wifi   2、接手机wifi
    /**
     * Security label sent on with the SSID: WPA-PSK, WPA2-PSK, WEP or OPEN, or empty if no saved
     * network matched the active connection.
     */
    private String mCurrWifiType = "";
    /**
     * Becomes true only after the location permission is granted; from then on the Wi-Fi-enabled
     * broadcast also shows the progress popup.
     */
    private boolean mCanScan = false;

    public static AddDeviceByWifiFragment newInstance(DataEvevt dataEvevt) {
        Bundle args = new Bundle();
        AddDeviceByWifiFragment fragment = new AddDeviceByWifiFragment();
        fragment.mStartMode = dataEvevt.getDataInt1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mAddByWifiTitle.setTitle(getString(R.string.wifi_add));
        mAddByWifiTitle.setTitleRightText(getString(R.string.next));
        mAddByWifiTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mAddByWifiTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is popped first, then the next fragment's name is posted with
                // phone mode and a pair of SSID and security type; the SSID is whatever the name
                // view currently shows.
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent<>("InputWifiPwdFragment.class", new DataEvevt(AddDeviceByWifiFragment.CONNECT_WIFI_PHONE_MODE, new String[]{mWifiName.getText().toString().trim(), mCurrWifiType})));
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only asks for a scan; the results and the end of the refresh come through
                // MyBroadcastReceiver.
                mWifiManager.startScan();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initData() {
        mDatas = new ArrayList<>();
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mDeviceRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WifiChooseAdapter(mContext, mDatas);
        mDeviceRecycleView.setAdapter(mAdapter);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return;
        }
        try {
            // getSSID normally wraps the name in double quotes, so substring removes the first and
            // last character, turning "Home" into Home. If that throws, the raw SSID or an empty
            // string is shown.
            mWifiName.setText(wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1));
        } catch (Exception e) {
            e.printStackTrace();
            if (wifiInfo.getSSID() != null) {
                mWifiName.setText(wifiInfo.getSSID());
            } else {
                mWifiName.setText("");
            }
        }
        // RSSI is in dBm; setStrongImg maps it to one of three icons.
        setStrongImg(mWifistrong, wifiInfo.getRssi());
        // May return null, and then mCurrWifiType stays empty.
        List<WifiConfiguration> netList = mWifiManager.getConfiguredNetworks();
        if (netList == null) {
            return;
        }
        for (WifiConfiguration conf : netList) {
            String ssid = conf.SSID;
            ssid = ssid.replace("\"", "");
            // A match needs both the SSID without quotes and the network id.
            if (wifiInfo.getSSID().replace("\"", "").equals(ssid) && wifiInfo.getNetworkId() == conf.networkId) {
                // This is the active connection
                mCurrWifiType = getSecurity(conf);
                Log.e("river", "当前网络安全性：" + mCurrWifiType);
            }
        }
        mAdapter.setOnItemClickListener(new WifiChooseAdapter.wifiChooseListener() {
            @Override
            public void wifiChooose(int position) {
                // Negative positions are ignored.
                if (position > -1&&mDatas!=null) {
                    ScanResult scanResult = mDatas.get(position);
                    setStrongImg(mWifistrong, scanResult.level);
                    mWifiName.setText(scanResult.SSID);
                    // Here the security type comes from the scan's capabilities string, not from a
                    // saved configuration.
                    mCurrWifiType = isLock(scanResult.capabilities);
                }
            }
        });

    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_by_wifi;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is created on every resume and unregistered in onPause, so the two calls
        // must stay paired.
        mReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
        // Request code 3 is matched in doPermission, which then allows scanning.
        checkThePermisson(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 3, getString(R.string.local_permi));

    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        if (requestCode == 3) {
            mCanScan = true;
            startScan();
        }
    }

    //获取网络的安全性
    private String getSecurity(WifiConfiguration config) {
        // Checks run in order, so a config allowing both WPA_PSK and WPA_EAP reports WPA-PSK;
        // WPA_EAP and IEEE8021X both map to the WPA2-PSK label.
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return "WPA-PSK";
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return "WPA2-PSK";
        }
        // WEP is inferred only from the first WEP key slot being set; otherwise the network is
        // reported as OPEN.
        if (config.wepKeys[0] != null) {
            return "WEP";
        }
        return "OPEN";
    }

    /**
     * 设置强度信号
     *
     * @param imageViewId
     * @param level
     */
    private void setStrongImg(ImageView imageViewId, int level) {
        // Bands in dBm: above -55 is strong, -55 to -84 is medium, -85 or lower is weak. For
        // example, -60 shows the medium icon.
        if (level > -55) {
            imageViewId.setImageResource(R.drawable.icon_wifi_power);
        } else if (level > -85) {
            imageViewId.setImageResource(R.drawable.icon_wifi_medium);
        } else {
            imageViewId.setImageResource(R.drawable.icon_wifi_weak);
        }
    }

    private void startScan() {
        // Any state other than fully enabled, including enabling, empties the list and shows a
        // toast instead of scanning.
        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            if (mDatas != null) {
                mDatas.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            Toast.makeText(mContext, R.string.wifi_closed, Toast.LENGTH_SHORT).show();
        } else if (mDatas != null) {
            // An empty list starts a real scan, and results come through the broadcast. A
            // non-empty list is refilled from the last scan results, filtered by mode.
            if (mDatas.size() == 0) {
                showProgressPopup();
                mWifiManager.startScan();
            } else {
                mDatas.clear();
                for (ScanResult result : mWifiManager.getScanResults()) {
                    // A result is kept when being a device hotspot matches device mode: HSIPC_01
                    // appears only in mode 1, and HomeNet only in other modes.
                    boolean isDevice = result.SSID.startsWith("HSIPC") || result.SSID.startsWith("HSNVR");
                    if (isDevice == (mStartMode == CONNECT_DEVICE_WIFI_MODE)) {
                        mDatas.add(result);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Order matters because a WPA2 capabilities string also contains WPA. [WPA2-PSK-CCMP][ESS]
     * gives WPA2-PSK, [WEP][ESS] gives WEP and [ESS] gives OPEN.
     */
    private String isLock(String lockType) {
        String isLock = "OPEN";
        if (lockType.contains("WPA2")) {
            isLock = "WPA2-PSK";
        } else if (lockType.contains("WPA")) {
            isLock = "WPA-PSK";
        } else if (lockType.contains("WEP")) {
            isLock = "WEP";
        }
        return isLock;
    }

    /**
     * Handles the two actions registered in onResume, and every broadcast first hides the progress
     * popup.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressPopup();
            if (intent != null) {
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                    List<ScanResult> scanResults = mWifiManager.getScanResults();
                    // Non-empty results end the pull-to-refresh as a success after 500 ms and
                    // rebuild the filtered list. Null or empty results end it as a failure after
                    // 1000 ms and leave the list as it was.
                    if (scanResults != null && scanResults.size() > 0) {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(500, true);
                        }
                        mDatas.clear();
                        if (mStartMode == CONNECT_DEVICE_WIFI_MODE) { //1、接设备wifi
                            for (int i = 0; i < scanResults.size(); i++) {
                                if (scanResults.get(i).SSID.startsWith("HSIPC") || scanResults.get(i).SSID.startsWith("HSNVR")) {
                                    mDatas.add(scanResults.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < scanResults.size(); i++) {
                                if (!scanResults.get(i).SSID.startsWith("HSIPC") && !scanResults.get(i).SSID.startsWith("HSNVR")) {
                                    mDatas.add(scanResults.get(i));
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    } else {
                        mRefreshLayout.finishRefresh(1000, false);
                    }
                } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    // A missing extra gives 0, which is not WIFI_STATE_ENABLED, so the list is
                    // cleared.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                    if (WifiManager.WIFI_STATE_ENABLED == wifiState) { //开
                        if (mCanScan) {
                            showProgressPopup();
                        }
                        // A scan is requested on every enabled broadcast, but the popup appears
                        // only once permission has been granted.
                        mWifiManager.startScan();
                    } else { //关
                        mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

}
