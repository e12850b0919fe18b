/*
 * Assigns the four view fields of CloudVideoPlayActivity from the layout by resource id. It nulls
 * them again on unbind. If no view of the stated type is found for an id, binding fails at once.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class CloudVideoPlayActivity_ViewBinding implements Unbinder {
  private CloudVideoPlayActivity target;

  public CloudVideoPlayActivity_ViewBinding(CloudVideoPlayActivity target) {
    // With no source view given, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CloudVideoPlayActivity_ViewBinding(CloudVideoPlayActivity target, View source) {
    this.target = target;

    target.mVideoPlayTitle = Utils.findRequiredViewAsType(source, R.id.video_play_title, "field 'mVideoPlayTitle'", TitleView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", VideoView.class);
    target.mVideoRl = Utils.findRequiredViewAsType(source, R.id.video_rl, "field 'mVideoRl'", LinearLayout.class);
    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CloudVideoPlayActivity target = this.target;
    // The target reference is cleared first, so any later unbind call fails with this exception
    // rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayTitle = null;
    target.mVideoView = null;
    target.mVideoRl = null;
    target.mVideoPlayLayout = null;
  }
}
