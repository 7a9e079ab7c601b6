/*
 * A call-type chat message that records one call in a thread's log. The constructor stamps thread,
 * chat mode, sender, packet id and the current time, and attaches a call log that CallLogFactory
 * builds from the thread type and the call direction. The incoming flag is fixed at construction.
 * The remaining fields (participants, direction, subject, content, flags, contact source and type,
 * time stamp, display name and call key) are set and read only through their accessors. Nothing in
 * the class ties those fields to one another or to the attached call log.
 */
package app.message;

import com.jalrolix.mocha.database.model.ChatMessage;
import com.jalrolix.mocha.database.model.ChatThread;

import java.util.ArrayList;
import java.util.Date;

import app.core.CallLogFactory;
import enums.MessageEnums;
import bonuspoint.CallModel;
import bonuspoint.ContactModel;
import bonuspoint.IncomingMessageEvent;

public class CallLogMessage extends ChatMessage {

    private ArrayList participants;
    private CallModel.CallDirection callDirection;
    private String subject;
    private String content;
    /**
     * Set once by initCall; there is no setter, so the direction chosen at construction cannot
     * change later.
     */
    private boolean incoming = false;
    private boolean cancelled = false;
    private boolean handled;
    private ContactModel.ContactSource contactSource;
    private ContactModel.ContactType contactType;
    /**
     * Separate from the message time set at construction; it stays 0 until setTimeStamp is called.
     */
    private long timeStamp;
    private String displayName;
    private String callKey;


    /**
     * chatThread must not be null, because initCall reads its thread type and id.
     */
    public CallLogMessage(String msgId, String fromId, ChatThread chatThread, boolean incoming) {
        super();
        initCall(msgId, fromId, chatThread, incoming);
    }

    /**
     * The incoming flag picks the preview type call_in or call_out, and its string form is the
     * call type given to the factory. For example, incoming true passes the thread type together
     * with call_in's string. The no-argument super call sets no thread type, so setChatMode
     * supplies it here from the same thread.
     */
    private void initCall(String msgId, String fromId, ChatThread chatThread, boolean incoming) {
        this.incoming = incoming;
        IncomingMessageEvent.LinkPreviewType linkPreviewType = incoming ? IncomingMessageEvent.LinkPreviewType.call_in : IncomingMessageEvent.LinkPreviewType.call_out;
        String callType = linkPreviewType.toString();
        setCallLog(CallLogFactory.getInstance().createCallLog(chatThread.getThreadType(), callType));

        setChatMode(chatThread.getThreadType());
        setThreadId(chatThread.getThreadId());
        setPacketId(msgId);
        setSender(fromId);
        setTime(new Date().getTime());
        setMessageType(MessageEnums.MessageType.call);
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCallKey(String callkey) {
        callKey = callkey;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setParticipants(ArrayList participants) {
        this.participants = participants;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public void setCallDirection(CallModel.CallDirection callDirection) {
        this.callDirection = callDirection;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCallContent(String content) {
        this.content = content;
    }

    public void setContactSource(ContactModel.ContactSource contactSource) {
        this.contactSource = contactSource;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContactType(ContactModel.ContactType chatOfficer) {
        this.contactType = chatOfficer;
    }

    public String getCallContent() {
        return content;
    }

    public ContactModel.ContactSource getContactSource() {
        return contactSource;
    }

    public String getSubject() {
        return subject;
    }

    public ContactModel.ContactType getContactType() {
        return contactType;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    public String getCallKey() {
        return callKey;
    }

    public ArrayList getParticipants() {
        return participants;
    }

    public CallModel.CallDirection getCallDirection() {
        return callDirection;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isHandled() {
        return handled;
    }
}
