/*
 * Binds CheckVersionFragment's four views by id and wires the check_version view's clicks to the
 * fragment's onClick. The clicked view is kept in a field so unbind can detach its listener after
 * clearing the fragment's fields.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class CheckVersionFragment_ViewBinding implements Unbinder {
  private CheckVersionFragment target;

  /**
   * Holds the check_version view only so unbind can remove its click listener.
   */
  private View view2131296403;

  public CheckVersionFragment_ViewBinding(final CheckVersionFragment target, View source) {
    this.target = target;

    View view;
    target.mVersionTitle = Utils.findRequiredViewAsType(source, R.id.version_title, "field 'mVersionTitle'", TitleView.class);
    target.mVersionInfo = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'mVersionInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_version, "field 'mCheckVersion' and method 'onClick'");
    target.mCheckVersion = Utils.castView(view, R.id.check_version, "field 'mCheckVersion'", TextView.class);
    view2131296403 = view;
    // The debouncing listener drops a repeat click that comes in right after one already handled,
    // so a fast double tap sends only one version request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.versionLayout = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'versionLayout'", LinearLayout.class);
  }

  /**
   * Throws on a second call; otherwise nulls the four fields, then removes the click listener and
   * drops the kept view.
   */
  @Override
  public void unbind() {
    CheckVersionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTitle = null;
    target.mVersionInfo = null;
    target.mCheckVersion = null;
    target.versionLayout = null;

    view2131296403.setOnClickListener(null);
    view2131296403 = null;
  }
}
