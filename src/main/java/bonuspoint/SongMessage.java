package bonuspoint;

/**
 * A music-stranger stanza from the chat server: a song shared by a sender, and the actions of a
 * listen-together session.
 */
public class SongMessage {

    /** What a listen-together stanza asks for. */
    public enum CallAction {
        invite
    }

    private String senderName;
    private String senderAvatar;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }
}
