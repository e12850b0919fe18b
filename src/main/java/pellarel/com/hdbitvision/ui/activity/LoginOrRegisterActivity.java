/*
 * Hosts the login, register and find-password pages in container_bg and switches between them.
 * Each show method starts a transaction with the rotate animation, hides all three pages and adds
 * the wanted page the first time it is needed. It then commits with that page shown. MessageEvent
 * tags pick the page, both from live events and from a sticky event posted before start.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.fragment.FindPswFragment;
import pellarel.com.hdbitvision.ui.fragment.LoginFragment;
import pellarel.com.hdbitvision.ui.fragment.RegisterFragment;
import pellarel.com.hdbitvision.ui.view.rotateanimation.AnimationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录或注册Activity
 */
public class LoginOrRegisterActivity extends BaseActivity {
    @BindView(R.id.container_bg)
    FrameLayout mContainerBg;

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private FindPswFragment findPswFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_or_regist;
    }


    @Override
    public void initView() {
        // pages restored by the fragment manager are tracked again instead of being added twice
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment) {
                loginFragment = (LoginFragment) fragment;
            } else if (fragment instanceof RegisterFragment) {
                registerFragment = (RegisterFragment) fragment;
            } else if (fragment instanceof FindPswFragment) {
                findPswFragment = (FindPswFragment) fragment;
            }
        }
        // Login is shown first, so a sticky request below replaces it with the page asked for.
        showLoginFragment();
        // the page asked for before this activity started (Add account's register and find password)
        MessageEvent asked = EventBus.getDefault().removeStickyEvent(MessageEvent.class);
        // The sticky event is removed as it is read, so a later restart does not repeat the
        // switch.
        if (asked != null) {
            onEventMainThread(asked);
        }
    }
    @Override
    public void initData() {

    }

    /**
     * 显示登录页面
     */
    public void showLoginFragment() {
        // The animation is set on the transaction before any hide or show so it applies to both.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AnimationHelper.setUpRotate3dAnimation(transaction);
        hideAllFragment(transaction);
        // Created and added only while the field is null, which keeps one instance per page,
        // including pages restored in initView.
        if (loginFragment == null) {
            loginFragment = LoginFragment.newInstance();
            transaction.add(R.id.container_bg, loginFragment);
        }
        commitShowFragment(transaction, loginFragment);
    }

    /**
     * 显示注册页面
     */
    public void showRegisterFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AnimationHelper.setUpRotate3dAnimation(transaction);
        hideAllFragment(transaction);

        if (registerFragment == null) {
            registerFragment = RegisterFragment.newInstance();
            transaction.add(R.id.container_bg, registerFragment);
        }
        commitShowFragment(transaction, registerFragment);

    }

    /**
     * 显示找回密码的页面
     */
    public void showFindPswFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        AnimationHelper.setUpRotate3dAnimation(transaction);
        hideAllFragment(transaction);

        if (findPswFragment == null) {
            findPswFragment = FindPswFragment.newInstance();
            transaction.add(R.id.container_bg, findPswFragment);
        }
        commitShowFragment(transaction, findPswFragment);

    }

    /*    隐藏所有的Fragment
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        // Called with all three fields whether or not each page has been created yet.
        hideFragment(transaction, loginFragment);
        hideFragment(transaction, registerFragment);
        hideFragment(transaction, findPswFragment);
    }


    @Override
    public void changeLanguage() {
    }

    /**
     * 切换不同的页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {
        // Tags are matched as exact strings; any other tag is ignored.
        switch (messageEvent.getTag()) {
            case "FindPswFragment.class":
                showFindPswFragment();
                break;
            case "RegisterFragment.class":
                showRegisterFragment();
                break;
            case "LoginFragment.class":
                showLoginFragment();
                break;
            default:
                break;
        }
    }
}
