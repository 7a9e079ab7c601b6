/*
 * Combines a Kotlin one-argument function type with a boolean test on one object.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function1;

public interface Predicate extends Function1 {
    boolean test(Object obj);
}
