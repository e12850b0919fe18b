/*
 * Gives every fragment a shared lifecycle. onCreateView inflates the layout from getLayoutId,
 * binds views with ButterKnife, registers with the default EventBus and calls initView.
 * onActivityCreated then builds the progress popup and calls initData, so showProgressPopup and
 * dismissProgressPopup do nothing before that point. Visibility changes from setUserVisibleHint,
 * onHiddenChanged, onResume and onPause all go through onVisibleToUser, which keeps isShowing
 * current, and they reach nested BaseFragment children only while those children were last
 * visible. The remaining helpers handle permission requests that end in doPermission, child
 * fragment navigation, language-change events and error toasts that appear only while the fragment
 * is showing.
 */
package pellarel.com.hdbitvision.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.HandleErrorCode;
import com.pellarel.lsapc.lsacore.BitdogInterface;

import java.util.List;

import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.service.SystemEventService;
import pellarel.com.hdbitvision.ui.popup.PermissionPopup;
import pellarel.com.hdbitvision.ui.popup.ProgressPopup;
import pellarel.com.hdbitvision.utils.JumpPermissionUtils;
import pellarel.com.hdbitvision.utils.LogUtils;
import pellarel.com.hdbitvision.utils.MyPermissionUtils;
import pellarel.com.hdbitvision.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**适配所有fragment对一些系统广播和相同代码进行的统一封装 并进行自定义的事件分发 是所有fragment的父类
 */
public abstract class BaseFragment extends Fragment implements BaseInterface {
    /**
     * Set from getActivity() in onCreateView, so it is null until the view is first created; the
     * popups, toasts and permission helpers all use it.
     */
    protected Context mContext;
    protected Activity mActivity;
    /**
     * Created in onActivityCreated; the show and dismiss helpers check it for null, so earlier
     * calls are ignored.
     */
    private ProgressPopup mProgressPopup;
    /**
     * Layout inflated in onCreateView; getRootView returns it, and onBackKeyListener attaches its
     * key listener to it.
     */
    private View rootView;
    /**
     * Holds the ButterKnife binding made in onCreateView, released in onDestroyView.
     */
    private Unbinder mUnbinder;
    /**
     * Rebuilt on each showPermissionPopup call; its click listeners dismiss whichever popup this
     * field holds when the click happens.
     */
    private PermissionPopup mPermissionPopup;
    public static final int IMAGE_PREW = 1;// 以裸图分页的方式预览
    public static final int CAMERA_PREW = 2;// 以相机预览的分页方式
    /**
     * True from onCreateView until the first real visibility change, letting onResume report the
     * initial show once when the user-visible hint is set.
     */
    private boolean isFirstCreate;
    /**
     * Last visibility requested by the pager hint or by hide/show, and also set true whenever
     * onVisibleToUser reports visible; onResume, onPause, child fragments and
     * getParentFragmentLastVisibleToUser all read it.
     */
    private boolean isLastVisibleToUser;
    /**
     * Visibility last reported through onVisibleToUser; it is compared first, so repeated calls
     * with the same value do nothing.
     */
    private boolean isVisibleToUser;

    /**
     * Mirrors isVisibleToUser after each change; handleError returns early while it is false.
     */
    public boolean isShowing =false;//fragment是否显示


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(getClass().getName(),"onCreate");
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(getClass().getName(),"onCreateView");
        mContext = getActivity();
        mActivity = getActivity();
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView so bound fields are ready when subclasses set up their
        // views.
        mUnbinder = ButterKnife.bind(this, rootView);
        isFirstCreate = true;
        // Paired with unregisterEvent in onDestroyView; EventBus requires at least one @Subscribe
        // method, which onEventMainThread provides.
        registerEvent(this);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(getClass().getName(),"onViewCreated");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.i(getClass().getName(),"onActivityCreated");
        // Built before initData runs, so initData may call showProgressPopup.
        mProgressPopup = new ProgressPopup(mContext);
        mProgressPopup.setCanceledOnTouchOutside(false);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(getClass().getName(),"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
            // 刚开始初始化 如果满足上面条件进行显示
            if (isFirstCreate && getUserVisibleHint()) {
                // First resume after view creation: report visible only if the pager hint says so,
                // e.g. the current page of a pager on launch.
                onVisibleToUser(true);
            } else if (isLastVisibleToUser && getParentFragmentLastVisibleToUser()) {
                // Later resumes re-show only if this fragment was visible before pausing and its
                // BaseFragment parent, if any, was too, so a child inside a hidden parent stays
                // hidden.
                onVisibleToUser(true);
            }
        LogUtils.i(getClass().getName(),"onResume");
    }


