/*
 * Shows the About screen: a title bar whose back button empties the fragment back stack, and two
 * rows that open WebActivity with different page codes. AboutFragment_ViewBinding fills the view
 * fields and sends both row clicks to onClick. initData and changeLanguage do nothing here.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.activity.WebActivity;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class AboutFragment extends BaseFragment {

    @BindView(R.id.about_title)
    TitleView mAboutTitle;
    @BindView(R.id.agree_user)
    LinearLayout mAgreeUser;
    @BindView(R.id.agree_private)
    LinearLayout mAgreePrivate;

    /**
     * The arguments bundle is empty; nothing reads it.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void initView() {
        onBackKeyListener();
        mAboutTitle.setTitle(R.string.about);
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, not just
        // this fragment.
        mAboutTitle.setLeftButtonOnClickListener(v -> getFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE));
    }

    @Override
    public void initData() {

    }

    @Override
    public void changeLanguage() {

    }

    @OnClick({R.id.agree_user, R.id.agree_private})
    public void onClick(View view) {
        // The user agreement row passes 2 and the privacy row passes 1; WebActivity decides what
        // each code loads.
        switch (view.getId()) {
            //用户协议
            case R.id.agree_user:
                WebActivity.start(mContext, 2);
                break;
            //隐私协议
            case R.id.agree_private:
                WebActivity.start(mContext, 1);
                break;
            default:
                break;
        }
    }
}
