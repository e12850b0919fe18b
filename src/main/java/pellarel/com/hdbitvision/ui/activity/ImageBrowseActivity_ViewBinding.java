/*
 * Binds the pager, counter, name and delete views of ImageBrowseActivity by id, and routes clicks
 * on the delete view to the activity's no-argument onClick. The delete view is also kept here so
 * unbind can detach its listener; unbind clears all four fields and refuses a second call.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.ViewPagerFixed;

public class ImageBrowseActivity_ViewBinding implements Unbinder {
    private ImageBrowseActivity target;

    private View view7f0900cb;

    /**
     * Searches the window's decor view, so the activity's layout must be set first.
     */
    public ImageBrowseActivity_ViewBinding(ImageBrowseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ImageBrowseActivity_ViewBinding(final ImageBrowseActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPagerFixed.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mHint'", TextView.class);
        target.mImageName = Utils.findRequiredViewAsType(source, R.id.image_name, "field 'mImageName'", TextView.class);
        // One lookup serves both the mDelete field and the click handler, which is why the error
        // description names both.
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onClick'");
        target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", TextView.class);
        view7f0900cb = view;
        // The debounced listener forwards to onClick without passing the view, and onClick adds
        // its own fast-double-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ImageBrowseActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mHint = null;
        target.mImageName = null;
        target.mDelete = null;

        // Detaching the listener drops the anonymous class's reference to the activity.
        view7f0900cb.setOnClickListener(null);
        view7f0900cb = null;
    }
}
