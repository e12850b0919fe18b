/*
 * Binds the four views of GestureLockActivity by id into its fields, with no click handling;
 * unbind clears those fields and can run only once.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;
import pellarel.com.hdbitvision.widget.gestureLock.GestureLockView;

public class GestureLockActivity_ViewBinding implements Unbinder {
    private GestureLockActivity target;

    /**
     * Searches the window's decor view, so the activity's layout must already be set.
     */
    public GestureLockActivity_ViewBinding(GestureLockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each view is looked up under source and cast to the field's type; a missing id or wrong type
     * throws, naming the field in the message.
     */
    public GestureLockActivity_ViewBinding(GestureLockActivity target, View source) {
        this.target = target;

        target.mGestureTitle = Utils.findRequiredViewAsType(source, R.id.gesture_title, "field 'mGestureTitle'", TitleView.class);
        target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.textView_desc, "field 'mTextViewDesc'", TextView.class);
        target.mLockView = Utils.findRequiredViewAsType(source, R.id.lock_view, "field 'mLockView'", GestureLockView.class);
        target.mTextViewForget = Utils.findRequiredViewAsType(source, R.id.textView_forget, "field 'mTextViewForget'", TextView.class);
    }

    @Override
    public void unbind() {
        GestureLockActivity target = this.target;
        // Nulling target before the fields are cleared makes a second unbind throw instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGestureTitle = null;
        target.mTextViewDesc = null;
        target.mLockView = null;
        target.mTextViewForget = null;
    }
}
