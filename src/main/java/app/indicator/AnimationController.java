/*
 * Starts the page-indicator animation chosen in a shared DrawState. A public call first sets
 * whether the animation is driven by a fixed progress value or runs on its own; startAnimation
 * then dispatches on the animation type. Each type method reads colours, radius, positions and
 * duration from DrawState at that moment, configures the cached animation object from
 * AnimationProvider, and then either jumps it to the progress or starts it. The configured
 * animation is kept so pauseAnimation can end it later.
 */
package app.indicator;

import app.animation.AnimationType;
import app.animation.BaseAnimation;
import app.layout.ItemOffsetCalculator;
import app.draw.DrawState;
import app.draw.Orientation;

public class AnimationController {

    /**
     * Read again on every start, so changes made to this DrawState between calls take effect on
     * the next play.
     */
    private DrawState indicatorParams;
    /**
     * The animation most recently configured by a start method; it stays null until a start method
     * runs, and the NONE type leaves it unchanged.
     */
    private BaseAnimation currentAnimation;
    /**
     * hasProgress and progress are set by playAnimation or playWithProgress just before
     * startAnimation, and every start method reads them to choose between setProgress and start.
     */
    private boolean hasProgress;
    private float progress;
    /**
     * Holds one reusable instance per animation type, so repeated plays reconfigure the same
     * object rather than creating a new one.
     */
    private AnimationProvider animationProvider;
    /**
     * Kept here as well as in the provider because the NONE type reports to it directly, with no
     * animation object involved.
     */
    private AnimationProvider.OnTypeChangeListener listener;

    public AnimationController(DrawState indicatorParams,
                               AnimationProvider.OnTypeChangeListener listener) {
        this.animationProvider = new AnimationProvider(listener);
        this.listener = listener;
        this.indicatorParams = indicatorParams;
    }

    /**
     * Picks the start method from the current animation type. NONE calls onTypeChanged(null)
     * instead of starting anything, and any unlisted type does nothing.
     */
    private void startAnimation() {
        AnimationType animationType = indicatorParams.getAnimationType();

        switch (animationType) {
            case COLOR:
                startColorAnimation();
                break;

            case SCALE:
                startScaleAnimation();
                break;

            case WORM:
                startWormAnimation();
                break;

            case FILL:
                startFillAnimation();
                break;

            case SLIDE:
                startSlideAnimation();
                break;

            case THIN_WORM:
                startThinWormAnimation();
                break;

            case DROP:
                startDropAnimation();
                break;

            case SWAP:
                startSwapAnimation();
                break;

            case SCALE_DOWN:
                startScaleDownAnimation();
                break;

            case NONE:
                listener.onTypeChanged(null);
                break;

            default:
                break;
        }
    }

    /**
     * Animates between the two colours over the configured duration. withColors receives the
     * selected colour first, then the unselected one.
     */
    private void startColorAnimation() {
        int unselectedColor = indicatorParams.getUnselectedColor();
        int selectedColor = indicatorParams.getSelectedColor();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation colorAnimation = animationProvider.getColorAnimation()
                .withColors(selectedColor, unselectedColor)
                .duration(duration);

        // With a progress value the animation is set to that point and not started, so a caller
        // can drive it from a scroll offset; otherwise it runs on its own for the full duration.
        if (hasProgress) {
            colorAnimation.setProgress(progress);
        } else {
            colorAnimation.start();
        }

        currentAnimation = colorAnimation;
    }

