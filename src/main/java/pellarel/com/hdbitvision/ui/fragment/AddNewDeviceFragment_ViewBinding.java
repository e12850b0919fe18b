/*
 * Binds AddNewDeviceFragment's six menu rows from a root view and later releases them. Each row is
 * looked up as a required LinearLayout, stored on the fragment, and given a debouncing listener
 * that calls the fragment's onClick(View), which branches on view id. The View fields keep the
 * same rows so unbind can detach their listeners after the fragment's own fields are cleared.
 * unbind may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class AddNewDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a second unbind call is detected.
   */
  private AddNewDeviceFragment target;

  /**
   * Each View field keeps one row so unbind can remove its listener without reading the fragment's
   * nulled fields.
   */
  private View view7f090229;

  private View view7f09029e;

  private View view7f09005e;

  private View view7f090352;

  private View view7f090198;

  private View view7f090190;

  public AddNewDeviceFragment_ViewBinding(final AddNewDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if qr_scan_ll is missing from source;
    // castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.qr_scan_ll, "field 'mQrScanLl' and method 'onClick'");
    target.mQrScanLl = Utils.castView(view, R.id.qr_scan_ll, "field 'mQrScanLl'", LinearLayout.class);
    view7f090229 = view;
    // The listener captures target, so this row keeps the fragment reachable until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining five rows repeat the same steps: a required lookup, a cast, a kept reference
    // and a forwarding listener.
    view = Utils.findRequiredView(source, R.id.sn_login_ll, "field 'mSnLoginLl' and method 'onClick'");
    target.mSnLoginLl = Utils.castView(view, R.id.sn_login_ll, "field 'mSnLoginLl'", LinearLayout.class);
    view7f09029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ap_mode_ll, "field 'mApModeLl' and method 'onClick'");
    target.mApModeLl = Utils.castView(view, R.id.ap_mode_ll, "field 'mApModeLl'", LinearLayout.class);
    view7f09005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_mode_ll, "field 'mWifiModeLl' and method 'onClick'");
    target.mWifiModeLl = Utils.castView(view, R.id.wifi_mode_ll, "field 'mWifiModeLl'", LinearLayout.class);
    view7f090352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lan_mode_ll, "field 'mLanModeLl' and method 'onClick'");
    target.mLanModeLl = Utils.castView(view, R.id.lan_mode_ll, "field 'mLanModeLl'", LinearLayout.class);
    view7f090198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ip_mode_ll, "field 'mIpModeLl' and method 'onClick'");
    target.mIpModeLl = Utils.castView(view, R.id.ip_mode_ll, "field 'mIpModeLl'", LinearLayout.class);
    view7f090190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddNewDeviceFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are cleared first; this is allowed because the listener removal below
    // goes through the kept views.
    target.mQrScanLl = null;
    target.mSnLoginLl = null;
    target.mApModeLl = null;
    target.mWifiModeLl = null;
    target.mLanModeLl = null;
    target.mIpModeLl = null;

    // Removing each listener breaks the path from the row view back to the fragment, and nulling
    // the field drops this binding's own reference to the view.
    view7f090229.setOnClickListener(null);
    view7f090229 = null;
    view7f09029e.setOnClickListener(null);
    view7f09029e = null;
    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
    view7f090352.setOnClickListener(null);
    view7f090352 = null;
    view7f090198.setOnClickListener(null);
    view7f090198 = null;
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
  }
}
