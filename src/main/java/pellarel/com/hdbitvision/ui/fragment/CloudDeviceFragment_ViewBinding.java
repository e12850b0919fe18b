/*
 * ButterKnife view binding for CloudDeviceFragment: the constructor looks up four views by id in
 * the inflated root and stores them in the fragment's fields, and unbind sets those fields back to
 * null.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class CloudDeviceFragment_ViewBinding implements Unbinder {
  private CloudDeviceFragment target;

  public CloudDeviceFragment_ViewBinding(CloudDeviceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mCloudServiceTitle = Utils.findRequiredViewAsType(source, R.id.cloud_service_title, "field 'mCloudServiceTitle'", TitleView.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", FrameLayout.class);
    target.mCloudServiceRecycle = Utils.findRequiredViewAsType(source, R.id.cloud_service_recycle, "field 'mCloudServiceRecycle'", RecyclerViewForEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CloudDeviceFragment target = this.target;
    // A second unbind call fails here, because the line below has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloudServiceTitle = null;
    target.mNoMsgText = null;
    target.mCloudServiceRecycle = null;
    target.mRefreshLayout = null;
  }
}
