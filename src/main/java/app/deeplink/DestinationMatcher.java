/*
 * Decides whether link arguments point to the given target destination.
 */
package app.deeplink;

import stomp.LinkArguments;

public interface DestinationMatcher {

    boolean matches(String target, LinkArguments args);
}
