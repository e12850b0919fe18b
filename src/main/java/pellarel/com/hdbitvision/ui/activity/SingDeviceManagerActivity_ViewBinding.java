/*
 * Binds SingDeviceManagerActivity's title and device list views by id, from the activity's decor
 * view or from a supplied root, and nulls both fields on unbind. Both lookups are required, so a
 * missing id or a view of another type fails at binding time. Only one unbind is allowed.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class SingDeviceManagerActivity_ViewBinding implements Unbinder {
  private SingDeviceManagerActivity target;

  public SingDeviceManagerActivity_ViewBinding(SingDeviceManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SingDeviceManagerActivity_ViewBinding(SingDeviceManagerActivity target, View source) {
    this.target = target;

    target.mDeviceListTitle = Utils.findRequiredViewAsType(source, R.id.device_list_title, "field 'mDeviceListTitle'", TitleView.class);
    target.mDeviceRecycle = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceRecycle'", RecyclerViewForEmpty.class);
  }

  @Override
  public void unbind() {
    SingDeviceManagerActivity target = this.target;
    // Guards against a second unbind; target is cleared just after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceListTitle = null;
    target.mDeviceRecycle = null;
  }
}
