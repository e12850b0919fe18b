/*
 * Lists nearby Wi-Fi networks, connects the phone to the chosen one, then searches the local
 * network for a device and hands the first one found to the bind screen. Scans are started by
 * startScan, by the pull-to-refresh listener or by a Wi-Fi-enabled broadcast. MyBroadcastReceiver
 * fills mDatas from the scan results, keeping or dropping SSIDs that begin with HSIPC or HSNVR
 * according to startMode. Open networks are joined here with command 2053, and secured ones are
 * passed to the password screen through EventBus. A successful 2053 result sends command 2055, and
 * its device list is handled in searchLocalDevices.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.fenlenia.lsplat.work.mode.event.SearchDeviceResultEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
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
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchLocalDeviceFragment extends BaseFragment {
    @BindView(R.id.ap_title)
    TitleView mApTitle;
    @BindView(R.id.search_local_linear)
    LinearLayout mSearchLocalLinear;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.device_recycle_view)
    RecyclerView mDeviceRecycleView;

    /**
     * The adapter and mDatas share one list instance, so every clear or add on mDatas must be
     * followed by notifyDataSetChanged to refresh the rows.
     */
    private WifiChooseAdapter mAdapter;
    private List<ScanResult> mDatas;

    private WifiManager mWifiManager;
    private MyBroadcastReceiver mReceiver;

    private int startMode = 1;// 1.只显示设备热点 其他.只显示非设备热点

    public static final int CONNECT_DEVICE_WIFI_MODE = 1;

    /**
     * Set once the permission callback reports request code 3. Until then, a Wi-Fi-enabled
     * broadcast starts a scan without showing the progress popup.
     */
    private boolean mCanScan = false;

    public static SearchLocalDeviceFragment newInstance() {
        Bundle args = new Bundle();
        SearchLocalDeviceFragment fragment = new SearchLocalDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_local_device;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mApTitle.setTitle(getString(R.string.net_add));
        mApTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        mDatas = new ArrayList<>();
        mDeviceRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WifiChooseAdapter(mContext, mDatas);
        mDeviceRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new WifiChooseAdapter.wifiChooseListener() {
            @Override
            public void wifiChooose(int pos) {
                // Example: capabilities "[WPA2-PSK-CCMP][ESS]" map to "WPA2-PSK" and go to the
                // password screen, while "[ESS]" maps to "OPEN" and is joined directly with an
                // empty password.
                if (isLock(mDatas.get(pos).capabilities).equals("OPEN")) {
                    // A zero exec result here only opens the progress popup; the connection
                    // outcome is handled in connectWifi, which checks for cmd 2053.
                    Result result = BitdogInterface.getInstance().exec(2053, String
                            .format("{\"account\":\"%s\",\"password\":\"%s\"}",
                                    mDatas.get(pos).SSID, ""), 1);
                    if (result.getExecResult() == 0) {
                        showProgressPopup();
                    }
                } else {
                    // This fragment is popped before posting. The MessageEvent names
                    // "InputWifiPwdFragment.class" as its target and carries a DataEvevt with mode
                    // CONNECT_DEVICE_WIFI_MODE plus the SSID and the encryption string, in that
                    // order.
                    getFragmentManager().popBackStack();
                    EventBus.getDefault().post(new MessageEvent<>("InputWifiPwdFragment.class",
                            new DataEvevt(CONNECT_DEVICE_WIFI_MODE, new String[]{mDatas.get(pos).SSID,
                                    isLock(mDatas.get(pos).capabilities)})));
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This is WifiManager's scan request, not this class's startScan, so there is no
                // Wi-Fi-state check and no filtering here; the receiver filters the results and
                // ends the refresh animation.
                mWifiManager.startScan();
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, intentFilter);

        checkThePermisson(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION,}, 3, getString(R.string.local_permi));
    }

    @Override
    public void onPause() {
        super.onPause();
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    public void doPermission(int requstcode) {
        super.doPermission(requstcode);
        // Only code 3 matches the location request made in onResume. It enables the progress popup
        // for later Wi-Fi-enabled broadcasts and runs the first scan.
        if (requstcode == 3) {
            mCanScan = true;
            startScan();
        }
    }

    /**
     * @param flag wifi的capabilities
     * @function 返回wifi的加密方式
     */
    private String isLock(String flag) {
        String islock = "";
        // WPA2 is tested before WPA because any string containing WPA2 also contains WPA. Anything
        // without WPA or WEP, including an empty string, counts as OPEN.
        if (flag.contains("WPA2")) {
            islock = "WPA2-PSK";
        } else if (flag.contains("WPA")) {
            islock = "WPA-PSK";
        } else if (flag.contains("WEP")) {
            islock = "WEP";
        } else {
            islock = "OPEN";
        }
        return islock;
    }

    /**
     * Reacts only to cmd 2053, and a null event just closes the popup. Success toasts and sends
     * command 2055; any other exec result goes to handleError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectWifi(Result result) {
        KLog.getInstance().d("SearchLocalDeviceActivity----connectWifi---result =%s", result).print();
        if (result == null) {
            dismissProgressPopup();
            return;
        }
        if (result.getCmd() == 2053) {
            if (result.getExecResult() == 0) {
                ToastUtils.ToastMessage(mContext, getString(R.string.connect_ok));
                searchLocalDevices();
            } else {
                handleError(result.getExecResult(), result.getCmd(), result.getObj());
            }
        }
    }

    /**
     * With result code 0 and a non-empty list, only the first LocalDevice is used: this fragment
     * is popped and that device's id, IP, the value 1 and its port are posted for
     * SerialBindDeviceFragment. An empty list only closes the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchLocalDevices(SearchDeviceResultEvent resultEvent) {
        KLog.getInstance().d("SearchLocalDeviceActivity----searchLocalDevices---resultEvent =%s", resultEvent)
                .print();
        if (resultEvent == null) {
            dismissProgressPopup();
            return;
        }

        if (resultEvent.getCmd() == 2055) {
            if (resultEvent.getResultCode() == 0) {
                List<LocalDevice> dataList = resultEvent.getLocalDevices();
                if (dataList != null && !dataList.isEmpty()) {
                    getFragmentManager().popBackStack();
                    EventBus.getDefault().post(new MessageEvent<>("SerialBindDeviceFragment.class", new DataEvevt(dataList.get(0).getDeviceId(), dataList.get(0).getDeviceIp(), 1, dataList.get(0).getDevicePort())));
                }
                dismissProgressPopup();
            } else {
                handleError(resultEvent.getResultCode(), resultEvent.getCmd(), resultEvent.getLocalDevices());
            }
        }
    }

    private void searchLocalDevices() {
        // The returned Result is not checked here; the device results are handled by the
        // searchLocalDevices subscriber, which matches cmd 2055.
        BitdogInterface.getInstance().exec(2055, "", 1);
    }

    /**
     * With Wi-Fi off, the list is emptied and a toast is shown. Otherwise an empty list triggers a
     * fresh scan behind a progress popup, while a non-empty list is refiltered at once from the
     * cached results without a new scan.
     */
    private void startScan() {
        if (mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
            if (null != mDatas) {
                mDatas.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            Toast.makeText(mContext, R.string.wifi_closed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (null != mDatas) {
            if (mDatas.size() == 0) {
                showProgressPopup();
                mWifiManager.startScan();
            } else {
                mDatas.clear();
                for (ScanResult r : mWifiManager.getScanResults()) {
                    boolean isDevice = r.SSID.startsWith("HSIPC") || r.SSID.startsWith("HSNVR");
                    // Keeps device hotspots when startMode is 1 and all other networks otherwise.
                    // With startMode 1, "HSNVR_0001" gives true == true and is kept, while
                    // "HomeNet" gives false == true and is dropped.
                    if (isDevice == (startMode == 1)) {
                        mDatas.add(r);
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            dismissProgressPopup();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                List<ScanResult> list = mWifiManager.getScanResults();
                // The progress popup is already dismissed for any action. A non-empty result ends
                // pull-to-refresh as a success after 500 ms and replaces mDatas with the filtered
                // networks. An empty one ends it as a failure after 1000 ms and leaves the
                // previous list on screen.
                if (null != list && list.size() > 0) {
                    if (null != mRefreshLayout) {
                        mRefreshLayout.finishRefresh(500, true);
                    }
                    mDatas.clear();
                    if (startMode == 1) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).SSID.startsWith("HSIPC") || list.get(i).SSID.startsWith("HSNVR")) {
                                mDatas.add(list.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).SSID.startsWith("HSIPC") || list.get(i).SSID.startsWith("HSNVR")) {

                            } else {
                                mDatas.add(list.get(i));
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mRefreshLayout.finishRefresh(1000, false);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // When Wi-Fi turns on, a scan is requested, and the popup appears only once
                // permission was granted. Any other reported state empties the list.
                if (WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    if (mCanScan) {
                        showProgressPopup();
                    }
                    mWifiManager.startScan();
                } else {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
