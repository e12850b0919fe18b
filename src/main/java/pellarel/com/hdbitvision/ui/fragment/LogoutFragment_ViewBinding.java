/*
 * Binds LogoutFragment's title view and its two buttons, sending both button clicks to the
 * fragment's onClick through debouncing listeners. unbind nulls the fields and detaches both
 * listeners, and it may run only once after the constructor.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class LogoutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private LogoutFragment target;

  private View sureSignoutView;
  private View cancelSignoutView;

  public LogoutFragment_ViewBinding(final LogoutFragment target, View source) {
    this.target = target;

    View view;
    // The title is bound without a click listener because the fragment attaches its own back
    // handler in initView.
    target.mLogoutTitle = Utils.findRequiredViewAsType(source, R.id.day_light_title, "field 'mLogoutTitle'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.sure_signout, "field 'mSureSignout' and method 'onClick'");
    target.mSureSignout = Utils.castView(view, R.id.sure_signout, "field 'mSureSignout'", TextView.class);
    sureSignoutView = view;
    // Both buttons share the fragment's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_signout, "field 'mCancelSignout' and method 'onClick'");
    target.mCancelSignout = Utils.castView(view, R.id.cancel_signout, "field 'mCancelSignout'", TextView.class);
    cancelSignoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoutTitle = null;
    target.mSureSignout = null;
    target.mCancelSignout = null;

    // Detaching the listeners drops the views' references to the fragment.
    sureSignoutView.setOnClickListener(null);
    sureSignoutView = null;
    cancelSignoutView.setOnClickListener(null);
    cancelSignoutView = null;
  }
}
