/*
 * Hosts a two-pane personal section. initView puts PersonalCenterFragment into the left pane once,
 * and the right pane changes in response to MessageEvent tags delivered through EventBus. Each
 * handled tag names a page. The handler builds that page, passing event.getObj() cast to what the
 * page needs, and adds it to the right pane on the child fragment manager's back stack. Events
 * that arrive while the fragment is not showing are dropped.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.AlarmDeviceInfo;
import com.fenlenia.lsplat.work.mode.EventMsg;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;

import org.greenrobot.eventbus.Subscribe;

public class PersonalFragment extends BaseFragment {


    /**
     * Both containers are bound by PersonalFragment_ViewBinding; their ids are also the targets of
     * the child-fragment calls below.
     */
    @BindView(R.id.fragment_left)
    FrameLayout mFragmentLeft;
    @BindView(R.id.fragment_right)
    FrameLayout mFragmentRight;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * The empty Bundle carries no values, but it means getArguments() returns a Bundle rather than
     * null.
     */
    public static PersonalFragment newInstance() {
        Bundle args = new Bundle();
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Only the left pane is filled here; the right pane receives pages only from
        // onEventMainThread.
        replaceChildFragment(R.id.fragment_left, PersonalCenterFragment.newInstance());
    }

    @Override
    public void initData() {
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {

        // Dropped events are not queued, so an event sent while hidden never changes the panes
        // later.
        if (!isShowing) {
            return;
        }

        // Unknown tags fall through to default and do nothing; a null tag would throw
        // NullPointerException on the String switch.
        switch (event.getTag()) {
            case "EventDeviceFragment.class":
                // popBackStack(null, POP_BACK_STACK_INCLUSIVE) pops every back-stack entry, and the pop is
                // queued rather than run at once. Top-level pages pop before they add. Follow-up
                // pages such as EventListFragment or AddAccountFragment are pushed on top without
                // popping, so back returns to the page that opened them.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, EventDeviceFragment.newInstance());
                break;
            case "EventListFragment.class":
                // The cast throws ClassCastException if obj holds another type; a null obj passes
                // the cast unchanged. Example: a tag of "EventListFragment.class" with an
                // AlarmDeviceInfo pushes the list above the current right page.
                addToBackStackChildFragment(R.id.fragment_right, EventListFragment.newInstance((AlarmDeviceInfo) event.getObj()));
                break;
            case "EventDetailFragment.class":
                addToBackStackChildFragment(R.id.fragment_right, EventDetailFragment.newInstance((EventMsg) event.getObj()));
                break;
            case "QrFragment.class":
                // The tag string here is "QrFragment.class" while the class is QRFragment, so a
                // sender must use this exact spelling.
                addToBackStackChildFragment(R.id.fragment_right, QRFragment.newInstance((Integer) event.getObj()));
                break;
            case "DownloadFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, DownloadFragment.newInstance());
                break;
            case "AccountSwitchFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, AccountSwitchFragment.newInstance());
                break;
            case "AddAccountFragment.class":
                addToBackStackChildFragment(R.id.fragment_right, AddAccountFragment.newInstance());
                break;
            case "ChangePswFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, ChangePswFragment.newInstance());
                break;
            case "UserInfoFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, UserInfoFragment.newInstance());
                break;
            case "UnBindFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, UnBindFragment.newInstance());
                break;
            case "UnbindApplyFragment.class":
                // Pushed without a pop, above UnBindFragment, with a String taken from obj.
                addToBackStackChildFragment(R.id.fragment_right, UnbindApplyFragment.newInstance((String) event.getObj()));
                break;
            case "CheckVersionFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, CheckVersionFragment.newInstance());
                break;
            case "FeedBackFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, FeedBackFragment.newInstance());
                break;
            case "DaylightFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, DaylightFragment.newInstance());
                break;
            case "LogoutFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, LogoutFragment.newInstance());
                break;
            case "LanguageFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, LanguageFragment.newInstance());
                break;

            case "AboutFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                addToBackStackChildFragment(R.id.fragment_right, AboutFragment.newInstance());
                break;
            case "SnLoginFragment.class":
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // A top-level page that still takes an argument: obj must be a String or null.
                addToBackStackChildFragment(R.id.fragment_right, SnLoginFragment.newInstance((String) event.getObj()));
                break;


            default:
                break;
        }
    }


    /**
     * Left empty; the only views this fragment binds are its two pane containers.
     */
    @Override
    public void changeLanguage() {

    }
}
