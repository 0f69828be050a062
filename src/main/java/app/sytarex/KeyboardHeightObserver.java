/*
 * Detects the soft keyboard appearing and disappearing by comparing the root view's height with
 * the window's visible frame on every global layout pass. The constructor registers the instance
 * with the view's ViewTreeObserver, so onGlobalLayout runs after each layout. It flips
 * keyboardShown only when the difference crosses 500 pixels, then notifies every registered
 * Listener in insertion order. keyboardShown and keyboardHeight are shared state that
 * setKeyboardShown and the getters expose.
 */
package app.sytarex;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘显示与隐藏
 */

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {

        void onShown(int keyboardHeight);

        void onHidden();
    }

    public final View rootView;

    /**
     * Callbacks fire only when this flag disagrees with the measured difference, so repeated
     * layouts with the keyboard still up notify nothing; overriding it through setKeyboardShown
     * changes what the next layout compares against.
     */
    public boolean keyboardShown;

    public final List<Listener> listeners = new LinkedList<Listener>();

    public int keyboardHeight;

    public KeyboardHeightObserver(View rootView) {
        this(rootView, false);
    }

    public KeyboardHeightObserver(View rootView, boolean initialState) {
        this.rootView = rootView;
        keyboardShown = initialState;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardShown(boolean show) {
        keyboardShown = show;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 2340 and a visible frame from 80 to 1300 give 2340 - 1220 =
        // 1120, which is above 500, so onShown(1120) fires; a difference of exactly 500 matches
        // neither branch and changes nothing.
        int heightDifference = screenHeight - (r.bottom - r.top);

        if (!keyboardShown && heightDifference > 500) {
            keyboardShown = true;
            // 键盘显示
            notifyShown(heightDifference);
        } else if (keyboardShown && heightDifference < 500) {
            keyboardShown = false;
            // 键盘隐藏
            notifyHidden();
        }
    }

    private void notifyShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;

        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onShown(keyboardHeight);
            }
        }
    }

    private void notifyHidden() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }
}
