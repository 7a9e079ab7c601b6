/*
 * Runs a handler for an element that was not delivered and passes any throwable it raises to the
 * coroutine exception handling of a context. The file-level suppressions allow use of internal
 * coroutines members. undeliveredHandler wraps this as a callback that ignores its Throwable
 * argument. callUndeliveredHandler starts with no prior exception and reports only a non-null
 * result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.undelivered

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
fun callUndeliveredHandler(function: (Any?) -> Unit, value: Any?, context: CoroutineContext) {
    val exception: UndeliveredElementException? = invokeHandlerSafely(function, value, null)
    if (exception != null) {
        handleCoroutineException(context, exception)
    }
}

// A failing handler either starts a new exception or is added as suppressed to the given one.
fun invokeHandlerSafely(
    function: (Any?) -> Unit,
    value: Any?,
    exception: UndeliveredElementException? = null
): UndeliveredElementException? {
    try {
        function.invoke(value)
        return exception
    } catch (throwable: Throwable) {
        // When the throwable is already the existing exception's cause, a fresh wrapper is
        // returned instead of adding it as suppressed.
        return if (exception == null || exception.cause === throwable) {
            UndeliveredElementException("Exception in undelivered element handler for $value", throwable)
        } else {
            exception.addSuppressed(throwable)
            exception
        }
    }
}

fun undeliveredHandler(
    function: (Any?) -> Unit,
    value: Any?,
    context: CoroutineContext
): (Throwable) -> Unit {
    return { _: Throwable ->
        callUndeliveredHandler(function, value, context)
    }
}
