/*
 * Wires an AddDirectDeviceFragment to the views inside a given root view, and later undoes that
 * wiring. The constructor looks up each required view by id and stores it in the matching field on
 * the fragment. For the clickable views it also installs a debouncing listener that forwards every
 * click to the fragment's single onClick(View). The View fields held here keep those clickable
 * views so that unbind can detach their listeners. unbind may run only once per instance; a second
 * call throws IllegalStateException.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;

public class AddDirectDeviceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private AddDirectDeviceFragment target;

  /**
   * Each of the eight View fields below keeps one clickable view found in the constructor, so
   * unbind can clear its listener even after the fragment's own fields are nulled.
   */
  private View view7f090033;

  private View view7f090031;

  private View view7f090037;

  private View view7f0900ce;

  private View view7f09024c;

  private View view7f090069;

  private View view7f090255;

  private View view7f0901bd;

  public AddDirectDeviceFragment_ViewBinding(final AddDirectDeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent from source; the description
    // string names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.add_ipc, "field 'mAddIpc' and method 'onClick'");
    // castView checks the found view against TextView, so a layout holding another widget type
    // under this id fails here rather than at first use.
    target.mAddIpc = Utils.castView(view, R.id.add_ipc, "field 'mAddIpc'", TextView.class);
    view7f090033 = view;
    // All clicks funnel into one onClick, so the fragment must tell sources apart by view id; the
    // debouncing listener ignores clicks that arrive too soon after an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the view holds a
        // path back to the fragment until unbind removes the listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_dvr, "field 'mAddDvr' and method 'onClick'");
    target.mAddDvr = Utils.castView(view, R.id.add_dvr, "field 'mAddDvr'", TextView.class);
    view7f090031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_xvr, "field 'mAddXvr' and method 'onClick'");
    target.mAddXvr = Utils.castView(view, R.id.add_xvr, "field 'mAddXvr'", TextView.class);
    view7f090037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain text inputs are bound without listeners; findRequiredViewAsType does the lookup and
    // the type check in one call.
    target.mDeviceSerialNumber = Utils.findRequiredViewAsType(source, R.id.device_serial_number, "field 'mDeviceSerialNumber'", EditText.class);
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", EditText.class);
    target.mDeviceAddress = Utils.findRequiredViewAsType(source, R.id.device_address, "field 'mDeviceAddress'", EditText.class);
    target.mDeviceRtsp = Utils.findRequiredViewAsType(source, R.id.device_rtsp, "field 'mDeviceRtsp'", EditText.class);
    target.mDeviceUsername = Utils.findRequiredViewAsType(source, R.id.device_username, "field 'mDeviceUsername'", EditText.class);
    target.mDevicePwd = Utils.findRequiredViewAsType(source, R.id.device_pwd, "field 'mDevicePwd'", EditText.class);
    target.mDeviceChannelNumber = Utils.findRequiredViewAsType(source, R.id.device_channel_number, "field 'mDeviceChannelNumber'", EditText.class);
    // The save, back and delete views follow the same pattern as the add buttons: a required
    // lookup, a cast, a kept reference and a forwarding listener.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn' and method 'onClick'");
    target.mSaveBtn = Utils.castView(view, R.id.save_btn, "field 'mSaveBtn'", TextView.class);
    view7f09024c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    view7f090069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_img, "field 'mDeleteImg' and method 'onClick'");
    target.mDeleteImg = Utils.castView(view, R.id.delete_img, "field 'mDeleteImg'", ImageView.class);
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Containers and Material TextInputLayout wrappers are bound for display control only, with no
    // click handling.
    target.mAddDirectTitle = Utils.findRequiredViewAsType(source, R.id.add_direct_title, "field 'mAddDirectTitle'", TextView.class);
    target.snLoginLocale = Utils.findRequiredViewAsType(source, R.id.serial_login_lin, "field 'snLoginLocale'", LinearLayout.class);
    target.formContent = Utils.findRequiredViewAsType(source, R.id.form_content, "field 'formContent'", ScrollView.class);
    target.mSnSerialInput = Utils.findRequiredViewAsType(source, R.id.sn_serial_input, "field 'mSnSerialInput'", TextInputLayout.class);
    target.mSnDevNameInput = Utils.findRequiredViewAsType(source, R.id.sn_dev_name_input, "field 'mSnDevNameInput'", TextInputLayout.class);
    target.mSnAccountInput = Utils.findRequiredViewAsType(source, R.id.sn_account_input, "field 'mSnAccountInput'", TextInputLayout.class);
    target.mSnPwdInput = Utils.findRequiredViewAsType(source, R.id.sn_pwd_input, "field 'mSnPwdInput'", TextInputLayout.class);
    // The scan icon and the login button are the last two clickable views; their kept references
    // are released together with the others in unbind.
    view = Utils.findRequiredView(source, R.id.scan_sn, "field 'scanView' and method 'onClick'");
    target.scanView = Utils.castView(view, R.id.scan_sn, "field 'scanView'", ImageView.class);
    view7f090255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    view7f0901bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local first so the fragment stays reachable for the clearing below
    // after this.target is nulled.
    AddDirectDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the view hierarchy be garbage collected while the fragment
    // object itself stays alive.
    target.mAddIpc = null;
    target.mAddDvr = null;
    target.mAddXvr = null;
    target.mDeviceSerialNumber = null;
    target.mDeviceName = null;
    target.mDeviceAddress = null;
    target.mDeviceRtsp = null;
    target.mDeviceUsername = null;
    target.mDevicePwd = null;
    target.mDeviceChannelNumber = null;
    target.mSaveBtn = null;
    target.mBackImg = null;
    target.mDeleteImg = null;
    target.mAddDirectTitle = null;
    target.snLoginLocale = null;
    target.formContent = null;
    target.mSnSerialInput = null;
    target.mSnDevNameInput = null;
    target.mSnAccountInput = null;
    target.mSnPwdInput = null;
    target.scanView = null;
    target.login = null;

    // Listeners are removed through the kept views, not through the fragment fields, because those
    // fields were just set to null.
    view7f090033.setOnClickListener(null);
    view7f090033 = null;
    view7f090031.setOnClickListener(null);
    view7f090031 = null;
    view7f090037.setOnClickListener(null);
    view7f090037 = null;
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
    view7f090069.setOnClickListener(null);
    view7f090069 = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
  }
}
