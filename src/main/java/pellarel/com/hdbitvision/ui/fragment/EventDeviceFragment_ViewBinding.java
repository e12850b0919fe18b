/*
 * Finds the title, the empty-state frame, the recycler and the refresh layout in the source view
 * and stores them in EventDeviceFragment's fields; it sets no click listeners. unbind nulls those
 * fields and throws if the binding was already cleared.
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

public class EventDeviceFragment_ViewBinding implements Unbinder {
  private EventDeviceFragment target;

  public EventDeviceFragment_ViewBinding(EventDeviceFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has the wrong
    // type.
    target.mEventDeviceTitle = Utils.findRequiredViewAsType(source, R.id.event_device_title, "field 'mEventDeviceTitle'", TitleView.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", FrameLayout.class);
    target.mEventDeviceRecycle = Utils.findRequiredViewAsType(source, R.id.event_device_recycle, "field 'mEventDeviceRecycle'", RecyclerViewForEmpty.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EventDeviceFragment target = this.target;
    // Because target is cleared first, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDeviceTitle = null;
    target.mNoMsgText = null;
    target.mEventDeviceRecycle = null;
    target.mRefreshLayout = null;
  }
}
