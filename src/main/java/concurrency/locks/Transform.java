/*
 * Marks a Kotlin one-argument function type as a Transform, adding no members.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function1;

public interface Transform extends Function1 {
}
