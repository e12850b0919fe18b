/*
 * Hosts the app's main screen: a row of tab buttons that swaps fragments in a single content
 * frame, plus start-up work for permissions, cache cleanup and a version check. Tab clicks and
 * event-bus MessageEvents both end in the show methods. Each one hides every known fragment in one
 * transaction, creates the chosen fragment on first use and otherwise passes it the new device
 * list. The version check's VersionBean result decides between an update prompt and an
 * announcement popup. The update prompt's confirm button requests storage permission under code 1,
 * and doPermission then starts the download; init is guarded so it runs once although both
 * permission paths can reach it.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.file.FileManager;
import com.fenlenia.lsplat.work.mode.EqupInfo;
import com.fenlenia.lsplat.work.mode.VersionBean;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.log.KLog;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import java.util.List;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.fragment.AiPlayerFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceFragment;
import pellarel.com.hdbitvision.ui.fragment.DeviceListFragment;
import pellarel.com.hdbitvision.ui.fragment.ImageFragment;
import pellarel.com.hdbitvision.ui.fragment.PersonalFragment;
import pellarel.com.hdbitvision.ui.fragment.RealFragment;
import pellarel.com.hdbitvision.ui.fragment.ReplayFragment;
import pellarel.com.hdbitvision.ui.fragment.VRFragment;
import pellarel.com.hdbitvision.ui.popup.AppSettingPopup;
import pellarel.com.hdbitvision.utils.GlideCacheUtil;
import pellarel.com.hdbitvision.utils.MyPermissionUtils;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.utils.TimeUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.utils.update.Updater;
import pellarel.com.hdbitvision.utils.update.UpdaterConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rb_real)
    RadioButton rbReal;
    @BindView(R.id.rb_replay)
    RadioButton rbReplay;
    @BindView(R.id.rb_vr)
    RadioButton rbVr;
    @BindView(R.id.rb_device)
    RadioButton rbDevice;
    @BindView(R.id.rb_image)
    RadioButton rbImage;
    @BindView(R.id.menu_avatar)
    ImageView menuAvatar;
    @BindView(R.id.left_content)
    LinearLayout leftContent;
    @BindView(R.id.fragment_content)
    FrameLayout fragmentContent;
    @BindView(R.id.rb_ai)
    RadioButton rbAI;

    /**
     * Each tab fragment is created on first display and kept for reuse, so later shows only hide
     * and reveal it; hideAllFragment names every one of these fields.
     */
    private RealFragment realFragment;
    private ReplayFragment replayFragment;
    private VRFragment vrFragment;
    private DeviceFragment deviceFragment;
    private AiPlayerFragment aiPlayerFragment;
    private ImageFragment imageFragment;
    private PersonalFragment personalFragment;
    /**
     * Unlike the other fragments, replaced by a new instance on every showChooseDeviceListFragment
     * call; the field holds the latest one so it can be hidden.
     */
    private DeviceListFragment deviceListFragment;
    /**
     * Latest version result with result code 0; showUpdatePop and startDownload read it, and
     * startDownload does nothing while it is null.
     */
    private VersionBean mVersionInfo;
    /**
     * Shared by the update and announcement popups: each creates a new popup into this field, and
     * the button listeners dismiss whatever the field holds at click time.
     */
    private AppSettingPopup mAppSettingPopup;
    /**
     * Time of the last back press that showed the exit toast; 0 until then.
     */
    private long mExist = 0;
    /**
     * Set on the first init call so directory setup and the cache check run once, however many
     * permission paths call init.
     */
    private boolean mIsInit = false;
    /**
     * Requested together at start under request code 112; when the result arrives only
     * WRITE_EXTERNAL_STORAGE is rechecked.
     */
    private String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.READ_PHONE_STATE};


    /**
     * Shows the real-time tab at once, then asks for the start-up permissions. If all are already
     * held, init runs straight away; otherwise it runs from doPermission when the result arrives.
     * The version check is sent whatever the permission outcome.
     */
    @Override
    public void initData() {
        showRealFragment(null);
        MyPermissionUtils.checkAndRequestMorePermissions(this, mPermissions, 112, new MyPermissionUtils.PermissionRequestSuccessCallBack() {

            @Override
            public void onHasPermission() {
                //已经拥有全部权限
                init();
            }
        });
        checkVersion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaseActivity hands on only its own codes; the start's request is 112.
        if (requestCode == 112) {
            doPermission(requestCode);
        }
    }

    @Override
    public void doPermission(int requestCode) {
        super.doPermission(requestCode);
        if (requestCode == 112 && MyPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            init();
        }
        if (requestCode == 1) {
            if (MyPermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                init();
            }
            startDownload();
        }
    }

    @Override
    public void changeLanguage() {
        rbReal.setText(R.string.tab_real);
        rbReplay.setText(R.string.tab_replay);
        rbVr.setText(R.string.tab_vr);
        rbDevice.setText(R.string.tab_device);
        rbImage.setText(R.string.tab_image);
        rbAI.setText(R.string.ai_manage);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

    }

    /**
     * Hides all fragments and shows the real-time one in a single transaction. On the first call
     * the list seeds newInstance; on later calls it goes to changedChoosePlay, and a tab click
     * passes null there.
     */
    public void showRealFragment(List<EqupInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (realFragment == null) {
            realFragment = RealFragment.newInstance(list);
            transaction.add(R.id.fragment_content, realFragment);
        } else {
            realFragment.changedChoosePlay(list);
        }
        commitShowFragment(transaction, realFragment);
    }

    /**
     * Same create-or-update pattern as showRealFragment, for the replay fragment.
     */
    public void showReplayFragment(List<EqupInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (replayFragment == null) {
            replayFragment = ReplayFragment.newInstance(list);
            transaction.add(R.id.fragment_content, replayFragment);
        } else {
            replayFragment.changedChoosePlay(list);
        }
        commitShowFragment(transaction, replayFragment);
    }

    public void showVRFragment(List<EqupInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (vrFragment == null) {
            vrFragment = VRFragment.newInstance(list);
            transaction.add(R.id.fragment_content, vrFragment);
        } else {
            vrFragment.changedChoosePlay(list);
        }
        commitShowFragment(transaction, vrFragment);
    }

    /**
     * The device fragment takes no list, so an existing instance is simply shown again.
     */
    public void showDeviceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (deviceFragment == null) {
            deviceFragment = DeviceFragment.newInstance();
            transaction.add(R.id.fragment_content, deviceFragment);
        }
        commitShowFragment(transaction, deviceFragment);
    }

    /**
     * Always builds a new device-list fragment from flag and list and adds it over the hidden
     * fragments with an open transition. The transaction goes on the back stack and is committed
     * here rather than through commitShowFragment.
     */
    public void showChooseDeviceListFragment(int flag, List<EqupInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        deviceListFragment = DeviceListFragment.newInstance(flag, list);
        transaction.add(R.id.fragment_content, deviceListFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(null).commit();
    }

    public void showImageFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);

        if (imageFragment == null) {
            imageFragment = ImageFragment.newInstance();
            transaction.add(R.id.fragment_content, imageFragment);
        }
        commitShowFragment(transaction, imageFragment);
    }

    public void showAIFragment(List<EqupInfo> list) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);

        if (aiPlayerFragment == null) {
            aiPlayerFragment = AiPlayerFragment.newInstance(list);
            transaction.add(R.id.fragment_content, aiPlayerFragment);
        } else {
            aiPlayerFragment.changedChoosePlay(list);
        }
        commitShowFragment(transaction, aiPlayerFragment);
    }


    public void showPersonalFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        if (personalFragment == null) {
            personalFragment = PersonalFragment.newInstance();
            transaction.add(R.id.fragment_content, personalFragment);
        }
        commitShowFragment(transaction, personalFragment);
    }


    /**
     * Adds a hide step for every fragment field, including fields not created yet, so whichever
     * fragment was visible is covered. Callers add their show step to the same transaction so the
     * switch commits as one.
     */
    public void hideAllFragment(FragmentTransaction transaction) {

        hideFragment(transaction, realFragment);
        hideFragment(transaction, replayFragment);
        hideFragment(transaction, vrFragment);
        hideFragment(transaction, deviceFragment);
        hideFragment(transaction, aiPlayerFragment);
        hideFragment(transaction, imageFragment);
        hideFragment(transaction, personalFragment);
        hideFragment(transaction, deviceListFragment);


    }


    /**
     * Tab clicks pass null as the device list, so an existing fragment gets
     * changedChoosePlay(null) rather than a new selection. The avatar is not in the radio group,
     * so the group is cleared to leave no tab marked while the personal page shows.
     */
    @OnClick({R.id.rb_real, R.id.rb_replay, R.id.rb_vr, R.id.rb_device, R.id.rb_image, R.id.rb_ai, R.id.menu_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_real:
                showRealFragment(null);
                break;
            case R.id.rb_replay:
                showReplayFragment(null);
                break;
            case R.id.rb_vr:
                showVRFragment(null);
                break;
            case R.id.rb_device:
                showDeviceFragment();
                break;
            case R.id.rb_image:
                showImageFragment();
                break;
            case R.id.rb_ai:
                showAIFragment(null);
                break;
            case R.id.menu_avatar:
                radioGroup.clearCheck();
                showPersonalFragment();
                break;
        }
    }

    /**
     * Maps the sender tag to a flag, then dispatches; an unknown tag leaves -1 and nothing
     * happens. For the device-list tag, getObj must hold an Integer and getObjData the list; for
     * the four player tags, getObj holds the list. Any other payload type fails the cast with
     * ClassCastException. Example: tag "ReplayFragment.class" with a list in getObj gives flag 2
     * and shows replay with that list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        int flag = -1;
        switch (event.getTag()) {
            case "DeviceListFragment.class":
                flag = 0;
                break;
            case "RealFragment.class":
                flag = 1;
                break;
            case "ReplayFragment.class":
                flag = 2;
                break;
            case "VRFragment.class":
                flag = 3;
                break;
            case "AiPlayerFragment.class":
                flag = 4;
                break;
        }

        switch (flag) {
            case 0:
                showChooseDeviceListFragment((Integer) event.getObj(), (List<EqupInfo>) event.getObjData());
                break;
            case 1:
                showRealFragment((List<EqupInfo>) event.getObj());
                break;
            case 2:
                showReplayFragment((List<EqupInfo>) event.getObj());
                break;
            case 3:
                showVRFragment((List<EqupInfo>) event.getObj());
                break;
            case 4:
                showAIFragment((List<EqupInfo>) event.getObj());
                break;
        }
    }

    /**
     * Creates the app directories, then uses the stored last start time to decide whether to clear
     * the image cache, and stores the current time as the new last start.
     */
    private void init() {

        if (mIsInit) {
            return;
        }
        mIsInit = true;


        FileManager.initDir();

        // "0" is the default on a first start, which the check below treats as too recent to
        // clear.
        String last_start_time = StringCache.getInstance().queryCache("last_start_time", "0");

        try {
            // A stored value that is not a number throws here, and the catch skips both the cache
            // decision and the time update. One day is 24*60*60*1000 = 86,400,000 ms: with a save
            // at T, a start at T + 90,000,000 clears the cache, while one at T + 80,000,000 does
            // not.
            long saveTime = Long.parseLong(last_start_time);
            // Clear the image cache at most once a day
            if (saveTime == 0 || (TimeUtils.getCurrentTime() - saveTime) < 1 * 24 * 60 * 60 * 1000) {
                KLog.getInstance().e("距离上次启动小于一天，不清除缓存").print();
            } else {
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                KLog.getInstance().e("距离上次启动大于一天，清除缓存").print();
            }
            // Written on every successful parse, so the one-day window runs from the previous
            // start, not from the last clear.
            StringCache.getInstance().addCache("last_start_time", String.valueOf(TimeUtils.getCurrentTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only sends the request and returns nothing; the VersionBean subscriber below acts on any
     * version result posted to the event bus.
     */
    private void checkVersion() {
        BitdogInterface.getInstance().exec(4001, "", 1);
    }

    /**
     * Returns when no version result is stored. Otherwise builds a download config from the
     * result's link, with the app name as title and the media scanner enabled for the file, and
     * hands it to Updater with logging on.
     */
    private void startDownload() {
        if (mVersionInfo == null) return;

        String url = mVersionInfo.getDownloadLink();
        UpdaterConfig config = new UpdaterConfig.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setDescription(getString(R.string.system_download_description))
                .setFileUrl(url)
                .setCanMediaScanner(true)
                .build();
        Updater.get().showLog(true).download(config);

    }

    /**
     * Shows the announcement only when its version is greater than the stored one, default "0".
     * Example: stored "3" with announcement version 4 shows it and stores "4", so the same
     * announcement is not shown again; stored "4" skips it. A non-numeric stored value throws
     * NumberFormatException, and the catch skips the popup.
     */
    private void showAnnouncement(final VersionBean versionBean) {
        String last_locale_v = StringCache.getInstance().queryCache("locale_announcement_v", "0");
        try {
            if (Integer.valueOf(last_locale_v) < versionBean.getAnnouncementVersion()) {
                mAppSettingPopup = (AppSettingPopup) new AppSettingPopup(this).createPopup();
                mAppSettingPopup.setTitleText(getString(R.string.announcement)).setContentText(versionBean.getAnnouncementContent()).setOneButton(true)
                        .setSureText(getString(R.string.sure))
                        .sureTextOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAppSettingPopup.dismiss();
                            }
                        });
                // Posted to the content frame so the popup is shown from the view's queue after
                // the current work. The version is stored only when the popup is about to show.
                fragmentContent.post(new Runnable() {
                    @Override
                    public void run() {
                        StringCache.getInstance().addCache("locale_announcement_v", String.valueOf(versionBean.getAnnouncementVersion()));
                        mAppSettingPopup.showAtLocation(fragmentContent, Gravity.CENTER, 0, 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the update prompt from the result's update log. Either button dismisses it and then
     * offers the announcement. The confirm button also asks for storage permission under code 1,
     * which doPermission answers with startDownload.
     */
    private void showUpdatePop(final VersionBean versionBean) {
        mAppSettingPopup = (AppSettingPopup) new AppSettingPopup(this).createPopup();
        mAppSettingPopup.setTitleText(getString(R.string.uptip)).setContentText(versionBean.getUpdateLog()).setSureText(getString(R.string.sure));
        mAppSettingPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppSettingPopup.dismiss();
                showAnnouncement(versionBean);
            }
        });
        mAppSettingPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppSettingPopup.dismiss();
                checkThePermisson(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, getString(R.string.write_permi));
                showAnnouncement(versionBean);
            }
        });
        // Strategy "1" keeps only the confirm button, so the prompt offers no cancel.
        if ("1".equals(mVersionInfo.getUpdateStrategy())) {
            mAppSettingPopup.setOneButton(true);
        }
        // Back dismisses the prompt only under strategy "0"; otherwise the key is not consumed
        // here.
        mAppSettingPopup.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 弹出框消失
                    if ("0".equals(mVersionInfo.getUpdateStrategy())) {
                        mAppSettingPopup.dismiss();
                        return true;
                    }

                }
                return false;
            }
        });


        fragmentContent.post(new Runnable() {
            @Override

            public void run() {
                mAppSettingPopup.showAtLocation(fragmentContent, Gravity.CENTER, 0, 0);
            }
        });
        // Show time and version code are stored when the popup is scheduled; checkVersion reads
        // both to hold back the same prompt for 12 hours.
        StringCache.getInstance().addCache("app_upgrade_tips_show_time", "" + System.currentTimeMillis());
        StringCache.getInstance().addCache("app_upgrade_tips_show_versionCode", "" + versionBean.getVersionCode());
    }


    @Subscribe
    public void checkVersion(VersionBean versionBean) {
        if (versionBean == null) return;
        KLog.getInstance().d("MainActivity---versionBean222----%s",versionBean).print();
        if (versionBean.getResultCode() != 0) return;
        this.mVersionInfo = versionBean;
        // True means the update prompt will be posted. It is cleared when the prompt is held back
        // or no newer version exists, and the announcement is then shown directly.
        boolean showAnnouncementPopup = true;


        if (mVersionInfo.getVersionCode() > MyUtils.getversionCode(MainActivity.this)) {

            String last_locale_v = StringCache.getInstance().queryCache("app_upgrade_tips_show_time", "");
            String last_show_version = StringCache.getInstance().queryCache("app_upgrade_tips_show_versionCode", "");
            // Skip the update popup if this version was already offered within the last 12 hours
            if (!TextUtils.isEmpty(last_show_version) && last_show_version.equals("" + mVersionInfo.getVersionCode())) {
                if (!TextUtils.isEmpty(last_locale_v)) {
                    try {
                        // The prompt is held back when it was last shown within 12*60*60*1000 =
                        // 43,200,000 ms. Example: version 57 was offered and stored 5 hours ago,
                        // so the stored time falls inside the window, the prompt is skipped and
                        // the announcement shows instead.
                        if (Long.valueOf(last_locale_v) >= (System.currentTimeMillis() - 12 * 60 * 60 * 1000)) {
                            mAppSettingPopup = null;
                            showAnnouncementPopup = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (showAnnouncementPopup) {
                BitdogInterface.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdatePop(mVersionInfo);
                    }
                }, 3);
            }
        } else {
            showAnnouncementPopup = false;
        }

        if (!showAnnouncementPopup) {
            showAnnouncement(versionBean);
        }
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - mExist > 2000) {
            ToastUtils.ToastMessage(this, getString(R.string.twopress));
            mExist = System.currentTimeMillis();
        } else {
            finishAllActivity();
        }
    }
}
