/*
 * Lists devices found on the local network and, when one is tapped, asks for its login before
 * opening local playback. A tap posts background work that looks up a stored account for the
 * device with command 2065. initPop then posts a second task that builds an AccountPopup prefilled
 * with that account. Confirming with a non-empty account and password copies them into the
 * device's EqupInfo and starts LocalePlayerActivity.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.activity.LocalePlayerActivity;
import pellarel.com.hdbitvision.ui.adapter.SearchResultAdapter;
import pellarel.com.hdbitvision.ui.popup.AccountPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

public class SearchResultFragment extends BaseFragment {
    @BindView(R.id.search_device_title)
    TitleView mSearchDeviceTitle;
    @BindView(R.id.device_search_recycle)
    RecyclerView mDeviceSearchRecycle;
    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;
    private List<LocalDevice> mDevices;

    private SearchResultAdapter mAdapter;

    private String mSerial;

    private AccountPopup mPopup;

    /**
     * The list is kept by reference in mDevices, not in the arguments bundle, which stays empty;
     * initData reads it from the field.
     */
    public static SearchResultFragment newInstance(List<LocalDevice> devices) {
        Bundle args = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.mDevices = devices;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }


    @Override
    public void initView() {
        onBackKeyListener();
        mSearchDeviceTitle.setTitle(getString(R.string.lan_search));
        mSearchDeviceTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        if (null == mDevices) {
            getFragmentManager().popBackStack();
        }
        mDeviceSearchRecycle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false));
        mAdapter = new SearchResultAdapter(mContext, mDevices);
        mDeviceSearchRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SearchResultAdapter.SearchItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // mSerial is written here and read later by initPop for the popup title, so it
                // must be set before initPop is called.
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDevices != null && mDevices.size() > 0) {
                            mSerial = mDevices.get(position).getDeviceId();
                        }
                        // The account stays an empty string unless the result is non-null, has
                        // exec result 0 and carries a String object. Any other outcome still opens
                        // the popup, with an empty account field.
                        Result result = BitdogInterface.getInstance().exec(2065, String.format("{\"device_id\":\"%s\"}", mSerial), 2);
                        String account = "";
                        if (null != result && result.getExecResult() == 0 && result.getObj() != null && result.getObj() instanceof String) {
                            account = (String) result.getObj();
                        }
                        initPop(mDevices.get(position).item2EqupInfo(), account);
                    }
                }, 1);

            }
        });
    }

    /**
     * Returns without a popup when the device yields no EqupInfo. An already showing popup is
     * dismissed and replaced, so repeated taps leave a single popup on screen.
     */
    private void initPop(EqupInfo equInfo, String devAccount) {
        if (equInfo == null) {
            return;
        }
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.dismiss();
                }
                mPopup = (AccountPopup) new AccountPopup(mContext).createPopup();
                mPopup.setTitleText(mSerial);
                mPopup.setAccount(devAccount);
                mPopup.sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This devAccount shadows the parameter and is read from the popup field,
                        // so the user's edits replace the prefilled account.
                        String devAccount = mPopup.getAccount().trim();
                        String devPassword = mPopup.getPassword().trim();
                        // Both fields are required after trimming. The same empty-value message is
                        // shown for either, and focus moves to the first empty field, account
                        // before password.
                        if (TextUtils.isEmpty(devAccount)) {
                            ToastUtils.ToastMessage(mContext, getString(R.string.paw_null));
                            mPopup.getView(R.id.account).requestFocus();
                        } else {
                            if (TextUtils.isEmpty(devPassword)) {
                                ToastUtils.ToastMessage(mContext, getString(R.string.paw_null));
                                mPopup.getView(R.id.password).requestFocus();
                            } else {
                                // Credentials are written into the EqupInfo before
                                // LocalePlayerActivity.start receives it.
                                equInfo.setLocalUser(devAccount);
                                equInfo.setLocalPwd(devPassword);
                                LocalePlayerActivity.start(mContext, equInfo);
                                mPopup.dismiss();
                            }
                        }
                    }
                });

                if (mPopup != null && !mPopup.getPopupWindow().isShowing()) {
                    mPopup.showAtLocation(searchResultLayout, Gravity.CENTER, 0, 0);
                }
            }
        }, 3);
    }
}
