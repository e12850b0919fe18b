/*
 * Looks up each view RealFragment needs in the inflated layout by id, casts it to its declared
 * type and stores it in the fragment's field. For the toolbar views and the PTZ pad views it also
 * installs a listener that forwards to the fragment's onClick or onTouch. The views that got a
 * listener are also kept in this object's own fields, so that unbind() can detach them later.
 * Construction must run after the layout is inflated, and unbind() is the only teardown; it may
 * run once per binding.
 */
package pellarel.com.hdbitvision.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlenia.lsplat.hdbv.R;
import com.player.view.ScrollPagePlayerView;

/**
 * Binds RealFragment's player page, toolbar text views and the landscape PTZ pad from the inflated
 * layout. The toolbar views share onClick; the PTZ pad views share onTouch. unbind() clears the fields
 * and detaches every listener.
 */
public class RealFragment_ViewBinding implements Unbinder {

    /**
     * The fragment being bound; unbind() sets it to null, and that null is how a second unbind()
     * call is detected.
     */
    private RealFragment target;
    /**
     * One field per view that was given a listener, held only so unbind() can remove that
     * listener; mTalkReal, mPlayViewPage, mMyScroll and mUtcLlLand get no listener and so have no
     * field here.
     */
    private View resolutionRealView;
    private View videoRealView;
    private View ptzRealView;
    private View muteRealView;
    private View favoriteRealView;
    private View closeRealView;
    private View closeAllRealView;
    private View imageRealView;
    private View screenRealView;
    private View utcAddLandView;
    private View utcLessLandView;
    private View utcUpImgLandView;
    private View utcDownImgLandView;
    private View utcLeftImgLandView;
    private View utcRightImgLandView;
    private View utcOkTxLandView;

