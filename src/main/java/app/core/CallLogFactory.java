package app.core;

import java.util.concurrent.atomic.AtomicLong;

import bonuspoint.IncomingMessageEvent;

/**
 * Makes the keys that tie a chat message to its call log, preview or packet: each key names the
 * thread type and the message (or call, or preview) type and is unique within the process.
 */
public final class CallLogFactory {
    private static final CallLogFactory INSTANCE = new CallLogFactory();

    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    private CallLogFactory() {
    }

    public static CallLogFactory getInstance() {
        return INSTANCE;
    }

    public String createId(int threadType, String type) {
        return threadType + "-" + type + "-" + sequence.incrementAndGet();
    }

    public String create(int threadType, String type) {
        return createId(threadType, type);
    }

    public String createCallLog(int threadType, String callType) {
        return createId(threadType, callType);
    }

    public String buildPreview(int threadType, IncomingMessageEvent.LinkPreviewType previewType) {
        return createId(threadType, String.valueOf(previewType));
    }
}
