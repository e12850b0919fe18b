/*
 * Binds the fragment's six view fields to views found by id in the source view, and routes clicks
 * on the four button rows to the fragment's onClick through debouncing listeners. The constructor
 * does all lookups and wiring, and unbind undoes them and may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class DeviceListFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this; a null target means the binding was already released.
     */
    private DeviceListFragment target;

    /**
     * The four clickable views are kept so unbind can remove their listeners after the fragment's
     * fields are nulled.
     */
    private View view2131296303;
    private View view2131296463;
    private View view2131296414;
    private View view2131296523;

    public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field when the id is missing or has
        // another type, rather than leaving the field null.
        target.mDeviceListTitle = Utils.findRequiredViewAsType(source, R.id.device_list_title, "field 'mDeviceListTitle'", TitleView.class);
        view = Utils.findRequiredView(source, R.id.add_device, "field 'mAddDevice' and method 'onClick'");
        target.mAddDevice = Utils.castView(view, R.id.add_device, "field 'mAddDevice'", LinearLayout.class);
        view2131296303 = view;
        // The debouncing listener drops a click that comes too soon after the previous one, so a
        // quick double tap posts a single navigation event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.demo_device, "field 'mDemoDevice' and method 'onClick'");
        target.mDemoDevice = Utils.castView(view, R.id.demo_device, "field 'mDemoDevice'", LinearLayout.class);
        view2131296463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cloud_device, "field 'mCloudDevice' and method 'onClick'");
        target.mCloudDevice = Utils.castView(view, R.id.cloud_device, "field 'mCloudDevice'", LinearLayout.class);
        view2131296414 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_device_ll, "field 'mEditDeviceLl' and method 'onClick'");
        target.mEditDeviceLl = Utils.castView(view, R.id.edit_device_ll, "field 'mEditDeviceLl'", LinearLayout.class);
        view2131296523 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceList'", RecyclerViewForEmpty.class);
    }

    @Override
    public void unbind() {
        DeviceListFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDeviceListTitle = null;
        target.mAddDevice = null;
        target.mDemoDevice = null;
        target.mCloudDevice = null;
        target.mEditDeviceLl = null;
        target.mDeviceList = null;

        // Removing the listeners stops these views from calling into the fragment after unbinding.
        view2131296303.setOnClickListener(null);
        view2131296303 = null;
        view2131296463.setOnClickListener(null);
        view2131296463 = null;
        view2131296414.setOnClickListener(null);
        view2131296414 = null;
        view2131296523.setOnClickListener(null);
        view2131296523 = null;
    }
}
