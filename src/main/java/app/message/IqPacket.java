package app.message;

import com.jalrolix.mocha.database.model.ChatThread;

import bonuspoint.ContactModel;

/**
 * The call-out stanza sent to the chat server for a call to a phone number: a call message that
 * also carries the call-out source and status, the SDP/candidate text and the session id.
 */
public class IqPacket extends CallMessage {

    private final boolean callIn;
    private ContactModel.ContactSource source;
    private ContactModel.ContactType status;
    private String data;
    private boolean callFromPush;

    public IqPacket(String from, String to, ChatThread chatThread, boolean callIn) {
        super(from, to, chatThread);
        this.callIn = callIn;
    }

    public boolean isCallIn() {
        return callIn;
    }

    public ContactModel.ContactSource getSource() {
        return source;
    }

    public void setSource(ContactModel.ContactSource source) {
        this.source = source;
    }

    public ContactModel.ContactType getCallOutStatus() {
        return status;
    }

    public void setStatus(ContactModel.ContactType status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSessionId() {
        return getCallSession();
    }

    public void setSessionId(String sessionId) {
        setCallSession(sessionId);
    }

    public boolean isCallFromPush() {
        return callFromPush;
    }

    public void setCallFromPush(boolean callFromPush) {
        this.callFromPush = callFromPush;
    }
}
