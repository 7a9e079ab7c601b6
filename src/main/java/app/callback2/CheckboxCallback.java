/*
 * Reports a checkbox's new checked state through a single method.
 */
package app.callback2;

public interface CheckboxCallback {
    void onCheckChanged(boolean checked);
}
