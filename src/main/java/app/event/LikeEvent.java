package app.event;

/**
 * Carries whether the user liked or unliked an item; true means like.
 */
public class LikeEvent {
    //true: like, false: unlike
    boolean liked;

    public LikeEvent(boolean liked) {
        this.liked = liked;
    }

    public boolean getLiked() {
        return this.liked;
    }

    @Override
    public String toString() {
        return "LikeEvent{" +
                "isLike=" + liked +
                '}';
    }
}
