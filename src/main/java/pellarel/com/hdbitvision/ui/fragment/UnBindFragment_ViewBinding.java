/*
 * Binds UnBindFragment's title and apply button by id and routes apply clicks to the fragment's
 * onClick through a debouncing listener, so rapid repeated taps trigger it once. The apply view is
 * kept so that unbind can detach that listener after nulling the fragment's fields; unbind throws
 * IllegalStateException if it is called twice.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class UnBindFragment_ViewBinding implements Unbinder {
  private UnBindFragment target;

  private View view7f090310;

  public UnBindFragment_ViewBinding(final UnBindFragment target, View source) {
    this.target = target;

    View view;
    target.mUnbindTitle = Utils.findRequiredViewAsType(source, R.id.unbind_title, "field 'mUnbindTitle'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.unbind_apply, "field 'mUnbindApply' and method 'onClick'");
    target.mUnbindApply = Utils.castView(view, R.id.unbind_apply, "field 'mUnbindApply'", TextView.class);
    view7f090310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnBindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnbindTitle = null;
    target.mUnbindApply = null;

    // Detaching the listener drops the anonymous class's reference to the fragment.
    view7f090310.setOnClickListener(null);
    view7f090310 = null;
  }
}
