/*
 * Binds DaylightFragment's title and five choice views from the inflated layout and routes clicks
 * on the five choices to the fragment's onClick. Each choice view is looked up once, cast into its
 * field, kept in a private field and given a debounced listener. unbind reverses this, nulling the
 * fragment's fields and removing each listener through the kept references, so it must not run
 * twice.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;

import pellarel.com.hdbitvision.ui.view.TitleView;

public class DaylightFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the already-unbound check.
     */
    private DaylightFragment target;

    /**
     * Kept so unbind can remove the click listeners after the fragment's own fields are cleared.
     */
    private View view7f090362;
    private View view7f0902f1;
    private View view7f090292;
    private View view7f0901e7;
    private View view7f0901c4;

    public DaylightFragment_ViewBinding(final DaylightFragment target, View source) {
        this.target = target;

        target.mDayLightTitle = Utils.findRequiredViewAsType(source, R.id.day_light_title, "field 'mDayLightTitle'", TitleView.class);
        View view;
        // One lookup both fills the field and receives the listener; the quoted text only names
        // the field and method in the error if the view is missing.
        view = Utils.findRequiredView(source, R.id.zone, "field 'mZone' and method 'onClick'");
        target.mZone = Utils.castView(view, R.id.zone, "field 'mZone'", TextView.class);
        view7f090362 = view;
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The click reaches the fragment with the tapped view, whose id selects the index.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.thirty, "field 'mThirty' and method 'onClick'");
        target.mThirty = Utils.castView(view, R.id.thirty, "field 'mThirty'", TextView.class);
        view7f0902f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.sixty, "field 'mSixty' and method 'onClick'");
        target.mSixty = Utils.castView(view, R.id.sixty, "field 'mSixty'", TextView.class);
        view7f090292 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ninety, "field 'mNinety' and method 'onClick'");
        target.mNinety = Utils.castView(view, R.id.ninety, "field 'mNinety'", TextView.class);
        view7f0901e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.max, "field 'mMax' and method 'onClick'");
        target.mMax = Utils.castView(view, R.id.max, "field 'mMax'", TextView.class);
        view7f0901c4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DaylightFragment target = this.target;
        // A second call throws, since the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDayLightTitle = null;
        target.mZone = null;
        target.mThirty = null;
        target.mSixty = null;
        target.mNinety = null;
        target.mMax = null;

        // Removing the listeners drops the anonymous classes' reference to the fragment.
        view7f090362.setOnClickListener(null);
        view7f090362 = null;
        view7f0902f1.setOnClickListener(null);
        view7f0902f1 = null;
        view7f090292.setOnClickListener(null);
        view7f090292 = null;
        view7f0901e7.setOnClickListener(null);
        view7f0901e7 = null;
        view7f0901c4.setOnClickListener(null);
        view7f0901c4 = null;
    }
}
