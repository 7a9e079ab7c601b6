/*
 * Declares runLocked, which takes an object and a Kotlin no-argument function and returns an
 * Object.
 */
package concurrency.locks;

import kotlin.jvm.functions.Function0;

public interface LockScope {
    Object runLocked(Object obj, Function0 function0);
}
