package app.socket;

import cl.b_2;
import cl.q_2;

/**
 * Transport used by the STOMP layer; callers subscribe to messages and events and wait on
 * disconnect or send.
 */
public interface SocketConnection {
    q_2 messages();

    q_2 events();

    b_2 disconnect();

    b_2 send(String message);
}
