/*
 * VR playback for chosen devices, built on VRFragment. The list from the arguments picks the
 * layout and is handed whole to the paged player; the add button plays everything, and a failed
 * login check closes the screen.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;

import java.io.Serializable;
import java.util.List;

import pellarel.com.hdbitvision.utils.ToastUtils;

public class SNVRFragment extends VRFragment {
    private EqupInfo mEqupInfo;
    private List<EqupInfo> mChoosePlaying;

    /**
     * choosePlaying is kept in the arguments, so a recreated fragment has the list too.
     */
    public static SNVRFragment newInstance(List<EqupInfo> choosePlaying) {
        Bundle args = new Bundle();
        SNVRFragment fragment = new SNVRFragment();
        args.putSerializable("choosePlaying", (Serializable) choosePlaying);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // The fields are set here, before initView uses them; the first device's local-player flag
        // picks the layout, and an empty list throws on get(0).
        mChoosePlaying = (List<EqupInfo>) getArguments().getSerializable("choosePlaying");
        mEqupInfo = mChoosePlaying.get(0);
        if (mEqupInfo.isLocalePlayer()) {
            return R.layout.fragment_vr_local;
        } else {
            return R.layout.fragment_vr_sn;
        }
    }

    @Override
    public void initView() {
        super.initView();
        if (null != mPlayViewPage) {
            mPlayViewPage.post(new Runnable() {
                @Override
                public void run() {
                    // The whole chosen list goes to the player, not one entry per channel as in
                    // the live and replay fragments.
                    mPlayViewPage.setResource(mChoosePlaying);
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void playCheckError(EqupInfo equpInfo, boolean isPlayFail) {
        // Any failed check shows the account/password error and finishes the host activity while
        // the fragment is still attached.
        if (getActivity() != null) {
            ToastUtils.ToastMessage(getContext(), getString(R.string.device_account_password_error));
            getActivity().finish();
        }
    }

    @Override
    public void addClick() {
        if (null != mPlayViewPage) {
            mPlayViewPage.playAll();
        }
    }

    @Override
    public void changeLanguage() {

    }
}
