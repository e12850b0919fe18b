/*
 * Shows a gesture pattern pad whose behaviour depends on the lock_type extra: setting a new
 * pattern, checking the stored pattern to unlock, or checking it to turn the lock off. initData
 * reads the extras, onResume sets the titles and loads the stored pattern from StringCache, and
 * the callback installed in initView judges each finished drawing against that state. The pattern
 * and an on/off flag live in StringCache under gesture_lock_passward and gesture_lock. Wrong
 * drawings count down a shared chance counter; when it runs out, or the forget link is tapped,
 * login state is cleared and the login screen opens.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.base.SkipAction;
import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.utils.ToastUtils;
import pellarel.com.hdbitvision.widget.gestureLock.GestureLockView;

import org.greenrobot.eventbus.EventBus;

public class GestureLockActivity extends BaseActivity {

    @BindView(R.id.gesture_title)
    TitleView mGestureTitle;
    @BindView(R.id.lock_view)
    GestureLockView mLockView;
    @BindView(R.id.textView_desc)
    TextView mTextViewDesc;
    @BindView(R.id.textView_forget)
    TextView mTextViewForget;

    /**
     * First drawing kept during SET_LOCK until the confirming second drawing arrives; it only
     * means something while mHasSetFirst is true.
     */
    private String mFirst = "";
    /**
     * Stored pattern loaded in onResume for UNLOCK and CANCLE_LOCK; it stays empty for SET_LOCK.
     */
    private String passwordString = "";
    private int mActivityType = -1;

    /**
     * Remaining-chance counter shared by UNLOCK and CANCLE_LOCK; nothing resets it while the
     * activity lives.
     */
    private int mErrorCount = 3;
    private boolean mHasSetFirst = false;
    /**
     * Values read from the lock_type extra; a missing extra gives -1, which closes the screen in
     * initData.
     */
    public final static int SET_LOCK = 910;
    public final static int UNLOCK = 911;
    public final static int CANCLE_LOCK = 912;

    /**
     * Read from the to_main extra: after a correct UNLOCK, true opens the main screen, while false
     * posts an unlock event and returns to the caller.
     */
    private boolean mToMain;

    @Override
    public void initView() {
        mGestureTitle = findViewById(R.id.gesture_title);
        mLockView = findViewById(R.id.lock_view);
        mTextViewDesc = findViewById(R.id.textView_desc);
        mTextViewForget = findViewById(R.id.textView_forget);

        // The title's left button is hidden, so leaving the screen depends on drawing or the
        // forget link.
        mGestureTitle.setLeftButtonVisibility(View.INVISIBLE);

        mTextViewForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgetting the pattern is handled as a logout: the lock and login state are
                // cleared before the login screen opens.
                clearLoginStatus();
                SkipAction.startLoginOrRegisterActivity(GestureLockActivity.this);
                finish();
            }
        });

        mLockView.setCallback(new GestureLockView.GestureLockCallback() {
            @Override
            public void onFinish(String password, GestureLockView.Result result) {
                switch (mActivityType) {
                    case SET_LOCK:
                        // A first drawing shorter than four characters is rejected; the length
                        // check does not apply to the confirming second drawing, which only has to
                        // equal the first.
                        if ((!mHasSetFirst && password.length() < 4)) {
                            ToastUtils.ToastMessage(GestureLockActivity.this, getString(R.string.pwd_to_less));
                            mHasSetFirst = false;
                            result.setRight(false);
                        } else {
                            if (!mHasSetFirst) {
                                mFirst = password;
                                mHasSetFirst = true;
                                mTextViewDesc.setText(R.string.draw_again);
                                result.setRight(true);
                            } else {
                                // Both drawings matched, so the lock is switched on and the
                                // pattern saved; a mismatch resets mHasSetFirst so the user starts
                                // over with a fresh first drawing.
                                if (password.equals(mFirst)) {
                                    //设置手势解锁成功
                                    StringCache.getInstance().addCache("gesture_lock","true");
                                    StringCache.getInstance().addCache("gesture_lock_passward",password);
                                    ToastUtils.ToastMessage(GestureLockActivity.this,getString(R.string.set_success));
                                    finish();
                                } else {
                                    mTextViewDesc.setText(R.string.draw_picture_discord);
                                    result.setRight(false);
                                    mHasSetFirst = false;
                                }
                            }
                        }
                        break;
                    case UNLOCK:
                        if(password.equals(passwordString)){
                            //解锁成功
                            if(mToMain){
                                SkipAction.startMainActivity(GestureLockActivity.this);
                                result.setRight(true);
                                finish();
                            }else {
                                result.setRight(true);
                                Intent intent = new Intent();
                                intent.putExtra("unlock",true);
                                // The unlock result travels as an Intent posted on the default
                                // EventBus, and subscribers for Intent events receive it.
                                EventBus.getDefault().post(intent);
                                finish();
                            }
                        }else {
                            result.setRight(false);
                            // With the counter starting at 3, wrong drawings show 3, 2 and 1
                            // chances, because the post-decrement prints the value before lowering
                            // it; the fourth wrong drawing finds 0 and forces a logout.
                            if(mErrorCount < 1){
                                mTextViewDesc.setText(R.string.please_login_pwd);
                                clearLoginStatus();
                                SkipAction.startLoginOrRegisterActivity(GestureLockActivity.this);
                                finish();
                            }else {
                                mTextViewDesc.setText(String.format(getString(R.string.error_count_chance),mErrorCount--));
                            }
                        }
                        break;
                    case CANCLE_LOCK:
                        if(password.equals(passwordString)){
                            result.setRight(true);
                            //取消手势解锁成功
                            StringCache.getInstance().addCache("gesture_lock","false");
                            StringCache.getInstance().addCache("gesture_lock_passward","");
                            finish();
                        }else {
                            result.setRight(false);
                            // Same countdown as UNLOCK: since the counter stops at 0, this test
                            // and the one above agree, and a fourth wrong drawing logs the user
                            // out.
                            if(mErrorCount <= 0){
                                //密码强制退出
                                clearLoginStatus();
                                SkipAction.startLoginOrRegisterActivity(GestureLockActivity.this);
                                finish();
                            }else {
                                mTextViewDesc.setText(String.format(getString(R.string.error_count_chance),mErrorCount--));
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without a lock_type extra the type stays -1 and the screen closes at once.
        mActivityType = intent.getIntExtra("lock_type", -1);
        mToMain = intent.getBooleanExtra("to_main",false);
        if (mActivityType == -1) {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the stored pattern is reread each time the screen returns to
        // the front.
        switch (mActivityType) {
            case SET_LOCK:
                mGestureTitle.setTitle(R.string.set_gesture_lock);
                mTextViewDesc.setText(R.string.draw_unlock);
                mTextViewForget.setVisibility(View.INVISIBLE);
                break;
            case UNLOCK:
            case CANCLE_LOCK:
                mTextViewForget.setVisibility(View.VISIBLE);
                mGestureTitle.setTitle(R.string.unlock);
                mTextViewDesc.setText(R.string.draw_unlock);
                passwordString = StringCache.getInstance().queryCache("gesture_lock_passward","");
                // With no stored pattern there is nothing to compare a drawing against, so the
                // screen closes.
                if(TextUtils.isEmpty(passwordString)){
                    finish();
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gesture_lock;
    }


    /**
     * The empty body swallows the back key, so the screen is left only through a drawing outcome
     * or the forget link.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Turns the gesture lock off and erases its pattern, marks the user logged out in both
     * BitdogInterface and StringCache, runs two BitdogInterface commands, and pops the fragment
     * back stack; null with POP_BACK_STACK_INCLUSIVE pops every entry.
     */
    private void clearLoginStatus() {
        StringCache.getInstance().addCache("gesture_lock", "false");
        StringCache.getInstance().addCache("gesture_lock_passward", "");
        BitdogInterface.getInstance().exec(2070, "", 2);
        BitdogInterface.getInstance().putData("islogin", "false");
        StringCache.getInstance().addCache("exit_login_status", "false");
        BitdogInterface.getInstance().exec(2027, "", 2);
        getFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void changeLanguage() {

    }
}