    /**
     * source is the root searched for every id. Each lookup goes through ButterKnife's Utils,
     * which throws IllegalStateException naming the field when the id is absent or the view has
     * another type. If a lookup throws, listeners already set on earlier views stay in place,
     * because no binding object reaches the caller to unbind them.
     */
    public RealFragment_ViewBinding(final RealFragment target, View source) {
        this.target = target;

        // Reused for each view that gets a listener: it is found once as a plain View, cast for
        // the fragment field, then kept for unbind().
        View view;
        view = Utils.findRequiredView(source, R.id.resolution_real, "field 'mResolutionReal' and method 'onClick'");
        target.mResolutionReal = Utils.castView(view, R.id.resolution_real, "field 'mResolutionReal'", TextView.class);
        resolutionRealView = view;
        // The debounced listener drops a click that arrives before the previous debounced click
        // has been reset on the main thread, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All nine toolbar views call the same onClick, so the fragment must tell them
                // apart by the view passed in, for example by its id.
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
        view = Utils.findRequiredView(source, R.id.ptz_real, "field 'mPtzReal' and method 'onClick'");
        target.mPtzReal = Utils.castView(view, R.id.ptz_real, "field 'mPtzReal'", TextView.class);
        ptzRealView = view;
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
        view = Utils.findRequiredView(source, R.id.image_real, "field 'mImageReal' and method 'onClick'");
        target.mImageReal = Utils.castView(view, R.id.image_real, "field 'mImageReal'", TextView.class);
        imageRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mTalkReal is only assigned; no listener is set on it here, so its taps do not reach
        // onClick through this binding.
        target.mTalkReal = Utils.findRequiredViewAsType(source, R.id.talk_real, "field 'mTalkReal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.screen_real, "field 'mScreenReal' and method 'onClick'");
        target.mScreenReal = Utils.castView(view, R.id.screen_real, "field 'mScreenReal'", TextView.class);
        screenRealView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The player page and the scroll row are only looked up and stored; none of their events
        // are wired by this binding.
        target.mPlayViewPage = Utils.findRequiredViewAsType(source, R.id.play_view_page, "field 'mPlayViewPage'", ScrollPagePlayerView.class);
        target.mMyScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'mMyScroll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.utc_add_land, "field 'mUtcAddLand' and method 'onTouch'");
        target.mUtcAddLand = Utils.castView(view, R.id.utc_add_land, "field 'mUtcAddLand'", ImageView.class);
        utcAddLandView = view;
        // Touch uses a plain OnTouchListener rather than a debounced click, so every MotionEvent
        // of a press, from down through moves to up, reaches onTouch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The fragment's return value goes straight back to Android: returning true for
                // ACTION_DOWN keeps the rest of the gesture coming to this view, while false stops
                // further events of that gesture from arriving here.
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_less_land, "field 'mUtcLessLand' and method 'onTouch'");
        target.mUtcLessLand = Utils.castView(view, R.id.utc_less_land, "field 'mUtcLessLand'", ImageView.class);
        utcLessLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_up_img_land, "field 'mUtcUpImgLand' and method 'onTouch'");
        target.mUtcUpImgLand = Utils.castView(view, R.id.utc_up_img_land, "field 'mUtcUpImgLand'", ImageView.class);
        utcUpImgLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_down_img_land, "field 'mUtcDownImgLand' and method 'onTouch'");
        target.mUtcDownImgLand = Utils.castView(view, R.id.utc_down_img_land, "field 'mUtcDownImgLand'", ImageView.class);
        utcDownImgLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_left_img_land, "field 'mUtcLeftImgLand' and method 'onTouch'");
        target.mUtcLeftImgLand = Utils.castView(view, R.id.utc_left_img_land, "field 'mUtcLeftImgLand'", ImageView.class);
        utcLeftImgLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_right_img_land, "field 'mUtcRightImgLand' and method 'onTouch'");
        target.mUtcRightImgLand = Utils.castView(view, R.id.utc_right_img_land, "field 'mUtcRightImgLand'", ImageView.class);
        utcRightImgLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.utc_ok_tx_land, "field 'mUtcOkTxLand' and method 'onTouch'");
        // Unlike the six ImageView pad buttons, this one is cast to TextView, yet it shares the
        // same onTouch routing.
        target.mUtcOkTxLand = Utils.castView(view, R.id.utc_ok_tx_land, "field 'mUtcOkTxLand'", TextView.class);
        utcOkTxLandView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        // The pad's layout is bound as a field only, with no listener.
        target.mUtcLlLand = Utils.findRequiredViewAsType(source, R.id.utc_ll_land, "field 'mUtcLlLand'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the clearing below can still reach the
        // fragment.
        RealFragment target = this.target;
        // A second unbind() on the same binding fails here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All twenty fragment fields are nulled, so the fragment keeps no references to views of a
        // layout that is being torn down.
        target.mResolutionReal = null;
        target.mVideoReal = null;
        target.mPtzReal = null;
        target.mMuteReal = null;
        target.mFavoriteReal = null;
        target.mCloseReal = null;
        target.mCloseAllReal = null;
        target.mImageReal = null;
        target.mTalkReal = null;
        target.mScreenReal = null;
        target.mPlayViewPage = null;
        target.mMyScroll = null;
        target.mUtcAddLand = null;
        target.mUtcLessLand = null;
        target.mUtcUpImgLand = null;
        target.mUtcDownImgLand = null;
        target.mUtcLeftImgLand = null;
        target.mUtcRightImgLand = null;
        target.mUtcOkTxLand = null;
        target.mUtcLlLand = null;

        // Each anonymous listener captured the final target, so leaving it on a view would keep
        // the fragment reachable from that view. The nine click listeners and seven touch
        // listeners are therefore removed before the view references are dropped.
        resolutionRealView.setOnClickListener(null);
        resolutionRealView = null;
        videoRealView.setOnClickListener(null);
        videoRealView = null;
        ptzRealView.setOnClickListener(null);
        ptzRealView = null;
        muteRealView.setOnClickListener(null);
        muteRealView = null;
        favoriteRealView.setOnClickListener(null);
        favoriteRealView = null;
        closeRealView.setOnClickListener(null);
        closeRealView = null;
        closeAllRealView.setOnClickListener(null);
        closeAllRealView = null;
        imageRealView.setOnClickListener(null);
        imageRealView = null;
        screenRealView.setOnClickListener(null);
        screenRealView = null;
        utcAddLandView.setOnTouchListener(null);
        utcAddLandView = null;
        utcLessLandView.setOnTouchListener(null);
        utcLessLandView = null;
        utcUpImgLandView.setOnTouchListener(null);
        utcUpImgLandView = null;
        utcDownImgLandView.setOnTouchListener(null);
        utcDownImgLandView = null;
        utcLeftImgLandView.setOnTouchListener(null);
        utcLeftImgLandView = null;
        utcRightImgLandView.setOnTouchListener(null);
        utcRightImgLandView = null;
        utcOkTxLandView.setOnTouchListener(null);
        utcOkTxLandView = null;
    }
}
