// Stand-in for the sticker editor library com.android.editor.sticker, which no registry here
// serves: the canvas of the guest book editor. It draws the project's stickers (app.editor
// StickerItem) in order, outlines the selected one, and lets a finger select and drag a sticker
// and two fingers scale and rotate it, reporting each step to its listener. It stands under
// src/main/java, not stubs/, because it is built on the project's StickerItem: it is compiled
// only while that class is in the build.
package com.android.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.editor.StickerItem;
import app.editor.TextSticker;
import app.editor2.StickerAction;
import app.editor2.StickerSnapshot;

/**
 * mode holds 0 when no gesture is running, ACTION_DRAG for a one-finger drag, or
 * ACTION_ZOOM_WITH_TWO_FINGER while two fingers scale and rotate.
 */
public class StickerView extends View {
    /** Gesture ids passed to onStickerBeginChange. */
    public static final int ACTION_DRAG = 1;
    /**
     * This value also serves as the mode value during a two-finger gesture.
     */
    public static final int ACTION_ZOOM_WITH_TWO_FINGER = 2;

    public interface OnStickerOperationListener {
        void onStickerClicked(StickerItem item);

        void onStickerDoubleTapped(StickerItem item);

        void onStickerDeleted(StickerItem item);

        void onStickerBringToFront(StickerItem item);

        void onStickerDragFinished(StickerItem item);

        void onStickerRotateFinished(StickerItem item);

        void onStickerZoomFinished(StickerItem item);

        void onStickerBeginChange(StickerItem item, int actionId);

        void onStickerOutsideClicked();
    }

    /**
     * Stickers are drawn in list order, so later ones cover earlier ones. Hit tests walk the list
     * from the end, so the sticker drawn on top wins a touch.
     */
    private final List<StickerItem> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far, in pixels, a finger may travel from the down point before a press counts as a drag
     * instead of a tap.
     */
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private StickerItem currentSticker;
    private boolean locked;
    private int mode;
    /**
     * Set once a drag passes the slop or any two-finger step runs. At ACTION_UP it tells a gesture
     * apart from a tap.
     */
    private boolean moved;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startAngle;
    private float downX;
    private float downY;
    /**
     * The previous tap's time and sticker, kept across gestures, so that a second quick tap on the
     * same sticker counts as a double tap.
     */
    private long lastTapTime;
    private StickerItem lastTapped;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public void addSticker(StickerItem sticker) {
        if (sticker == null) return;
        stickers.add(sticker);
        // A newly added sticker becomes the selection, so it is outlined at once.
        currentSticker = sticker;
        invalidate();
    }

