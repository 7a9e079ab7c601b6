package transition;

import com.bumptech.glide.request.transition.Transition;

/**
 * The animation Glide would run when a loaded picture is shown, handed to an ImageListener with
 * the picture.
 */
public class GlideTransition {
    private final Transition<?> transition;

    public GlideTransition(Transition<?> transition) {
        this.transition = transition;
    }

    public Transition<?> getTransition() {
        return transition;
    }
}
