/*
 * Finds the title bar and list views in LanguageFragment's inflated layout and assigns them to its
 * fields. unbind nulls those fields and drops the stored fragment.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class LanguageFragment_ViewBinding implements Unbinder {
  private LanguageFragment target;

  public LanguageFragment_ViewBinding(LanguageFragment target, View source) {
    this.target = target;

    target.mLanguageTitle = Utils.findRequiredViewAsType(source, R.id.language_title, "field 'mLanguageTitle'", TitleView.class);
    target.mLanguageRecycleView = Utils.findRequiredViewAsType(source, R.id.language_recycle_view, "field 'mLanguageRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LanguageFragment target = this.target;
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLanguageTitle = null;
    target.mLanguageRecycleView = null;
  }
}
