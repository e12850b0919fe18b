/*
 * Binds DeviceFragment's left and right pane containers from the inflated view by id, and fails if
 * either is missing or is not a FrameLayout. unbind clears both fields and throws if it is called
 * twice.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    this.target = target;

    target.mFragmentLeft = Utils.findRequiredViewAsType(source, R.id.fragment_left, "field 'mFragmentLeft'", FrameLayout.class);
    target.mFragmentRight = Utils.findRequiredViewAsType(source, R.id.fragment_right, "field 'mFragmentRight'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentLeft = null;
    target.mFragmentRight = null;
  }
}
