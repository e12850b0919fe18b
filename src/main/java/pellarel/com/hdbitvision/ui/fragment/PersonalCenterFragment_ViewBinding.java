/*
 * Binds the views of a personal-center screen to fields of PersonalCenterFragment and sends clicks
 * on fourteen of them to that fragment's single onClick method. The constructor looks up each view
 * by id under source, checks its type, and stores it on the target. For each clickable view it
 * also keeps its own reference, so that unbind can remove the listener later. unbind undoes all of
 * this in one pass: it nulls every field on the target, removes the fourteen listeners, and drops
 * the target. It may run only once per binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.widget.switchbutton.SwitchButton;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs, where it is set to null and serves as the
   * already-cleared marker.
   */
  private PersonalCenterFragment target;

  /**
   * These view fields hold the clickable views apart from the target's own fields. unbind nulls
   * the target's fields first, so these references are what it uses afterwards to remove each
   * listener.
   */
  private View viewUserImage;

  private View viewUsername;

  private View viewEventMessage;

  private View viewDownload;

  private View viewUnbind;

  private View viewVersion;

  private View viewLanguage;

  private View viewSuggestion;

  private View viewChangePwd;

  private View viewSnLogin;

  private View viewReplaceUser;

  private View viewDaylight;

  private View viewLogout;

  private View viewAbout;

  /**
   * source is the root to search, and every id below must resolve under it. The first id that is
   * missing or of the wrong type throws an IllegalStateException, which leaves the target partly
   * bound.
   */
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message, naming the field and method
    // that needed this id.
    view = Utils.findRequiredView(source, R.id.user_image, "field 'mUserImage' and method 'onClick'");
    // castView checks the view against ImageView. If the layout declares another type under
    // user_image, it throws with the field description instead of failing later on a bad cast.
    target.mUserImage = Utils.castView(view, R.id.user_image, "field 'mUserImage'", ImageView.class);
    viewUserImage = view;
    // All fourteen clickable views share the same target.onClick, so that method must tell them
    // apart by v.getId(). DebouncingOnClickListener ignores a click that comes too soon after
    // another, across all its instances.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is captured here, so the view holds the fragment through this listener until
        // unbind sets the listener back to null.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.username_tv, "field 'mUsernameTv' and method 'onClick'");
    target.mUsernameTv = Utils.castView(view, R.id.username_tv, "field 'mUsernameTv'", TextView.class);
    viewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step. Views bound this way get no
    // listener, so the binding keeps no reference of its own to them.
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTv'", TextView.class);
    // Field name nEventMessageLl is used as it stands; the fragment must declare a field with
    // exactly this name.
    view = Utils.findRequiredView(source, R.id.event_message_ll, "field 'nEventMessageLl' and method 'onClick'");
    target.nEventMessageLl = Utils.castView(view, R.id.event_message_ll, "field 'nEventMessageLl'", LinearLayout.class);
    viewEventMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_ll, "field 'mDownloadLl' and method 'onClick'");
    target.mDownloadLl = Utils.castView(view, R.id.download_ll, "field 'mDownloadLl'", LinearLayout.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_ll, "field 'mUnbindLl' and method 'onClick'");
    target.mUnbindLl = Utils.castView(view, R.id.unbind_ll, "field 'mUnbindLl'", LinearLayout.class);
    viewUnbind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three SwitchButton views are bound with no listener here, so toggling them does not
    // reach onClick through this binding.
    target.mGestureSwitch = Utils.findRequiredViewAsType(source, R.id.gesture_switch, "field 'mGestureSwitch'", SwitchButton.class);
    target.mSslSwitch = Utils.findRequiredViewAsType(source, R.id.ssl_switch, "field 'mSslSwitch'", SwitchButton.class);
    target.mMessageSwitch = Utils.findRequiredViewAsType(source, R.id.message_switch, "field 'mMessageSwitch'", SwitchButton.class);
    target.mVersionTx = Utils.findRequiredViewAsType(source, R.id.version_tx, "field 'mVersionTx'", TextView.class);
    target.mDaylightTv = Utils.findRequiredViewAsType(source, R.id.daylight_tv, "field 'mDaylightTv'", TextView.class);
    // version_ll and version_tx are separate views. Only the LinearLayout row receives clicks.
    view = Utils.findRequiredView(source, R.id.version_ll, "field 'mVersionLl' and method 'onClick'");
    target.mVersionLl = Utils.castView(view, R.id.version_ll, "field 'mVersionLl'", LinearLayout.class);
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLanguageTx = Utils.findRequiredViewAsType(source, R.id.language_tx, "field 'mLanguageTx'", TextView.class);
    target.mGestureRl = Utils.findRequiredViewAsType(source, R.id.gesture_rl, "field 'mGestureRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.language_ll, "field 'mLanguageLl' and method 'onClick'");
    target.mLanguageLl = Utils.castView(view, R.id.language_ll, "field 'mLanguageLl'", LinearLayout.class);
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion_ll, "field 'mSuggestionLl' and method 'onClick'");
    target.mSuggestionLl = Utils.castView(view, R.id.suggestion_ll, "field 'mSuggestionLl'", LinearLayout.class);
    viewSuggestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_ll, "field 'mChangePwdLl' and method 'onClick'");
    target.mChangePwdLl = Utils.castView(view, R.id.change_pwd_ll, "field 'mChangePwdLl'", LinearLayout.class);
    viewChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_login_ll, "field 'mSnLoginLl' and method 'onClick'");
    target.mSnLoginLl = Utils.castView(view, R.id.sn_login_ll, "field 'mSnLoginLl'", LinearLayout.class);
    viewSnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.replace_user_ll, "field 'mReplaceUserLl' and method 'onClick'");
    target.mReplaceUserLl = Utils.castView(view, R.id.replace_user_ll, "field 'mReplaceUserLl'", LinearLayout.class);
    viewReplaceUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // daylight_rel is cast to LinearLayout, so the layout must declare that type, or a subclass of
    // it, under this id.
    view = Utils.findRequiredView(source, R.id.daylight_rel, "field 'mDaylightRel' and method 'onClick'");
    target.mDaylightRel = Utils.castView(view, R.id.daylight_rel, "field 'mDaylightRel'", LinearLayout.class);
    viewDaylight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_ll, "field 'mLogoutLl' and method 'onClick'");
    target.mLogoutLl = Utils.castView(view, R.id.logout_ll, "field 'mLogoutLl'", LinearLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These label TextViews only get field assignments. None of them is clickable through this
    // binding.
    target.mEmTx = Utils.findRequiredViewAsType(source, R.id.em_tx, "field 'mEmTx'", TextView.class);
    target.mBaseTx = Utils.findRequiredViewAsType(source, R.id.base_tx, "field 'mBaseTx'", TextView.class);
    target.mDownloadTx = Utils.findRequiredViewAsType(source, R.id.download_tx, "field 'mDownloadTx'", TextView.class);
    target.mUnbindTx = Utils.findRequiredViewAsType(source, R.id.unbind_tx, "field 'mUnbindTx'", TextView.class);
    target.mEventTx = Utils.findRequiredViewAsType(source, R.id.event_tx, "field 'mEventTx'", TextView.class);
    target.mDayTx = Utils.findRequiredViewAsType(source, R.id.day_tx, "field 'mDayTx'", TextView.class);
    target.mFeedbackTx = Utils.findRequiredViewAsType(source, R.id.feedback_tx, "field 'mFeedbackTx'", TextView.class);
    target.mChangePwdTx = Utils.findRequiredViewAsType(source, R.id.change_pwd_tx, "field 'mChangePwdTx'", TextView.class);
    target.mSnTx = Utils.findRequiredViewAsType(source, R.id.sn_tx, "field 'mSnTx'", TextView.class);
    target.mAccountTx = Utils.findRequiredViewAsType(source, R.id.account_tx, "field 'mAccountTx'", TextView.class);
    target.mLogoutTx = Utils.findRequiredViewAsType(source, R.id.logout_tx, "field 'mLogoutTx'", TextView.class);
    target.mVersionNameTx = Utils.findRequiredViewAsType(source, R.id.version_name_tx, "field 'mVersionNameTx'", TextView.class);
    target.mLanguageNameTx = Utils.findRequiredViewAsType(source, R.id.language_name_tx, "field 'mLanguageNameTx'", TextView.class);
    target.mGestureTx = Utils.findRequiredViewAsType(source, R.id.gesture_tx, "field 'mGestureTx'", TextView.class);
    target.mAboutTx = Utils.findRequiredViewAsType(source, R.id.about_tx, "field 'mAboutTx'", TextView.class);
    target.mSSLTx = Utils.findRequiredViewAsType(source, R.id.ssl_tx, "field 'mSSLTx'", TextView.class);
    // about_ll is bound last, after all the label fields, and unbind clears its listener last as
    // well. The order has no effect on the result.
    view = Utils.findRequiredView(source, R.id.about_ll, "field 'mAboutLl' and method 'onClick'");
    target.mAboutLl = Utils.castView(view, R.id.about_ll, "field 'mAboutLl'", LinearLayout.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // A second call throws, so whoever owns the binding must call unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before any field is cleared, so even a partial failure below leaves
    // the binding marked as cleared.
    this.target = null;

    // Nulling these fields lets the fragment instance outlive its view hierarchy without holding
    // on to those views.
    target.mUserImage = null;
    target.mUsernameTv = null;
    target.mEmailTv = null;
    target.nEventMessageLl = null;
    target.mDownloadLl = null;
    target.mUnbindLl = null;
    target.mGestureSwitch = null;
    target.mSslSwitch = null;
    target.mMessageSwitch = null;
    target.mVersionTx = null;
    target.mDaylightTv = null;
    target.mVersionLl = null;
    target.mLanguageTx = null;
    target.mGestureRl = null;
    target.mLanguageLl = null;
    target.mSuggestionLl = null;
    target.mChangePwdLl = null;
    target.mSnLoginLl = null;
    target.mReplaceUserLl = null;
    target.mDaylightRel = null;
    target.mLogoutLl = null;
    target.mEmTx = null;
    target.mBaseTx = null;
    target.mDownloadTx = null;
    target.mUnbindTx = null;
    target.mEventTx = null;
    target.mDayTx = null;
    target.mFeedbackTx = null;
    target.mChangePwdTx = null;
    target.mSnTx = null;
    target.mAccountTx = null;
    target.mLogoutTx = null;
    target.mVersionNameTx = null;
    target.mLanguageNameTx = null;
    target.mGestureTx = null;
    target.mAboutTx = null;
    target.mSSLTx = null;
    target.mAboutLl = null;

    // Removing the listener breaks the link from the view to the anonymous listener, and so to the
    // fragment. Nulling the binding's own reference then releases the view.
    viewUserImage.setOnClickListener(null);
    viewUserImage = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewEventMessage.setOnClickListener(null);
    viewEventMessage = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewUnbind.setOnClickListener(null);
    viewUnbind = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
    viewSuggestion.setOnClickListener(null);
    viewSuggestion = null;
    viewChangePwd.setOnClickListener(null);
    viewChangePwd = null;
    viewSnLogin.setOnClickListener(null);
    viewSnLogin = null;
    viewReplaceUser.setOnClickListener(null);
    viewReplaceUser = null;
    viewDaylight.setOnClickListener(null);
    viewDaylight = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
  }
}
