/*
 * Shake-to-search screen for devices on the local network. While the fragment is resumed it
 * listens to the accelerometer. A strong enough shake starts an animation and two short
 * vibrations, then a background thread runs a native lookup whose JSON result is parsed into
 * LocalDevice objects. The worker hands the finished search back through mHandler on the main
 * looper, which stops the animation and shows either a panel with the device count or a toast.
 * Tapping the panel closes the screen and posts the list on EventBus.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.LocalDevice;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShakeFragment extends BaseFragment implements SensorEventListener {

    @BindView(R.id.shake_title)
    TitleView mShakeTitle;
    @BindView(R.id.shake_img)
    ImageView mShakeImg;
    @BindView(R.id.device_num)
    TextView mDeviceNum;
    @BindView(R.id.find_device_layout)
    LinearLayout mFindDeviceLayout;

    private Vibrator mVibrator = null;
    private SensorManager mSensorManager = null;
    /**
     * Bound to the main looper in the constructor, so search results reach the views on the UI
     * thread.
     */
    private MyHandler mHandler;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Set when a shake is accepted and cleared about 1.1 s later, so further readings from the
     * same shake start no second search.
     */
    private boolean mIsShake = false;
    /**
     * Start of the cooldown after a shake; every sensor event within 2000 ms of this time is
     * ignored.
     */
    private long mTimeMills = 0;
    /**
     * Devices from the latest search; the worker thread replaces it when a search ends, and the
     * result message and the panel click both read it.
     */
    private List<LocalDevice> mSearchs;
    /**
     * Message code the worker sends when a search has finished.
     */
    private static final int SEARCHOVER = 20180208;

    public ShakeFragment() {
        mHandler = new MyHandler(Looper.getMainLooper());
    }

    public static ShakeFragment newInstance() {
        Bundle args = new Bundle();
        ShakeFragment fragment = new ShakeFragment();
        // An empty Bundle is attached, so getArguments returns a Bundle rather than null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shake;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mShakeTitle.setTitle(getString(R.string.lan_search));
        mShakeTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initData() {
        mSearchs = new ArrayList<>();
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);

        mShakeImg.setImageResource(R.drawable.shake_animation);
        // Loading the animation list and stopping it at once leaves the image on its first frame
        // until a shake starts it; the cast requires shake_animation to be an animation drawable.
        mAnimationDrawable = (AnimationDrawable) mShakeImg.getDrawable();
        mAnimationDrawable.stop();
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause keeps the sensor off while the screen is
        // not resumed; this relies on initData having already set mSensorManager.
        super.onResume();
        //获取traducer的监听
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor
                .TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @OnClick(R.id.find_device_layout)
    public void onClick() {
        // A tap while the result list is empty does nothing.
        if (mSearchs.size() < 1) {
            return;
        }
        searchStatus(false);
        getFragmentManager().popBackStack();
        // The list is posted with the string tag "SearchResultFragment.class" after this screen is
        // popped, so a subscriber that checks that tag receives the devices.
        EventBus.getDefault().post(new MessageEvent<>("SearchResultFragment.class", mSearchs));
    }

    private void searchStatus(boolean status) {
        if (status) {
            mFindDeviceLayout.setVisibility(View.VISIBLE);
            // Fills the count into the found-device text; for example, three devices passes "3" to
            // the format string.
            mDeviceNum.setText(String.format(getString(R.string.shake_device_found),
                    String.valueOf(mSearchs.size())));
        } else {
            mFindDeviceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int type = sensorEvent.sensor.getType();
        //获取三个方向值
        float[] values = sensorEvent.values;
        // Cooldown check, made before the sensor type is checked: any event within 2 s of
        // mTimeMills is dropped.
        if ((System.currentTimeMillis() - mTimeMills) < 2000) return;

        if (type == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer values are in m/s²; a reading above 17 on any single axis is well over
            // gravity's roughly 9.8, so holding the phone still never triggers a search.
            if (Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17) {
                if (!mIsShake) {
                    mIsShake = true;
                    //摇动手机后后进行设备搜索
                    mAnimationDrawable.start();
                    // Worker timeline: vibrate, wait 600 ms, vibrate, wait 500 ms, then clear
                    // mIsShake. The cooldown starts at that point and the search runs 2 s later. A
                    // shake at t=0 therefore searches at about t=3.1 s, and shakes before then are
                    // ignored.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVibrator.vibrate(200L);
                                    }
                                });
                                Thread.sleep(600L);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVibrator.vibrate(200L);
                                    }
                                });
                                Thread.sleep(500L);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mIsShake = false;
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Set after the vibrations, so the 2 s cooldown in onSensorChanged
                            // spans the wait before the search.
                            mTimeMills = System.currentTimeMillis();
                            try {
                                Thread.sleep(2 * 1000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            //进行设备搜索
                            mSearchs = searchLocalDevices();
                            // The worker posts a SEARCHOVER message instead of touching views,
                            // because this is not the UI thread.
                            Message msg = new Message();
                            msg.what = SEARCHOVER;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private List<LocalDevice> searchLocalDevices() {
        // Empties the old list first; the caller then replaces mSearchs with the list returned
        // here.
        mSearchs.clear();
        List<LocalDevice> devices = new ArrayList<>();
        // The native call returns a JSON string; a null or empty string yields an empty list
        // without parsing.
        String devicesString = NativeMediaPlayer.JniGetLocalDevices();
        if (!TextUtils.isEmpty(devicesString)) {
            devices = asyncDevice(devicesString);
        }
        return devices;
    }

    protected List<LocalDevice> asyncDevice(String devicesString) {
        List<LocalDevice> deviceList = new ArrayList<>();
        try {
            // Expects an object holding a "devices" array; any entry for which LocalDevice.parse
            // returns null is skipped.
            JSONArray jsonArray = new JSONObject(devicesString).getJSONArray("devices");
            for (int index = 0; index < jsonArray.length(); index++) {
                LocalDevice deviceInfo = LocalDevice.parse(jsonArray.optJSONObject(index));
                if (deviceInfo != null) {
                    deviceList.add(deviceInfo);
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged; devices parsed before the failure are still
            // returned, and a string that is not valid JSON gives an empty list.
            e.printStackTrace();
        }
        return deviceList;
    }

    class MyHandler extends Handler {
        private MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The search may end after the user has left the screen, whose views are gone then.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case SEARCHOVER:
                    // An empty result stops the animation, hides the panel and shows the not-found
                    // toast; otherwise the animation stops and the panel shows the count.
                    if (mSearchs.size() < 1) {
                        mAnimationDrawable.stop();
                        searchStatus(false);
                        ToastUtils.showToast(mContext, getResources().getString(R.string
                                .find_no_device), Toast.LENGTH_SHORT);
                    } else {
                        //搜索到设备
                        mAnimationDrawable.stop();
                        searchStatus(true);
                    }
                    break;
                // Any other message code only stops the animation.
                default:
                    mAnimationDrawable.stop();
                    break;
            }
        }
    }
}
