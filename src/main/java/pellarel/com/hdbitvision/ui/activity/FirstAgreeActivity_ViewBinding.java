/*
 * Wires a FirstAgreeActivity to its layout: it finds the web view and the two text views under a
 * root view and stores them in the activity's fields. Clicks on both text views go to the single
 * onViewClicked method, which tells them apart by the view passed in. The click views are kept in
 * fields so unbind can detach their listeners later, and unbind may run only once per binding.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

public class FirstAgreeActivity_ViewBinding implements Unbinder {
    private FirstAgreeActivity target;

    private View view7f090077;
    private View view7f0902cb;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set before this runs.
     */
    public FirstAgreeActivity_ViewBinding(FirstAgreeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FirstAgreeActivity_ViewBinding(final FirstAgreeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type; the quoted text
        // only names the field in that error message.
        target.mWebFirst = Utils.findRequiredViewAsType(source, R.id.web_first, "field 'mWebFirst'", WebView.class);
        view = Utils.findRequiredView(source, R.id.cancel_agree, "field 'mCancelAgree' and method 'onViewClicked'");
        target.mCancelAgree = Utils.castView(view, R.id.cancel_agree, "field 'mCancelAgree'", TextView.class);
        view7f090077 = view;
        // The debouncing listener drops clicks that arrive before the previous click has finished
        // being handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sure_agree, "field 'mSureAgree' and method 'onViewClicked'");
        target.mSureAgree = Utils.castView(view, R.id.sure_agree, "field 'mSureAgree'", TextView.class);
        view7f0902cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FirstAgreeActivity target = this.target;
        // Target is nulled before the fields are cleared, so a repeat unbind throws instead of
        // touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebFirst = null;
        target.mCancelAgree = null;
        target.mSureAgree = null;

        // Removing the listeners drops the anonymous classes' references back to the activity.
        view7f090077.setOnClickListener(null);
        view7f090077 = null;
        view7f0902cb.setOnClickListener(null);
        view7f0902cb = null;
    }
}
