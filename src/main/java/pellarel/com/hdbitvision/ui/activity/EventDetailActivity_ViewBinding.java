/*
 * Binds six views of the event detail layout into EventDetailActivity's fields and clears them
 * again in unbind. It registers no listeners; the activity attaches its own handlers.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * set.
   */
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, naming the field
    // in the message.
    target.mEventDetailTitle = Utils.findRequiredViewAsType(source, R.id.event_detail_title, "field 'mEventDetailTitle'", TitleView.class);
    target.mEventImg = Utils.findRequiredViewAsType(source, R.id.event_img, "field 'mEventImg'", ImageView.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mDeviceSerial = Utils.findRequiredViewAsType(source, R.id.device_serial, "field 'mDeviceSerial'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mAlarmTypeTx = Utils.findRequiredViewAsType(source, R.id.alarm_type_tx, "field 'mAlarmTypeTx'", TextView.class);
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    // A second unbind throws; this.target is cleared before the fields, so even a partly failed
    // unbind still counts as done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDetailTitle = null;
    target.mEventImg = null;
    target.mDeviceName = null;
    target.mDeviceSerial = null;
    target.mDate = null;
    target.mAlarmTypeTx = null;
  }
}