    private void startDropAnimation() {
        // In interactive mode the motion goes from the current selection to the position being
        // selected. Otherwise it goes from the previous selection to the current one. For example,
        // non-interactive with last selected 1 and selected 3 gives from 1 to 3.
        // ItemOffsetCalculator then turns each position into a pixel offset.
        int selectedPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectedPosition() : indicatorParams.getLastSelectedPosition();
        int selectingPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectingPosition() : indicatorParams.getSelectedPosition();
        int selectedItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectedPosition);
        int selectingItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectingPosition);

        int height = indicatorParams.getHeight();
        int width = indicatorParams.getWidth();

        // Height is taken along the axis across the indicator, so a vertical indicator uses its
        // width instead.
        int actualHeight = (indicatorParams.getOrientation() == Orientation.HORIZONTAL) ? height : width;

        int radius = indicatorParams.getRadius();
        long duration = indicatorParams.getAnimationDuration();

        // Drop values are passed as given. For example, height 20 and radius 6 give 20 + 18 = 38
        // and 20 + 6 = 26, followed by the radius 6.
        BaseAnimation dropAnimation = animationProvider.getDropAnimation()
                .dropDuration(duration)
                .withDropValues(
                        selectedItemOffset,
                        selectingItemOffset,
                        actualHeight + (radius * 3),
                        actualHeight + radius,
                        radius
                );

        if (hasProgress) {
            dropAnimation.setProgress(progress);
        } else {
            dropAnimation.start();
        }

        currentAnimation = dropAnimation;
    }

    /**
     * Configures the fill animation with both colours, the dot radius and the stroke width, then
     * applies progress or starts it as the colour animation does.
     */
    private void startFillAnimation() {
        int unselectedColor = indicatorParams.getUnselectedColor();
        int selectedColor = indicatorParams.getSelectedColor();
        int radius = indicatorParams.getRadius();
        int strokeWidth = indicatorParams.getStroke();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation fillAnimation = animationProvider.getFillAnimation()
                .withFillValues(selectedColor, unselectedColor, radius, strokeWidth)
                .duration(duration);

        if (hasProgress) {
            fillAnimation.setProgress(progress);
        } else {
            fillAnimation.start();
        }

        currentAnimation = fillAnimation;
    }

    /**
     * Scale uses the colours, radius and DrawState scale factor; its path to progress or start is
     * the same as the other types.
     */
    private void startScaleAnimation() {
        int unselectedColor = indicatorParams.getUnselectedColor();
        int selectedColor = indicatorParams.getSelectedColor();
        int radius = indicatorParams.getRadius();
        float scaleFactor = indicatorParams.getScaleFactor();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation scaleAnimation = animationProvider.getScaleAnimation()
                .withScaleValues(selectedColor, unselectedColor, radius, scaleFactor)
                .duration(duration);

        if (hasProgress) {
            scaleAnimation.setProgress(progress);
        } else {
            scaleAnimation.start();
        }

        currentAnimation = scaleAnimation;
    }

    /**
     * Gets the same inputs as startScaleAnimation but passes them to the separate scale-down
     * animation object.
     */
    private void startScaleDownAnimation() {
        int unselectedColor = indicatorParams.getUnselectedColor();
        int selectedColor = indicatorParams.getSelectedColor();
        int radius = indicatorParams.getRadius();
        float scaleFactor = indicatorParams.getScaleFactor();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation scaleDownAnimation = animationProvider.getScaleDownAnimation()
                .withScaleDownValues(selectedColor, unselectedColor, radius, scaleFactor)
                .duration(duration);

        if (hasProgress) {
            scaleDownAnimation.setProgress(progress);
        } else {
            scaleDownAnimation.start();
        }

        currentAnimation = scaleDownAnimation;
    }

    /**
     * Slide needs only the two pixel offsets, found by the same position choice as
     * startDropAnimation.
     */
    private void startSlideAnimation() {
        int selectedPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectedPosition() : indicatorParams.getLastSelectedPosition();
        int selectingPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectingPosition() : indicatorParams.getSelectedPosition();
        int selectedItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectedPosition);
        int selectingItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectingPosition);

        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation slideAnimation = animationProvider.getSlideAnimation()
                .withSlideOffsets(selectedItemOffset, selectingItemOffset)
                .duration(duration);

        if (hasProgress) {
            slideAnimation.setProgress(progress);
        } else {
            slideAnimation.start();
        }

        currentAnimation = slideAnimation;
    }

    /**
     * Swap uses the same two offsets as slide but passes them to the swap animation object.
     */
    private void startSwapAnimation() {
        int selectedPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectedPosition() : indicatorParams.getLastSelectedPosition();
        int selectingPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectingPosition() : indicatorParams.getSelectedPosition();
        int selectedItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectedPosition);
        int selectingItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectingPosition);
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation swapAnimation = animationProvider.getSwapAnimation()
                .withSwapOffsets(selectedItemOffset, selectingItemOffset)
                .duration(duration);

        if (hasProgress) {
            swapAnimation.setProgress(progress);
        } else {
            swapAnimation.start();
        }

        currentAnimation = swapAnimation;
    }

    /**
     * Thin worm takes offsets, radius and a direction flag, and sets its duration with
     * thinWormDuration, not duration.
     */
    private void startThinWormAnimation() {
        int selectedPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectedPosition() : indicatorParams.getLastSelectedPosition();
        int selectingPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectingPosition() : indicatorParams.getSelectedPosition();
        int selectedItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectedPosition);
        int selectingItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectingPosition);

        // True when the target position is to the right of, or after, the start, so with positions
        // 1 and 3 it is true; for equal positions it is false.
        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = indicatorParams.getRadius();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation thinWormAnimation = animationProvider.getThinWormAnimation()
                .withThinWormValues(selectedItemOffset, selectingItemOffset, radius, isRightSide)
                .thinWormDuration(duration);

        if (hasProgress) {
            thinWormAnimation.setProgress(progress);
        } else {
            thinWormAnimation.start();
        }

        currentAnimation = thinWormAnimation;
    }

    /**
     * Same inputs and direction rule as the thin worm, applied to the worm animation through
     * wormDuration.
     */
    private void startWormAnimation() {
        int selectedPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectedPosition() : indicatorParams.getLastSelectedPosition();
        int selectingPosition = indicatorParams.isInteractiveAnimation() ? indicatorParams.getSelectingPosition() : indicatorParams.getSelectedPosition();
        int selectedItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectedPosition);
        int selectingItemOffset = ItemOffsetCalculator.getOffset(indicatorParams, selectingPosition);

        boolean isRightSide = selectingPosition > selectedPosition;
        int radius = indicatorParams.getRadius();
        long duration = indicatorParams.getAnimationDuration();

        BaseAnimation wormAnimation = animationProvider.getWormAnimation()
                .withWormValues(selectedItemOffset, selectingItemOffset, radius, isRightSide)
                .wormDuration(duration);

        if (hasProgress) {
            wormAnimation.setProgress(progress);
        } else {
            wormAnimation.start();
        }

        currentAnimation = wormAnimation;
    }

    /**
     * Clears any earlier progress, so the chosen animation runs from its start rather than at the
     * last progress value.
     */
    public void playAnimation() {
        hasProgress = false;
        progress = 0.0f;
        startAnimation();
    }

    /**
     * Ends whichever animation was configured last. Before any play, currentAnimation is null and
     * the call does nothing.
     */
    public void pauseAnimation() {
        if (currentAnimation != null) {
            currentAnimation.end();
        }
    }

    /**
     * Stores the progress before dispatch, so the start method calls setProgress with it instead
     * of start. For a progress-driven indicator, call this on every change.
     */
    public void playWithProgress(float progress) {
        this.hasProgress = true;
        this.progress = progress;
        startAnimation();
    }
}
