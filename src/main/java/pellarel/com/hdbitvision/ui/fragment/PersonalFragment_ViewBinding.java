/*
 * Binds the two pane containers of PersonalFragment by id and throws IllegalStateException if
 * either is missing or is not a FrameLayout. unbind nulls both fields and drops the target,
 * throwing if it is called a second time.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    target.mFragmentLeft = Utils.findRequiredViewAsType(source, R.id.fragment_left, "field 'mFragmentLeft'", FrameLayout.class);
    target.mFragmentRight = Utils.findRequiredViewAsType(source, R.id.fragment_right, "field 'mFragmentRight'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFragmentLeft = null;
    target.mFragmentRight = null;
  }
}
