/*
 * Declares a callable that takes any number of untyped arguments and returns an untyped result,
 * combining FunctionDelegate with s_2.
 */
package functions

import function.FunctionDelegate
import kotlin.jvm.internal.s_2

interface VarargFunction : FunctionDelegate, s_2 {
    operator fun invoke(vararg args: Any?): Any?
}