    public List<StickerItem> getStickers() {
        // Returns a copy: changing the returned list does not change what is drawn.
        return new ArrayList<>(stickers);
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    /** Removes the selected sticker; false when none is selected. */
    public boolean removeCurrentSticker() {
        StickerItem removed = currentSticker;
        // Also returns false when the selected sticker is no longer in the list, for example after
        // an undo. In that case the selection is kept and the listener is not told.
        if (removed == null || !stickers.remove(removed)) return false;
        currentSticker = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(removed);
        return true;
    }

    public void removeAllStickers() {
        stickers.clear();
        // Unlike removeCurrentSticker, this does not call onStickerDeleted.
        currentSticker = null;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** A locked view draws its stickers but ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        // No frame is drawn while the view is locked, so a locked canvas shows its stickers
        // without a selection outline.
        if (currentSticker != null && !locked && currentSticker.getMatrix() != null) {
            float[] c = currentSticker.getTransformedCorners();
            // corners: top-left, top-right, bottom-left, bottom-right
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            // The lines run top-left, top-right, bottom-right, bottom-left and back, so they trace
            // the rotated edges instead of crossing as diagonals.
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the view is locked the base View handles the event, so no sticker is selected or
        // moved.
        if (locked) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moved = false;
                // Every touch-down picks the selection again. A touch on empty space clears it and
                // reports an outside click.
                currentSticker = findStickerAt(event.getX(), event.getY());
                if (currentSticker == null) {
                    mode = 0;
                    if (listener != null) listener.onStickerOutsideClicked();
                } else {
                    mode = ACTION_DRAG;
                    if (listener != null) listener.onStickerBeginChange(currentSticker, ACTION_DRAG);
                }
                invalidate();
                // Returning true on the down event is what keeps the later move and up events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts scaling, and only when the first finger landed on
                // a sticker. A third finger starts nothing new.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = ACTION_ZOOM_WITH_TWO_FINGER;
                    startDistance = distance(event);
                    startAngle = angle(event);
                    if (listener != null) listener.onStickerBeginChange(currentSticker, ACTION_ZOOM_WITH_TWO_FINGER);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentSticker == null || currentSticker.getMatrix() == null) return true;
                if (mode == ACTION_DRAG) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // The sticker stays put until the finger has moved touchSlop from the down
                    // point, and lastX/lastY stay at the down point meanwhile. The first real step
                    // therefore moves the full distance: with a slop of 8, moves to 3 px and then
                    // 10 px leave the sticker still and then shift it by 10.
                    if (!moved && Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) return true;
                    moved = true;
                    currentSticker.getMatrix().postTranslate(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                } else if (mode == ACTION_ZOOM_WITH_TWO_FINGER && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    PointF center = currentSticker.getTransformedCenter();
                    Matrix m = currentSticker.getMatrix();
                    // Each move applies only the change since the previous move, about the
                    // sticker's current centre, and then makes the new distance and angle the base
                    // for the next step. For example, fingers going from 100 to 120 px apart scale
                    // by 1.2, then 120 to 132 by 1.1, a total of 1.32. A start distance of 0 skips
                    // the scale so there is no division by zero.
                    if (startDistance > 0) m.postScale(d / startDistance, d / startDistance, center.x, center.y);
                    m.postRotate(a - startAngle, center.x, center.y);
                    startDistance = d;
                    startAngle = a;
                    moved = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of the two fingers ends the gesture, reporting zoom and then
                // rotation finished. Because mode then becomes 0, the finger still down does not
                // drag until a new touch-down.
                if (mode == ACTION_ZOOM_WITH_TWO_FINGER && currentSticker != null && listener != null) {
                    listener.onStickerZoomFinished(currentSticker);
                    listener.onStickerRotateFinished(currentSticker);
                }
                mode = 0;
                return true;
            case MotionEvent.ACTION_UP:
                if (currentSticker != null && listener != null) {
                    // A drag that passed the slop reports drag finished. A press that never moved
                    // counts as a tap, while a finished two-finger gesture reports neither.
                    if (mode == ACTION_DRAG && moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else if (!moved) {
                        long now = event.getEventTime();
                        // Taps on the same sticker within the system double-tap timeout give a
                        // click and then a double tap. Each tap refreshes the time, so a third
                        // quick tap also counts as a double tap.
                        if (lastTapped == currentSticker && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(currentSticker);
                        } else {
                            listener.onStickerClicked(currentSticker);
                        }
                        lastTapped = currentSticker;
                        lastTapTime = now;
                    }
                }
                mode = 0;
                return true;
            default:
                return true;
        }
    }

    /** Takes back a recorded edit: an added sticker goes, a deleted one returns, a change reverts. */
    public void undoAction(StickerAction action) {
        applyAction(action, true);
    }

    /** Does a recorded edit again after undoAction took it back. */
    public void redoAction(StickerAction action) {
        applyAction(action, false);
    }

    private void applyAction(StickerAction action, boolean undo) {
        if (action == null || action.getLayer() == null) return;
        StickerItem layer = action.getLayer();
        StickerAction.ActionType type = action.getAction();
        if (type == StickerAction.ActionType.ADD || type == StickerAction.ActionType.DELETE) {
            // Decides whether the layer should be in the list afterwards. A redone ADD or an
            // undone DELETE puts it back; an undone ADD or a redone DELETE removes it.
            boolean present = (type == StickerAction.ActionType.ADD) != undo;
            // Removing the layer first keeps it from appearing twice, and a layer that comes back
            // is added at the end, so it is drawn on top. It then takes its after snapshot in both
            // cases.
            stickers.remove(layer);
            if (present) {
                stickers.add(layer);
                restore(layer, action.getAfter());
            } else if (currentSticker == layer) {
                currentSticker = null;
            }
        } else {
            // Any other action type puts the sticker into its before state on undo, or its after
            // state on redo.
            restore(layer, undo ? action.getBefore() : action.getAfter());
        }
        invalidate();
    }

    /** Puts the sticker back where the snapshot saw it: its corners, and a text sticker's text and style. */
    private static void restore(StickerItem layer, StickerSnapshot snapshot) {
        // A missing snapshot leaves the sticker as it is.
        if (snapshot == null) return;
        if (layer instanceof TextSticker) {
            TextSticker text = (TextSticker) layer;
            if (snapshot.getText() != null) text.setText(snapshot.getText());
            if (snapshot.getFontName() != null) {
                text.setStyle(snapshot.getFontName(), snapshot.getTextColor(), snapshot.getBold(), snapshot.getItalic(), snapshot.getTextDecoration());
            }
            // The text sticker is refitted to its bounds even when the snapshot held no text or
            // style.
            text.resizeTextToBounds();
        }
        float[] corners = snapshot.getVertices();
        Matrix matrix = layer.getMatrix();
        if (matrix == null || corners == null || corners.length < 8) return;
        // A corner array that is all zeros counts as not captured, and the sticker's matrix is
        // left unchanged.
        boolean captured = false;
        for (float c : corners) {
            if (c != 0f) {
                captured = true;
                break;
            }
        }
        if (captured) {
            // Mapping the sticker's own four corner points onto the saved ones rebuilds its
            // translation, scale and rotation in one step.
            matrix.setPolyToPoly(layer.getCornerPoints(), 0, corners, 0, 4);
        }
    }

    /** The topmost sticker under the point, or null. */
    private StickerItem findStickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);
            // A sticker without a matrix cannot be hit.
            if (sticker.getMatrix() != null && sticker.containsPoint(x, y)) return sticker;
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        // Both helpers use only pointers 0 and 1, whatever other fingers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle runs from the first finger to the second, in degrees between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
