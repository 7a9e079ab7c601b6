package video;

/**
 * Asks the video tab to expand its header and, for a position of 0 or more, to switch to that
 * sub-tab (a negative position keeps the current one).
 */
public class VideoEvent {
    private final int position;
    private final boolean expandRequested;

    public VideoEvent(int position, boolean expandRequested) {
        this.position = position;
        this.expandRequested = expandRequested;
    }

    public int getPosition() {
        return position;
    }

    public boolean isExpandRequested() {
        return expandRequested;
    }
}
