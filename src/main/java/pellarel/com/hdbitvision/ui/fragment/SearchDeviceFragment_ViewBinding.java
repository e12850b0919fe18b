/*
 * Binds SearchDeviceFragment's title view and animation image from an inflated layout, finding
 * each by resource id and casting it to its field's type, and clears both again on unbind.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SearchDeviceFragment_ViewBinding implements Unbinder {
  private SearchDeviceFragment target;

  public SearchDeviceFragment_ViewBinding(SearchDeviceFragment target, View source) {
    this.target = target;

    target.mSearchDeviceTitle = Utils.findRequiredViewAsType(source, R.id.search_device_title, "field 'mSearchDeviceTitle'", TitleView.class);
    target.mAnmination = Utils.findRequiredViewAsType(source, R.id.anmination, "field 'mAnmination'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchDeviceFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchDeviceTitle = null;
    target.mAnmination = null;
  }
}
