/*
 * Binds UserInfoFragment's fields to the views of its layout with ButterKnife's Utils helpers, and
 * attaches the click handlers that its @OnClick declares. The constructor looks up each id in
 * source and fails if a view is missing or has the wrong type. It routes clicks on the avatar,
 * nickname row and real-name row to target.onClick. unbind clears the fields and listeners, and a
 * second call throws.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.CircleImageView;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * Kept so unbind can detach the listeners from these three views.
   */
  private View headImgView;
  private View nicknameRelView;
  private View realnameRelView;

  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mUseMsgTitle = Utils.findRequiredViewAsType(source, R.id.use_msg_title, "field 'mUseMsgTitle'", TitleView.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'mBackgroundImg'", ImageView.class);
    // One lookup serves both the field and the click listener. The description string names both
    // in any error it raises.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'mHeadImg' and method 'onClick'");
    target.mHeadImg = Utils.castView(view, R.id.head_img, "field 'mHeadImg'", CircleImageView.class);
    headImgView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks across the bound views before they
    // reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mNameNick = Utils.findRequiredViewAsType(source, R.id.name_nick, "field 'mNameNick'", TextView.class);
    target.mImgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'mImgNext'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nickname_rel, "field 'mNicknameRel' and method 'onClick'");
    target.mNicknameRel = Utils.castView(view, R.id.nickname_rel, "field 'mNicknameRel'", LinearLayout.class);
    nicknameRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFragmentUser = Utils.findRequiredViewAsType(source, R.id.fragment_user, "field 'mFragmentUser'", LinearLayout.class);
    target.mNameReal = Utils.findRequiredViewAsType(source, R.id.name_real, "field 'mNameReal'", TextView.class);
    target.mImgNext1 = Utils.findRequiredViewAsType(source, R.id.img_next1, "field 'mImgNext1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.realname_rel, "field 'mRealnameRel' and method 'onClick'");
    target.mRealnameRel = Utils.castView(view, R.id.realname_rel, "field 'mRealnameRel'", LinearLayout.class);
    realnameRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEmailTextview = Utils.findRequiredViewAsType(source, R.id.email_textview, "field 'mEmailTextview'", TextView.class);
    target.mEmailRel = Utils.findRequiredViewAsType(source, R.id.email_rel, "field 'mEmailRel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUseMsgTitle = null;
    target.mBackgroundImg = null;
    target.mHeadImg = null;
    target.mNameNick = null;
    target.mImgNext = null;
    target.mNicknameRel = null;
    target.mFragmentUser = null;
    target.mNameReal = null;
    target.mImgNext1 = null;
    target.mRealnameRel = null;
    target.mEmailTextview = null;
    target.mEmailRel = null;

    // Removing the listeners stops the views from calling back into a fragment whose fields are
    // now cleared.
    headImgView.setOnClickListener(null);
    headImgView = null;
    nicknameRelView.setOnClickListener(null);
    nicknameRelView = null;
    realnameRelView.setOnClickListener(null);
    realnameRelView = null;
  }
}
