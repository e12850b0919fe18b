/*
 * Connects MainActivity's bound view fields to views in the activity layout and routes clicks on
 * the six tab buttons and the avatar to MainActivity.onClick. The constructor looks up every view
 * by id and casts it to the field's type. Where a click method is bound, it installs a debouncing
 * listener and keeps the view so unbind can detach it. unbind clears every field and listener and
 * may run once per binding.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private MainActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View rbRealView;
  private View rbReplayView;
  private View rbVrView;
  private View rbDeviceView;
  private View rbImageView;
  private View rbAiView;
  private View menuAvatarView;

  /**
   * Binds against the window's decor view, so every id is searched across the whole activity
   * layout.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required view missing from source makes the lookup throw with the quoted field description,
   * so the layout must contain all ten ids.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_real, "field 'rbReal' and method 'onClick'");
    target.rbReal = Utils.castView(view, R.id.rb_real, "field 'rbReal'", RadioButton.class);
    rbRealView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // first one, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_replay, "field 'rbReplay' and method 'onClick'");
    target.rbReplay = Utils.castView(view, R.id.rb_replay, "field 'rbReplay'", RadioButton.class);
    rbReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_vr, "field 'rbVr' and method 'onClick'");
    target.rbVr = Utils.castView(view, R.id.rb_vr, "field 'rbVr'", RadioButton.class);
    rbVrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_device, "field 'rbDevice' and method 'onClick'");
    target.rbDevice = Utils.castView(view, R.id.rb_device, "field 'rbDevice'", RadioButton.class);
    rbDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_image, "field 'rbImage' and method 'onClick'");
    target.rbImage = Utils.castView(view, R.id.rb_image, "field 'rbImage'", RadioButton.class);
    rbImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_ai, "field 'rbAI' and method 'onClick'");
    target.rbAI = Utils.castView(view, R.id.rb_ai, "field 'rbAI'", RadioButton.class);
    rbAiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_avatar, "field 'menuAvatar' and method 'onClick'");
    target.menuAvatar = Utils.castView(view, R.id.menu_avatar, "field 'menuAvatar'", ImageView.class);
    menuAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftContent = Utils.findRequiredViewAsType(source, R.id.left_content, "field 'leftContent'", LinearLayout.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.rbReal = null;
    target.rbReplay = null;
    target.rbVr = null;
    target.rbDevice = null;
    target.rbImage = null;
    target.rbAI = null;
    target.menuAvatar = null;
    target.leftContent = null;
    target.fragmentContent = null;

    // Removing the listeners stops a later click from reaching the released activity.
    rbRealView.setOnClickListener(null);
    rbRealView = null;
    rbReplayView.setOnClickListener(null);
    rbReplayView = null;
    rbVrView.setOnClickListener(null);
    rbVrView = null;
    rbDeviceView.setOnClickListener(null);
    rbDeviceView = null;
    rbImageView.setOnClickListener(null);
    rbImageView = null;
    rbAiView.setOnClickListener(null);
    rbAiView = null;
    menuAvatarView.setOnClickListener(null);
    menuAvatarView = null;
  }
}
