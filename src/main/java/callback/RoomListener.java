package callback;

/**
 * Told by AppEventDispatcher.notifyRoomChanged that the rooms changed.
 */
public interface RoomListener {
    void onRoomChanged();
}
