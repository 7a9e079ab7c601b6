/*
 * Combines a Kotlin no-argument function type with a boolean check() method.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function0;

public interface Condition extends Function0 {
    boolean check();
}
