/*
 * Wraps a Window.Callback and forwards each call to it with the same arguments, returning its
 * answer unchanged. A subclass can override a few methods to observe or alter window events, then
 * call super to keep the wrapped callback's behaviour. When the wrapped callback is null, boolean
 * methods answer false, the View and ActionMode methods answer null, and void methods do nothing.
 */
package pellarel.com.hdbitvision.utils;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * A Window.Callback that hands every call to the callback it wraps; subclasses override the calls
 * they want to watch and call super.
 */
public class SimpleWinCallback implements Window.Callback {
    /**
     * The callback that receives every forwarded call; it may be null, and each method checks for
     * that before forwarding.
     */
    private final Window.Callback mCallback;

    /**
     * Stores the callback as passed; a null callback is accepted and turns this wrapper into one
     * that handles nothing.
     */
    public SimpleWinCallback(Window.Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The && returns false when there is no wrapped callback, which tells the window the key
        // event was not consumed; otherwise the wrapped callback's result is returned as is.
        return mCallback != null && mCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return mCallback != null && mCallback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events follow the same rule: true only when the wrapped callback handled the
        // event. An override that calls super and returns its result therefore leaves touch
        // handling unchanged.
        return mCallback != null && mCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return mCallback != null && mCallback.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return mCallback != null && mCallback.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return mCallback != null && mCallback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // With no wrapped callback, null is returned and the panel gets no custom view.
        return mCallback == null ? null : mCallback.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // False means no panel menu is created or shown when there is no wrapped callback.
        return mCallback != null && mCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return mCallback != null && mCallback.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return mCallback != null && mCallback.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return mCallback != null && mCallback.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        // Void callbacks are passed on; with no wrapped callback they are dropped.
        if (mCallback != null) {
            mCallback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (mCallback != null) {
            mCallback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mCallback != null) {
            mCallback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (mCallback != null) {
            mCallback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mCallback != null) {
            mCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (mCallback != null) {
            mCallback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return mCallback != null && mCallback.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return mCallback != null && mCallback.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // Null means this callback does not supply the action mode itself, the same as when the
        // wrapped callback returns null.
        return mCallback == null ? null : mCallback.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The overload with a type goes to the wrapped callback's own two-argument overload, not
        // to the one-argument version above.
        return mCallback == null ? null : mCallback.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (mCallback != null) {
            mCallback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (mCallback != null) {
            mCallback.onActionModeFinished(mode);
        }
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        if (mCallback != null) {
            mCallback.onProvideKeyboardShortcuts(data, menu, deviceId);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        if (mCallback != null) {
            mCallback.onPointerCaptureChanged(hasCapture);
        }
    }
}
