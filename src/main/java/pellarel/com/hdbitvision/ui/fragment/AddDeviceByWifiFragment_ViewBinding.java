/*
 * Looks up AddDeviceByWifiFragment's seven views by id and assigns them to its fields; Utils
 * throws if a view is missing or has the wrong type. No click listeners are set here, because the
 * fragment sets its own. unbind clears the fields once and throws if it is called again.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AddDeviceByWifiFragment_ViewBinding implements Unbinder {
  private AddDeviceByWifiFragment target;

  public AddDeviceByWifiFragment_ViewBinding(AddDeviceByWifiFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the text Utils uses for the error when that view is missing
    // or has the wrong type.
    target.mAddByWifiTitle = Utils.findRequiredViewAsType(source, R.id.add_by_wifi_title, "field 'mAddByWifiTitle'", TitleView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifistrong = Utils.findRequiredViewAsType(source, R.id.wifistrong, "field 'mWifistrong'", ImageView.class);
    target.mIsLock = Utils.findRequiredViewAsType(source, R.id.isLock, "field 'mIsLock'", ImageView.class);
    target.mDeviceRecycleView = Utils.findRequiredViewAsType(source, R.id.device_recycle_view, "field 'mDeviceRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mWifiChooseLayout = Utils.findRequiredViewAsType(source, R.id.wifi_choose_layout, "field 'mWifiChooseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDeviceByWifiFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer refers to these views, so code that still uses them then
    // gets null.
    target.mAddByWifiTitle = null;
    target.mWifiName = null;
    target.mWifistrong = null;
    target.mIsLock = null;
    target.mDeviceRecycleView = null;
    target.mRefreshLayout = null;
    target.mWifiChooseLayout = null;
  }
}
