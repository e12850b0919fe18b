/*
 * Wraps a PopupWindow whose options are first recorded in fields by the subclass's
 * initAttributes() and copied onto the window by createPopup(), which then inflates the layout and
 * passes it to initViews(). The show methods call createPopup() when no window exists yet, do
 * nothing while it is already showing, and after showing add a translucent color drawable to the
 * overlay of the anchor's root view. The popup registers itself as the window's dismiss listener,
 * so onDismiss() removes that drawable (state shared through mDimParent and mDimDrawable) before
 * calling the caller's listener.
 */
package pellarel.com.hdbitvision.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * Base of the app's popups, a PopupWindow with chainable settings. A subclass sets the layout and
 * the options in initAttributes() and looks up its views in initViews(); createPopup() runs both
 * and must be called before the popup is shown.
 */
public abstract class BaseCustomPopup implements PopupWindow.OnDismissListener {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means no animation was chosen, so createPopup() leaves the window's default animation
     * alone.
     */
    private int mAnimationStyle = -1;
    /**
     * true: a tap outside or Back closes the popup (as focusable/outsideTouchable say); false: the
     * popup is modal and only its own buttons (or Back) close it.
     */
    private boolean mFocusAndOutsideEnable = true;
    /**
     * This and mOutsideTouchable reach the window only when mFocusAndOutsideEnable is true; the
     * modal branch of createPopup() overrides both.
     */
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private int mDimColor = Color.BLACK;
    /**
     * The drawable currently added to mDimParent's overlay, kept so clearDim() can remove exactly
     * that one.
     */
    private ColorDrawable mDimDrawable;
    private ViewGroup mDimParent;
    private PopupWindow.OnDismissListener mOnDismissListener;

    protected BaseCustomPopup(Context context) {
        mContext = context;
    }

    /**
     * Sets the layout (setContentView), the animation and the other options.
     */
    protected abstract void initAttributes();

    /**
     * Called once the layout is inflated; getView finds its views.
     */
    protected abstract void initViews(View contentView);

