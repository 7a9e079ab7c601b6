package bonuspoint;

/**
 * An invite stanza from the chat server between two strangers: who invited whom, from which app.
 * invite_friend is an invite to the local user; invite_success tells the local user that the
 * friend took an invite up.
 */
public class InviteMessage {

    public enum InviteType {
        invite_friend, invite_success
    }

    private InviteType inviteType;
    private String senderName;
    private String senderAvatar;
    private String receiverName;
    private String receiverAvatar;
    private String appId;

    public InviteType getInviteType() {
        return inviteType;
    }

    public void setInviteType(InviteType inviteType) {
        this.inviteType = inviteType;
    }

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

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
