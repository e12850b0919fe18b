/*
 * Looks up each view VRFragment needs in the inflated layout by id, casts it to its declared type
 * and stores it in the fragment's field. The VR player and the button row are only stored; every
 * other view also gets a debounced click listener that forwards to the fragment's single onClick.
 * Views with a listener are also kept here so that unbind() can remove them. unbind() may run once
 * per binding and clears both sets of references.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.player.view.VRView;

/**
 * Binds VRFragment's VR player view, toolbar text views and the mount/mode image buttons from the
 * inflated layout. All clickable views share onClick. unbind() clears the fields and detaches every
 * click listener.
 */
public class VRFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; unbind() nulls it, which makes a repeated unbind() throw.
     */
    private VRFragment target;
    /**
     * Sixteen views get a listener and each is held here only for unbind(); mPlayViewPage and
     * mBtnLinear get none and have no field.
     */
    private View resolutionRealView;
    private View videoRealView;
    private View vrTalkView;
    private View muteRealView;
    private View closeRealView;
    private View imageRealView;
    private View thang1View;
    private View thang2View;
    private View thang3View;
    private View thang4View;
    private View thang5View;
    private View thang6View;
    private View topHungView;
    private View wallHungView;
    private View shang2View;
    private View shang1View;

    /**
     * Every lookup throws IllegalStateException naming the field if its id is missing or has
     * another type. If several are wrong, the first one reached in this order is the one reported,
     * and any listeners set before it stay attached.
     */
    public VRFragment_ViewBinding(final VRFragment target, View source) {
        this.target = target;

        View view;
        // The VR view is looked up first, so a missing or wrongly typed play_view_page stops
        // construction before any listener is set.
        target.mPlayViewPage = Utils.findRequiredViewAsType(source, R.id.play_view_page, "field 'mPlayViewPage'", VRView.class);
        view = Utils.findRequiredView(source, R.id.resolution_real, "field 'mResolutionReal' and method 'onClick'");
        target.mResolutionReal = Utils.castView(view, R.id.resolution_real, "field 'mResolutionReal'", TextView.class);
        resolutionRealView = view;
        // Debounced like the other fifteen click views: a tap arriving before the previous
        // debounced click has been reset on the main thread is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Toolbar text views and image buttons all land in the same onClick, which has to
                // tell them apart by the view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_real, "field 'mVideoReal' and method 'onClick'");
        target.mVideoReal = Utils.castView(view, R.id.video_real, "field 'mVideoReal'", TextView.class);
        videoRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vr_talk, "field 'mVrTalk' and method 'onClick'");
        target.mVrTalk = Utils.castView(view, R.id.vr_talk, "field 'mVrTalk'", TextView.class);
        vrTalkView = view;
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
        view = Utils.findRequiredView(source, R.id.close_real, "field 'mCloseReal' and method 'onClick'");
        target.mCloseReal = Utils.castView(view, R.id.close_real, "field 'mCloseReal'", TextView.class);
        closeRealView = view;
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
        // mBtnLinear is assigned without a listener.
        target.mBtnLinear = Utils.findRequiredViewAsType(source, R.id.btn_linear, "field 'mBtnLinear'", LinearLayout.class);
        // mThang1 through mThang6 are ImageViews, but they use the same click routing as the
        // toolbar text views.
        view = Utils.findRequiredView(source, R.id.thang1, "field 'mThang1' and method 'onClick'");
        target.mThang1 = Utils.castView(view, R.id.thang1, "field 'mThang1'", ImageView.class);
        thang1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thang2, "field 'mThang2' and method 'onClick'");
        target.mThang2 = Utils.castView(view, R.id.thang2, "field 'mThang2'", ImageView.class);
        thang2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thang3, "field 'mThang3' and method 'onClick'");
        target.mThang3 = Utils.castView(view, R.id.thang3, "field 'mThang3'", ImageView.class);
        thang3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thang4, "field 'mThang4' and method 'onClick'");
        target.mThang4 = Utils.castView(view, R.id.thang4, "field 'mThang4'", ImageView.class);
        thang4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thang5, "field 'mThang5' and method 'onClick'");
        target.mThang5 = Utils.castView(view, R.id.thang5, "field 'mThang5'", ImageView.class);
        thang5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.thang6, "field 'mThang6' and method 'onClick'");
        target.mThang6 = Utils.castView(view, R.id.thang6, "field 'mThang6'", ImageView.class);
        thang6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mTopHung and mWallHung follow the same pattern as the images above.
        view = Utils.findRequiredView(source, R.id.top_hung, "field 'mTopHung' and method 'onClick'");
        target.mTopHung = Utils.castView(view, R.id.top_hung, "field 'mTopHung'", ImageView.class);
        topHungView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wall_hung, "field 'mWallHung' and method 'onClick'");
        target.mWallHung = Utils.castView(view, R.id.wall_hung, "field 'mWallHung'", ImageView.class);
        wallHungView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mShang2 is bound before mShang1; only the error reporting order depends on this.
        view = Utils.findRequiredView(source, R.id.shang2, "field 'mShang2' and method 'onClick'");
        target.mShang2 = Utils.castView(view, R.id.shang2, "field 'mShang2'", ImageView.class);
        shang2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shang1, "field 'mShang1' and method 'onClick'");
        target.mShang1 = Utils.castView(view, R.id.shang1, "field 'mShang1'", ImageView.class);
        shang1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Taken into a local first, because the field is cleared before the fragment's fields are.
        VRFragment target = this.target;
        // Once cleared, the binding cannot be unbound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Eighteen fragment fields are nulled, the two listener-free ones included.
        target.mPlayViewPage = null;
        target.mResolutionReal = null;
        target.mVideoReal = null;
        target.mVrTalk = null;
        target.mMuteReal = null;
        target.mCloseReal = null;
        target.mImageReal = null;
        target.mBtnLinear = null;
        target.mThang1 = null;
        target.mThang2 = null;
        target.mThang3 = null;
        target.mThang4 = null;
        target.mThang5 = null;
        target.mThang6 = null;
        target.mTopHung = null;
        target.mWallHung = null;
        target.mShang2 = null;
        target.mShang1 = null;

        // Each of the sixteen click listeners captured the final target, so each is removed to
        // stop the views from keeping the fragment reachable, and then the view reference is
        // dropped.
        resolutionRealView.setOnClickListener(null);
        resolutionRealView = null;
        videoRealView.setOnClickListener(null);
        videoRealView = null;
        vrTalkView.setOnClickListener(null);
        vrTalkView = null;
        muteRealView.setOnClickListener(null);
        muteRealView = null;
        closeRealView.setOnClickListener(null);
        closeRealView = null;
        imageRealView.setOnClickListener(null);
        imageRealView = null;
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
        topHungView.setOnClickListener(null);
        topHungView = null;
        wallHungView.setOnClickListener(null);
        wallHungView = null;
        shang2View.setOnClickListener(null);
        shang2View = null;
        shang1View.setOnClickListener(null);
        shang1View = null;
    }
}
