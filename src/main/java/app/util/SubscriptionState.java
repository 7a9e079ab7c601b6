package app.util;

import km.b_2;

/**
 * Just two states; anything not SUB counts as NO_SUB.
 */
public enum SubscriptionState {SUB,NO_SUB;

    private static final km.a_2 $ENTRIES= b_2.a(SubscriptionState.values());
}
