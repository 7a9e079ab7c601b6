/*
 * Optional callbacks for stranger music room rows, all with empty defaults. The four row-tap
 * methods at the bottom forward to older names, so a tap reaches an implementer that overrides
 * either name.
 */
package app.callback2;

import com.jalrolix.mocha.database.model.StrangerMusicRoom;

public interface OnMusicInteractionListener {
    default void onMusicPlay(StrangerMusicRoom room) {
    }

    default void onMusicStop(StrangerMusicRoom room) {
    }

    default void onMusicOpen(StrangerMusicRoom room) {
    }

    default void onMusicSkip(StrangerMusicRoom room) {
    }

    // The room rows' taps: the poster's avatar, the partner's avatar, a waiting room, another room.
    default void onAvatarClick(StrangerMusicRoom room) {
    }

    default void onUserAvatarClick(StrangerMusicRoom room) {
    }

    default void onAcceptClicked(StrangerMusicRoom room) {
    }

    default void onReinviteClicked(StrangerMusicRoom room) {
    }

    /**
     * Overriding onPosterClick replaces this forwarding, so onAvatarClick is then not called for
     * poster taps; the same holds for the three methods below.
     */
    default void onPosterClick(StrangerMusicRoom room) {
        onAvatarClick(room);
    }

    default void onPartnerClick(StrangerMusicRoom room) {
        onUserAvatarClick(room);
    }

    default void onWaitingRoomClick(StrangerMusicRoom room) {
        onAcceptClicked(room);
    }

    default void onRoomClick(StrangerMusicRoom room) {
        onReinviteClicked(room);
    }
}
