/*
 * Lets LazyValue and OptionalLazyValue back delegated properties, invoking them on every read.
 */
package concurrency.locks

import kotlin.reflect.KProperty

operator fun <T> LazyValue<T>.getValue(o: Any?, p: KProperty<*>): T = invoke()

operator fun <T> OptionalLazyValue<T>.getValue(o: Any?, p: KProperty<*>): T = invoke()
