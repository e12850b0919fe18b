/*
 * Connects the fragment's bound fields and its click handler to views found by id in the inflated
 * layout; each lookup fails if its view is missing or has the wrong type. The delete row and the
 * list view each get a debounced listener that forwards clicks to the fragment's onClick, which
 * switches on the view id. unbind clears the fields and listeners and can only run once per
 * binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class DeviceGroupEditFragment_ViewBinding implements Unbinder {
  private DeviceGroupEditFragment target;

  /**
   * The bound views are kept so unbind can remove their click listeners.
   */
  private View deleteGroupRelView;

  private View editDeviceGroupRecyView;

  public DeviceGroupEditFragment_ViewBinding(final DeviceGroupEditFragment target, View source) {
    this.target = target;

    target.mEditDeviceGroupTitle = Utils.findRequiredViewAsType(source, R.id.edit_device_group_title, "field 'mEditDeviceGroupTitle'", TitleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delete_group_rel, "field 'mDeleteGroupRel' and method 'onClick'");
    target.mDeleteGroupRel = Utils.castView(view, R.id.delete_group_rel, "field 'mDeleteGroupRel'", RelativeLayout.class);
    deleteGroupRelView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so one tap on the delete row opens
    // one confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_device_group_recy, "field 'mEditDeviceGroupRecy' and method 'onClick'");
    target.mEditDeviceGroupRecy = Utils.castView(view, R.id.edit_device_group_recy, "field 'mEditDeviceGroupRecy'", RecyclerView.class);
    editDeviceGroupRecyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGroupEditRel = Utils.findRequiredViewAsType(source, R.id.group_edit_rel, "field 'mGroupEditRel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceGroupEditFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditDeviceGroupTitle = null;
    target.mDeleteGroupRel = null;
    target.mEditDeviceGroupRecy = null;
    target.mGroupEditRel = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    deleteGroupRelView.setOnClickListener(null);
    deleteGroupRelView = null;
    editDeviceGroupRecyView.setOnClickListener(null);
    editDeviceGroupRecyView = null;
  }
}
