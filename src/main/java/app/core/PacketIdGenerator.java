package app.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes ids for the stanzas the app sends: unique in this install, they name the kind and subtype
 * of the stanza, the time and a running count.
 */
public class PacketIdGenerator {

    private static final PacketIdGenerator INSTANCE = new PacketIdGenerator();

    private final AtomicLong counter = new AtomicLong();

    public static PacketIdGenerator getInstance() {
        return INSTANCE;
    }

    public String generatePacketId(String type, String subType) {
        return type + "_" + subType + "_" + System.currentTimeMillis() + "_" + counter.incrementAndGet();
    }
}
