/*
 * A BaseFragment subclass whose four hooks do nothing and whose layout id is 0, so it adds no view
 * or behaviour.
 */
package pellarel.com.hdbitvision.ui.fragment;

import pellarel.com.hdbitvision.base.BaseFragment;

public class BoundSerialDeviceFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void changeLanguage() {

    }
}
