/*
 * Butter Knife view binding for LocalePlayerActivity: it looks up the title view and the play
 * frame and assigns them to the activity's fields. unbind releases them.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class LocalePlayerActivity_ViewBinding implements Unbinder {
  private LocalePlayerActivity target;

  public LocalePlayerActivity_ViewBinding(LocalePlayerActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LocalePlayerActivity_ViewBinding(LocalePlayerActivity target, View source) {
    this.target = target;

    // A required lookup, so a missing id or wrong view type fails here rather than later.
    target.mSnLoginTitle = Utils.findRequiredViewAsType(source, R.id.sn_login_title, "field 'mSnLoginTitle'", TitleView.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'mPlayView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LocalePlayerActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnLoginTitle = null;
    target.mPlayView = null;
  }
}
