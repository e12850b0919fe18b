/*
 * Connects the views of AddDeviceSettingFragment's layout to its fields and sends clicks on the
 * name and group rows to its onClick. The constructor looks up each view by id through Utils,
 * which fails when a required view is missing or has the wrong type. It keeps the two clickable
 * rows so unbind can detach their listeners. unbind clears the target's view fields and the
 * listeners, and a second call throws.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AddDeviceSettingFragment_ViewBinding implements Unbinder {
  private AddDeviceSettingFragment target;

  /**
   * The group row and the name row are held here only so unbind can remove their click listeners.
   */
  private View view7f090095;

  private View view7f090286;

  public AddDeviceSettingFragment_ViewBinding(final AddDeviceSettingFragment target, View source) {
    this.target = target;

    View view;
    target.mAddSettingTitle = Utils.findRequiredViewAsType(source, R.id.add_setting, "field 'mAddSettingTitle'", TitleView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_device_name_layout, "field 'mSetDeviceNameLayout' and method 'onClick'");
    target.mSetDeviceNameLayout = Utils.castView(view, R.id.set_device_name_layout, "field 'mSetDeviceNameLayout'", RelativeLayout.class);
    view7f090286 = view;
    // DebouncingOnClickListener forwards the click to target.onClick, which picks the action from
    // the view id. The same target method serves both rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mGroupChoose = Utils.findRequiredViewAsType(source, R.id.group_choose, "field 'mGroupChoose'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_group_layout, "field 'mChooseGroupLayout' and method 'onClick'");
    target.mChooseGroupLayout = Utils.castView(view, R.id.choose_group_layout, "field 'mChooseGroupLayout'", RelativeLayout.class);
    view7f090095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddSettingLayout = Utils.findRequiredViewAsType(source, R.id.add_setting_layout, "field 'mAddSettingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDeviceSettingFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddSettingTitle = null;
    target.mDeviceName = null;
    target.mSetDeviceNameLayout = null;
    target.mGroupChoose = null;
    target.mChooseGroupLayout = null;
    target.mAddSettingLayout = null;

    view7f090286.setOnClickListener(null);
    view7f090286 = null;
    view7f090095.setOnClickListener(null);
    view7f090095 = null;
  }
}
