/*
 * Builds a pair of animators that grow a view's horizontal and vertical scale together, from a
 * start factor back to full size (1f). The caller plays the returned array.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimator implements AnimatorProvider {

    private final float scale;

    public ScaleAnimator() {
        // With the default start factor of 0.5, the view starts at half its size.
        this(0.5f);
    }

    public ScaleAnimator(float scale) {
        this.scale = scale;
    }

    @Override
    public Animator[] createAnimators(View target) {
        // Each axis animates its own named view property, so the two animators can run together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", scale, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", scale, 1f);
        return new ObjectAnimator[]{animator1, animator2};
    }

}
