/*
 * Looks up three views under a root view by resource id and stores them, typed, in the target
 * fragment's fields when constructed. unbind() then clears those fields and the target reference,
 * and may run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class InputWifiPwdFragment_ViewBinding implements Unbinder {
  private InputWifiPwdFragment target;

  public InputWifiPwdFragment_ViewBinding(InputWifiPwdFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup fails with the quoted field name if the id is absent or the
    // view has another type.
    target.mInputWifiPsdTitle = Utils.findRequiredViewAsType(source, R.id.input_wifi_psd_title, "field 'mInputWifiPsdTitle'", TitleView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPsdInput = Utils.findRequiredViewAsType(source, R.id.wifi_psd_input, "field 'mWifiPsdInput'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    InputWifiPwdFragment target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding these views.
    target.mInputWifiPsdTitle = null;
    target.mWifiName = null;
    target.mWifiPsdInput = null;
  }
}
