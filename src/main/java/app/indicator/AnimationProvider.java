/*
 * Lazily creates and caches one animation object of each type, all sharing the listener given to
 * the constructor. Each getter builds its object on first request and returns that same instance
 * afterwards, so callers reconfigure one object per type rather than allocating on every play.
 * OnTypeChangeListener is the callback through which these animations, and AnimationController for
 * the NONE type, report values.
 */
package app.indicator;

import app.animation.ColorAnimation;
import app.animation.DropAnimation;
import app.animation.FillAnimation;
import app.animation.ScaleAnimation;
import app.animation.ScaleDownAnimation;
import app.animation.SlideAnimation;
import app.animation.SwapAnimation;
import app.animation.ThinWormAnimation;
import app.animation.WormAnimation;
import app.animationdata.ConfigData;

public class AnimationProvider {

    /**
     * Each field stays null until its getter is first called, then holds that instance for the
     * provider's lifetime.
     */
    private ColorAnimation colorAnimation;
    private ScaleAnimation scaleAnimation;
    private WormAnimation wormAnimation;
    private SlideAnimation slideAnimation;
    private FillAnimation fillAnimation;
    private ThinWormAnimation thinWormAnimation;
    private DropAnimation dropAnimation;
    private SwapAnimation swapAnimation;
    private ScaleDownAnimation scaleDownAnimation;
    private OnTypeChangeListener listener;

    public AnimationProvider(OnTypeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the colour animation on first use with the shared listener; later calls return the
     * same object, carrying whatever settings were last applied to it.
     */
    public ColorAnimation getColorAnimation() {
        if (colorAnimation == null) {
            colorAnimation = new ColorAnimation(listener);
        }
        return colorAnimation;
    }

    public DropAnimation getDropAnimation() {
        if (dropAnimation == null) {
            dropAnimation = new DropAnimation(listener);
        }
        return dropAnimation;
    }

    public FillAnimation getFillAnimation() {
        if (fillAnimation == null) {
            fillAnimation = new FillAnimation(listener);
        }
        return fillAnimation;
    }

    public ScaleAnimation getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(listener);
        }
        return scaleAnimation;
    }

    public ScaleDownAnimation getScaleDownAnimation() {
        if (scaleDownAnimation == null) {
            scaleDownAnimation = new ScaleDownAnimation(listener);
        }
        return scaleDownAnimation;
    }

    public SlideAnimation getSlideAnimation() {
        if (slideAnimation == null) {
            slideAnimation = new SlideAnimation(listener);
        }
        return slideAnimation;
    }

    public SwapAnimation getSwapAnimation() {
        if (swapAnimation == null) {
            swapAnimation = new SwapAnimation(listener);
        }
        return swapAnimation;
    }

    public ThinWormAnimation getThinWormAnimation() {
        if (thinWormAnimation == null) {
            thinWormAnimation = new ThinWormAnimation(listener);
        }
        return thinWormAnimation;
    }

    public WormAnimation getWormAnimation() {
        if (wormAnimation == null) {
            wormAnimation = new WormAnimation(listener);
        }
        return wormAnimation;
    }

    /**
     * Receives animation values as ConfigData; AnimationController sends null when the type is
     * NONE, so implementations must accept null.
     */
    public interface OnTypeChangeListener {
        void onTypeChanged(ConfigData type);
    }
}
