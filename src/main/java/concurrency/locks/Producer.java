/*
 * Marks a Kotlin no-argument function type as a Producer, adding no members.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function0;

public interface Producer extends Function0 {
}
