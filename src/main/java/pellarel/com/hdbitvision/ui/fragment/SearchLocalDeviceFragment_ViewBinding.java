/*
 * Attaches SearchLocalDeviceFragment's title, refresh layout, device list and container by looking
 * each up by resource id in the inflated layout and casting it to its field's type, and detaches
 * all four on unbind.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SearchLocalDeviceFragment_ViewBinding implements Unbinder {
  private SearchLocalDeviceFragment target;

  public SearchLocalDeviceFragment_ViewBinding(SearchLocalDeviceFragment target, View source) {
    this.target = target;

    target.mApTitle = Utils.findRequiredViewAsType(source, R.id.ap_title, "field 'mApTitle'", TitleView.class);
    target.mDeviceRecycleView = Utils.findRequiredViewAsType(source, R.id.device_recycle_view, "field 'mDeviceRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mSearchLocalLinear = Utils.findRequiredViewAsType(source, R.id.search_local_linear, "field 'mSearchLocalLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchLocalDeviceFragment target = this.target;
    // Unbinding twice throws because target is cleared on the first call. Every field set in the
    // constructor is nulled, so the fragment holds no view references afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mApTitle = null;
    target.mDeviceRecycleView = null;
    target.mRefreshLayout = null;
    target.mSearchLocalLinear = null;
  }
}
