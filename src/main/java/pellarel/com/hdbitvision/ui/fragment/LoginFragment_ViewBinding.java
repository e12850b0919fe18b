/*
 * Binds LoginFragment's views from the inflated layout and routes the clicks on five of them to
 * its onClick. The constructor looks up each id, casts the view into the fragment's field, keeps
 * the clickable views, and installs a debouncing listener on each. unbind clears the fields and
 * removes the listeners, and it may run only once after the constructor.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" marker: unbind nulls it, and a second call then fails.
   */
  private LoginFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View loginTvView;
  private View savePswView;
  private View arrowHistoryIvView;
  private View forgetPwdTvView;
  private View registerLlView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw if the layout lacks the id or the view has the wrong type,
    // naming the field in the message.
    target.mUsernameEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUsernameEt'", EditText.class);
    target.mPwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'mPwdEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    loginTvView = view;
    // Butter Knife's debouncing listener suppresses a repeat click that arrives before the
    // previous one has been handled, then passes the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_psw, "field 'mSavePsw' and method 'onClick'");
    target.mSavePsw = Utils.castView(view, R.id.save_psw, "field 'mSavePsw'", TextView.class);
    savePswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_history_iv, "field 'mArrowHistoryIv' and method 'onClick'");
    target.mArrowHistoryIv = Utils.castView(view, R.id.arrow_history_iv, "field 'mArrowHistoryIv'", ImageView.class);
    arrowHistoryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "field 'mForgetPwdTv' and method 'onClick'");
    target.mForgetPwdTv = Utils.castView(view, R.id.forget_pwd_tv, "field 'mForgetPwdTv'", TextView.class);
    forgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_ll, "field 'mRegisterLl' and method 'onClick'");
    target.mRegisterLl = Utils.castView(view, R.id.register_ll, "field 'mRegisterLl'", LinearLayout.class);
    registerLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsernameEt = null;
    target.mPwdEt = null;
    target.mLoginTv = null;
    target.mSavePsw = null;
    target.mArrowHistoryIv = null;
    target.mForgetPwdTv = null;
    target.mRegisterLl = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the fragment.
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    savePswView.setOnClickListener(null);
    savePswView = null;
    arrowHistoryIvView.setOnClickListener(null);
    arrowHistoryIvView = null;
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;
    registerLlView.setOnClickListener(null);
    registerLlView = null;
  }
}
