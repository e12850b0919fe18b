/*
 * Attaches SearchResultFragment's title, result list and the layout its account popup is centred
 * over, finding each required view by id and casting it to its field's type, and clears all three
 * on unbind.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.mSearchDeviceTitle = Utils.findRequiredViewAsType(source, R.id.search_device_title, "field 'mSearchDeviceTitle'", TitleView.class);
    target.mDeviceSearchRecycle = Utils.findRequiredViewAsType(source, R.id.device_search_recycle, "field 'mDeviceSearchRecycle'", RecyclerView.class);
    target.searchResultLayout = Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'searchResultLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second unbind throws because target is already null. The three view fields are cleared so
    // the fragment keeps no references to its former views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchDeviceTitle = null;
    target.mDeviceSearchRecycle = null;
    target.searchResultLayout = null;
  }
}
