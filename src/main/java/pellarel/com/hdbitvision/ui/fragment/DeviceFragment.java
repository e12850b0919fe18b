/*
 * Runs the device screen as two panes: a device list on the left and a page area on the right that
 * MessageEvent events switch. initData puts a DeviceListFragment into the left pane, and each time
 * the screen becomes visible again that list is resumed and refreshed. Each event carries a string
 * tag naming the page and up to two payloads, read with getObj and getObjData and cast to the
 * types that page's factory method takes. Some pages reset the right pane's back stack, while
 * others are stacked on the current page so that back returns to it.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.DeviceNativeInfo;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.fenlenia.lsplat.work.mode.NvrChannelInfo;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

public class DeviceFragment extends BaseFragment {

    @BindView(R.id.fragment_left)
    FrameLayout mFragmentLeft;
    @BindView(R.id.fragment_right)
    FrameLayout mFragmentRight;

    /**
     * The same list instance is kept so onVisibleToUser can refresh it. It is null until initData
     * runs.
     */
    DeviceListFragment mDeviceListFragment;

    public static DeviceFragment newInstance() {
        Bundle args = new Bundle();
        DeviceFragment fragment = new DeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // These arguments, 10 and null, are the same ones passed to refreshView when the screen
        // becomes visible, so the first load and later refreshes ask for the same list.
        mDeviceListFragment = DeviceListFragment.newInstance(10, null);
        replaceChildFragment(R.id.fragment_left, mDeviceListFragment);
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        if (isVisibleToUser) {
            // The null check covers a visibility change that arrives before initData has created
            // the list.
            if (mDeviceListFragment != null) {
                mDeviceListFragment.onResume();
                mDeviceListFragment.refreshView(10, null);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device;
    }

    @Override
    public void changeLanguage() {
        // A language change drops whatever page is in the right pane by putting a NullFragment
        // there. The left list is left unchanged.
        replaceChildFragment(R.id.fragment_right, NullFragment.newInstance());
    }


    // Opens the requested page in the right-hand pane, keyed by the event's tag
    @Subscribe
    public void onEventMainThread(MessageEvent message) {
        // With no threadMode, EventBus runs this handler on the thread that posted the event, so
        // events must be posted from the main thread for the fragment transactions below. Events
        // that arrive while isShowing is false are dropped, not queued.
        if (!isShowing) {
            return;
        }
        // Tags are matched as exact strings, including the .class suffix. A tag not listed here is
        // ignored, since there is no default branch.
        switch (message.getTag()) {
            case "IpcDeviceDetailFragment.class":
                EqupInfo equ = (EqupInfo) message.getObj();
                // Top-level pages pop every child back-stack entry first, then replace the
                // right pane without adding a back-stack entry.
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, IpcDeviceDetailFragment.newInstance(equ));
                break;
            case "NvrDeviceDetailFragment.class":
                equ = (EqupInfo) message.getObj();
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, NvrDeviceDetailFragment.newInstance(equ));
                break;
            case "FavoritesDetailFragment.class":
                EqupInfo obj = (EqupInfo) message.getObj();
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, FavoritesDetailFragment.newInstance(obj));
                break;
            case "AddNewDeviceFragment.class":
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, AddNewDeviceFragment.newInstance());
                break;
            // The tag is spelled QrFragment.class although the page created is QRFragment, so
            // senders must use exactly this spelling.
            case "QrFragment.class":
                // This unboxing cast needs an Integer payload; a null payload throws
                // NullPointerException here.
                int deviceType = (int) message.getObj();
                // Stacked pages go on the child back stack, so back returns to the page
                // underneath. A later top-level page clears them all.
                addToBackStackChildFragment(R.id.fragment_right, QRFragment.newInstance(deviceType));
                break;
            case "AddDirectDeviceFragment.class":
                int type = (int) message.getObj();
                EqupInfo equpInfo = (EqupInfo) message.getObjData();
                // Unlike the top-level pages, this one replaces the right pane without clearing
                // the back stack first, so stacked entries from before remain on the child back
                // stack.
                replaceChildFragment(R.id.fragment_right, AddDirectDeviceFragment.newInstance(type, equpInfo));
                break;
            case "SerialBindDeviceFragment.class":
                DataEvevt event = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, SerialBindDeviceFragment.newInstance(event));
                break;
            case "AddDeviceSettingFragment.class":
                DataEvevt dataEvevt = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, AddDeviceSettingFragment.newInstance(dataEvevt));
                break;
            case "DeviceGroupEditFragment.class":
                DataEvevt dEvevt = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, DeviceGroupEditFragment.newInstance(dEvevt));
                break;
            case "SelectWifiFragment.class":
                DataEvevt dEvevt11 = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, SelectWifiFragment.newInstance(dEvevt11));
                break;
            case "SearchLocalDeviceFragment.class":
                addToBackStackChildFragment(R.id.fragment_right, SearchLocalDeviceFragment.newInstance());
                break;
            case "InputWifiPwdFragment.class":
                DataEvevt dEvevt1 = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, InputWifiPwdFragment.newInstance(dEvevt1));

                break;
            case "TipsFragment.class":
                DataEvevt dEvevt2 = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, TipsFragment.newInstance(dEvevt2));

                break;
            case "SearchDeviceFragment.class":
                DataEvevt dEvevt3 = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, SearchDeviceFragment.newInstance(dEvevt3));

                break;
            case "AddDeviceByWifiFragment.class":
                DataEvevt dEvevt4 = (DataEvevt) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, AddDeviceByWifiFragment.newInstance(dEvevt4));

                break;
            // The demo and cloud device lists are top-level pages. They clear the child back stack
            // before replacing the right pane.
            case "DemoFragment.class":
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, DemoFragment.newInstance());
                break;
            case "CloudDeviceFragment.class":
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceChildFragment(R.id.fragment_right, CloudDeviceFragment.newInstance());
                break;


            // Both payloads are Strings here: getObj holds the cloud device id and getObjData
            // holds the type passed to CloudVideoFragment.
            case "CloudVideoFragment.class":
                String cloudDeviceId1 = (String) message.getObj();
                String type1 = (String) message.getObjData();
                addToBackStackChildFragment(R.id.fragment_right, CloudVideoFragment.newInstance(cloudDeviceId1, type1));
                break;

            case "CloudServiceFragment.class":
                EqupInfo cloudEquipInfo = (EqupInfo) message.getObj();
                // The second payload must be an Integer giving the type position. A null payload
                // or another type fails at this cast.
                int typePos = (int) message.getObjData();
                addToBackStackChildFragment(R.id.fragment_right
                        , CloudServiceFragment.newInstance(cloudEquipInfo, typePos));
                break;

            case "ShakeFragment.class":
                addToBackStackChildFragment(R.id.fragment_right, ShakeFragment.newInstance());
                break;

            case "SearchResultFragment.class":
                // This cast is unchecked. Elements that are not LocalDevice fail only when they are
                // used.
                List<LocalDevice> data1 = (List<LocalDevice>) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, SearchResultFragment.newInstance(data1));

                break;

            case "WifiDeviceListFragment.class":
                // Like the LocalDevice list above, this cast is unchecked, and the list is passed
                // on as it arrives.
                List<EqupInfo> data = (List<EqupInfo>) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right, WifiDeviceListFragment.newInstance(data));
                break;

            case "AlarmAreaFragment.class":
                EqupInfo eqCam = (EqupInfo) message.getObj();
                // A null eqCam or a non-IPC device goes to the NVR branch, where getObjData is
                // read as NvrChannelInfo. For an IPC device, getObjData must be a
                // DeviceNativeInfo.
                if (eqCam != null && eqCam.isIPC()) {
                    DeviceNativeInfo ipcInfo = (DeviceNativeInfo) message.getObjData();
                    addToBackStackChildFragment(R.id.fragment_right, AlarmAreaFragment.newInstance(eqCam, ipcInfo, null));
                } else {
                    NvrChannelInfo nvrChannelInfo = (NvrChannelInfo) message.getObjData();
                    addToBackStackChildFragment(R.id.fragment_right, AlarmAreaFragment.newInstance(eqCam, null, nvrChannelInfo));
                }
                break;

            case "AiFaceAttrToDeviceFragment.class":
                EqupInfo equpInfo2 = (EqupInfo) message.getObj();
                addToBackStackChildFragment(R.id.fragment_right,AiFaceAttrToDeviceFragment.newInstance(equpInfo2));
                break;
            // The NVR variant also takes a DeviceNativeInfo from the second payload, while the IPC
            // variant above needs only the EqupInfo.
            case "AiFaceAttrToNvrDeviceFragment.class":
                EqupInfo equpInfo1 = (EqupInfo) message.getObj();
                DeviceNativeInfo deviceNativeInfo  = (DeviceNativeInfo) message.getObjData();
                addToBackStackChildFragment(R.id.fragment_right,AiFaceAttrToNvrDeviceFragment.newInstance(equpInfo1,deviceNativeInfo));
                break;
        }
    }
}
