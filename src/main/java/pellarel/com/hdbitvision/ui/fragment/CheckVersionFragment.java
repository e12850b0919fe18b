/*
 * Shows the installed app version and checks the server for a newer one. A tap sends command 4001
 * and shows progress; the reply arrives as a VersionBean on the main thread through EventBus. If
 * its version code is higher than the installed one an update popup opens, and its confirm button
 * asks for storage write permission with request code 1. doPermission with that code starts the
 * download of the bean's link through Updater. mVersionBean links the reply handler, the popup and
 * the download.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.VersionBean;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.mode.Result;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.utils.update.Updater;
import pellarel.com.hdbitvision.utils.update.UpdaterConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckVersionFragment extends BaseFragment {
    @BindView(R.id.version_title)
    TitleView mVersionTitle;
    @BindView(R.id.version_info)
    TextView mVersionInfo;
    @BindView(R.id.check_version)
    TextView mCheckVersion;
    @BindView(R.id.version_layout)
    LinearLayout versionLayout;
    /**
     * Empty until initData fills it from the installed version.
     */
    private String mVersion = "";

    private AppSettingPopup mAppSettingPopup;
    public static CheckVersionFragment newInstance() {

        Bundle args = new Bundle();

        CheckVersionFragment fragment = new CheckVersionFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Set only for a successful reply, so startDownload has a link only after a check succeeded.
     */
    private VersionBean mVersionBean;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_version;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mVersionTitle.setTitle(getString(R.string.check_version));
        mVersionTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        mVersion = MyUtils.getversion(mContext);
        mVersionInfo.setText(mVersion);
    }

    @Override
    public void changeLanguage() {

    }

    /**
     * Request code 1 matches the code used when the update popup asks for storage permission.
     */
    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        if (requestCode == 1) {
            startDownload();
        }
    }

    @OnClick(R.id.check_version)
    public void onClick(){
        checkVersion();
    }
    /**
     * Overload of the private no-argument checkVersion; this one handles the reply and the other
     * sends the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVersion(VersionBean versionBean) {
        // Closed first so a null bean still removes the progress popup.
        dismissProgressPopup();
        if (versionBean == null) {
            return;
        }
        KLog.getInstance().d("CheckVersionActivity---versionBean222----%s", versionBean.getVersionName()).print();
        if (versionBean.getResultCode() == 0) {
            dismissProgressPopup();
            mVersionBean = versionBean;
            // Installed code 5 with server code 6 opens the update popup; server code 5 or lower
            // only shows the "latest version" toast.
            if(mVersionBean.getVersionCode()>MyUtils.getversionCode(mContext)){
                showUpdatePop(mVersionBean);
            }else {
                ToastUtils.ToastMessage(mContext,getString(R.string.nowLastVersion));
            }
        } else {
            handleError(versionBean.getResultCode(),versionBean.getCmd(),versionBean.getErrMsg());
        }
    }

    private void checkVersion() {
        Result result = BitdogInterface.getInstance().exec(4001, "", 1);
        if (result.getExecResult() == 0)
            showProgressPopup();
    }
    private void showUpdatePop(VersionBean bean) {
        mAppSettingPopup = (AppSettingPopup) new AppSettingPopup(mContext).createPopup();
        mAppSettingPopup.setTitleText(getString(R.string.uptip))
                .setContentText(bean.getUpdateLog())
                .setSureText(getString(R.string.sure))
                .cancelTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAppSettingPopup.dismiss();
                    }
                }).sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppSettingPopup.dismiss();
                checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
            }
        });
        // Reads the field, which was set to this same bean just before the popup was built;
        // strategy "1" switches the popup to a single button.
        if (mVersionBean.getUpdateStrategy().equals("1")) {//强制更新
            mAppSettingPopup.setOneButton(true);
        }
        mAppSettingPopup.showAtLocation(versionLayout, Gravity.CENTER, 0, 0);
    }

    private void startDownload() {
        // Guards a permission grant that arrives before any successful check.
        if (mVersionBean == null) {
            return;
        }
        String url = mVersionBean.getDownloadLink();
        UpdaterConfig config = new UpdaterConfig.Builder(mContext)
                .setTitle(getResources().getString(top.zibin.luban.R.string.app_name))
                .setDescription(getString(R.string.system_download_description))
                .setFileUrl(url)
                .setCanMediaScanner(true)
                .build();
        Updater.get().showLog(true).download(config);
    }
}
