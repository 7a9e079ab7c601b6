/*
 * Places one view in its own overlay window through WindowManager and moves it by rewriting that
 * window's layout params x and y. addViewToWindow must come first, since it stores the view,
 * overMargin and params that moveTo, the trash checks and DragListener all read. DragListener
 * turns a drag into moveTo calls and shows a trash ImageView in a second overlay window once the
 * finger passes the touch slop. On release it asks isOverTrash, removes the trash window, and then
 * either reports a drop on the trash and asks the listener to stop, or pushes x far out so moveTo
 * clamps it to the nearer edge. release removes both windows.
 */
package com.jalrolix.mocha.module.valtelix.widget.floatingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows a view floating over other apps (an overlay window) that the user can drag. While it is
 * dragged a trash icon shows at the bottom; letting go over it removes the view and asks the
 * listener to stop. Letting go elsewhere snaps the view to the nearer side edge and reports the
 * position. A tap without dragging is left to the view's own click listener.
 */
public class FloatingViewController {

    /**
     * Where the view first appears; x beyond either edge snaps to that edge. overMargin is how
     * far the view may stick out past a side edge.
     */
    public static class FloatingParams {
        public int overMargin;
        public int floatingViewX;
        public int floatingViewY;
    }

    private final Context context;
    private final FloatingViewListener listener;
    private final WindowManager windowManager;
    private final int touchSlop;
    private ImageView trashView;
    /**
     * Drawable resource ids where 0 means unset. With fixedTrashIcon 0, showTrash shows no trash
     * at all; with actionTrashIcon 0, the icon is not swapped while the view hovers over the
     * trash.
     */
    private int fixedTrashIcon;
    private int actionTrashIcon;
    /**
     * One instance that setSafeInsetRect copies into, so moveTo always reads the latest insets; an
     * empty rect adds no inset on any side.
     */
    private final Rect safeInsetRect = new Rect();
    private View floatingView;
    private WindowManager.LayoutParams floatingParams;
    private int overMargin;

