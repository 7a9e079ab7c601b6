/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package gift;

public interface ResultCallback {
    void onResult(Object object);
}
