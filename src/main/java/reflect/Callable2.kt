package reflect

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Defines a generic interface for executing a function.
 */
public interface Callable2 {
    /**
     * Calls the member this [Callable2] represents with the given arguments.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    public fun call(args: Array<Any?>): Any?

    /**
     * Declared argument types of this callable. The list has the same size as the number of arguments this
     * callable expects.
     */
    public val arguments: List<Any?>

    /**
     * Specifies the return type of this callable.
     */
    public val returnType: Type

    /**
     * The reflected member this callable invokes.
     */
    public val member: Member

    abstract class CallableChecks {
        companion object {
            /**
             * @throws IllegalArgumentException If the number of [args] differs from the expected argument count.
             */
            @JvmStatic
            fun checkArguments(callable: Callable2, args: Array<Any?>) {
                // Only the count is compared with arguments.size, and argument types are left
                // unchecked here.
                if (callable.argumentCount() != args.size) {
                    throw IllegalArgumentException("Callable expects ${callable.argumentCount()} arguments, but ${args.size} were provided.")
                }
            }
        }
    }
}
