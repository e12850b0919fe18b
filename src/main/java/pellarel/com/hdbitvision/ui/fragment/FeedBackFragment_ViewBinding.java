/*
 * Attaches the fields of FeedBackFragment to views in a layout and wires clicks on the add-image
 * view to the fragment's onClick. Each id is looked up in the source view and assigned to its
 * field. The add-image view is also kept in addImgView so unbind can remove its listener. unbind
 * nulls every field, drops that listener and can run only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class FeedBackFragment_ViewBinding implements Unbinder {
  private FeedBackFragment target;

  /**
   * Kept only so unbind can clear the click listener set on it.
   */
  private View addImgView;

  public FeedBackFragment_ViewBinding(final FeedBackFragment target, View source) {
    this.target = target;

    View view;
    target.mFeedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'mFeedbackTitle'", TitleView.class);
    target.mSuggestEdit = Utils.findRequiredViewAsType(source, R.id.suggest_edit, "field 'mSuggestEdit'", EditText.class);
    target.mShowImg = Utils.findRequiredViewAsType(source, R.id.show_img, "field 'mShowImg'", ImageView.class);
    // The add-image view is fetched as a plain View first because it serves both as the mAddImg
    // field and as the click source, then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.add_img, "field 'mAddImg' and method 'onClick'");
    target.mAddImg = Utils.castView(view, R.id.add_img, "field 'mAddImg'", ImageView.class);
    addImgView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive together before calling
    // the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mAddressEdit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'mAddressEdit'", EditText.class);
    target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'mPhoneEdit'", EditText.class);
    target.mFeedBackLinear = Utils.findRequiredViewAsType(source, R.id.feed_back_linear, "field 'mFeedBackLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedBackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedbackTitle = null;
    target.mSuggestEdit = null;
    target.mShowImg = null;
    target.mAddImg = null;
    target.mAddressEdit = null;
    target.mPhoneEdit = null;
    target.mFeedBackLinear = null;

    addImgView.setOnClickListener(null);
    addImgView = null;
  }
}
