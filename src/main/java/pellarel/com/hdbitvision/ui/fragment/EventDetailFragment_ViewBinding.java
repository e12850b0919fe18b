/*
 * Binds EventDetailFragment's fields to the views in its layout. Clicks on the picture and on the
 * device name go to the fragment's onClick through debounced listeners. unbind clears the fields,
 * detaches both listeners and throws if it is called twice.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class EventDetailFragment_ViewBinding implements Unbinder {
  private EventDetailFragment target;

  /**
   * Kept so that unbind can detach the listener set on the picture view.
   */
  private View eventImgView;

  private View deviceNameView;

  public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mEventDetailTitle = Utils.findRequiredViewAsType(source, R.id.event_detail_title, "field 'mEventDetailTitle'", TitleView.class);
    // Both the field and the click method depend on this view; if the lookup fails, the error
    // names both.
    view = Utils.findRequiredView(source, R.id.event_img, "field 'mEventImg' and method 'onClick'");
    target.mEventImg = Utils.castView(view, R.id.event_img, "field 'mEventImg'", ImageView.class);
    eventImgView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name, "field 'mDeviceName' and method 'onClick'");
    target.mDeviceName = Utils.castView(view, R.id.device_name, "field 'mDeviceName'", TextView.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDeviceSerial = Utils.findRequiredViewAsType(source, R.id.device_serial, "field 'mDeviceSerial'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mAlarmTypeTx = Utils.findRequiredViewAsType(source, R.id.alarm_type_tx, "field 'mAlarmTypeTx'", TextView.class);
  }

  @Override
  public void unbind() {
    EventDetailFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventDetailTitle = null;
    target.mEventImg = null;
    target.mDeviceName = null;
    target.mDeviceSerial = null;
    target.mDate = null;
    target.mAlarmTypeTx = null;

    // Setting null removes whichever listener the view holds at this point, including one the
    // fragment set later.
    eventImgView.setOnClickListener(null);
    eventImgView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
  }
}