    /**
     * Builds the window: initAttributes, inflation of the layout, initViews. Returns this.
     */
    public BaseCustomPopup createPopup() {
        // The window is made before initAttributes() runs, so a subclass may already configure it
        // there with getPopupWindow().
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
        }
        // Must precede inflation because it supplies mLayoutId; since setContentView() also nulls
        // mContentView, each createPopup() call inflates the layout again.
        initAttributes();
        if (mContentView == null) {
            if (mLayoutId == 0) {
                // A layoutId of 0 means setContentView() was never called.
                throw new IllegalStateException(getClass().getSimpleName() + ": no layout set in initAttributes");
            }
            // Inflating against a throwaway FrameLayout without attaching lets the layout's root
            // keep its layout_ parameters.
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, new FrameLayout(mContext), false);
        }
        PopupWindow popup = mPopupWindow;
        popup.setContentView(mContentView);
        popup.setWidth(mWidth);
        popup.setHeight(mHeight);
        if (mAnimationStyle != -1) {
            popup.setAnimationStyle(mAnimationStyle);
        }
        // A background is needed for outside touches to reach the window on old versions.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mFocusAndOutsideEnable) {
            popup.setFocusable(mFocusable);
            popup.setOutsideTouchable(mOutsideTouchable);
        } else {
            // Focus stays on so Back still reaches the window, while outside touches are turned
            // off.
            popup.setFocusable(true);
            popup.setOutsideTouchable(false);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Coordinates are relative to the intercepted view; returning true consumes
                    // the event before the window acts on it. For a 300x200 content, a down at
                    // (-5, 40) has x < 0 and is swallowed, while one at (150, 100) passes to the
                    // content.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Swallow touches outside the content so they do not close the popup.
                    return event.getAction() == MotionEvent.ACTION_OUTSIDE
                            || (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
                }
            });
        }
        // Callers' listeners go through setOnDismissListener() instead, so the dim is removed
        // however the window closes.
        popup.setOnDismissListener(this);
        initViews(mContentView);
        return this;
    }

    public BaseCustomPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        // Cleared so the next createPopup() inflates the new layout; width and height are
        // LayoutParams constants or sizes in pixels.
        mContentView = null;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public BaseCustomPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    public BaseCustomPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public BaseCustomPopup setFocusable(boolean focusable) {
        mFocusable = focusable;
        return this;
    }

    public BaseCustomPopup setOutsideTouchable(boolean outsideTouchable) {
        mOutsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * Dims the window behind the popup while it shows (API 18+).
     */
    public BaseCustomPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        mBackgroundDimEnable = backgroundDimEnable;
        return this;
    }

    /**
     * Strength of the dim, 0 (none) to 1 (opaque).
     */
    public BaseCustomPopup setDimValue(float dimValue) {
        // Out-of-range values are clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        mDimValue = Math.max(0f, Math.min(1f, dimValue));
        return this;
    }

    public BaseCustomPopup setDimColor(int dimColor) {
        mDimColor = dimColor;
        return this;
    }

    public BaseCustomPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // Only stored; onDismiss() calls it after the dim is cleared, while the window itself
        // keeps this object as its listener.
        mOnDismissListener = listener;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        // Null until createPopup() has run.
        return mPopupWindow;
    }

    /**
     * A view of the layout by id (null before createPopup or when absent).
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Null before createPopup() or after setContentView() until the next createPopup().
        if (mContentView == null) {
            return null;
        }
        return (T) mContentView.findViewById(id);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        // The dim is added only after the window is shown, using the parent's root view.
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        applyDim(parent);
    }

    public void showAsDropDown(View anchor) {
        if (mPopupWindow == null) {
            createPopup();
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAsDropDown(anchor);
        applyDim(anchor);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    /**
     * Shows the popup next to anchor: vertGravity is a VerticalGravity value (CENTER, ABOVE,
     * BELOW, ALIGN_TOP, ALIGN_BOTTOM), horizGravity a HorizontalGravity value (CENTER, LEFT,
     * RIGHT, ALIGN_LEFT, ALIGN_RIGHT); x and y move it further, in pixels.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        if (mPopupWindow.isShowing()) {
            return;
        }
        // The content is measured here because the window has not laid it out yet, and the offsets
        // below need its size.
        int[] size = measureContent(anchor);
        int popupWidth = size[0];
        int popupHeight = size[1];
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left, so BELOW and
        // ALIGN_LEFT need no change. With an anchor 100 high and a popup 200 high, ABOVE gives y
        // -= 300 so the popup's bottom meets the anchor's top, and CENTER gives y -= 150 so both
        // centers line up.
        switch (vertGravity) {
            case VerticalGravity.ABOVE:
                y -= anchor.getHeight() + popupHeight;
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                y -= popupHeight;
                break;
            case VerticalGravity.CENTER:
                y -= anchor.getHeight() / 2 + popupHeight / 2;
                break;
            case VerticalGravity.ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VerticalGravity.BELOW:
            default:
                break;
        }
        // With an anchor 100 wide and a popup 300 wide, CENTER gives x += 50 - 150 = -100, and
        // ALIGN_RIGHT gives x -= 200 so both right edges meet.
        switch (horizGravity) {
            case HorizontalGravity.LEFT:
                x -= popupWidth;
                break;
            case HorizontalGravity.ALIGN_RIGHT:
                x -= popupWidth - anchor.getWidth();
                break;
            case HorizontalGravity.CENTER:
                x += anchor.getWidth() / 2 - popupWidth / 2;
                break;
            case HorizontalGravity.RIGHT:
                x += anchor.getWidth();
                break;
            case HorizontalGravity.ALIGN_LEFT:
            default:
                break;
        }
        // The compat call provides the gravity overload on older API levels; NO_GRAVITY keeps the
        // offsets relative to the anchor's left edge.
        PopupWindowCompat.showAsDropDown(mPopupWindow, anchor, x, y, Gravity.NO_GRAVITY);
        applyDim(anchor);
    }

    private int[] measureContent(View anchor) {
        // The root view's width stands in for the screen width; before the root is laid out it is
        // 0 and display metrics are used, while the height always comes from display metrics.
        int screenWidth = anchor.getRootView().getWidth();
        if (screenWidth <= 0) {
            screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        mContentView.measure(measureSpec(mWidth, screenWidth), measureSpec(mHeight, screenHeight));
        return new int[]{mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight()};
    }

    /**
     * MATCH_PARENT measures at exactly max, WRAP_CONTENT lets the content report its natural size,
     * and any other value is taken as an exact pixel size, e.g. 400 gives EXACTLY 400.
     */
    private static int measureSpec(int size, int max) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.EXACTLY);
        } else if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private void applyDim(View view) {
        // View overlays exist from API 18, so older devices show no dim.
        if (!mBackgroundDimEnable || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || view == null) {
            return;
        }
        View root = view.getRootView();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // Removes any earlier drawable first so repeated shows do not stack dims.
        clearDim();
        mDimParent = (ViewGroup) root;
        mDimDrawable = new ColorDrawable(mDimColor);
        // The bounds are taken from the root's size at the moment the popup is shown.
        mDimDrawable.setBounds(0, 0, mDimParent.getWidth(), mDimParent.getHeight());
        // The 0..1 strength maps to an alpha of 0..255, e.g. 0.5 gives (int) 127.5 = 127.
        mDimDrawable.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = mDimParent.getOverlay();
        overlay.add(mDimDrawable);
    }

    private void clearDim() {
        // Same API guard as applyDim(); the fields are reset in every case.
        if (mDimParent != null && mDimDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mDimParent.getOverlay().remove(mDimDrawable);
        }
        mDimParent = null;
        mDimDrawable = null;
    }

    public void dismiss() {
        // Does nothing when the window was never created or is already hidden.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // The window calls this on every dismissal, including Back and outside taps.
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
}
