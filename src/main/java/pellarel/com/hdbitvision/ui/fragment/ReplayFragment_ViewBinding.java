/*
 * Binds the replay screen's views into a ReplayFragment: the paged player, a current-time label,
 * the scalable timebar, a date label and a row of text buttons. The constructor finds each view by
 * id in source and stores it on the fragment. Nine of them also get a debounced click listener
 * that calls the fragment's single onClick(View). The binding keeps its own reference to each
 * clickable view so that unbind() can detach the listeners after clearing the fragment's fields,
 * and unbind() works only once.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.player.view.ScrollPagePlayerView;

import pellarel.com.hdbitvision.widget.scaletimebar.ScalableTimebarView;

public class ReplayFragment_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind(); null means the bindings were already cleared.
     */
    private ReplayFragment target;
    /**
     * References to the nine clickable views, kept here because unbind() nulls the fragment's
     * fields before it removes the listeners.
     */
    private View videoRealView;
    private View dateShowTxView;
    private View imageRealView;
    private View closeRealView;
    private View closeAllRealView;
    private View muteRealView;
    private View favoriteRealView;
    private View switchRealView;
    private View multipleRealView;

    public ReplayFragment_ViewBinding(final ReplayFragment target, View source) {
        this.target = target;

        View view;
        // A missing id makes findRequiredView throw with the named field in its message, so the
        // layout must contain every view bound here.
        target.mPlayViewPage = Utils.findRequiredViewAsType(source, R.id.play_view_page, "field 'mPlayViewPage'", ScrollPagePlayerView.class);
        view = Utils.findRequiredView(source, R.id.video_real, "field 'mVideoReal' and method 'onClick'");
        target.mVideoReal = Utils.castView(view, R.id.video_real, "field 'mVideoReal'", TextView.class);
        videoRealView = view;
        // All nine listeners call the same target.onClick(p0), so the fragment has to branch on
        // the clicked view's id; the debouncing base class suppresses a click that follows another
        // too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The time label, the timebar, the row layout and the line get no listener, so they need
        // no separate reference for unbind().
        target.mCurrentTimeTv = Utils.findRequiredViewAsType(source, R.id.current_time_tv, "field 'mCurrentTimeTv'", TextView.class);
        // Stored as a ScalableTimebarView; SNReplayFragment later calls refreshWidth(true) on this
        // field in its initView.
        target.mScalePanel = Utils.findRequiredViewAsType(source, R.id.scalePanel, "field 'mScalePanel'", ScalableTimebarView.class);
        view = Utils.findRequiredView(source, R.id.date_show_tx, "field 'mDateShowTx' and method 'onClick'");
        target.mDateShowTx = Utils.castView(view, R.id.date_show_tx, "field 'mDateShowTx'", TextView.class);
        dateShowTxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_real, "field 'mImageReal' and method 'onClick'");
        target.mImageReal = Utils.castView(view, R.id.image_real, "field 'mImageReal'", TextView.class);
        imageRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_real, "field 'mCloseReal' and method 'onClick'");
        target.mCloseReal = Utils.castView(view, R.id.close_real, "field 'mCloseReal'", TextView.class);
        closeRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_all_real, "field 'mCloseAllReal' and method 'onClick'");
        target.mCloseAllReal = Utils.castView(view, R.id.close_all_real, "field 'mCloseAllReal'", TextView.class);
        closeAllRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mute_real, "field 'mMuteReal' and method 'onClick'");
        target.mMuteReal = Utils.castView(view, R.id.mute_real, "field 'mMuteReal'", TextView.class);
        muteRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorite_real, "field 'mFavoriteReal' and method 'onClick'");
        target.mFavoriteReal = Utils.castView(view, R.id.favorite_real, "field 'mFavoriteReal'", TextView.class);
        favoriteRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.switch_real, "field 'mSwitchReal' and method 'onClick'");
        target.mSwitchReal = Utils.castView(view, R.id.switch_real, "field 'mSwitchReal'", TextView.class);
        switchRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.multiple_real, "field 'mMultipleReal' and method 'onClick'");
        target.mMultipleReal = Utils.castView(view, R.id.multiple_real, "field 'mMultipleReal'", TextView.class);
        multipleRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLinearReal = Utils.findRequiredViewAsType(source, R.id.ll_real, "field 'mLinearReal'", LinearLayout.class);
        // Bound as a plain View with no cast, so this field accepts whatever view type the layout
        // places under this id.
        target.mLineReal = Utils.findRequiredView(source, R.id.line_real, "field 'mLineReal'");
    }

    @Override
    public void unbind() {
        // The fragment is taken into a local and this.target is nulled first, so a repeated call
        // throws IllegalStateException.
        ReplayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, plain and clickable alike, so no stale
        // view is reachable through the fragment.
        target.mPlayViewPage = null;
        target.mVideoReal = null;
        target.mCurrentTimeTv = null;
        target.mScalePanel = null;
        target.mDateShowTx = null;
        target.mImageReal = null;
        target.mCloseReal = null;
        target.mCloseAllReal = null;
        target.mMuteReal = null;
        target.mFavoriteReal = null;
        target.mSwitchReal = null;
        target.mMultipleReal = null;
        target.mLinearReal = null;
        target.mLineReal = null;

        // Clearing each listener removes the anonymous class's reference to the fragment, so the
        // views can't call into it after unbinding.
        videoRealView.setOnClickListener(null);
        videoRealView = null;
        dateShowTxView.setOnClickListener(null);
        dateShowTxView = null;
        imageRealView.setOnClickListener(null);
        imageRealView = null;
        closeRealView.setOnClickListener(null);
        closeRealView = null;
        closeAllRealView.setOnClickListener(null);
        closeAllRealView = null;
        muteRealView.setOnClickListener(null);
        muteRealView = null;
        favoriteRealView.setOnClickListener(null);
        favoriteRealView = null;
        switchRealView.setOnClickListener(null);
        switchRealView = null;
        multipleRealView.setOnClickListener(null);
        multipleRealView = null;
    }
}
