/*
 * Connects DemoFragment's four view fields to views in the inflated layout, and clears them later.
 * The constructor looks up each view by id and fails if it is missing or of another type. unbind
 * sets the fields to null, so the fragment no longer holds the views.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class DemoFragment_ViewBinding implements Unbinder {
  private DemoFragment target;

  public DemoFragment_ViewBinding(DemoFragment target, View source) {
    this.target = target;

    target.mDemoTitle = Utils.findRequiredViewAsType(source, R.id.demo_title, "field 'mDemoTitle'", TitleView.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", FrameLayout.class);
    target.mDemoDeviceGrid = Utils.findRequiredViewAsType(source, R.id.demo_device_grid, "field 'mDemoDeviceGrid'", GridView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DemoFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDemoTitle = null;
    target.mNoMsgText = null;
    target.mDemoDeviceGrid = null;
    target.mRefreshLayout = null;
  }
}
