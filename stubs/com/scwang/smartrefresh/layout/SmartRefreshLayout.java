/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry serves. Own code written from the app's callers: a layout that wraps one content view
 * between a ClassicsHeader (pull down to refresh) and a ClassicsFooter (pull up to load more).
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Children from the layout file: a ClassicsHeader, the content, and optionally a ClassicsFooter (a
 * missing header or footer is created). The header sits above the content and the footer below it,
 * both outside the visible area until the content is dragged.
 * <p>
 * A drag down while the content cannot scroll up moves everything down; letting go past the header
 * height starts a refresh (OnRefreshListener.onRefresh) that finishRefresh ends. A drag up while the
 * content cannot scroll down does the same for load-more (OnLoadmoreListener.onLoadmore,
 * finishLoadmore), when load-more is enabled, has a listener, and no-more-data is not set.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /** Showing the finished/failed text before sliding back. */
    private static final int STATE_FINISHING = 5;

    /** Finger distance to content distance. */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;
    private static final int FINISH_HOLD_MS = 300;

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mNoMoreData;

    private int mState = STATE_NONE;
    /** Vertical shift of header, content and footer: positive pulled down, negative pulled up. */
    private int mOffset;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    /** Delays run on the main thread even while the view is not attached. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader && mHeader == null) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter && mFooter == null) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The header view; the layouts declare a ClassicsHeader. */
    public ClassicsHeader getRefreshHeader() {
        ensureChildren();
        return mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /** Ends a running refresh after delay ms; success decides the header text and the last-update time. */
    public void finishRefresh(int delay, boolean success) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != STATE_REFRESHING) {
                    return;
                }
                mHeader.onFinish(success);
                slideBack();
            }
        }, Math.max(0, delay));
    }

    /** Ends a running load-more after delay ms; success decides the footer text. */
    public void finishLoadmore(int delay, boolean success) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endLoadmore(success);
            }
        }, Math.max(0, delay));
    }

    /** Ends a running load-more and stops further load-more until the next refresh. */
    public void finishLoadmoreWithNoMoreData() {
        mNoMoreData = true;
        ensureChildren();
        mFooter.setNoMoreData(true);
        endLoadmore(true);
    }

    private void endLoadmore(boolean success) {
        if (mState != STATE_LOADING) {
            return;
        }
        mFooter.onFinish(success);
        slideBack();
    }

    /** Keeps the finished text in view for a moment, then slides back and resets the texts. */
    private void slideBack() {
        mState = STATE_FINISHING;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = STATE_NONE;
                animateOffsetTo(0, new Runnable() {
                    @Override
                    public void run() {
                        mHeader.onReset();
                        mFooter.onReset();
                    }
                });
            }
        }, FINISH_HOLD_MS);
    }

    private void ensureChildren() {
        if (mHeader == null || mFooter == null) {
            onFinishInflate();
        }
    }

    private int headerThreshold() {
        int h = mHeader != null ? mHeader.getMeasuredHeight() : 0;
        return h > 0 ? h : DensityUtil.dp2px(60);
    }

    private int footerThreshold() {
        int h = mFooter != null ? mFooter.getMeasuredHeight() : 0;
        return h > 0 ? h : DensityUtil.dp2px(50);
    }

    private boolean canPullDown() {
        return mEnableRefresh && mRefreshListener != null && (mContent == null || !mContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return mEnableLoadmore && !mNoMoreData && mLoadmoreListener != null
                && (mContent == null || !mContent.canScrollVertically(1));
    }

    /** Decides from the distance moved whether this drag belongs to the layout. */
    private void checkStartDrag(float y) {
        if (mDragging || mState != STATE_NONE) {
            return;
        }
        float dy = y - mDownY;
        if (dy > mTouchSlop && canPullDown()) {
            mDragging = true;
            mState = STATE_PULL_DOWN;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDragging = true;
            mState = STATE_PULL_UP;
        }
        if (mDragging && mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    if (mState == STATE_PULL_DOWN) {
                        moveTo(Math.max(0, Math.min(offset, headerThreshold() * 3)));
                        mHeader.onPulling(mOffset >= headerThreshold());
                    } else {
                        moveTo(Math.min(0, Math.max(offset, -footerThreshold() * 3)));
                        mFooter.onPulling(-mOffset >= footerThreshold());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /** End of a drag: start the operation when pulled far enough, else slide back. */
    private void release() {
        if (mState == STATE_PULL_DOWN) {
            if (mOffset >= headerThreshold()) {
                mState = STATE_REFRESHING;
                mNoMoreData = false;
                mFooter.setNoMoreData(false);
                mHeader.onRefreshing();
                animateOffsetTo(headerThreshold(), null);
                mRefreshListener.onRefresh(this);
                return;
            }
        } else if (mState == STATE_PULL_UP) {
            if (-mOffset >= footerThreshold()) {
                mState = STATE_LOADING;
                mFooter.onLoading();
                animateOffsetTo(-footerThreshold(), null);
                mLoadmoreListener.onLoadmore(this);
                return;
            }
        }
        mState = STATE_NONE;
        animateOffsetTo(0, new Runnable() {
            @Override
            public void run() {
                mHeader.onReset();
                mFooter.onReset();
            }
        });
    }

    private void animateOffsetTo(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    /** Shifts header, content and footer to the given offset. */
    private void moveTo(int offset) {
        int delta = offset - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(delta);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureChildren();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            width = mContent.getMeasuredWidth();
            height = mContent.getMeasuredHeight();
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        mHeader.measure(childWidth, unspecified);
        mFooter.measure(childWidth, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            contentHeight = mContent.getMeasuredHeight();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + contentHeight);
        }
        mHeader.layout(left, top - mHeader.getMeasuredHeight(), left + mHeader.getMeasuredWidth(), top);
        int footerTop = top + contentHeight;
        mFooter.layout(left, footerTop, left + mFooter.getMeasuredWidth(), footerTop + mFooter.getMeasuredHeight());
    }
}