    public FloatingViewController(Context context, FloatingViewListener listener) {
        this.context = context;
        this.listener = listener;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFixedTrashIcon(int resId) {
        fixedTrashIcon = resId;
    }

    public void setActionTrashIcon(int resId) {
        actionTrashIcon = resId;
    }

    /**
     * The display cutout's safe area; the view is kept inside it. Null means no cutout.
     */
    public void setSafeInsetRect(Rect rect) {
        if (rect == null) safeInsetRect.setEmpty();
        else safeInsetRect.set(rect);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addViewToWindow(View view, FloatingParams params) {
        floatingView = view;
        overMargin = params.overMargin;
        // The window is added at the requested x and y before the view has been measured, so that
        // first position is not yet clamped.
        floatingParams = createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        floatingParams.x = params.floatingViewX;
        floatingParams.y = params.floatingViewY;
        windowManager.addView(view, floatingParams);
        // Posted so it runs after layout, when getWidth and getHeight hold real sizes; only then
        // can moveTo clamp the start position, for example an x past the right edge, against the
        // view's size.
        view.post(() -> moveTo(floatingParams.x, floatingParams.y));
        view.setOnTouchListener(new DragListener());
    }

    /**
     * Removes the floating view and the trash from the screen.
     */
    public void release() {
        removeTrash();
        if (floatingView != null) {
            try {
                // removeViewImmediate throws IllegalArgumentException when the view is not
                // attached, so the catch lets the field still be cleared.
                windowManager.removeViewImmediate(floatingView);
            } catch (IllegalArgumentException ignored) {
                // already removed
            }
            floatingView = null;
        }
    }

    private WindowManager.LayoutParams createLayoutParams(int width, int height) {
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26 on; older releases use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable, so key input keeps going to the app underneath; no layout limits, so the
        // window may sit partly off screen, as overMargin allows.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(width, height, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // TOP | START makes x and y offsets from the top start corner, the frame that moveTo
        // clamps in.
        lp.gravity = Gravity.TOP | Gravity.START;
        return lp;
    }

    private void moveTo(int x, int y) {
        if (floatingView == null) return;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The horizontal range runs from overMargin past the left safe inset to overMargin past
        // the right one. For example, a screen 1080 wide with no insets, a view 200 wide and
        // overMargin 20 give x in -20..900.
        int minX = safeInsetRect.left - overMargin;
        int maxX = dm.widthPixels - safeInsetRect.right - floatingView.getWidth() + overMargin;
        int minY = safeInsetRect.top;
        int maxY = dm.heightPixels - safeInsetRect.bottom - floatingView.getHeight();
        floatingParams.x = Math.max(minX, Math.min(x, maxX));
        // maxY is raised to minY first, so a view taller than the safe area sits at the top
        // instead of clamping into an inverted range; for example, minY 100 and maxY 40 give y =
        // 100.
        floatingParams.y = Math.max(minY, Math.min(y, Math.max(minY, maxY)));
        windowManager.updateViewLayout(floatingView, floatingParams);
    }

    private void showTrash() {
        // Only one trash window exists at a time, and with no fixed icon set the drag runs without
        // a trash target.
        if (trashView != null || fixedTrashIcon == 0) return;
        trashView = new ImageView(context);
        trashView.setImageResource(fixedTrashIcon);
        WindowManager.LayoutParams lp = createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Bottom centre, lifted 32 dp (scaled by display density) above the bottom edge, because
        // under BOTTOM gravity lp.y counts up from the bottom.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = (int) (32 * context.getResources().getDisplayMetrics().density);
        windowManager.addView(trashView, lp);
    }

    private void removeTrash() {
        if (trashView != null) {
            try {
                windowManager.removeViewImmediate(trashView);
            } catch (IllegalArgumentException ignored) {
                // already removed
            }
            trashView = null;
        }
    }

    private boolean isOverTrash() {
        // False whenever either view is missing or the trash is not shown, so such a drop is
        // handled as an ordinary drop to an edge.
        if (trashView == null || floatingView == null || !trashView.isShown()) return false;
        int[] trash = new int[2];
        trashView.getLocationOnScreen(trash);
        Rect trashRect = new Rect(trash[0], trash[1], trash[0] + trashView.getWidth(), trash[1] + trashView.getHeight());
        // Uses the floating view's centre, taken from the window params after moveTo's clamping;
        // it must lie inside the trash's on-screen rectangle, and overlapping edges alone do not
        // count.
        int centerX = floatingParams.x + floatingView.getWidth() / 2;
        int centerY = floatingParams.y + floatingView.getHeight() / 2;
        return trashRect.contains(centerX, centerY);
    }

    /**
     * Per-gesture state set on ACTION_DOWN. Moves use the raw screen delta since the down, added
     * to the window position at that moment, so the view does not drift as its own window moves
     * under the finger.
     */
    private class DragListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = floatingParams.x;
                    downY = floatingParams.y;
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // Dragging starts only once the straight-line distance from the down point
                    // exceeds touchSlop; for example, with slop 24 a move of (15, 20) has length
                    // 25 and starts it.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        showTrash();
                    }
                    if (dragging) {
                        // dx and dy are truncated toward zero to whole pixels before moveTo clamps
                        // the result.
                        moveTo(downX + (int) dx, downY + (int) dy);
                        if (trashView != null && actionTrashIcon != 0) {
                            // On each move, shows the action icon while the view's centre is over
                            // the trash and the fixed icon otherwise.
                            trashView.setImageResource(isOverTrash() ? actionTrashIcon : fixedTrashIcon);
                        }
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // A gesture that never passed the slop is a tap, and only ACTION_UP clicks, so
                    // a cancelled tap does nothing.
                    if (!dragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) v.performClick();
                        return true;
                    }
                    // Checked before removeTrash, because isOverTrash returns false once trashView
                    // is null.
                    boolean trash = isOverTrash();
                    removeTrash();
                    if (trash) {
                        listener.onPositionChanged(true, floatingParams.x, floatingParams.y);
                        listener.onStopRequested();
                    } else {
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        // The side is chosen by comparing the view's centre with the screen's
                        // centre; a centre exactly on the middle goes right.
                        boolean left = floatingParams.x + v.getWidth() / 2 < dm.widthPixels / 2;
                        // Half the int extremes lie far beyond either bound, so moveTo clamps x to
                        // minX or maxX. For example, a centre at 400 on a 1080-wide screen is left
                        // of 540, so x becomes minX.
                        moveTo(left ? Integer.MIN_VALUE / 2 : Integer.MAX_VALUE / 2, floatingParams.y);
                        listener.onPositionChanged(false, floatingParams.x, floatingParams.y);
                    }
                    return true;
                }
                default:
                    return false;
            }
        }
    }
}
