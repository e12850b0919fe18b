/*
 * Logout confirmation screen. Confirming clears the login markers that LoginFragment sets, runs
 * command 2027, closes this screen and posts refresh events for other screens. Cancelling, or the
 * title's left button, only pops the back stack.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.lsapc.lsacore.BitdogInterface;
import com.pellarel.lsapc.lsacore.sapi.sharedPreferences.StringCache;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.ChangeLanguageEvent;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;

public class LogoutFragment extends BaseFragment {

    @BindView(R.id.day_light_title)
    TitleView mLogoutTitle;
    @BindView(R.id.sure_signout)
    TextView mSureSignout;
    @BindView(R.id.cancel_signout)
    TextView mCancelSignout;


    public static LogoutFragment newInstance() {
        Bundle args = new Bundle();
        LogoutFragment fragment = new LogoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_logout;
    }

    @Override
    public void initView() {
        // Base-class back-key handling is set up before the title is configured.
        onBackKeyListener();
        mLogoutTitle.setTitle(R.string.logout);
        mLogoutTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void changeLanguage() {

    }

    @OnClick({R.id.sure_signout, R.id.cancel_signout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_signout:
                // "islogin" and exit_login_status are both set to "false", reversing the "true"
                // values written on a successful login.
                BitdogInterface.getInstance().putData("islogin", "false");
                StringCache.getInstance().addCache("exit_login_status", "false");
                BitdogInterface.getInstance().exec(2027, "", 2);
                // The screen is popped before the refresh events are posted, so the fragment is
                // already leaving when subscribers react.
                getFragmentManager().popBackStack();
                EventBus.getDefault().post(new MessageEvent("refresh_logout",true));
                // A language-change event is posted too, so screens listening for it refresh after
                // logout.
                EventBus.getDefault().post(new ChangeLanguageEvent("refresh_language_change",true));
                break;
            case R.id.cancel_signout:
                getFragmentManager().popBackStack();
                break;
        }
    }
}
