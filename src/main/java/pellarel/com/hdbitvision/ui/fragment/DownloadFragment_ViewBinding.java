/*
 * Connects DownloadFragment to its layout. The constructor looks up each view by id in source and
 * stores it in the fragment's fields, and it routes clicks on the select-all and delete views to
 * the fragment's onClick. unbind then clears those fields and click listeners, and it can run only
 * once for each binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  /**
   * Kept so that unbind can remove the click listener set on this view.
   */
  private View seleceAllView;

  private View deleteBtnView;

  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    // These required lookups throw, naming the quoted description, if the id is missing or the
    // view has a different type.
    target.mDownloadTitle = Utils.findRequiredViewAsType(source, R.id.download_title, "field 'mDownloadTitle'", TitleView.class);
    view = Utils.findRequiredView(source, R.id.selece_all, "field 'mSeleceAll' and method 'onClick'");
    target.mSeleceAll = Utils.castView(view, R.id.selece_all, "field 'mSeleceAll'", TextView.class);
    seleceAllView = view;
    // DebouncingOnClickListener drops a click that follows right after another, so rapid taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.delete_btn, "field 'mDeleteBtn'", TextView.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImageBottomLl = Utils.findRequiredViewAsType(source, R.id.image_bottom_ll, "field 'mImageBottomLl'", LinearLayout.class);
    target.mGridImage = Utils.findRequiredViewAsType(source, R.id.grid_image, "field 'mGridImage'", GridView.class);
    target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadTitle = null;
    target.mSeleceAll = null;
    target.mDeleteBtn = null;
    target.mImageBottomLl = null;
    target.mGridImage = null;
    target.mNoMsgText = null;

    // Clearing the listeners stops these views from holding the fragment through the anonymous
    // listener classes.
    seleceAllView.setOnClickListener(null);
    seleceAllView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
  }
}
