/*
 * Generic confirmation callback that hands back the confirmed value typed as T.
 */
package app.callback2;

public interface ConfirmListener<T> {
    void onConfirm(T data);
}
