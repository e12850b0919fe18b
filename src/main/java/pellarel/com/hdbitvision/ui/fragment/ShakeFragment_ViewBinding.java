/*
 * Binds ShakeFragment's title, shake image, device count text and found-device panel from its root
 * view using ButterKnife helpers. Clicks on the panel are routed to the fragment's onClick. unbind
 * clears those fields and the panel listener, and calling it a second time throws.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class ShakeFragment_ViewBinding implements Unbinder {
    private ShakeFragment target;

    /**
     * Kept so unbind can detach the panel's click listener after the field is cleared.
     */
    private View view7f090140;

    public ShakeFragment_ViewBinding(final ShakeFragment target, View source) {
        this.target = target;

        View view;
        target.mShakeTitle = Utils.findRequiredViewAsType(source, R.id.shake_title, "field 'mShakeTitle'", TitleView.class);
        target.mShakeImg = Utils.findRequiredViewAsType(source, R.id.shake_img, "field 'mShakeImg'", ImageView.class);
        target.mDeviceNum = Utils.findRequiredViewAsType(source, R.id.device_num, "field 'mDeviceNum'", TextView.class);
        // The panel serves as both the mFindDeviceLayout field and the click source; a missing
        // view or one of the wrong type throws during binding.
        view = Utils.findRequiredView(source, R.id.find_device_layout, "field 'mFindDeviceLayout' and method 'onClick'");
        target.mFindDeviceLayout = Utils.castView(view, R.id.find_device_layout, "field 'mFindDeviceLayout'", LinearLayout.class);
        view7f090140 = view;
        // Debounced, so a burst of taps calls onClick once rather than popping the screen and
        // posting the list repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShakeFragment target = this.target;
        // target is nulled right after this check, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShakeTitle = null;
        target.mShakeImg = null;
        target.mDeviceNum = null;
        target.mFindDeviceLayout = null;

        view7f090140.setOnClickListener(null);
        view7f090140 = null;
    }
}
