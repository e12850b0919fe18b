/*
 * Shows a menu of ways to add a device and routes each choice to another screen by posting a
 * MessageEvent on the default EventBus, keyed by a target fragment name string. initData hides the
 * AP and Wi-Fi options, and the QR row's parent, unless BitdogInterface reports "islogin" as the
 * string "true". The QR choice first goes through the base class permission check with request
 * code 2, and doPermission posts the QR event when it receives that code. The serial choice opens
 * an EditPopup, validates the entered text, and only then posts the serial bind event.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.DataEvevt;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddNewDeviceFragment extends BaseFragment {
    /**
     * These fields are filled from the layout by the binding class and become null after unbind,
     * so they are only usable between bind and unbind.
     */
    @BindView(R.id.qr_scan_ll)
    LinearLayout mQrScanLl;
    @BindView(R.id.sn_login_ll)
    LinearLayout mSnLoginLl;
    @BindView(R.id.ap_mode_ll)
    LinearLayout mApModeLl;
    @BindView(R.id.wifi_mode_ll)
    LinearLayout mWifiModeLl;
    @BindView(R.id.lan_mode_ll)
    LinearLayout mLanModeLl;
    @BindView(R.id.ip_mode_ll)
    LinearLayout mIpModeLl;

    /**
     * The arguments bundle is empty; no parameters are passed to the fragment.
     */
    public static AddNewDeviceFragment newInstance() {
        Bundle args = new Bundle();
        AddNewDeviceFragment fragment = new AddNewDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // Putting "true" first in the equals call makes a null from getData count as not logged in
        // instead of throwing.
        if (!"true".equals((BitdogInterface.getInstance().getData("islogin")))) {
            // The QR item's parent layout is hidden, not just the item, so the whole row around it
            // disappears. The else branch restores all three views.
            mApModeLl.setVisibility(View.GONE);
            mWifiModeLl.setVisibility(View.GONE);
            ((LinearLayout) mQrScanLl.getParent()).setVisibility(View.GONE);
        } else {
            mApModeLl.setVisibility(View.VISIBLE);
            mWifiModeLl.setVisibility(View.VISIBLE);
            ((LinearLayout) mQrScanLl.getParent()).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doPermission(int Permissions) {
        super.doPermission(Permissions);
        // Code 2 matches the camera request made in onClick; other codes are handled only by the
        // base class.
        if (Permissions == 2) {
            EventBus.getDefault().post(new MessageEvent<>("QrFragment.class", 478, true));
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_new_deivce;
    }

    @OnClick({R.id.qr_scan_ll, R.id.sn_login_ll, R.id.ap_mode_ll, R.id.wifi_mode_ll, R.id.lan_mode_ll, R.id.ip_mode_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qr_scan_ll:
                // Only camera access is requested here; the QR screen is opened from doPermission,
                // not from this branch.
                checkThePermisson(new String[]{Manifest.permission.CAMERA}, 2, getString(R.string.camera_permi));
                break;
            case R.id.sn_login_ll:
                showEditPop();
                break;
            case R.id.ap_mode_ll:
                EventBus.getDefault().post(new MessageEvent<>("SearchLocalDeviceFragment.class", null));
                break;
            case R.id.wifi_mode_ll:
                // Posts DataEvevt with code 2 and an empty array. The serial path below uses the
                // same code with the entered serial as the only element.
                EventBus.getDefault().post(new MessageEvent<>("AddDeviceByWifiFragment.class", new DataEvevt(2, new String[0])));
                break;
            case R.id.lan_mode_ll:
                EventBus.getDefault().post(new MessageEvent<>("ShakeFragment.class", null));
                break;
            case R.id.ip_mode_ll:
                EventBus.getDefault().post(new MessageEvent<>("AddDirectDeviceFragment.class", 1));
                break;
            default:
                break;
        }

    }

    /**
     * Kept in a field so the listeners built in showEditPop can read its text and dismiss it.
     */
    private EditPopup mEditPopup;
    /**
     * Holds the last confirmed entry and is overwritten on every confirm tap.
     */
    private String serial;

    private void showEditPop() {
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        mEditPopup.setTitleText(getString(R.string.serial_number))
            .setEditHint(getString(R.string.please_input_serial)).setNameLength(13)
            .sureTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    serial = mEditPopup.getEditText();
                    // Empty input keeps the popup open and repeats the input prompt.
                    if (TextUtils.isEmpty(serial)) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.please_input_serial));
                        return;
                    }
                    // For example, a 12-character entry shows device_id_error and leaves the popup
                    // open, while a 13-character entry passes. Longer input is not rejected here.
                    if (serial.length() < 13) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.device_id_error));
                        return;
                    }
                    // The popup closes only after both checks pass.
                    mEditPopup.dismiss();
                    EventBus.getDefault().post(new MessageEvent<>("SerialBindDeviceFragment.class", new DataEvevt(2, new String[]{serial})));
                }
            })
            .cancelTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEditPopup.dismiss();
                }
            });
        // Shown centered with zero offsets, using mQrScanLl as the anchor view.
        mEditPopup.showAtLocation(mQrScanLl, Gravity.CENTER, 0, 0);

    }
}
