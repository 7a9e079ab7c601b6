package callbacks;

/**
 * Marks the Tiin news screens (the activity and its fragments) that a TaskListener runs its task
 * for.
 */
public interface TiinListener {
}
