/*
 * Draws a row or column of page indicator dots onto a Canvas from the settings in a DrawState.
 * draw walks every position, gets its coordinates from ItemOffsetCalculator and hands them to
 * drawIndicator. drawIndicator decides whether the dot counts as selected, then asks the
 * AnimationDrawer for either a plain dot or the configured animation frame. Animated frames are
 * used only while a ConfigData has been set through setTouchAnimation.
 */
package app.pageindicator;

import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import animation.AnimationType;
import draw.DrawState;
import drawer.AnimationDrawer;
import app.layout.ItemOffsetCalculator;
import value.ConfigData;

public class CanvasRenderer {
    private DrawState model;
    private AnimationDrawer drawer;
    /**
     * Current animation frame data; while it is null, every dot is drawn plainly.
     */
    private ConfigData touchAnimation;

    public CanvasRenderer(@NonNull DrawState model) {
        this.model = model;
        this.drawer = new AnimationDrawer(model);
    }

    private void drawIndicator(@NonNull Canvas canvas, int position, int cx, int cy) {
        boolean interactive = model.isInteractiveAnimation();
        int selected = model.getSelectedPosition();
        int selectingPosition = model.getSelectingPosition();
        int lastSelectedPosition = model.getLastSelectedPosition();

        boolean selectedItem = false;
        // Interactive mode highlights the selected and the selecting position; otherwise it
        // highlights the selected and the last selected one. Example: when not interactive, with
        // selected 2 and last 1, both positions 1 and 2 count as selected; if all three positions
        // are equal, only one dot does.
        selectedItem |= interactive ? position == selected || position == selectingPosition : selected == position || position == lastSelectedPosition;
        // setup must run before either drawing call, so the drawer works with this dot's position
        // and coordinates.
        drawer.setup(position, cx, cy);

        // Selected dots are animated only while touchAnimation is set; every other dot, and every
        // dot when it is unset, uses the basic drawing.
        if (touchAnimation != null && selectedItem) {
            drawAnimation(canvas);
        } else {
            drawer.drawBasic(canvas, selectedItem);
        }
    }

    private void drawAnimation(@NonNull Canvas canvas) {
        AnimationType animationType = model.getAnimationType();

        switch (animationType) {
            case NONE :
                // NONE has no animation, so the dot is simply drawn in its selected state.
                drawer.drawBasic(canvas, true);
                break;

            case COLOR :
                drawer.drawColor(canvas, touchAnimation);
                break;

            case SCALE :
                drawer.drawScale(canvas, touchAnimation);
                break;

            case WORM :
                drawer.drawWorm(canvas, touchAnimation);
                break;

            case SLIDE :
                drawer.drawSlide(canvas, touchAnimation);
                break;

            case FILL :
                drawer.drawFill(canvas, touchAnimation);
                break;

            case THIN_WORM :
                drawer.drawThinWorm(canvas, touchAnimation);
                break;

            case DROP :
                drawer.drawDrop(canvas, touchAnimation);
                break;

            case SWAP :
                drawer.drawSwap(canvas, touchAnimation);
                break;

            case SCALE_DOWN :
                drawer.drawScaleDown(canvas, touchAnimation);
                break;

            default:
                break;
        }
    }

    private void onTapUp (float x, float y) {
    }

    public void draw(@NonNull Canvas canvas) {
        int count = model.getCount();

        // A count of 0 or less draws nothing.
        for (int position = 0; position < count; position++) {
            int cx = ItemOffsetCalculator.getStartOffset(model, position);
            int cy = ItemOffsetCalculator.getEndOffset(model, position);

            drawIndicator(canvas, position, cx, cy);
        }
    }

    public void setListener(Listener2 listener) {
    }

    public void onTouchEvent(@NonNull  MotionEvent event) {
        if (event == null) {
            return;
        }

        // Only the release of a touch is passed on; every other action is ignored.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTapUp(event.getX(), event.getY());
        }
    }

    public void setTouchAnimation(ConfigData touchAnimation) {
        this.touchAnimation = touchAnimation;
    }

    public interface Listener2 {
    }
}
