package pellarel.com.hdbitvision.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.HandleErrorCode;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;
import com.xc.p2pVideo.NativeMediaPlayer;

import java.util.List;

import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.activity.GestureLockActivity;
import pellarel.com.hdbitvision.ui.popup.PermissionPopup;
import pellarel.com.hdbitvision.ui.popup.ProgressPopup;
import pellarel.com.hdbitvision.utils.JumpPermissionUtils;
import pellarel.com.hdbitvision.utils.MyPermissionUtils;
import pellarel.com.hdbitvision.utils.MyUtils;
import pellarel.com.hdbitvision.utils.SimpleWinCallback;
import pellarel.com.hdbitvision.utils.SystemBarUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有activity的基类
 *
 * 统一管理所有activity
 */

public abstract class BaseActivity extends AppCompatActivity implements BaseInterface {

    private Unbinder mUnbinder;
    private int statusColor = R.color.transparent;
    private PermissionPopup mPermissionPopup;
    private Myapplication myApplication;
    protected boolean mIsshow;
    protected Context mContext = this;
    private ProgressPopup mProgressPopup;
    private ServiceConnection serviceConnection;
    private SystemEventService systemEventService;

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go: calling {@link #setContentView(int)} to inflate the
     * activity's UI, using {@link #findViewById} to programmatically interact
     * with widgets in the UI, calling
     * {@link #managedQuery(Uri, String[], String, String[], String)} to retrieve
     * cursors for data being displayed, etc.
     * <p>
     * <p>You can call {@link #finish} from within this function, in
     * which case onDestroy() will be immediately called without any of the rest
     * of the activity lifecycle ({@link #onStart}, {@link #onResume}, onPause, etc) executing.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     * @see #onStart
     * @see #onSaveInstanceState
     * @see #onRestoreInstanceState
     * @see #onPostCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate and setContentView, because window features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // statusColor is read only here. A subclass must call setStatusColor before super.onCreate
        // for the color to take effect.
        SystemBarUtils.initSystemBar(this, statusColor);
        setContentView(getLayoutId());
        // ButterKnife binding needs the inflated layout, so it has to follow setContentView.
        mUnbinder = ButterKnife.bind(this);
        // EventBus accepts this subscriber because the class declares a @Subscribe method.
        // Registering the same object a second time throws.
        registerEvent(this);
        bindSystemEventService();
        addActivity();
        initScreenOnTouch(); // 手动进行veiw 的分发，进行时间监听;
        initView();
        initData();
        // The popup is created after initView and initData. Any showProgressPopup call made from
        // those methods is ignored because of the null check.
        mProgressPopup = new ProgressPopup(mContext);
        mProgressPopup.setCanceledOnTouchOutside(false);
    }

    /**
     * Called after {@link #onRestoreInstanceState}, {@link #onRestart}, or
     * {@link #onPause}, for your activity to start interacting with the user.
     * This is a good place to begin animations, open exclusive-access devices
     * (such as the camera), etc.
     * <p>
     * <p>Keep in mind that onResume is not the best indicator that your activity
     * is visible to the user; a system window such as the keyguard may be in
     * front.  Use {@link #onWindowFocusChanged} to know for certain that your
     * activity is visible to the user (for example, to resume a game).
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onRestoreInstanceState
     * @see #onRestart
     * @see #onPostResume
     * @see #onPause
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mIsshow is true only between onResume and onPause.
        mIsshow = true;
        setlanguage();
        Constants.isPhotoOrCamera = false;
        // isActive is a shared flag that onStop clears only when the whole app has left the
        // foreground. So this block runs once per return from the background, not on every switch
        // between activities.
        if (!Constants.isActive) {
            Constants.isActive = true;
            if ("true".equals(StringCache.getInstance()
                    .queryCache("gesture_lock", "false"))
                    && "true".equals(BitdogInterface.getInstance().getData(
                    "islogin"))) {
                if (this instanceof GestureLockActivity) {
                    // isActive has already been set to true here, so a resumed lock screen does
                    // not start another lock screen.
                    return;
                }
                // The last argument depends on whether this is the only tracked activity. 911 is
                // the request code passed to the lock screen.
                if (myApplication.queryActivity().size() > 1) {
                    SkipAction.startGestureLockActivity(this, 911, false);
                } else {
                    SkipAction.startGestureLockActivity(this, 911, true);
                }
            }
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
    }

    /**
     * Called when you are no longer visible to the user.  You will next
     * receive either {@link #onRestart}, {@link #onDestroy}, or nothing,
     * depending on later user activity.
     * <p>
     * <p>Note that this method may never be called, in low memory situations
     * where the system does not have enough memory to keep your activity's
     * process running after its {@link #onPause} method is called.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onRestart
     * @see #onResume
     * @see #onSaveInstanceState
     * @see #onDestroy
     */
    @Override
    protected void onStop() {
        super.onStop();
        // isPhotoOrCamera is reset to false in every onResume. While it is true, leaving the app
        // does not count as going to the background, so no lock screen follows.
        if (!isAppOnForeground() && !Constants.isPhotoOrCamera) {
            Constants.isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
        }
    }

    /**
     * Called as part of the activity lifecycle when an activity is going into
     * the background, but has not (yet) been killed.  The counterpart to
     * {@link #onResume}.
     * <p>
     * <p>When activity B is launched in front of activity A, this callback will
     * be invoked on A.  B will not be created until A's {@link #onPause} returns,
     * so be sure to not do anything lengthy here.
     * <p>
     * <p>This callback is mostly used for saving any persistent state the
     * activity is editing, to present a "edit in place" model to the user and
     * making sure nothing is lost if there are not enough resources to start
     * the new activity without first killing this one.  This is also a good
     * place to do things like stop animations and other things that consume a
     * noticeable amount of CPU in order to make the switch to the next activity
     * as fast as possible, or to close resources that are exclusive access
     * such as the camera.
     * <p>
     * <p>In situations where the system needs more memory it may kill paused
     * processes to reclaim resources.  Because of this, you should be sure
     * that all of your state is saved by the time you return from
     * this function.  In general {@link #onSaveInstanceState} is used to save
     * per-instance state in the activity and this method is used to store
     * global persistent data (in content providers, files, etc.)
     * <p>
     * <p>After receiving this call you will usually receive a following call
     * to {@link #onStop} (after the next activity has been resumed and
     * displayed), however in some cases there will be a direct call back to
     * {@link #onResume} without going through the stopped state.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onResume
     * @see #onSaveInstanceState
     * @see #onStop
     */
    @Override
    protected void onPause() {
        super.onPause();
        mIsshow = false;
    }

    /**
     * Perform any final cleanup before an activity is destroyed.  This can
     * happen either because the activity is finishing (someone called
     * {@link #finish} on it, or because the system is temporarily destroying
     * this instance of the activity to save space.  You can distinguish
     * between these two scenarios with the {@link #isFinishing} method.
     * <p>
     * <p><em>Note: do not count on this method being called as a place for
     * saving data! For example, if an activity is editing data in a content
     * provider, those edits should be committed in either {@link #onPause} or
     * {@link #onSaveInstanceState}, not here.</em> This method is usually implemented to
     * free resources like threads that are associated with an activity, so
     * that a destroyed activity does not leave such things around while the
     * rest of its application is still running.  There are situations where
     * the system will simply kill the activity's hosting process without
     * calling this method (or any others) in it, so it should not be used to
     * do things that are intended to remain around after the process goes
     * away.
     * <p>
     * <p><em>Derived classes must call through to the super class's
     * implementation of this method.  If they do not, an exception will be
     * thrown.</em></p>
     *
     * @see #onPause
     * @see #onStop
     * @see #finish
     * @see #isFinishing
     */
    @Override
    protected void onDestroy() {
        // Unbinding, unregistering and unbinding views happen after super.onDestroy. The activity
        // is removed from the application list last.
        super.onDestroy();
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        unregisterEvent(this);
        mUnbinder.unbind();
        finishActivity();
    }

    public void setStatusColor(int statusColor) {
        this.statusColor = statusColor;
    }

    private void initScreenOnTouch() {
        Window win = this.getWindow();
        if (win != null) {
            // Wraps the existing window callback and forwards every event to it. Each ACTION_DOWN
            // calls setTimeCompute(false), or binds the service again if it is not yet connected.
            win.setCallback(new SimpleWinCallback(win.getCallback()) {
                @Override
                public boolean dispatchTouchEvent(MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (systemEventService != null) {
                            systemEventService.setTimeCompute(false);
                        } else {
                            bindSystemEventService();
                        }
                    }
                    return super.dispatchTouchEvent(event);
                }
            });
        }
    }

    public static void registerEvent(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEvent(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void showProgressPopup() {
        if (mProgressPopup != null && !mProgressPopup.isShowing()) {
            mProgressPopup.show();
        }
    }

    public void dismissProgressPopup() {
        if (mProgressPopup != null && mProgressPopup.isShowing()) {
            mProgressPopup.dismiss();
        }
    }


    private void showPermissionPopup(String permissionName) {

        // mContext is this activity, so the cast always holds.
        final Activity activity = (Activity) mContext;
        mPermissionPopup = (PermissionPopup) new PermissionPopup(mContext)
                .createPopup();
        mPermissionPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpPermissionUtils.GoToSetting(activity);
                mPermissionPopup.dismiss();

            }
        });
        mPermissionPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionPopup.dismiss();

            }
        });
        mPermissionPopup.setPermissText(permissionName);
        // Showing is deferred by 100 ms on the calling thread's looper. The anchor is the first
        // child of the content root.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                final ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                View view = rootView.getChildAt(0);
                mPermissionPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

            }
        }, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request codes 1, 2 and 3 reach doPermission, and any other code is ignored. A grant
        // counts only if isPermissionRequestSuccess accepts all the results.
        switch (requestCode) {
            case 1:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    doPermission(1);
                }
                break;
            case 2:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    doPermission(2);
                }
                break;
            case 3:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    doPermission(3);
                }
                break;
        }
    }

    /**
     * This hook is empty here; subclasses override it. action_id is the request code of the
     * granted request.
     */
    public void doPermission(int action_id) {

    }

    public void checkThePermisson(final String[] permissions, final int requestCode, final String permissionName) {

        MyPermissionUtils.checkMorePermissions(mContext, permissions,
                new MyPermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        doPermission(requestCode);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.need_permission));
                        // The repeat request uses code 11, which is not one of the codes in
                        // onRequestPermissionsResult.
                        MyPermissionUtils.requestMorePermissions(mContext, permissions, 11);
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        ToastUtils.ToastMessage(mContext, getString(R.string.need_permission));
                        showPermissionPopup(permissionName);
                    }
                });
    }

    /**
     * Errors that arrive while the activity is not between onResume and onPause are dropped, with
     * no popup dismissal and no toast.
     */
    public void handleError(final int errorcode, final int cmdId, final Object obj) {
        if (!mIsshow) {
            return;
        }
        BitdogInterface.getInstance().post(
                new Runnable() {
                    @Override
                    public void run() {
                        int errorId = HandleErrorCode.getInstance()
                                .error(errorcode, cmdId);
                        dismissProgressPopup();
                        // An errorId of 0 means the code has no mapped message. In that case only
                        // a String obj is shown, and any other obj gives no toast.
                        if (errorId != 0) {
                            Toast.makeText(BaseActivity.this.getApplicationContext(),
                                    errorId, Toast.LENGTH_SHORT).show();
                        } else {
                            if (obj instanceof String) {
                                Toast.makeText(BaseActivity.this.getApplicationContext(),
                                        String.valueOf(obj), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }, 3);
    }

    /**
     * 绑定SystemEventService服务
     */
    private void bindSystemEventService() {
        Intent i = new Intent(this, SystemEventService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    SystemEventService.SystemEventBinder systemBinder =
                            (SystemEventService.SystemEventBinder) service;
                    systemEventService = systemBinder.getService();
                    bindServiceSuccess();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        bindService(i, serviceConnection, BIND_AUTO_CREATE);
    }

    public SystemEventService getSystemEventService() {
        return systemEventService;
    }

    /**
     * SystemEventService绑定成功可以进行的操作可在此处执行
     */
    public void bindServiceSuccess() {
        if (systemEventService != null) {
            systemEventService.setTimeCompute(false);
        }


    }

    private void finishActivity() {

        Application app = getApplication();
        if (app instanceof Myapplication) {
            Myapplication mApp = (Myapplication) app;
            mApp.destoryActivity(this);
        }
    }

    private void addActivity() {
        Application app = getApplication();
        if (app instanceof Myapplication) {
            myApplication = (Myapplication) app;
            myApplication.addActivity(this);
        }
    }

    public void finishAllActivity() {
        Application app = getApplication();
        if (app instanceof Myapplication) {
            myApplication = (Myapplication) app;
            myApplication.exit();
            // The native player is shut down before System.exit(0) ends the process. Nothing
            // happens unless the application is a Myapplication.
            NativeMediaPlayer.JniAppExit();
            NativeMediaPlayer.JniAppClassExist();
            System.exit(0);
        }
    }

    public void commitShowFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * This does not commit. The caller commits the same transaction, for example through
     * commitShowFragment.
     */
    public void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null && !fragment.isHidden())
            transaction.hide(fragment);
    }

    /**
     * replace Fragment.
     *
     * @param containerId
     * @param fragment
     */
    public void replaceFragment(int containerId, Fragment fragment) {

        replaceFragment(containerId, fragment, false);

    }

    /**
     * replace Fragment.
     *
     * @param containerId
     * @param fragment
     */
    public void replaceFragment(int containerId, Fragment fragment, boolean backstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        if (backstack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * add Fragment into back stack.
     *
     * @param containerId
     * @param fragment
     */
    public void addToBackStackFragment(int containerId, Fragment fragment) {
        final String name = fragment.getClass().getName();

        FragmentManager fragmentManager = getSupportFragmentManager();

        // The class name serves as both the tag and the back stack name. If an entry with that
        // name exists, the stack is popped back to it and the new fragment instance is not used.
        boolean isBackStack = fragmentManager.popBackStackImmediate(name, 0);
        // If a fragment with this tag exists but is not on the back stack, nothing happens.
        if (!isBackStack && fragmentManager.findFragmentByTag(name) == null) {

            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.replace(containerId, fragment, name);
            fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragTransaction.addToBackStack(name);
            fragTransaction.commit();

        }

    }

    /**
     * No threadMode is set, so EventBus delivers this on the posting thread, whatever the method
     * name says.
     */
    @Subscribe
    public void onEventMainThread(ChangeLanguageEvent event) {
        String tag = event.getTag();
        if ("refresh_language_change".equals(tag)) {
            changeLanguage();
        }
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};

            v.getLocationInWindow(leftTop);
            int left = leftTop[0],
                    top = leftTop[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean isCornerRange = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;

            // Hide the keyboard when the touch is outside the EditText
            return !isCornerRange;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // getCurrentFocus may return null. The instanceof test in isShouldHideInput then
            // returns false, so v is never dereferenced when it is null.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than ACTION_DOWN skip the keyboard check and go straight to the window,
        // then fall back to onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);

    }

    /**
     * Returns true if the app process is running in the foreground
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null; that counts as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 应用已保存的语言设置
     */

    private void setlanguage() {
        int language = -1;

        try {
            // -1 is the value used when no language has been saved. It is written back, so the key
            // always exists after the first resume.
            language = Integer.parseInt(StringCache.getInstance()
                    .queryCache("language_key",
                            String.valueOf(language)));

            StringCache.getInstance().addCache("language_key",
                    String.valueOf(language));

            MyUtils.setLanguage(this, language);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

}
