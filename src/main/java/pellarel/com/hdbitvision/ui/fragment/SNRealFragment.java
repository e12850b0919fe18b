/*
 * Live view for one chosen device, built on RealFragment. The device list arrives in the arguments
 * Bundle; getLayoutId unpacks it and picks the layout. initView builds what the paged player
 * shows, either the single device or one entry per channel, and initData hides favorites and hands
 * the player the list. The add button, the DeviceListEvent subscriber and a failed login check all
 * act on the same player and the same first device.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;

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

/**
 * 描述:单设备直播
 */

public class SNRealFragment extends RealFragment {

    /**
     * First entry of mChoosePlaying; set in getLayoutId, and initView and addClick rely on that
     * having run first.
     */
    private EqupInfo mEqupInfo;
    private List<EqupInfo> mChoosePlaying;

    /**
     * choosePlaying is kept in the arguments, so the list is restored if the system recreates the
     * fragment.
     */
    public static SNRealFragment newInstance(List<EqupInfo> choosePlaying) {
        Bundle args = new Bundle();
        SNRealFragment fragment = new SNRealFragment();
        args.putSerializable("choosePlaying", (Serializable) choosePlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The fields are filled here rather than in initView because the layout choice needs the
        // device; an empty list makes get(0) throw IndexOutOfBoundsException.
        mChoosePlaying = (List<EqupInfo>) getArguments().getSerializable("choosePlaying");
        mEqupInfo = mChoosePlaying.get(0);
        if (mEqupInfo.isLocalePlayer()) {
            return R.layout.fragment_real_locale;
        } else {
            return R.layout.fragment_real_sn;
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (null != mEqupInfo) {
            mFavoriteReal.setVisibility(View.GONE);
            final List<EqupInfo> resource = new ArrayList<>();
            // An IPC device plays alone on one screen; the setup is posted to the view's message
            // queue so it runs after the current initialization pass.
            if (mEqupInfo.isIPC()) {//IPC
                if (null != mPlayViewPage) {
                    mPlayViewPage.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayViewPage.setScreenNumber(1);
                            screenTextNum(1);
                            mPlayViewPage.addMode(128);
                            mPlayViewPage.add2Play();
                            resource.add(mEqupInfo);
                            mPlayViewPage.setResource(resource);
                        }
                    });
                }
            } else {
                // Otherwise there is one clone per channel, numbered from 1: with channelSum 4 the
                // list holds four copies with modes 1 to 4, each carrying its channel's own name,
                // and with channelSum 0 it is empty.
                int channelSum = mEqupInfo.getChannelSum();
                for (int i = 1; i <= channelSum; i++) {
                    EqupInfo equpInfo = mEqupInfo.clone();
                    equpInfo.setMode(i);
                    equpInfo.setChannelName(mEqupInfo.getChannelOrderName(i));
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
    public void initData() {
        super.initData();
        setNeedFavoritesView(false);
        // The Runnables posted in initView also call setResource, so whichever call runs later
        // decides what the player holds.
        mPlayViewPage.setResource(mChoosePlaying);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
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
                    // Non-IPC devices open the single-device manager with the first device, the
                    // player's current devices and 0; SNReplayFragment passes 1 in the same call.
                    SkipAction.startSingDeviceManagerActivity(mContext, mChoosePlaying.get(0), mPlayViewPage.getPlayerDevices(), 0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeviceList(DeviceListEvent deviceListEvent) {
        System.out.println("deviceListEvent = [" + deviceListEvent + "]");
        // Only events with tag 0 and tag2 1 replace the player's list; SNReplayFragment accepts
        // tag 1 for the same event type.
        if (null != deviceListEvent && deviceListEvent.getTag() == 0 && deviceListEvent.getTag2() == 1) {
            mPlayViewPage.setResource(deviceListEvent.getObj());
        }
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void playCheckError(EqupInfo equpInfo, boolean isPlayFail) {
        // Any failed check shows the account/password error and closes the host activity, whatever
        // equpInfo or isPlayFail hold; a detached fragment does nothing.
        if (getActivity() != null) {
            ToastUtils.ToastMessage(getContext(), getString(R.string.device_account_password_error));
            getActivity().finish();
        }
    }
}
