package events;

/**
 * Posted on the event bus when self-care data changed (type 4: a package was bought or a top-up
 * made), so the self-care screens reload.
 */
public class SelfCareEvent {
    private final int type;

    public SelfCareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
