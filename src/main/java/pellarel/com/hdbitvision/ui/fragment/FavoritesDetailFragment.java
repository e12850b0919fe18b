/*
 * Shows one favorite device's details and lets the user delete it or rename it through
 * BitdogInterface.exec. newInstance stores the EqupInfo in a field that the click handlers from
 * initView, the labels filled by initData and the Result handler all read. Confirming delete sends
 * command 2067 and confirming an edit sends command 2066. Each shows a progress popup only if exec
 * reports 0 at once, and getResult dismisses it on the main thread when the matching Result
 * arrives. The entered name waits in newDevicename between sending the rename and getting its
 * Result, so a label changes only after success.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.popup.EditPopup;
import pellarel.com.hdbitvision.ui.popup.LoginOutPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FavoritesDetailFragment extends BaseFragment {

    @BindView(R.id.favorites_title)
    TitleView mFavoritesTitle;
    @BindView(R.id.device_type)
    TextView mDeviceType;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.serial_number)
    TextView mSerialNumber;
    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.device_name_relay)
    LinearLayout mDeviceNameRelay;
    @BindView(R.id.channel_number_rl)
    LinearLayout mChannelNumberRl;
    @BindView(R.id.favorite_fragment)
    LinearLayout mFavoriteFragment;
    @BindView(R.id.device_chanel_name)
    LinearLayout mDeviceChanelName;
    private LoginOutPopup unBindPop;
    /**
     * Device shown by this screen, set only by newInstance; it may be null, which is why the click
     * handlers and initData check it first.
     */
    private EqupInfo mEqupInfo;
    private EditPopup mEditPopup;
    /**
     * Name from the last confirmed edit; getResult reads it when the 2066 Result arrives to update
     * the matching label.
     */
    private String newDevicename = "";

    /**
     * The device is handed over by assigning the field directly, so the arguments bundle set here
     * carries nothing.
     */
    public static FavoritesDetailFragment newInstance(EqupInfo equpInfo) {
        Bundle args = new Bundle();
        FavoritesDetailFragment fragment = new FavoritesDetailFragment();
        fragment.mEqupInfo = equpInfo;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorites_detail;
    }

    @Override
    public void initView() {
        mFavoritesTitle.setTitle(getString(R.string.device_detail));
        mFavoritesTitle.setLeftButtonVisibility(View.GONE);
        mFavoritesTitle.setTitleRightText(getString(R.string.delete));
        mFavoritesTitle.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEqupInfo == null) {
                    return;
                }
                // A new confirmation popup is built on each tap and kept in unBindPop so both of
                // its button handlers can dismiss it.
                unBindPop = (LoginOutPopup) new LoginOutPopup(mContext).createPopup();
                unBindPop.setContentText(getString(R.string.ensuredelete))
                        .cancelTextOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissProgressPopup();
                                unBindPop.dismiss();
                            }
                        }).sureTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: an id of A1 with AbsMode 2 gives
                        // {"device_id":"A1","channel_id":2}; %d puts the channel number in
                        // unquoted.
                        Result result = BitdogInterface.getInstance().exec(2067, String.format("{\"device_id\":\"%s\",\"channel_id\":%d}", mEqupInfo.getEqupId(), mEqupInfo.getAbsMode()), 1);
                        // Progress appears only on an immediate 0; the confirmation closes either
                        // way, and getResult removes the progress when the 2067 Result comes back.
                        if (result != null && result.getExecResult() == 0) {
                            showProgressPopup();
                        }
                        unBindPop.dismiss();
                    }
                });
                unBindPop.showAtLocation(mFavoriteFragment, Gravity.CENTER, 0, 0);
            }
        });

        mDeviceNameRelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device-name row opens the editor only for IPC devices; for any other device
                // a tap does nothing.
                if (mEqupInfo != null && mEqupInfo.isIPC()) {
                    showEditPop();
                }
            }
        });

        // This row is visible only for non-IPC devices (see initData), so this path edits the
        // channel name.
        mDeviceChanelName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditPop();
            }
        });
    }

    @Override
    public void initData() {
        if (mEqupInfo != null) {
            mDeviceType.setText(mEqupInfo.getDeviceDetatilTypeName());
            mSerialNumber.setText(mEqupInfo.getEqupId());
            mDeviceName.setText(mEqupInfo.getDeviceName());

            // IPC devices hide line1, the channel-name row and the channel-number row; otherwise
            // line1 and the channel-name row are shown while the channel-number row keeps its
            // layout visibility.
            if(mEqupInfo.isIPC()){
                getRootView().findViewById(R.id.line1).setVisibility(View.GONE);
                mDeviceChanelName.setVisibility(View.GONE);
                mChannelNumberRl.setVisibility(View.GONE);
            }else{
                // With no stored channel name the label falls back to CH plus the channel number,
                // e.g. AbsMode 4 shows CH4.
                if(TextUtils.isEmpty(mEqupInfo.getChannelName())){
                    mChannelName.setText("CH"+mEqupInfo.getAbsMode());
                }else{
                    mChannelName.setText(mEqupInfo.getChannelName());
                }
                getRootView().findViewById(R.id.line1).setVisibility(View.VISIBLE);
                mDeviceChanelName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void changeLanguage() {

    }

    /**
     * Prefills the editor with the stored device name for IPC devices or the shown channel label
     * for others, and on confirm sends command 2066 with the entered text.
     */
    private void showEditPop() {
        mEditPopup = (EditPopup) new EditPopup(mContext).createPopup();
        if (mEqupInfo.isIPC()) {
            mEditPopup.setTitleText(getString(R.string.device_name));
            mEditPopup.setEditHint(getString(R.string.set_device_name_tips));
            mEditPopup.setNameEdit(mEqupInfo.getDeviceName());
        } else {
            mEditPopup.setTitleText(getString(R.string.channel_name_tx));
            mEditPopup.setEditHint(getString(R.string.input_channel_name));
            mEditPopup.setNameEdit(mChannelName.getText().toString());
        }
        mEditPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDevicename = mEditPopup.getEditText();
                // An empty entry keeps the popup open and shows a hint for whichever field is
                // being edited.
                if (TextUtils.isEmpty(newDevicename)) {
                    if (mEqupInfo.isIPC()) {
                        Toast.makeText(mContext, R.string.set_device_name_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.channel_name_tips, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // An entry equal to the stored device name closes the popup without sending a
                // request.
                if (newDevicename.equals(mEqupInfo.getDeviceName())) {
                    mEditPopup.dismiss();
                    return;
                }
                // the name is user input, so it is quoted and escaped for the JSON
                Result result = BitdogInterface.getInstance().exec(2066, String.format("{\"device_id\":\"%s\",\"channel_id\":%d,\"name\":%s}", mEqupInfo.getEqupId(), mEqupInfo.getAbsMode(), JSONObject.quote(newDevicename)), 1);
                // As with delete, progress is shown only on an immediate 0, and the popup closes
                // regardless.
                if (result != null && result.getExecResult() == 0) {
                    showProgressPopup();
                }
                mEditPopup.dismiss();
            }
        }).cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPopup.dismiss();
            }
        });

        mEditPopup.showAtLocation(mFavoriteFragment, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs on the main thread, so it may update views; Results for other commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getResult(Result result) {
        if (result == null) {
            return;
        }
        if (result.getCmd() == 2067) {
            dismissProgressPopup();
            // A successful delete posts a ChangeLanguageEvent tagged refresh_language_change and a
            // MessageEvent tagged refresh_device_list; a failure only removes the progress.
            if (result.getExecResult() == 0) {
                EventBus.getDefault().post(new ChangeLanguageEvent<>("refresh_language_change", true));
                EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
            }
        } else if (result.getCmd() == 2066) {
            dismissProgressPopup();
            if (result.getExecResult() == 0) {
                if (mEqupInfo.isIPC()) {
                    // The new name goes to the device-name label for IPC devices or the channel
                    // label otherwise, then a refresh_device_list event is posted.
                    if (!TextUtils.isEmpty(newDevicename)) {
                        mDeviceName.setText(newDevicename);
                        EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
                    }
                } else {
                    if (!TextUtils.isEmpty(newDevicename)) {
                        mChannelName.setText(newDevicename);
                        EventBus.getDefault().post(new MessageEvent<>("refresh_device_list", true));
                    }
                }
            }
        }
    }

}
