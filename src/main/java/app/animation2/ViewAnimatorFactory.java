/*
 * Contract for producing the animators to run on a given view.
 */
package app.animation2;

import android.animation.Animator;
import android.view.View;

public interface ViewAnimatorFactory {
    Animator[] createAnimators(View view);
}
