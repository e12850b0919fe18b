/*
 * Binds SnLoginFragment's views for ButterKnife: the constructor looks up the title, the three
 * input layouts and the login button by id and assigns them to the fragment's fields, and unbind
 * clears them later. Clicks on the login button are routed to the fragment's onClick, which runs
 * submit, and the stored button reference lets unbind remove that listener.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SnLoginFragment_ViewBinding implements Unbinder {
  private SnLoginFragment target;

  private View view7f0901bd;

  public SnLoginFragment_ViewBinding(final SnLoginFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the quoted field when the id is missing from
    // the layout.
    target.mSnLoginTitle = Utils.findRequiredViewAsType(source, R.id.sn_login_title, "field 'mSnLoginTitle'", TitleView.class);
    target.mSnSerialInput = Utils.findRequiredViewAsType(source, R.id.sn_serial_input, "field 'mSnSerialInput'", TextInputLayout.class);
    target.mSnAccountInput = Utils.findRequiredViewAsType(source, R.id.sn_account_input, "field 'mSnAccountInput'", TextInputLayout.class);
    target.mSnPwdInput = Utils.findRequiredViewAsType(source, R.id.sn_pwd_input, "field 'mSnPwdInput'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
    view7f0901bd = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SnLoginFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnLoginTitle = null;
    target.mSnSerialInput = null;
    target.mSnAccountInput = null;
    target.mSnPwdInput = null;
    target.mLogin = null;

    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
  }
}
