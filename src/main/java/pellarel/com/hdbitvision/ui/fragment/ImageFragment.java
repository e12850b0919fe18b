/*
 * Keeps the edit state of the image tab in mEditing and lets setEditing change it. setEditing
 * updates the title's right text and forwards the state to the child list. onVisibleToUser and
 * changeLanguage call setEditing or reread the flag, so title and child stay in step with it.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.base.BaseFragment;
import pellarel.com.hdbitvision.ui.view.TitleView;

/**
 * The image tab: the local snapshots and recordings (LocalImageFragment) under a title whose
 * right button switches edit mode (choose and delete) on and off.
 */
public class ImageFragment extends BaseFragment {

    private TitleView mTitleView;
    private LocalImageFragment mLocalImageFragment;
    /**
     * Starts off; while true the right text reads cancel, otherwise edit.
     */
    private boolean mEditing = false;

    public static ImageFragment newInstance() {
        Bundle args = new Bundle();
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ui2_image;
    }

    @Override
    public void initView() {
        mTitleView = getRootView().findViewById(R.id.ui2_image_title);
        mTitleView.setTitle(getString(R.string.tab_image));
        mTitleView.setLeftButtonVisibility(View.GONE);
        mTitleView.setTitleRightText(getString(R.string.edit));
        mTitleView.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!mEditing);
            }
        });
        mLocalImageFragment = LocalImageFragment.newInstance();
        // A new child is created and put into the container each time initView runs.
        replaceChildFragment(R.id.ui2_image_container, mLocalImageFragment);
    }

    @Override
    public void initData() {
    }

    private void setEditing(boolean editing) {
        mEditing = editing;
        mTitleView.setTitleRightText(getString(editing ? R.string.cancel : R.string.edit));
        // The child's view may not exist yet; then only the flag and the title change, and the
        // child is not told.
        if (mLocalImageFragment != null && mLocalImageFragment.getView() != null) {
            mLocalImageFragment.setEditImage(editing);
        }
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        // Leaving the tab ends edit mode.
        if (!isVisibleToUser && mEditing) {
            setEditing(false);
        }
    }

    @Override
    public void changeLanguage() {
        mTitleView.setTitle(getString(R.string.tab_image));
        // Rereads both strings after a language change and keeps the right text matched to
        // mEditing.
        mTitleView.setTitleRightText(getString(mEditing ? R.string.cancel : R.string.edit));
    }
}
