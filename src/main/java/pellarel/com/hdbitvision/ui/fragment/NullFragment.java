/*
 * Empty placeholder fragment: it inflates fragment_null_layout and does nothing in data loading,
 * view setup or language changes.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.base.BaseFragment;

public class NullFragment extends BaseFragment {

    public static NullFragment newInstance() {
        Bundle args = new Bundle();
        NullFragment fragment = new NullFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_null_layout;
    }

    @Override
    public void changeLanguage() {

    }
}
