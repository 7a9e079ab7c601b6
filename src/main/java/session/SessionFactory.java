/*
 * Declares the creation of a Session from a given SessionConfig.
 */
package session;

import un.SessionConfig;

public interface SessionFactory {
    Session create(SessionConfig config);
}
