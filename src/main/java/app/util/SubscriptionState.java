/*
 * Two subscription states, SUB and NO_SUB, with Kotlin EnumEntries listing them in declaration
 * order.
 */
package app.util;

import kotlin.enums.EnumEntriesKt;

public enum SubscriptionState {SUB,NO_SUB;

    private static final kotlin.enums.EnumEntries $ENTRIES= EnumEntriesKt.enumEntries(SubscriptionState.values());
}
