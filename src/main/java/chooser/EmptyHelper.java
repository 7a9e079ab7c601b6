/*
 * Provides a static reset entry point whose body does nothing.
 */
package chooser;

public abstract class EmptyHelper {
    public static void reset() {
    }
}
