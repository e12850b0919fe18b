/*
 * Screen with a single apply button and a hidden left title button; tapping apply removes this
 * fragment from the back stack and posts, through EventBus, a MessageEvent naming
 * UnbindApplyFragment.class with no data.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.event.MessageEvent;
import pellarel.com.hdbitvision.ui.view.TitleView;

import org.greenrobot.eventbus.EventBus;

public class UnBindFragment extends BaseFragment {
    @BindView(R.id.unbind_title)
    TitleView mUnbindTitle;
    @BindView(R.id.unbind_apply)
    TextView mUnbindApply;


    public static UnBindFragment newInstance() {
        Bundle args = new Bundle();
        UnBindFragment fragment = new UnBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_un_bind;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        // INVISIBLE hides the button but keeps its space in the title layout.
        mUnbindTitle.setLeftButtonVisibility(View.INVISIBLE);
        mUnbindTitle.setTitle(getString(R.string.unbind_apply));
    }

    @Override
    public void initData() {

    }

    @Override
    public void changeLanguage() {

    }

    @OnClick(R.id.unbind_apply)
    public void onClick() {
        // popBackStack is asynchronous, so the pop is only queued when the event is posted.
        getFragmentManager().popBackStack();
        EventBus.getDefault().post(new MessageEvent<>("UnbindApplyFragment.class", null));
    }

}
