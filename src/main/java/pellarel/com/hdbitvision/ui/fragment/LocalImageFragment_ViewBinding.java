/*
 * Finds LocalImageFragment's list, select-all button, delete button, bottom bar and empty-text
 * views in the inflated layout and assigns them to its fields. Both buttons forward clicks to
 * onViewClicked, which tells them apart by view id. unbind nulls the fields and removes the two
 * click listeners.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.RecyclerViewForEmpty;

public class LocalImageFragment_ViewBinding implements Unbinder {
  private LocalImageFragment target;

  /**
   * Held so unbind can detach the select-all click listener.
   */
  private View viewSeleceAll;

  private View viewDeleteBtn;

  public LocalImageFragment_ViewBinding(final LocalImageFragment target, View source) {
    this.target = target;

    View view;
    // The select-all view serves as both a field and a click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.selece_all, "field 'mSeleceAll' and method 'onViewClicked'");
    target.mSeleceAll = Utils.castView(view, R.id.selece_all, "field 'mSeleceAll'", TextView.class);
    viewSeleceAll = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The delete button is wired the same way and also routes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onViewClicked'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mImageBottomLl = Utils.findRequiredViewAsType(source, R.id.image_bottom_ll, "field 'mImageBottomLl'", LinearLayout.class);
    target.mImageRecycle = Utils.findRequiredViewAsType(source, R.id.image_recycle, "field 'mImageRecycle'", RecyclerViewForEmpty.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalImageFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeleceAll = null;
    target.mDeleteBtn = null;
    target.mImageBottomLl = null;
    target.mImageRecycle = null;
    target.mNoMsgText = null;

    // Removing the listeners stops the views from holding callbacks into the fragment after
    // unbind.
    viewSeleceAll.setOnClickListener(null);
    viewSeleceAll = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
  }
}
