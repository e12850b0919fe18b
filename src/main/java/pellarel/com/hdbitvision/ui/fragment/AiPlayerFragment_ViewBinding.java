/*
 * Connects AiPlayerFragment's fields to views of the inflated layout and sends clicks on five
 * toolbar text views to the fragment's onViewClicked. The constructor looks up every view by id,
 * casts it to the field's type and keeps the clickable views in its own fields. Those fields exist
 * only so that unbind can take the listeners off again. Call unbind at most once: it nulls target
 * first, and a second call finds it null and throws.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.player.view.VRView;

import pellarel.com.hdbitvision.ui.view.DrawFacesView;
import pellarel.com.hdbitvision.ui.view.MyRecycleView;

/**
 * Binds AiPlayerFragment's VR player view, face overlay, comparison list and toolbar text views from
 * the inflated layout. The toolbar views share onViewClicked. unbind() clears the fields and detaches
 * every click listener.
 */
public class AiPlayerFragment_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which is how a repeated unbind is detected.
     */
    private AiPlayerFragment target;
    /**
     * mTalkReal has no click handler, so it has no matching field here.
     */
    private View resolutionRealView;
    private View imageRealView;
    private View videoRealView;
    private View muteRealView;
    private View closeRealView;

    public AiPlayerFragment_ViewBinding(final AiPlayerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent, so a layout missing
        // one of these views fails at bind time, not at first use.
        view = Utils.findRequiredView(source, R.id.resolution_real, "field 'mResolutionReal' and method 'onViewClicked'");
        target.mResolutionReal = Utils.castView(view, R.id.resolution_real, "field 'mResolutionReal'", TextView.class);
        resolutionRealView = view;
        // Each anonymous listener captures the fragment; the clicked view is passed on, so
        // onViewClicked tells the five buttons apart by id. The debouncing base ignores a second
        // click that arrives before the first one's reset has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_real, "field 'mImageReal' and method 'onViewClicked'");
        target.mImageReal = Utils.castView(view, R.id.image_real, "field 'mImageReal'", TextView.class);
        imageRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_real, "field 'mVideoReal' and method 'onViewClicked'");
        target.mVideoReal = Utils.castView(view, R.id.video_real, "field 'mVideoReal'", TextView.class);
        videoRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looked up and cast only; no listener is attached to this view.
        target.mTalkReal = Utils.findRequiredViewAsType(source, R.id.talk_real, "field 'mTalkReal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mute_real, "field 'mMuteReal' and method 'onViewClicked'");
        target.mMuteReal = Utils.castView(view, R.id.mute_real, "field 'mMuteReal'", TextView.class);
        muteRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_real, "field 'mCloseReal' and method 'onViewClicked'");
        target.mCloseReal = Utils.castView(view, R.id.close_real, "field 'mCloseReal'", TextView.class);
        closeRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType looks up and casts in one step; a view of the wrong class throws
        // instead of being assigned.
        target.mCompareRecycleView = Utils.findRequiredViewAsType(source, R.id.compare_recycle_view, "field 'mCompareRecycleView'", MyRecycleView.class);
        target.mCameraOverlay = Utils.findRequiredViewAsType(source, R.id.camera_overlay, "field 'mCameraOverlay'", DrawFacesView.class);
        target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
        target.mPlayViewPage = Utils.findRequiredViewAsType(source, R.id.play_view_page, "field 'mPlayViewPage'", VRView.class);
    }

    @Override
    public void unbind() {
        AiPlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the guard above trips on any later call.
        this.target = null;

        target.mResolutionReal = null;
        target.mImageReal = null;
        target.mVideoReal = null;
        target.mTalkReal = null;
        target.mMuteReal = null;
        target.mCloseReal = null;
        target.mCompareRecycleView = null;
        target.mCameraOverlay = null;
        target.mBottomLl = null;
        target.mPlayViewPage = null;

        // The listeners hold the fragment through their captured reference; removing them lets the
        // views stop referring to it.
        resolutionRealView.setOnClickListener(null);
        resolutionRealView = null;
        imageRealView.setOnClickListener(null);
        imageRealView = null;
        videoRealView.setOnClickListener(null);
        videoRealView = null;
        muteRealView.setOnClickListener(null);
        muteRealView = null;
        closeRealView.setOnClickListener(null);
        closeRealView = null;
    }
}
