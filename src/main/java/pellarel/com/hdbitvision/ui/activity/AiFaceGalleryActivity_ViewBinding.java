/*
 * Fills the three view fields of AiFaceGalleryActivity by resource id and clears them again. The
 * one-argument constructor searches the activity window's decor view. Each lookup must find a view
 * of the stated type.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class AiFaceGalleryActivity_ViewBinding implements Unbinder {
  private AiFaceGalleryActivity target;

  public AiFaceGalleryActivity_ViewBinding(AiFaceGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AiFaceGalleryActivity_ViewBinding(AiFaceGalleryActivity target, View source) {
    this.target = target;

    target.mAifaceGalleryTitle = Utils.findRequiredViewAsType(source, R.id.aiface_gallery_title, "field 'mAifaceGalleryTitle'", TitleView.class);
    target.mAifaceGalleryRecy = Utils.findRequiredViewAsType(source, R.id.aiface_gallery_recy, "field 'mAifaceGalleryRecy'", RecyclerView.class);
    target.mAifaceNoMsgRl = Utils.findRequiredViewAsType(source, R.id.aiface_no_msg_rl, "field 'mAifaceNoMsgRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AiFaceGalleryActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAifaceGalleryTitle = null;
    target.mAifaceGalleryRecy = null;
    target.mAifaceNoMsgRl = null;
  }
}
