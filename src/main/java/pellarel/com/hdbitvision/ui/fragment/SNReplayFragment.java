/*
 * Replay for one chosen device, built on ReplayFragment. newInstance puts the device list in the
 * arguments, and initView unpacks it and widens the timebar. initData sets the replay values and
 * builds the player's list: one entry for an IPC device, or one per channel otherwise. addClick,
 * the DeviceListEvent subscriber and playCheckError work as in SNRealFragment, but with replay's
 * own tag and mode argument.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.event.DeviceListEvent;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SNReplayFragment extends ReplayFragment {
    private EqupInfo mEqupInfo;
    private List<EqupInfo> mChoosePlaying;

    /**
     * The list is held in the arguments Bundle, so it is there again after the system recreates
     * the fragment.
     */
    public static SNReplayFragment newInstance(List<EqupInfo> choosePlaying) {
        Bundle args = new Bundle();
        SNReplayFragment fragment = new SNReplayFragment();
        args.putSerializable("choosePlaying", (Serializable) choosePlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        // Unlike in the live fragment, the list is read here because the layout does not depend on
        // the device; initData and addClick use these fields, and an empty list throws on get(0).
        mChoosePlaying = (List<EqupInfo>) getArguments().getSerializable("choosePlaying");
        mEqupInfo = mChoosePlaying.get(0);
        mScalePanel.refreshWidth(true);

    }

    @Override
    public void initData() {
        super.initData();
        setNeedFavoritesView(false);
        if (null != mEqupInfo) {
            final List<EqupInfo> resource = new ArrayList<>();
            // The replay data rate 1 and video type 4 are set on the chosen device before it, or
            // its clones, go into the player list.
            mEqupInfo.setReplay_data_rate(1);
            mEqupInfo.setReplay_video_type(4);
            if (mEqupInfo.isIPC()) {
                if (null != mPlayViewPage) {
                    // Posted so the single-screen setup runs after the current initialization
                    // pass; singScreen() is called here where the live fragment calls
                    // screenTextNum(1).
                    mPlayViewPage.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayViewPage.setScreenNumber(1);
                            singScreen();
                            mPlayViewPage.addMode(128);
                            mPlayViewPage.add2Play();
                            resource.add(mEqupInfo);
                            mPlayViewPage.setResource(resource);
                        }
                    });
                }
            } else {
                // One clone per channel from 1 to channelSum: with channelSum 2 the list holds
                // modes 1 and 2, each with its own channel name.
                int channelSum = mEqupInfo.getChannelSum();
                for (int i = 1; i <= channelSum; i++) {
                    EqupInfo equpInfo = mEqupInfo.clone();
                    equpInfo.setMode(i);
                    equpInfo.setChannelName(mEqupInfo.getChannelOrderName(i));
                    // Set again on each clone, so every channel entry carries these values
                    // whatever clone copies.
                    equpInfo.setReplay_data_rate(1);
                    equpInfo.setReplay_video_type(4);
                    resource.add(equpInfo);
                }
                mPlayViewPage.post(new Runnable() {
                    @Override
                    public void run() {
                        mPlayViewPage.setResource(resource);
                    }
                });
            }
        }
    }

    @Override
    public void addClick() {
        {
            if (null != mEqupInfo) {
                if (mEqupInfo.isIPC()) {
                    if (null != mPlayViewPage) {
                        mPlayViewPage.playAll();
                    }
                } else {
                    // The last argument is 1 here, where SNRealFragment passes 0.
                    SkipAction.startSingDeviceManagerActivity(mContext, mChoosePlaying.get(0), mPlayViewPage.getPlayerDevices(), 1);
                }
            }
        }
    }

    @Override
    public void changeLanguage() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceList(DeviceListEvent deviceListEvent) {
        System.out.println("deviceListEvent = [" + deviceListEvent + "]");
        // Accepts tag 1 with tag2 1; tag 0 is what SNRealFragment accepts.
        if (null != deviceListEvent && deviceListEvent.getTag() == 1 && deviceListEvent.getTag2() == 1) {
            mPlayViewPage.setResource(deviceListEvent.getObj());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replay_sn;
    }

    @Override
    public void playCheckError(EqupInfo equpInfo, boolean isPlayFail) {
        // Shows the account/password error and finishes the host activity on any failed check;
        // nothing happens if the fragment is detached.
        if (getActivity() != null) {
            ToastUtils.ToastMessage(getContext(), getString(R.string.device_account_password_error));
            getActivity().finish();
        }
    }
}
