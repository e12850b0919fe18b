/*
 * Connects AboutFragment to its inflated layout: the constructor looks up the title and both
 * agreement rows by id, stores them in the fragment's fields, and sends clicks on both rows to the
 * fragment's onClick. unbind undoes this and works only once; a second call throws
 * IllegalStateException. Both row views are kept in fields so unbind can remove their listeners.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View view7f09003e;

  private View view7f09003c;

  /**
   * The findRequired lookups fail when an id is absent from source; the quoted strings name the
   * field for that error.
   */
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.mAboutTitle = Utils.findRequiredViewAsType(source, R.id.about_title, "field 'mAboutTitle'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.agree_user, "field 'mAgreeUser' and method 'onClick'");
    target.mAgreeUser = Utils.castView(view, R.id.agree_user, "field 'mAgreeUser'", LinearLayout.class);
    view7f09003e = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a double tap
    // opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_private, "field 'mAgreePrivate' and method 'onClick'");
    target.mAgreePrivate = Utils.castView(view, R.id.agree_private, "field 'mAgreePrivate'", LinearLayout.class);
    view7f09003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mAboutTitle = null;
    target.mAgreeUser = null;
    target.mAgreePrivate = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    view7f09003e.setOnClickListener(null);
    view7f09003e = null;
    view7f09003c.setOnClickListener(null);
    view7f09003c = null;
  }
}
