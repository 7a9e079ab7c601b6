/*
 * Builds two animators that scale a view's scaleX and scaleY together from a start scale up to
 * full size.
 */
package app.animation2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorFactory implements ViewAnimatorFactory {
    private final float startScale;

    /**
     * Defaults the start scale to 0.5, so the view grows from half size to 1.
     */
    public ScaleAnimatorFactory() {
        this(0.5f);
    }

    @Override
    public Animator[] createAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};
    }

    public ScaleAnimatorFactory(float startScale) {
        this.startScale = startScale;
    }
}
