/*
 * One argument-less callback that signals a dismissal.
 */
package app.callback2;

public interface DismissListener {
    void onDismiss();
}