    @Override
    public void onPause() {
        super.onPause();
        // isLastVisibleToUser survives this call because onVisibleToUser(false) never clears it,
        // which is what lets the next onResume restore the visible state.
        if (isLastVisibleToUser) {
            onVisibleToUser(false);
        }
        LogUtils.i(getClass().getName(),"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i(getClass().getName(),"onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.i(getClass().getName(),"onDestroyView");
        if (null != mUnbinder)
            mUnbinder.unbind();
        // Paired with registerEvent in onCreateView, so events stop once the view is gone even if
        // the fragment object stays on the back stack.
        unregisterEvent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i(getClass().getName(),"onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i(getClass().getName(),"onDetach");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.i(getClass().getName(),"onSaveInstanceState");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the pager's request first; onVisibleToUser then ignores it if the reported state
        // already matches.
        this.isLastVisibleToUser = isVisibleToUser;
        onVisibleToUser(isLastVisibleToUser);
        // 如果子有块Fragment的时候对监听处理. A pager calls this before attaching the fragment,
        // when it has no children yet.
        if (getHost() != null) {
            // Only children whose own isLastVisibleToUser is true receive the new state.
            setChildVisibleToUser(isLastVisibleToUser);
        }
    }

    /**
     * 使用FragmentTransaction hide 和show方法  来展示动能会 原来的fragment不会再强制执行oncreateview方法
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden=true means not visible; this takes the same path as the pager hint and then
        // reaches child fragments.
        isLastVisibleToUser=!hidden;
        onVisibleToUser(isLastVisibleToUser);
        setChildVisibleToUser(isLastVisibleToUser);
    }

    /**
     * 判断父类的自定义fragment是否显示过 解决：
     * 如果父类中没有自定义的BaseFragment ，
     * 就根据true处理，否则看成员变量isLastVisibleToUser 决定
     * 防止如果父Fragment隐藏,子Fragment也会加载一次的问题
     */
    private boolean getParentFragmentLastVisibleToUser() {
        // Returns the parent's last requested visibility when the parent is a BaseFragment; a
        // top-level fragment or a plain parent counts as visible.
        Fragment parentFragment = getParentFragment();
        if (null != parentFragment && parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).isLastVisibleToUser;
        }
        return true;

    }

    /**
     * 处理子Fragment的情况 就在父显示的时候才显示
     *
     * @param isVisibleToUser
     */
    private void setChildVisibleToUser(boolean isVisibleToUser) {
        // Visits only direct children; a child's onVisibleToUser does not recurse, so
        // grandchildren are not updated from here.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    // Children that were not last visible stay hidden when the parent appears,
                    // e.g. a tab that is not selected.
                    if (((BaseFragment) fragment).isLastVisibleToUser) {
                        ((BaseFragment) fragment).onVisibleToUser(isVisibleToUser);
                    }
                }
            }
        }
    }

    /**
     * 可见状态变化时调用，记录当前是否显示
     * @param isVisibleToUser
     */
    public void onVisibleToUser(boolean isVisibleToUser) {
        // 状态未变化时不处理
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }

        this.isVisibleToUser = isVisibleToUser;

        // Any real change ends the first-create phase, so later resumes rely on
        // isLastVisibleToUser instead.
        isFirstCreate =false;

        if (isVisibleToUser) {
            // Only a visible report sets this; hiding leaves it true, so after onPause reports
            // false the next onResume reports true again.
            isLastVisibleToUser = true;
        }
        isShowing =isVisibleToUser;
    }




    /**
     * 显示加载dialog
     */
    public void showProgressPopup() {
        // Guards against showing twice and against calls made before onActivityCreated.
        if (mProgressPopup != null && !mProgressPopup.isShowing()) {
            mProgressPopup.show();
        }
    }

    /**
     * 隐藏加载dialog
     */
    public void dismissProgressPopup() {
        if (mProgressPopup != null && mProgressPopup.isShowing()) {
            mProgressPopup.dismiss();
        }
    }


    //显示包含权限的界面，以供打开应用权限
    private void showPermissionPopup(String permissionText) {
        mPermissionPopup = (PermissionPopup) new PermissionPopup(mContext).createPopup();
        mPermissionPopup.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings screen through JumpPermissionUtils so the user can grant a
                // permission that was refused with don't-ask-again.
                JumpPermissionUtils.GoToSetting(mActivity);
                mPermissionPopup.dismiss();
            }
        });
        mPermissionPopup.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionPopup.dismiss();
            }
        });
        mPermissionPopup.setPermissText(permissionText);
        // Showing is deferred 100 ms through a Handler on the calling thread's looper, centred and
        // anchored to the first child of the activity's content view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
                mPermissionPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }, 100);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant is routed to doPermission with the same code; a denial, or any other request
        // code, does nothing, and this includes code 11 from checkThePermisson's re-request.
        switch (requestCode) {
            case WRITE_EXTERNAL:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    doPermission(WRITE_EXTERNAL);
                }
                break;
            case CAMERA_PERMISSION:
                if (MyPermissionUtils.isPermissionRequestSuccess(grantResults)) {
                    doPermission(CAMERA_PERMISSION);
                }
                break;
            case SCAN_WIFI:
                if(MyPermissionUtils.isPermissionRequestSuccess(grantResults)){
                    doPermission(SCAN_WIFI);
                }
        }
    }



    /**
     * @param strings        需要提醒用户设置的权限
     * @param code
     * @param permissionText 提醒的文字
     */

    public void checkThePermisson(String[] strings, final int code, String permissionText) {
        // There are three outcomes. If the permission is already granted, doPermission runs at
        // once. If it was refused before, a toast appears and the permissions are requested again
        // with code 11. If it was refused with don't-ask, a toast appears and the settings popup
        // opens.
        MyPermissionUtils.checkMorePermissions(mContext, strings, new MyPermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                // code passes through unchanged, so subclasses switch on WRITE_EXTERNAL,
                // CAMERA_PERMISSION or SCAN_WIFI in doPermission.
                doPermission(code);
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                //提示需要当前权限
                ToastUtils.ToastMessage(mContext, getString(R.string.need_permission));
                MyPermissionUtils.requestMorePermissions(mContext, strings, 11);  //请求多个权限
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                ToastUtils.ToastMessage(mContext, getString(R.string.need_permission));
                showPermissionPopup(permissionText);
            }
        });
    }




    /**
     * 做权限通过之后 后续的工作
     *
     * @param type
     */
    public void doPermission(int type) {
    }


    /**
     * Null until onCreateView has run.
     */
    public View getRootView(){
        return rootView;
    }



    //处理跳转flagment跳转方法
    //fragment替换的时候
    public void replaceFragment(int id, Fragment fragment){
        // Uses the manager that contains this fragment, so it swaps a sibling in the host
        // container; no back-stack entry is added.
        getFragmentManager().beginTransaction().replace(id,fragment).commit();
    }

    public void replaceChildFragment(int id, Fragment fragment) {
        // 此处activity fragment类型 传参必须为 getChildFragmentManager防止跳转异常
        getChildFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    // 添加fragment
    public void addToBackStackChildFragment(int id, Fragment fragment) {
        // The class name serves as both tag and back-stack name, so this stack keeps at most one
        // entry per fragment class.
        String name = fragment.getClass().getName();
        FragmentManager fragmentManager = getChildFragmentManager();
        //如果已经存在刚刚添加的fragment的 就获取不到
        boolean isHasExist = fragmentManager.popBackStackImmediate(name, 0);
        if(isHasExist){
            return;
        }
        // A fragment that already has this tag but no back-stack entry also blocks the add.
        Fragment fragment_pop = fragmentManager.findFragmentByTag(name);
        if (null == fragment_pop) {//判断fragment是否已经存在 根据fragment的name字符串
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(id, fragment,name);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The same name is used here, so later calls can find the entry with
            // popBackStackImmediate.
            fragmentTransaction.addToBackStack(name);
            fragmentTransaction.commit();
        }
    }


    /**
     * 更换语言操作
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(ChangeLanguageEvent event) {
        // Every BaseFragment with a live view receives this event, and only the language-change
        // tag triggers changeLanguage; with plain @Subscribe, EventBus calls it on the posting
        // thread.
        if (Constants.TAG_LANGUAGE_CHANGE.equals(event.getTag())) {
            changeLanguage();
        }
    }

    /**
     * 注册事件
     */
    public static void registerEvent(Object ob) {
        // EventBus throws if the object is already registered or has no @Subscribe methods.
        EventBus.getDefault().register(ob);
    }

    /**
     * 注销事件
     */
    public static void unregisterEvent(Object ob) {
        EventBus.getDefault().unregister(ob);
    }

    /**
     * 发送事件
     */
    public static void sendEvent(Object ob) {
        // Subscribers using the default POSTING mode, such as onEventMainThread, run synchronously
        // inside this call.
        EventBus.getDefault().post(ob);
    }




    /**
     * 获取当前Activity中提供的系统
     * @return
     */
    public SystemEventService getSystemEventService() {
        // Null when the host is not a BaseActivity or the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getSystemEventService();
        }
        return null;
    }


    /**
     * 错误处理
     */
    public void handleError(final int errorCode, final int cmd,final Object extra) {
        // Errors that arrive while this fragment is not showing are dropped entirely, including
        // the progress dismissal below.
        if (!isShowing) {
            return;
        }
        BitdogInterface.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // A non-zero string resource id from HandleErrorCode wins; extra is toasted only
                // when the lookup returns 0 and extra is a String, otherwise nothing is shown.
                int errorStringId = HandleErrorCode.getInstance().error(errorCode, cmd);
                dismissProgressPopup();
                if (errorStringId != 0) {
                    Toast.makeText(mContext, errorStringId, Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    if(extra instanceof String){
                        Toast.makeText(mContext, (String)extra, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, 3);

    }


    //点击返回键进行的事件监听
    public void onBackKeyListener(){
        // The root view must be focusable in touch mode and hold focus to receive key events; if
        // another view holds focus, that view gets the back key instead.
        getRootView().setFocusableInTouchMode(true);//设置view获取焦点
        getRootView().requestFocus();//其中一个view获取焦点
        getRootView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of BACK is consumed; it pops the containing manager's back
                // stack asynchronously, while ACTION_UP and other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (BaseFragment.this.getFragmentManager() != null) {
                            BaseFragment.this.getFragmentManager().popBackStack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }





}
