/*
 * Enumerates the states an ad can be in, covering none, loading, loaded, failed, showing and
 * dismissed.
 */
package ads4;

public enum AdState {
    NONE, LOADING, LOADED, FAILED, SHOWING, DISMISSED
}
