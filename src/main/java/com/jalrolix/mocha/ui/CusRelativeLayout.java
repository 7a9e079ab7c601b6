/*
 * Detects the soft keyboard by watching every global layout pass. Each pass compares the window's
 * visible display frame with the default display's height, treats the gap below the frame as the
 * keyboard height, and estimates how much of this layout stays visible. Listeners hear about show
 * and hide only when keyboardState changes. They hear about the content height only when a
 * positive estimate differs from the stored contentHeight. The layout listener is added in each
 * constructor, re-added on attach and removed on detach, and registered listeners are called in
 * the order they were added, skipping nulls.
 */
package com.jalrolix.mocha.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;

/**
 * this class for handle soft keyboard when show - hide keyboard, and tracking height of container
 * -> notify to another class
 */
public class CusRelativeLayout extends RelativeLayout {
    private final String tag = CusRelativeLayout.class.getSimpleName();
    final private  int stateNone = -1;
    final private  int stateHidden = 0;
    final private  int stateShown = 1;
    private int keyboardState = stateNone;
    private DisplayMetrics displayMetrics;
    private WindowManager windowManager;
    private int contentHeight;
    private ArrayList<KeyboardListener> listeners = new ArrayList<>();
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public CusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerScreenSizeListener();
    }

    public CusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerScreenSizeListener();
    }

    public CusRelativeLayout(Context context) {
        super(context);
        registerScreenSizeListener();
    }

    /**
     * view.getHeight() ~ phan hien thi cua view
     * => cat bot phan tran man hinh neu co
     */
    private int computeContentHeight(int rBottom, int screenHeight, int systemKeyboardHeight) {
        // Visible frame bottom minus view height; e.g. frame bottom 1200 and view height 1000 give
        // 200.
        int offsetCutContent = rBottom - this.getHeight();
        // visible frame ends above the view's bottom: nothing is cut off
        if (offsetCutContent < 0)
            offsetCutContent = 0;

        // Example: screen 2000, offset 200, keyboard 800 gives 2000 - 200 - 800 = 1000.
        int estimateContentHeight = screenHeight - offsetCutContent - systemKeyboardHeight;
        if (estimateContentHeight <= 0) {
            // A zero or negative estimate falls back to the view's own height, so callers always
            // get a positive value when the view has been laid out.
            estimateContentHeight = getHeight();
        }

        return estimateContentHeight;
    }

    /**
     * notify to listener
     */
    private void dispatchContentHeight(int contentHeight) {
        // Zero or negative heights and repeats of the last stored height are dropped, so listeners
        // see each distinct height once.
        if (contentHeight > 0 && this.contentHeight != contentHeight) {
            this.contentHeight = contentHeight;
            for (KeyboardListener listener : listeners) {
                if (listener != null) {
                    listener.onContentHeightChanged(contentHeight);
                }
            }
        }
    }

    private void notifyKeyboardHidden() {
        // Fires only on a change of state; since the state starts at stateNone, the first pass
        // always notifies.
        if (keyboardState != stateHidden) {
            keyboardState = stateHidden;
            for (KeyboardListener listener : listeners) {
                if (listener != null) {
                    listener.onKeyboardHidden();
                }
            }
        }
    }

    /**
     * handler when have event show soft keyboard
     */
    private void notifyKeyboardShown(int contentHeight, int systemKeyboardHeight) {
        if (keyboardState != stateShown) {
            keyboardState = stateShown;
            // Storing the height here means the dispatchContentHeight call that follows on the
            // same pass finds no change and does not report it again.
            this.contentHeight = contentHeight;
            for (KeyboardListener mListener : listeners) {
                if (mListener != null) {
                    mListener.onKeyboardShown(contentHeight, systemKeyboardHeight);
                }
            }
        } else {
            Logger.logDebug(tag, "notifyKeyboardShown no listener");
        }
    }

    /**
     * Called from every constructor; the listener is removed on detach and added again on attach.
     */
    private void registerScreenSizeListener() {
        displayMetrics = new DisplayMetrics();
        Logger.logDebug(tag, "registerScreenSizeListener");
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                // The display metrics are read again on every layout pass, so a rotation or resize
                // is picked up.
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;
                // When the visible frame is not as wide as the display, the pass returns early and
                // leaves state and heights unchanged.
                if (r.right - r.left != screenWidth) {
                    Logger.logDebug(tag, "return because r.right - r.left != screenWidth");
                    return;
                }
                // Example: screen height 2000 and frame bottom 1200 give a keyboard height of 800;
                // a frame reaching the bottom gives 0.
                int systemKeyboardHeight = screenHeight - r.bottom;
                Logger.logVerbose(tag, "screenHeight = " + screenHeight + " - r.bottom = " + r.bottom);
                int estimateContentHeight = computeContentHeight(r.bottom, screenHeight, systemKeyboardHeight);

                // Any positive gap below the visible frame counts as the keyboard being shown.
                if (systemKeyboardHeight > 0) {
                    Logger.logDebug(tag, "notifyKeyboardShown systemKeyboardHeight = " + systemKeyboardHeight
                            + " - contentHeight = " + estimateContentHeight);
                    notifyKeyboardShown(estimateContentHeight, systemKeyboardHeight);
                } else {
                    Logger.logDebug(tag, "notifyKeyboardHidden systemKeyboardHeight = " + systemKeyboardHeight
                            + " - contentHeight = " + estimateContentHeight);
                    notifyKeyboardHidden();
                }
                dispatchContentHeight(estimateContentHeight);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already added the listener, so it is removed first to keep only one
        // registration after a re-attach.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed before the superclass detaches, so no layout callbacks arrive
        // after detach.
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Duplicates are allowed; a listener added twice is called twice per event.
     */
    public void addKeyboardListener(KeyboardListener keyboardListener) {
        listeners.add(keyboardListener);
    }

    public void removeKeyboardListener(KeyboardListener keyboardListener) {
        listeners.remove(keyboardListener);
    }

    /**
     * Callbacks run on the layout pass that detects the change; contentHeight in both height
     * methods is the estimate from computeContentHeight.
     */
    public interface KeyboardListener {
        void onContentHeightChanged(int contentHeight);
        void onKeyboardHidden();
        void onKeyboardShown(int contentHeight, int keyboardHeight);
    }
}
