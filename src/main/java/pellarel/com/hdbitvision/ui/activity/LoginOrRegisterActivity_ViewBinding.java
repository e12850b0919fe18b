/*
 * Butter Knife view binding for LoginOrRegisterActivity: it assigns the container frame to the
 * activity and clears it on unbind.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class LoginOrRegisterActivity_ViewBinding implements Unbinder {
  private LoginOrRegisterActivity target;

  public LoginOrRegisterActivity_ViewBinding(LoginOrRegisterActivity target) {
    // The decor view of the activity's window is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  public LoginOrRegisterActivity_ViewBinding(LoginOrRegisterActivity target, View source) {
    this.target = target;

    // A required lookup, so a missing container_bg or wrong type fails during binding.
    target.mContainerBg = Utils.findRequiredViewAsType(source, R.id.container_bg, "field 'mContainerBg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginOrRegisterActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerBg = null;
  }
}
