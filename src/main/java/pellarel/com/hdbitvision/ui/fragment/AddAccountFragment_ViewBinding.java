/*
 * Binds AddAccountFragment's layout views to its fields and connects three clickable views to its
 * onClick. The constructor looks up each view by id, and Utils throws if a required view is
 * missing or has the wrong type. The clickable views are kept in fields so unbind can remove their
 * listeners later. unbind works once: a second call throws because target is already null.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AddAccountFragment_ViewBinding implements Unbinder {
  private AddAccountFragment target;

  /**
   * Kept only so unbind can clear these views' click listeners.
   */
  private View loginBtnView;
  private View forgetPswView;
  private View registerView;

  public AddAccountFragment_ViewBinding(final AddAccountFragment target, View source) {
    this.target = target;

    View view;
    target.mAddAcountTitle = Utils.findRequiredViewAsType(source, R.id.addAcount_title, "field 'mAddAcountTitle'", TitleView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'mNameEdit'", EditText.class);
    target.mPswEdit = Utils.findRequiredViewAsType(source, R.id.psw_edit, "field 'mPswEdit'", EditText.class);
    // Button, forgot-password and register views share one onClick, which tells them apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'mLoginBtn' and method 'onClick'");
    target.mLoginBtn = Utils.castView(view, R.id.login_btn, "field 'mLoginBtn'", TextView.class);
    loginBtnView = view;
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so a double
    // tap does not run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_psw, "field 'mForgetPsw' and method 'onClick'");
    target.mForgetPsw = Utils.castView(view, R.id.forget_psw, "field 'mForgetPsw'", TextView.class);
    forgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onClick'");
    target.mRegister = Utils.castView(view, R.id.register, "field 'mRegister'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddAccountFragment target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddAcountTitle = null;
    target.mNameEdit = null;
    target.mPswEdit = null;
    target.mLoginBtn = null;
    target.mForgetPsw = null;
    target.mRegister = null;

    // Removing the listeners drops the views' references to the anonymous classes, which hold the
    // fragment.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
