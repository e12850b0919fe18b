/*
 * Runs a local device search while a waiting animation plays, then hands the found devices on.
 * initData clears the list and sends command 2055 through BitdogInterface. The result arrives on
 * the main thread as a SearchDeviceResultEvent. On success, Wi-Fi link sending is stopped, this
 * fragment is popped and the devices are posted in a MessageEvent; on failure, the result goes to
 * handleError.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.fenlenia.lsplat.work.mode.event.SearchDeviceResultEvent;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDeviceFragment extends BaseFragment {

    @BindView(R.id.search_device_title)
    TitleView mSearchDeviceTitle;
    @BindView(R.id.anmination)
    ImageView mAnmination;
    private AnimationDrawable mAnimationDrawable;
    private List<LocalDevice> mLocalDevices;
    private String mSsid = "";
    private String mWifiPwd = "";
    private String mWifiType = "";

    /**
     * The SSID, password and Wi-Fi type are written straight to fields; the arguments Bundle stays
     * empty.
     */
    public static SearchDeviceFragment newInstance(DataEvevt dataEvevt) {
        Bundle args = new Bundle();
        SearchDeviceFragment fragment = new SearchDeviceFragment();
        fragment.mSsid = dataEvevt.getDataString1();
        fragment.mWifiPwd = dataEvevt.getDataString2();
        fragment.mWifiType = dataEvevt.getDataString3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mSearchDeviceTitle.setTitle(getString(R.string.wifi_add));
        mSearchDeviceTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnimationDrawable = (AnimationDrawable) mAnmination.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    public void initData() {
        mLocalDevices = new ArrayList<>();
        startSearchDevice();
    }

    private void startSearchDevice() {
        BitdogInterface.getInstance().exec(2055, "", 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchDeviceResult(SearchDeviceResultEvent searchDeviceResultEvent) {
        // A null event only stops the animation and leaves the fragment open.
        if (null == searchDeviceResultEvent) {
            mAnimationDrawable.stop();
            return;
        }
        int resultCode = searchDeviceResultEvent.getResultCode();
        // Results for other commands are ignored, so only replies to the 2055 sent by
        // startSearchDevice are handled.
        if (searchDeviceResultEvent.getCmd() == 2055) {
            if (resultCode == 0) {
                mAnimationDrawable.stop();
                mLocalDevices = searchDeviceResultEvent.getLocalDevices();
                // On success the native Wi-Fi link sending is stopped and closed before this
                // screen is left.
                NativeMediaPlayer.JniWifiLinkSendStop();
                NativeMediaPlayer.JniWifiLinkSendClose();
                getFragmentManager().popBackStack();
                // Posted after popBackStack, so subscribers get the list once this screen is
                // already leaving the back stack.
                EventBus.getDefault().post(new MessageEvent<>("WifiDeviceListFragment.class", mLocalDevices));
            } else {
                mAnimationDrawable.stop();
                // A failure stops the animation but keeps the screen open; the result code, the
                // command and any devices go to handleError.
                handleError(resultCode, searchDeviceResultEvent.getCmd(), searchDeviceResultEvent.getLocalDevices());
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_device;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the animation started in initView so that it does not keep running after the
        // fragment is destroyed.
        mAnimationDrawable.stop();
    }
}
