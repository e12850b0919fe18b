/*
 * Binds the four views of ChangePswFragment by id into its fields, failing if any is missing or of
 * the wrong type; unbind clears them again.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class ChangePswFragment_ViewBinding implements Unbinder {
  private ChangePswFragment target;

  public ChangePswFragment_ViewBinding(ChangePswFragment target, View source) {
    this.target = target;

    target.mChangePwdTitle = Utils.findRequiredViewAsType(source, R.id.change_pwd_title, "field 'mChangePwdTitle'", TitleView.class);
    target.mInputBeforePsw = Utils.findRequiredViewAsType(source, R.id.input_before_psw, "field 'mInputBeforePsw'", EditText.class);
    target.mInputNewPsw = Utils.findRequiredViewAsType(source, R.id.input_new_psw, "field 'mInputNewPsw'", EditText.class);
    target.mInputSurePsw = Utils.findRequiredViewAsType(source, R.id.input_sure_psw, "field 'mInputSurePsw'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePswFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast instead of touching the
    // fragment.
    this.target = null;

    target.mChangePwdTitle = null;
    target.mInputBeforePsw = null;
    target.mInputNewPsw = null;
    target.mInputSurePsw = null;
  }
}
