package app.core;

/**
 * An incoming SMS from an ordinary sender (not a code message), handed on by SmsReceiver when
 * the reply-SMS setting is on.
 */
public class SmsMessageEvent {
    private final String sender;
    private final String message;

    public SmsMessageEvent(String sender, String message) {
        this.sender = sender;
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }
}
