/*
 * Wires SNPlayActivity's two bound views by looking them up by id, either in the activity's decor
 * view or in a given root view, and clears them again on unbind. Both lookups are required, so a
 * layout lacking either id fails at binding time.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class SNPlayActivity_ViewBinding implements Unbinder {
  private SNPlayActivity target;

  public SNPlayActivity_ViewBinding(SNPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SNPlayActivity_ViewBinding(SNPlayActivity target, View source) {
    this.target = target;

    target.mSnLoginTitle = Utils.findRequiredViewAsType(source, R.id.sn_login_title, "field 'mSnLoginTitle'", TitleView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'mPlayView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SNPlayActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnLoginTitle = null;
    target.mPlayView = null;
  }
}
