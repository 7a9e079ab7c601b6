package callbacks;

/**
 * Marks the Tiin news screens (TiinActivity, the Tiin BaseFragment) that a TaskListener can be
 * handed as its task. Nothing calls a method on it.
 */
public interface TiinListener {
}
