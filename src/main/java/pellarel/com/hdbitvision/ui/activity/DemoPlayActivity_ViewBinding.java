/*
 * Binds the views of the demo play screen to the fields of a DemoPlayActivity and sends clicks on
 * 17 of those views to the activity's single onClick method. The constructor looks up every view
 * once, stores it in the target's fields, and keeps its own reference to each clickable view.
 * unbind() later nulls the target's fields and removes those click listeners. The binding is used
 * once: a second unbind call throws.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.pellarel.player.DemoPlayView;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class DemoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and a null value is how a second
   * unbind is detected.
   */
  private DemoPlayActivity target;

  /**
   * The clickable views are kept here as plain Views only so unbind can remove their listeners;
   * the typed references live in the target's fields.
   */
  private View videoRealView;

  private View imageRealView;

  private View ptzRealView;

  private View closeRealView;

  private View muteRealView;

  private View resolutionRealView;

  private View topHungView;

  private View thang1View;

  private View thang2View;

  private View thang3View;

  private View thang4View;

  private View thang5View;

  private View thang6View;

  private View wallHungView;

  private View shang1View;

  private View shang2View;

  private View vrStaView;

  public DemoPlayActivity_ViewBinding(DemoPlayActivity target) {
    // Searches the window's decor view, which is the root of the whole activity window. It
    // therefore only works after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view passed in. Every lookup is "required": if an id is absent from the
   * layout, Butter Knife throws and no later field is bound.
   */
  public DemoPlayActivity_ViewBinding(final DemoPlayActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    target.mDemoDeviceTitle = Utils.findRequiredViewAsType(source, R.id.demo_device_title, "field 'mDemoDeviceTitle'", TitleView.class);
    target.mSurfaceParent = Utils.findRequiredViewAsType(source, R.id.surfaceParent, "field 'mSurfaceParent'", DemoPlayView.class);
    target.mVrprogress = Utils.findRequiredViewAsType(source, R.id.vrprogress, "field 'mVrprogress'", ProgressBar.class);
    target.mVrPlayview = Utils.findRequiredViewAsType(source, R.id.vr_playview, "field 'mVrPlayview'", RelativeLayout.class);
    // Clickable views are found as plain Views first and cast in a separate step. The uncast View
    // is then reused as the listener host and stored for unbind.
    view = Utils.findRequiredView(source, R.id.video_real, "field 'mVideoReal' and method 'onClick'");
    target.mVideoReal = Utils.castView(view, R.id.video_real, "field 'mVideoReal'", TextView.class);
    videoRealView = view;
    // Every clickable view forwards to the same target.onClick with itself as the argument, so the
    // activity must branch on the view's id. The debouncing listener drops further clicks that
    // arrive before its re-enable step has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_real, "field 'imageReal' and method 'onClick'");
    target.imageReal = Utils.castView(view, R.id.image_real, "field 'imageReal'", TextView.class);
    imageRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_real, "field 'mPtzReal' and method 'onClick'");
    target.mPtzReal = Utils.castView(view, R.id.ptz_real, "field 'mPtzReal'", TextView.class);
    ptzRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_real, "field 'mCloseReal' and method 'onClick'");
    target.mCloseReal = Utils.castView(view, R.id.close_real, "field 'mCloseReal'", TextView.class);
    closeRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_real, "field 'mMuteReal' and method 'onClick'");
    target.mMuteReal = Utils.castView(view, R.id.mute_real, "field 'mMuteReal'", TextView.class);
    muteRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.resolution_real, "field 'mResolutionReal' and method 'onClick'");
    target.mResolutionReal = Utils.castView(view, R.id.resolution_real, "field 'mResolutionReal'", TextView.class);
    resolutionRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two layouts are bound without a listener, so no View reference is kept for them and
    // unbind only clears the target field.
    target.myScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScroll'", LinearLayout.class);
    target.demoPlayLayout = Utils.findRequiredViewAsType(source, R.id.demo_play_layout, "field 'demoPlayLayout'", LinearLayout.class);
    // From here on, the clickable views are ImageViews rather than TextViews; the cast checks that
    // type at bind time.
    view = Utils.findRequiredView(source, R.id.top_hung, "field 'mTopHung' and method 'onClick'");
    target.mTopHung = Utils.castView(view, R.id.top_hung, "field 'mTopHung'", ImageView.class);
    topHungView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang1, "field 'mThang1' and method 'onClick'");
    target.mThang1 = Utils.castView(view, R.id.thang1, "field 'mThang1'", ImageView.class);
    thang1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang2, "field 'mThang2' and method 'onClick'");
    target.mThang2 = Utils.castView(view, R.id.thang2, "field 'mThang2'", ImageView.class);
    thang2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang3, "field 'mThang3' and method 'onClick'");
    target.mThang3 = Utils.castView(view, R.id.thang3, "field 'mThang3'", ImageView.class);
    thang3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang4, "field 'mThang4' and method 'onClick'");
    target.mThang4 = Utils.castView(view, R.id.thang4, "field 'mThang4'", ImageView.class);
    thang4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang5, "field 'mThang5' and method 'onClick'");
    target.mThang5 = Utils.castView(view, R.id.thang5, "field 'mThang5'", ImageView.class);
    thang5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thang6, "field 'mThang6' and method 'onClick'");
    target.mThang6 = Utils.castView(view, R.id.thang6, "field 'mThang6'", ImageView.class);
    thang6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wall_hung, "field 'mWallHung' and method 'onClick'");
    target.mWallHung = Utils.castView(view, R.id.wall_hung, "field 'mWallHung'", ImageView.class);
    wallHungView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shang1, "field 'mShang1' and method 'onClick'");
    target.mShang1 = Utils.castView(view, R.id.shang1, "field 'mShang1'", ImageView.class);
    shang1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shang2, "field 'mShang2' and method 'onClick'");
    target.mShang2 = Utils.castView(view, R.id.shang2, "field 'mShang2'", ImageView.class);
    shang2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last clickable view is a LinearLayout. Its whole area acts as one click target handled
    // by the same onClick.
    view = Utils.findRequiredView(source, R.id.vr_sta, "field 'mVrSta' and method 'onClick'");
    target.mVrSta = Utils.castView(view, R.id.vr_sta, "field 'mVrSta'", LinearLayout.class);
    vrStaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Undoes the constructor for every field it set. It is meant to be called once, when the
   * activity's views are no longer used.
   */
  @Override
  public void unbind() {
    DemoPlayActivity target = this.target;
    // Calling unbind a second time fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared first, so a later call is rejected even if a later
    // step in this method throws.
    this.target = null;

    // After this point the activity no longer references any bound view, and code that reads these
    // fields must handle null.
    target.mDemoDeviceTitle = null;
    target.mSurfaceParent = null;
    target.mVrprogress = null;
    target.mVrPlayview = null;
    target.mVideoReal = null;
    target.imageReal = null;
    target.mPtzReal = null;
    target.mCloseReal = null;
    target.mMuteReal = null;
    target.mResolutionReal = null;
    target.myScroll = null;
    target.demoPlayLayout = null;
    target.mTopHung = null;
    target.mThang1 = null;
    target.mThang2 = null;
    target.mThang3 = null;
    target.mThang4 = null;
    target.mThang5 = null;
    target.mThang6 = null;
    target.mWallHung = null;
    target.mShang1 = null;
    target.mShang2 = null;
    target.mVrSta = null;

    // Each listener is an anonymous class that captures the target, so removing it stops the views
    // from keeping the activity reachable. The local View references are then dropped too.
    videoRealView.setOnClickListener(null);
    videoRealView = null;
    imageRealView.setOnClickListener(null);
    imageRealView = null;
    ptzRealView.setOnClickListener(null);
    ptzRealView = null;
    closeRealView.setOnClickListener(null);
    closeRealView = null;
    muteRealView.setOnClickListener(null);
    muteRealView = null;
    resolutionRealView.setOnClickListener(null);
    resolutionRealView = null;
    topHungView.setOnClickListener(null);
    topHungView = null;
    thang1View.setOnClickListener(null);
    thang1View = null;
    thang2View.setOnClickListener(null);
    thang2View = null;
    thang3View.setOnClickListener(null);
    thang3View = null;
    thang4View.setOnClickListener(null);
    thang4View = null;
    thang5View.setOnClickListener(null);
    thang5View = null;
    thang6View.setOnClickListener(null);
    thang6View = null;
    wallHungView.setOnClickListener(null);
    wallHungView = null;
    shang1View.setOnClickListener(null);
    shang1View = null;
    shang2View.setOnClickListener(null);
    shang2View = null;
    vrStaView.setOnClickListener(null);
    vrStaView = null;
  }
}
