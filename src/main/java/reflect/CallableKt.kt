package reflect

/**
 * Number of arguments this callable expects.
 */
fun Callable2.argumentCount(): Int = arguments.size
